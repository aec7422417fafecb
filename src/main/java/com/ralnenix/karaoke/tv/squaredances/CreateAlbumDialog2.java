/*
 * Dialog that asks for an album or song sheet name, in create or modify mode, and reports the
 * button press to a ConfirmListener. The layout is inflated from a resource and the type picks the
 * tips and hint text. A length filter caps input at maxLength, while a text watcher toasts once
 * that cap is reached. On show the edit field takes focus and the soft keyboard is requested after
 * a short delay. The listener gets no arguments, so the caller reads the typed name through
 * getAlbumNameEdit.
 */
package com.ralnenix.karaoke.tv.squaredances;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig.PlatformType;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.talbezo.karaoke.ui.style.ToastHelper;
import me.lxw.dtl.view.ScreenAdapter;

public class CreateAlbumDialog2 extends BaseDialog implements View.OnClickListener {

  private EditText albumNameEdit;
  private Button createButton;
  private TextView tipsView;
  private ConfirmListener listener;
  /**
   * Shared limit: the input filter rejects characters beyond it and the watcher toasts whenever
   * the length reaches it.
   */
  private int maxLength = 20;
  /**
   * Held for system service and string lookups.
   */
  private Activity activity;
  //创建歌单类型，0创建，1修改
  private int type;

  public CreateAlbumDialog2(Activity context, int type) {
    super(context);
    this.activity = context;
    this.type = type;
    initView();
  }

  private void initView() {
    View view = ScreenAdapter.inflate(R.layout.album_create_dialog, null);

    addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));

    albumNameEdit = (EditText) view.findViewById(R.id.et_album_name);
    tipsView = (TextView) view.findViewById(R.id.tv_create_dialog_tips);
    createButton = (Button) view.findViewById(R.id.btn_create_album);

    createButton.setOnClickListener(this);
    // Puts the cursor after whatever text the layout starts with.
    albumNameEdit.setSelection(albumNameEdit.getText().toString().length());

    // Any type other than 0 or 1 keeps the layout's own tips and hint.
    if (type == 0) {
      tipsView.setText(activity.getString(R.string.please_input_name_of_creating_album));
      albumNameEdit.setHint(activity.getString(R.string.my_album));
    } else if (type == 1) {
      tipsView.setText(activity.getString(R.string.my_song_sheet_modify));
      albumNameEdit.setHint(activity.getString(R.string.my_song_sheet));
    }

    albumNameEdit.setFilters(new InputFilter[]{
        new InputFilter.LengthFilter(maxLength)});
    // Only on this platform type does gaining focus ask for the soft keyboard implicitly;
    // elsewhere this dialog requests it only in show().
    if (ClientServiceLocator.clientType == PlatformType.TV_hampoo_box) {

      albumNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          if (hasFocus)
            (
                (InputMethodManager) activity
                    .getSystemService(activity.INPUT_METHOD_SERVICE)).showSoftInput(v,
                InputMethodManager.SHOW_IMPLICIT);
        }
      });
    }

    albumNameEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every change while the length is at the cap, for example on typing the 20th
        // character or on setAlbumName with a 20-character name. The filter blocks further typing.
        // For types other than 0 and 1 the toast text is empty.
        if (albumNameEdit.getText().length() >= maxLength) {
          String toastMsg = "";
          if (type == 0) {
            toastMsg = String.format(getContext().getString(R.string.max_album_input_text_length),
                String.valueOf(maxLength));
          } else if (type == 1) {
            toastMsg = String.format(getContext().getString(R.string.max_song_sheet_input_text_length),
                String.valueOf(maxLength));
          }
          ToastHelper.showAppMessage(getContext(), toastMsg);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  private void showKeyboard() {
    InputMethodManager InputManager = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
    InputManager.showSoftInput(albumNameEdit, 0);
  }

  public EditText getAlbumNameEdit() {
    return albumNameEdit;
  }

  /**
   * Without a listener, a press of the create button does nothing.
   */
  public void setListener(ConfirmListener listener) {
    this.listener = listener;
  }


  @Override
  public void onVisit(ViewNode viewNode) {

  }

  public interface ConfirmListener {
    void onConfirm();
  }

  @Override
  public void onClick(View view) {
    if (listener != null)
      listener.onConfirm();
  }

  @Override
  public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void show() {
    super.show();

    // Focus is taken first. The keyboard request is posted 100 ms later on the edit field's queue
    // instead of being made straight after super.show().
    albumNameEdit.requestFocus();
    albumNameEdit.postDelayed(new Runnable() {
      @Override
      public void run() {
        showKeyboard();
      }
    }, 100);
  }

  public void setAlbumName(String albumName) {
    // Moves the cursor to the end of the new name.
    albumNameEdit.setText(albumName);
    if (albumNameEdit.getText() != null) {
      albumNameEdit.setSelection(albumNameEdit.getText().toString().length());
    }
  }
}
