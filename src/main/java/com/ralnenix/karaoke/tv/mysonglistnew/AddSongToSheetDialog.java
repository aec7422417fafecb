/*
 * Lets a signed-in user add one song to one of their song sheets, or create a sheet first.
 * showForSong stores the song and logs in if needed, then loadSheets fetches up to 200 sheets.
 * show hides the content, so nothing appears until that reply decides what to do. No sheets
 * reveals the empty layout and two or more reveal the list, while exactly one sheet gets the song
 * at once and nothing is revealed. Picking a row, or creating a sheet that leaves exactly one,
 * calls addSongToSheet, which closes the dialog whatever the outcome.
 */
package com.ralnenix.karaoke.tv.mysonglistnew;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.tv.login.LoginCallback;
import com.ralnenix.karaoke.tv.login.LoginManager;
import com.ralnenix.karaoke.tv.squaredances.CreateAlbumDialog;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.business.songsheetsnew.impls.AddContentMenuSongParam;
import com.talbezo.karaoke.business.songsheetsnew.impls.CreateContentMenuParam;
import com.talbezo.karaoke.business.songsheetsnew.impls.GetContentMenusParam;
import com.talbezo.karaoke.business.songsheetsnew.impls.GetContentMenusResponse;
import com.talbezo.karaoke.di.BusinessRegistryImpl;
import com.talbezo.karaoke.model.songsheetnenw.ContentMenusModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.widget.animation.AnimatedListAdapter;
import com.talbezo.karaoke.widget.dialog.BaseDialog;
import com.talbezo.karaoke.widget.listview.TlcyListView;
import me.lxw.dtl.view.ScreenAdapter;

public class AddSongToSheetDialog extends BaseDialog {
    View contentView;
    /**
     * Song to add, set by showForSong. addSongToSheet reads its id, so showForSong must run before
     * any sheet is picked.
     */
    MvLibSongModel songModel;
    /**
     * A new instance is made on each showSheetNameDialog call, and the submit path dismisses the
     * current one.
     */
    private CreateAlbumDialog sheetNameDialog;
    private TextView createSheetTopButton;
    private Context context;
    private TextView createSheetButton;
    private RelativeLayout emptyContainer;
    private RelativeLayout listContainer;
    private TlcyListView sheetListView;
    private SongSheetAdapter sheetAdapter;
    /**
     * Optional. Its reset runs only after a song is added successfully.
     */
    OnSongAddedListener onSheetAddedListener;

