/*
 * Lets the user reorder, delete and rename the songs of one album on a remote-driven screen.
 * start() passes the album id, its current name and the names of other albums as intent extras.
 * onCreate builds the views and wires an AlbumSongLoader, whose callbacks refresh the count, the
 * list or the empty layout. Each onResume reloads the list from the song module, and each onPause
 * sends the order of the songs field back, so moves made in the options dialog are only saved when
 * the screen pauses. The loader callback, the move actions and the order save all share the songs
 * field.
 */
package com.ralnenix.karaoke.tv.squaredances;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.business.mvlib.AlbumDetailResult;
import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.model.IAlbumSongModel;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.impls.base.BaseXmlActivity;
import com.ralnenix.karaoke.tv.mvlib.FiveButtonDialog;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;

public class DanceMusciAlbumEditActivity extends BaseXmlActivity {

    /**
     * Read from the "id" extra, and 0 when that extra is absent; it is used for loading, deleting,
     * saving the order and renaming.
     */
    int albumId;
    /**
     * Name shown in the title; it is set again whenever a valid rename is submitted.
     */
    String effectName;
    private TextView titleView;
    private TextView songCountView;
    private Button editNameButton;
    private ListView songListView;
    private AlbumSongAdapter songAdapter;
    private LinearLayout emptyLayout;
    private Button emptyButton;
    /**
     * The row view last reported by the list's selection listener. It stays null until a row is
     * selected, and the rename button's focus handler repaints it.
     */
    View selectedItemView = null;

    AlbumSongLoader songListPresenter;
    LoadingDialog loadingDialog;
    private CreateAlbumDialog2 editNameDialog;
    /**
     * Names a rename is checked against, taken from the "albumNames" extra.
     */
    private ArrayList<String> albumNames;
    /**
     * Set to result.getSongs() on every load. The move buttons change it in place, and
     * saveSongOrder reads it.
     */
    private ArrayList<IAlbumSongModel> songs = new ArrayList<>();

