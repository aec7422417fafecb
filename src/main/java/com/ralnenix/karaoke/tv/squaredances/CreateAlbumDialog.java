/*
 * Asks for the name of a new album (mode 0) or song sheet (mode 1), limited to 20 characters, and
 * manages focus and the soft keyboard on TV. The confirm button only forwards to
 * listener.onConfirm. The caller then runs validateAlbumName or validateSheetName, which reject
 * duplicates and names with forbidden punctuation and pass an accepted name to onNameConfirmed.
 * Both validators return true only when the name already exists. show focuses the field and opens
 * the keyboard 100 ms later.
 */
package com.ralnenix.karaoke.tv.squaredances;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.interfaces.model.IDanceAlbumModel;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.talbezo.karaoke.model.songsheetnenw.ContentMenusModel;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;

import me.lxw.dtl.view.ScreenAdapter;

public class CreateAlbumDialog extends BaseDialog implements View.OnClickListener {

    private Activity activity;
    private EditText nameEdit;
    private TextView tipText;

    private CreateAlbumListener listener;

    private Button confirmButton;
    // 0：创建专辑，1：创建歌单
    private int mode;

    /**
     * Enforced by the LengthFilter and used in the too-long toast text.
     */
    private int maxNameLength = 20;

    boolean focusOnButton = true;

    public CreateAlbumDialog(Activity activity, int mode) {
        super(activity);
        this.activity = activity;
        this.mode = mode;
        initViews();
    }

    /**
     * Exact, case-sensitive match against each sheet's name field.
     */
    private boolean hasSheetName(ArrayList<ContentMenusModel> lists, String sheetName) {
        for (ContentMenusModel model : lists) {
            if (sheetName.equals(model.name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exact, case-sensitive match against each album's getName().
     */
    private boolean hasAlbumName(ArrayList<IDanceAlbumModel> albums, String albumName) {
        for (IDanceAlbumModel albumModel : albums) {
            if (albumName.equals(albumModel.getName())) {
                return true;
            }
        }
        return false;
    }

    private void initViews() {
        View contentView = ScreenAdapter.inflate(R.layout.album_create_dialog, null);
        // Registering a listener, even a null one, makes the view clickable, so taps on the
        // content area are consumed there.
        contentView.setOnClickListener(null);
        addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        nameEdit = (EditText) contentView.findViewById(R.id.et_album_name);
        tipText = (TextView) contentView.findViewById(R.id.tv_create_dialog_tips);
        confirmButton = (Button) contentView.findViewById(R.id.btn_create_album);
        confirmButton.setOnClickListener(this);

        // Puts the cursor after any existing text.
        nameEdit.setSelection(nameEdit.getText().toString().length());
        nameEdit.requestFocus();
        // Keeps the keyboard out of fullscreen mode and gives it a Done action, which
        // AddToAlbumDialog's editor listener reacts to.
        nameEdit.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE);

        if (mode == 0) {
            tipText.setText(getContext().getResources().getString(R.string.please_input_name_of_creating_album));
        } else if (mode == 1) {
            tipText.setText(getContext().getResources().getString(R.string.please_input_name_of_creating_song_sheet));
        }
        // Input beyond 20 characters is cut off by the filter.
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNameLength)});
        // Only on the TV_hampoo_box platform type, the keyboard is requested each time the field
        // gains focus.
        if (ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_hampoo_box) {
            nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            });
        }

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once the text reaches 20 characters, every further change at that length shows
                // the limit toast with "20" filled in.
                if (nameEdit.getText().length() >= maxNameLength) {
                    String message = "";
                    if (mode == 0) {
                        message = String.format(getContext().getString(R.string.max_album_input_text_length), String.valueOf(maxNameLength));
                    } else if (mode == 1) {
                        message = String.format(getContext().getString(R.string.max_song_sheet_input_text_length), String.valueOf(maxNameLength));

                    }
                    ToastHelper.showAppMessage(getContext(), message);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * 显示软键盘
     */
    private void showKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(nameEdit, 0);
    }

    public EditText getNameEdit() {
        return nameEdit;
    }

    public void setListener(CreateAlbumListener listener) {
        this.listener = listener;
    }

    public void setName(String name) {
        nameEdit.setText(name);
        if (nameEdit.getText() != null) {
            nameEdit.setSelection(nameEdit.getText().toString().length());
        }
    }

    /**
     * The checks run in order: a duplicate shows a toast and returns true; an empty name shows a
     * toast; a name with any listed ASCII or full-width punctuation is rejected; otherwise the
     * listener gets the name. Every path except the duplicate returns false.
     */
    public boolean validateSheetName(ArrayList<ContentMenusModel> lists) {
        String name = getNameEdit().getText().toString();
        if (hasSheetName(lists, name)) {
            ToastHelper.showAppMessage(getContext(), ScreenAdapter.getString(R.string.song_sheet_is_existed));
            return true;
        }
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showAppMessage(getContext(), "歌单名不能为空");
        } else if (name.matches(".*[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？].*")) {
            ToastHelper.showAppMessage(getContext(), ScreenAdapter.getString(R.string.songsheet_name_is_inlegal));
        } else {
            if (listener != null) {
                listener.onNameConfirmed(name);
            }
        }
        return false;
    }

    /**
     * Returns true only for a name that matches an existing album; a rejected or accepted name
     * both return false, with the outcome shown by a toast or an onNameConfirmed call.
     */
    public boolean validateAlbumName(ArrayList<IDanceAlbumModel> albums) {
        // 检测名字
        String name = getNameEdit().getText().toString();
        // 检测有没有重名 如果有重名的专辑名称
        if (hasAlbumName(albums, name) || (TextUtils.isEmpty(name) && hasAlbumName(albums, ""))) {
            ToastHelper.showAppMessage(getContext(), ScreenAdapter.getString(R.string.album_is_existed));
            return true;
        }
        if (! TextUtils.isEmpty(name)) {
            if ((name == null) || name.equals(""))
                name = "";
        }
        else {
            name = "";
        }
        // Builds the distinct characters in first-seen order, so "aab!" becomes "ab!"; the
        // punctuation check then runs on that string.
        char[] chars = name.toCharArray();
        String distinctChars = "";
        int i = 0;
        while (i < chars.length) {
            if (distinctChars.indexOf(chars[i]) == -1) {
                distinctChars = distinctChars + chars[i];
            }
            i += 1;
        }
        // 非法字符检测

        if (distinctChars.matches(".*[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？].*")) {
            ToastHelper.showAppMessage(getContext(), getContext().getString(R.string.album_name_is_inlegal));
        }
        else {
            if (listener != null) {
                listener.onNameConfirmed(name);
            }
        }
        return false;
    }

    @Override
    public void onVisit(ViewNode node) {
    }

    /**
     * On key-up of BACK or BACKSLASH, focus moves to the confirm button before the normal dispatch
     * continues.
     */
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_BACKSLASH) {
                confirmButton.requestFocus();
                focusOnButton = true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Only the confirm button registers this dialog as its click listener; validation is left to
     * the listener.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is not resized when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_BACKSLASH) {
                focusOnButton = false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The keyboard request is posted 100 ms after showing, once the field has focus in a visible
     * window.
     */
    @Override
    public void show() {
        super.show();
        nameEdit.requestFocus();
        nameEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 100);
    }

    /**
     * onConfirm fires on the button click; onNameConfirmed fires from the validate methods with an
     * accepted name.
     */
    public interface CreateAlbumListener {
        void onConfirm();

        void onNameConfirmed(String name);
    }
}