    public AddSongToSheetDialog(Context context) {
        super(context);
        this.context = context;
        contentView = ScreenAdapter.inflate(R.layout.dialog_addsonglist, (ViewGroup) null);
        setContentView(contentView);
        emptyContainer = (RelativeLayout) contentView.findViewById(R.id.rl_container0);
        listContainer = (RelativeLayout) contentView.findViewById(R.id.rl_container1);
        sheetListView = (TlcyListView) contentView.findViewById(R.id.add_song_lv);
        sheetListView.setAnimation(true);
        sheetAdapter = new SongSheetAdapter();
        sheetListView.setAdapter(sheetAdapter);
        sheetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes the adapter's current items, which loadSheets replaces on each
                // non-empty reply.
                addSongToSheet(sheetAdapter.getItems().get(position));
            }
        });

        // Both buttons open the same name dialog. Which one gets focus depends on whether the
        // empty layout or the list layout is showing.
        createSheetTopButton = (TextView) findViewById(R.id.new_songanme);
        createSheetButton = (TextView) findViewById(R.id.new_songanme0);
        createSheetButton.setText(context.getString(R.string.create_song_sheet));
        createSheetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSheetNameDialog();
            }
        });
        createSheetTopButton.setText(context.getString(R.string.create_song_sheet));
        createSheetTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSheetNameDialog();
            }
        });

        // Starts on the list layout, and the first reply from loadSheets switches it as needed.
        showEmptyState(false);
    }

    /**
     * Opens a new name dialog and, when sheets are loaded, pre-fills it with an unused default
     * name. With no sheets, setName is never called.
     */
    private void showSheetNameDialog() {
        sheetNameDialog = new CreateAlbumDialog((Activity) context, 1);
        sheetNameDialog.show();
        if (sheetAdapter != null && sheetAdapter.getCount() > 0) {
            // find the first default sheet name ("name", "name1", "name2", ...) not used by an existing sheet
            int i = 0;
            boolean isNameAvailable = false;
            // Each pass scans all names for the candidate and restarts with the next suffix on a
            // match. With sheets named base and base1 (base being the my_song_sheet string): i=0
            // matches at j=0, i=1 matches at j=1, and i=2 reaches the last item with no match, so
            // base2 is set.
            for (; ; ) {
                for (int j = 0; j < sheetAdapter.getItems().size(); j++) {
                    String name = sheetAdapter.getItems().get(j).name;
                    String targetString = i == 0 ? ScreenAdapter.getString(R.string.my_song_sheet) :
                            ScreenAdapter.getString(R.string.my_song_sheet) + i;
                    if (!targetString.equals(name)) {
                        if (j == sheetAdapter.getItems().size() - 1) {
                            isNameAvailable = true;
                            break;
                        }
                    } else {
                        i++;
                        break;
                    }
                }

                if (isNameAvailable) {
                    String targetString1 = i == 0 ? ScreenAdapter.getString(R.string.my_song_sheet) :
                            ScreenAdapter.getString(R.string.my_song_sheet) + String.valueOf(i);
                    // The numeric suffix is appended with no separator.
                    sheetNameDialog.setName(targetString1);
                    break;
                }
            }//for

        }

        sheetNameDialog.getNameEdit().getHint().toString();
        sheetNameDialog.getNameEdit().setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


                sheetNameDialog.getNameEdit().getText().toString();
                // Done from the soft keyboard, or an Enter key-down from a hardware key, both
                // count as submitting.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (actionId == EditorInfo.IME_NULL && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Whatever validateSheetName returns becomes this listener's result, telling
                    // the editor whether the action was handled. Other actions return false and
                    // get the default handling.
                    return sheetNameDialog.validateSheetName(sheetAdapter.getItems());
                }

                return false;
            }
        });

        // Confirm only validates against the loaded sheets, and creation starts from
        // onNameConfirmed.
        sheetNameDialog.setListener(new CreateAlbumDialog.CreateAlbumListener() {
            @Override
            public void onConfirm() {

                sheetNameDialog.validateSheetName(sheetAdapter.getItems());
            }

            @Override
            public void onNameConfirmed(String name) {
                onSheetNameSubmitted(name);
            }
        });
    }

    /**
     * Asks for count sheets starting at offset. Every caller here passes 0 and 200, so sheets
     * beyond that are not listed. A result other than 1 leaves the content hidden and the dialog
     * open.
     */
    private void loadSheets(int offset, int count) {
        GetContentMenusParam param = new GetContentMenusParam(1, offset, count);
        BusinessRegistryImpl.getInstance().getSongSheetBusiness().getContentMenus(param,
                new ResultCallback<GetContentMenusResponse>() {
                    @Override
                    public void onSuccess(GetContentMenusResponse response) {
                        if (response.result == 1) {
                            // An empty list shows the empty layout so the user can create a sheet.
                            if (response.tabs.size() <= 0) {
                                showEmptyState(true);
                                if (contentView != null) {
                                    contentView.setVisibility(View.VISIBLE);
                                }

                            } else {
                                showEmptyState(false);
                                sheetAdapter.setItems(response.tabs);
                                // Focus and selection of the first row run 100 ms after the
                                // adapter receives its items.
                                sheetListView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        sheetListView.requestFocus();
                                        sheetListView.setSelection(0);
                                    }
                                }, 100);

                                if (response.tabs.size() > 1) {
                                    if (contentView != null) {
                                        contentView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // With a single sheet the user is not asked to choose. The
                                    // content stays hidden, and the dialog closes when the add
                                    // reply arrives.
                                    addSongToSheet(response.tabs.get(0));
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // A failed load toasts any non-empty message and closes the dialog.
                        if (!TextUtils.isEmpty(message)) {
                            ToastHelper.showAppMessage(context, message);
                        }
                        dismiss();
                    }
                });
    }

    /**
     * Dismisses the name dialog if it is still showing, then creates the sheet with type 1.
     */
    private void onSheetNameSubmitted(String name) {
        if (sheetNameDialog != null && sheetNameDialog.isShowing()) {
            sheetNameDialog.dismiss();
        }

        createSheet(1, name);
    }

    /**
     * Shows one container and hides the other. Focus moves to a create button only for a logged-in
     * user.
     */
    private void showEmptyState(boolean empty) {
        if (empty) {
            emptyContainer.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
            if (LoginServiceManager.getInstance().isDelegateLoggedIn()) {
                createSheetTopButton.requestFocus();
            }
        } else {
            emptyContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
            if (LoginServiceManager.getInstance().isDelegateLoggedIn()) {
                createSheetButton.requestFocus();
            }
        }
    }

    /**
     * On result 1 it toasts the server text, if any, and reloads the sheets. If exactly one sheet
     * then exists, the song is added to it automatically. Other results change nothing, and a null
     * context returns at once.
     */
    public void createSheet(int type, String sheetName) {
        if (context == null) {
            return;
        }

        CreateContentMenuParam param = new CreateContentMenuParam(sheetName, type);
        BusinessRegistryImpl.getInstance().getSongSheetBusiness().createContentMenu(param,
                new ResultCallback<BaseHttpRespons>() {
                    @Override
                    public void onSuccess(BaseHttpRespons data) {
                        if (data.result == 1) {
                            if (data.text != null) {
                                ToastHelper.showAppMessage(context, data.text);
                            }
                            loadSheets(0, 200);
                        }

                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (message != null) {
                            ToastHelper.showAppMessage(context, message);
                        }
                    }
                });
    }

    /**
     * Records the song, then loads sheets directly when logged in, or after a successful login
     * otherwise. A failed login closes the dialog. The last login argument is 1 when
     * AppConfig.useAlternateLogin is set, else 0.
     */
    public void showForSong(MvLibSongModel item) {
        songModel = item;
        if (!LoginServiceManager.getInstance().isDelegateLoggedIn()) {
            LoginManager.getInstance().loginForResult(context, new LoginCallback() {
                @Override
                public void onSuccess() {
                    loadSheets(0, 200);
                }

                @Override
                public void onFailure() {
                    dismiss();
                }
            }, AppConfig.useAlternateLogin ? 1 : 0);
        } else {
            if (context != null) {
                loadSheets(0, 200);
            }
        }
    }

    public void setOnSheetAddedListener(OnSongAddedListener listener) {
        this.onSheetAddedListener = listener;
    }

    /**
     * Sends the song id and the sheet id. Success toasts the server text and resets the listener,
     * failure toasts the message, and both close the dialog.
     */
    public void addSongToSheet(ContentMenusModel sheet) {
        AddContentMenuSongParam action = new AddContentMenuSongParam(songModel.id, sheet.id);
        BusinessRegistryImpl.getInstance().getSongSheetBusiness().addContentMenuSong(action, new ResultCallback<BaseHttpRespons>() {
            @Override
            public void onSuccess(BaseHttpRespons data) {
                ToastHelper.showAppMessage(context, data.getText());
                if (onSheetAddedListener != null) {
                    onSheetAddedListener.reset();
                }
                dismiss();
            }

            @Override
            public void onFailure(String code, String message) {
                ToastHelper.showAppMessage(context, message);
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Hidden here so the dialog body stays invisible until loadSheets decides whether to
        // reveal it.
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        super.show();
    }

    public interface OnSongAddedListener {
        void reset();
    }

    /**
     * Rows use the item_add_songlist layout and show each sheet's name.
     */
    class SongSheetAdapter extends AnimatedListAdapter<ContentMenusModel> {
        public SongSheetAdapter() {
            super(R.layout.item_add_songlist);
        }

        @Override
        protected ViewHolder createViewHolder(View view) {
            return new SongSheetViewHolder(view);
        }

        @Override
        public void setItemFocused(boolean isActive, View view) {
            super.setItemFocused(isActive, view);
            // A focused row gets the rounded focus background, and resource 0 removes it when
            // focus leaves.
            view.setBackgroundResource(isActive ? R.drawable.button_focus_corner : 0);
        }

        class SongSheetViewHolder extends ViewHolder {
            TextView songNameView;

            public SongSheetViewHolder(View view) {
                super(view);
                songNameView = (TextView) view.findViewById(R.id.add_song_name);
            }

            @Override
            public void bind(ContentMenusModel sheet) {
                super.bind(sheet);
                songNameView.setText(sheet.name);
            }
        }
    }
}