    /**
     * Builds a five-button dialog for the clicked row, with labels taken from the first four
     * entries of the ablum_song_list array. The top button moves the selected song one place
     * earlier, the left one moves the clicked song to index 0, the right one deletes after a
     * confirmation, and the bottom one moves the selected song one place later.
     */
    private void showSongOptions(final int position) {
        String[] strings = getResources().getStringArray(R.array.ablum_song_list);
        final FiveButtonDialog dialog = new FiveButtonDialog(this);
        dialog.setTopButton(strings[0], new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // This shadows the clicked position. The up and down buttons act on the list's
                // current selection, while move-to-top and delete use the position captured when
                // the dialog opened.
                int position = songListView.getSelectedItemPosition();

                // Index 0 cannot move earlier, and getSelectedItemPosition returns -1 when nothing
                // is selected, so both fail position > 0. With 5 songs, position 3 moves to 2.
                if (position > 0 && position <= songs.size() - 1) {
                    songListPresenter.moveSong(songs, position, position - 1);
                    songAdapter.notifyDataSetChanged();
                }

            }
        });
        dialog.setLeftButton(strings[1], new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The clicked row is already first, so nothing moves and the adapter is not
                // notified.
                if (position == 0) {
                    return;
                }
                songListPresenter.moveSong(songs, position, 0);
                songAdapter.notifyDataSetChanged();
            }
        });
        dialog.setCenterButton(getString(R.string.cancle), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightButton(strings[2], new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // deleteSong runs from the callback given to the choice dialog. It reads the id
                // from songs at that moment, using the position captured when the options dialog
                // opened.
                DialogHelper.showActivityChoiceDialog(DanceMusciAlbumEditActivity.this, getString(R.string.dance_album_dance_del_tip), new OwnerCallback() {
                    @Override
                    public void bindOwner(ViewNode viewNode) {
                        deleteSong(songs.get(position).getId());
                    }
                });
            }
        });
        dialog.setBottomButton(strings[3], new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                int position = songListView.getSelectedItemPosition();
                // Keeps the last row from moving past the end. With 5 songs, position 4 is ignored
                // and position 2 moves to 3.
                if (position < songs.size() - 1) {
                    songListPresenter.moveSong(songs, position, position + 1);
                    songAdapter.notifyDataSetChanged();
                }
            }
        });
        dialog.show();
        dialog.focusButton(2);
    }

    /**
     * The extra keys "id", "effectName" and "albumNames" must match the ones initPageData reads
     * back.
     */
    public static void start(Activity activity, String albumName, int id, ArrayList<String> albumNames) {
        Intent intent = new Intent(activity, DanceMusciAlbumEditActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("effectName", albumName);
        intent.putStringArrayListExtra("albumNames", albumNames);
        activity.startActivity(intent);
    }

    /**
     * Formats the count into dance_album_song_count and colours the first match of the count text.
     * For count "12", the span covers the first "12" in the formatted string, which is wherever
     * indexOf finds it.
     */
    private void setSongCountText(String count) {
        String text = String.format(getString(R.string.dance_album_song_count), count);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFF2771D0), text.indexOf(count), text.indexOf(count) + count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        songCountView.setText(spannableStringBuilder);
    }

    /**
     * Switches between the list and the empty layout. Each focus request is posted 10 ms later
     * instead of being made directly, so it runs after the current visibility change.
     */
    private void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            songListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            MainThreadPoster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    emptyButton.requestFocus();
                }
            }, 10);
        } else {
            songListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            MainThreadPoster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    songListView.requestFocus();
                }
            }, 10);
        }
    }

    /**
     * Deletes by the album-song id (getId), not by getSongId, which saveSongOrder uses.
     */
    private void deleteSong(int albumSongId) {
        ServiceLocator.getSongModule().deleteAlbumSong(albumSongId, new TypedCallback<BaseResponse>() {
            @Override
            public void onTypedResult(BaseResponse response, Object extraData) {
                // The success toast is shown only after the response is checked. A null response
                // ends here without reloading.
                if (response == null) {
                    return;
                }
                // On onComplete() == 1 the list is reloaded in full with type "load". That
                // replaces songs and shows the empty layout if nothing is left.
                if (response.onComplete() == 1) {
                    ToastHelper.showAppMessage(getActivity(), "删除成功");
                    songListPresenter.loadSongs(albumId, 0, "load");
                }
            }

            @Override
            public void onTypedError(ErrorResult error, Object extraData) {
                // An error only shows its message, and the list stays as it was.
                ToastHelper.showAppMessage(getActivity(), error.getMessage());
            }

            @Override
            public void onTypedComplete(Object extraData) {

            }
        }, "");
    }

    /**
     * A plain equals loop, so the check is case-sensitive: "Mix" and "mix" count as different
     * names.
     */
    private boolean isAlbumNameExists(String name) {
        for (String albumName : albumNames) {
            if (name.equals(albumName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Must run after setContentView and before initPageData, because initPageData uses
     * songListView and titleView.
     */
    private void initViews() {
        emptyLayout = (LinearLayout) findViewById(R.id.empty_ll);
        emptyButton = (Button) findViewById(R.id.empty_btn);
        titleView = (TextView) findViewById(R.id.title_tv);
        songCountView = (TextView) findViewById(R.id.num_music_tv);
        editNameButton = (Button) findViewById(R.id.edit_name_btn);
        songListView = (ListView) findViewById(R.id.list);

        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // While the rename button has focus, the last selected row gets the normal background and
        // unfocused text colour. When the button loses focus, the row gets the selected-row
        // drawables and focused text colour back.
        editNameButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (selectedItemView != null) {
                        selectedItemView.setBackgroundResource(R.drawable.list_item_bg);
                        View dialogDeleteRow = selectedItemView.findViewById(R.id.edit_tv);
                        dialogDeleteRow.setBackgroundResource(R.drawable.list_item_button_default);
                        ((TextView) selectedItemView.findViewById(R.id.edit_tv)).setTextColor(getResources().getColor(R.color.list_item_text_nofocus_color));
                    }
                } else {
                    if (selectedItemView != null) {
                        selectedItemView.setBackgroundResource(R.drawable.select_dance_album_edit_item_bg);
                        View dialogDeleteRow = selectedItemView.findViewById(R.id.edit_tv);
                        dialogDeleteRow.setBackgroundResource(R.drawable.select_dance_album_edit_bf_bg);
                        ((TextView) selectedItemView.findViewById(R.id.edit_tv)).setTextColor(getResources().getColor(R.color.list_item_text_focus_color));
                    }
                }
            }
        });


        songListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Moves the focused text colour from the previous row to the new one. On the first
                // selection selectedItemView is null, so nothing is repainted and the row is only
                // recorded.
                if (selectedItemView != null) {
                    ((TextView) selectedItemView.findViewById(R.id.edit_tv)).setTextColor(getResources().getColor(R.color.list_item_text_nofocus_color));
                    ((TextView) view.findViewById(R.id.edit_tv)).setTextColor(getResources().getColor(R.color.list_item_text_focus_color));
                }
                selectedItemView = view;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        editNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditNameDialog();
            }
        });
        songListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                showSongOptions(position);
            }
        });
    }

    /**
     * Reads the extras and creates the adapter and the loader. No load starts here; the first one
     * comes from onResume, which runs after onCreate.
     */
    private void initPageData() {
        effectName = getIntent().getStringExtra("effectName");
        if (effectName != null) {
            titleView.setText(effectName);
        }
        albumId = getIntent().getIntExtra("id", 0);
        albumNames = getIntent().getStringArrayListExtra("albumNames");
        songAdapter = new AlbumSongAdapter();
        songListView.setAdapter(songAdapter);

        songListPresenter = new AlbumSongLoader();
        songListPresenter.setCallback(new AlbumSongLoader.SongLoadCallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            // Each result updates the count. For type "more", an empty result only shows a
            // no-more-content toast. For any other type, an empty result switches to the empty
            // layout.
            @Override
            public void onLoaded(AlbumDetailResult result, String type) {
                hideLoading();
                setSongCountText(String.valueOf(result.getCount()));
                if (type.equals("more")) {
                    if (result.getSongs().size() == 0) {
                        ToastHelper.showAppMessage(DanceMusciAlbumEditActivity.this, getString(R.string.listtab_nomorecontent));
                    } else {
                        songAdapter.setSongs(result.getSongs());
                    }
                } else {
                    if (result.getSongs().size() == 0) {
                        showEmptyState(true);
                    } else {
                        songAdapter.replaceSongs(result.getSongs());
                        showEmptyState(false);
                    }
                }
                // songs always follows the latest result, so the move buttons and saveSongOrder
                // act on what was last loaded.
                songs = result.getSongs();
                songAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                hideLoading();
                ToastHelper.showAppMessage(DanceMusciAlbumEditActivity.this, msg);
            }

            // Reports a successful addSong call made from the rename dialog. The title is set 100
            // ms later on the main thread.
            @Override
            public void onAddSuccess(final String albumName) {
                MainThreadPoster.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        titleView.setText(albumName);
                        if (songAdapter != null) {
                            songAdapter.notifyDataSetChanged();
                        }
                    }
                }, 100);
                // hideLoading also dismisses the rename dialog, so the dialog closes on success
                // here and on error below.
                hideLoading();
            }

            @Override
            public void onAddError(String msg) {
                hideLoading();
                ToastHelper.showAppMessage(DanceMusciAlbumEditActivity.this, msg);

            }
        });
    }


    /**
     * Sends the song ids in list order. For example, songs with ids 7, 3 and 9 give "7,3,9". A
     * null or empty list sends nothing, and the callbacks ignore the outcome.
     */
    private void saveSongOrder() {
        if (songs == null || songs.size() == 0) {
            return;
        }
        // The current order is sent as a comma-separated list of song ids
        String id = songs.get(0).getSongId() + "";
        for (int i = 1; i < songs.size(); i++) {
            int songId = songs.get(i).getSongId();
            id += "," + songId;
        }
        ServiceLocator.getSongModule().saveAlbumSongOrder(id, albumId, new TypedCallback<BaseResponse>() {
            @Override
            public void onTypedResult(BaseResponse response, Object extraData) {
            }

            @Override
            public void onTypedError(ErrorResult error, Object extraData) {
            }

            @Override
            public void onTypedComplete(Object extraData) {
            }
        }, "");
    }

    /**
     * Does nothing before onCreate has created loadingDialog.
     */
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Closes the rename dialog as well as the loading dialog, for every loader outcome that calls
     * this.
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (editNameDialog != null && editNameDialog.isShowing()) {
            editNameDialog.dismiss();
        }
    }

    /**
     * Makes a new dialog on each call, prefilled with the current name. The field's hint is read
     * once and used as the fallback name.
     */
    public void showEditNameDialog() {
        editNameDialog = new CreateAlbumDialog2(getActivity(), 0);
        if (effectName != null && !effectName.equals("")) {
            editNameDialog.setAlbumName(effectName);
        }
        final String hint = editNameDialog.getAlbumNameEdit().getHint().toString();
        editNameDialog.getAlbumNameEdit().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String albumName = editNameDialog.getAlbumNameEdit().getText().toString();
                // Only IME_ACTION_DONE is handled; any other action reaches return false. A
                // duplicate name returns true, consuming the action and leaving the dialog open
                // for another try.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (isAlbumNameExists(albumName)) {
                        ToastHelper.showAppMessage(DanceMusciAlbumEditActivity.this, getString(R.string.album_is_existed));
                        return true;
                    }
                    // An empty field means the hint becomes the name, so the hint is also checked
                    // against the existing names.
                    if (TextUtils.isEmpty(albumName)) {
                        if (isAlbumNameExists(hint)) {
                            ToastHelper.showAppMessage(DanceMusciAlbumEditActivity.this, getString(R.string.album_is_existed));
                            return true;
                        }
                    }
                    // title is the typed text when it is non-empty, and the hint otherwise. For
                    // example, typed "" with hint "My album" gives "My album".
                    String title = null;
                    if (hint != null) {
                        title = hint;
                        if (albumName != null && !albumName.equals("")) {
                            title = albumName;
                        }
                    }
                    // Drop repeated characters, then reject a name that is a single special character
                    char[] chars = title.toCharArray();
                    String reslut = "";
                    // "!!!" reduces to "!", which matches the one-character class and is rejected.
                    // "a!" stays two characters, so it does not match and passes.
                    for (int i = 0; i < chars.length; i++) {
                        if (reslut.indexOf(chars[i]) == -1) {
                            reslut += chars[i];
                        }
                    }
                    if (reslut.matches("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？ ]")) {
                        ToastHelper.showAppMessage(getActivity(), getActivity().getString(R.string.album_name_is_inlegal));
                    } else {
                        if (songListPresenter != null) {
                            // effectName follows the chosen name, so the next rename dialog is
                            // prefilled with it.
                            effectName = title;
                            // Sends the album id and the new name. The outcome arrives through
                            // onAddSuccess or onAddError.
                            songListPresenter.addSong(albumId, title);
                        }
                    }
                }
                // After a valid submit, returning false leaves the action to the editor's default
                // handling.
                return false;
            }
        });
        editNameDialog.show();
    }

    /**
     * loadingDialog is created before initPageData, so the loader's onStart can show it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_edit_activity);
        loadingDialog = new LoadingDialog(this);
        initViews();
        initPageData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause sends the current order, so moves made in the options dialog reach the song
        // module here.
        saveSongOrder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume with type "load", replacing songs with whatever the song module
        // returns.
        if (songListPresenter != null) {
            songListPresenter.loadSongs(albumId, 0, "load");
        }
    }
}
