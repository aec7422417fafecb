/*
 * Shows the user's dance albums so that one song can be added to a chosen album, with a button for
 * creating a new album. The constructor wires the load listener, the views and the adapter, then
 * at once requests up to 1000 albums through DanceAlbumLoader. The listener fills the adapter and
 * sets the tip text and focus according to whether any album exists. Clicking an album closes this
 * dialog and fetches that album's songs, then onAlbumPicked looks for this song id among them and
 * either asks for confirmation or adds directly. A new album name from CreateAlbumDialog is sent
 * to the song module, and success reloads the list.
 */
package com.ralnenix.karaoke.tv.squaredances;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.DownloadEnums.DownloadStatus;
import com.ralnenix.karaoke.core.BusinessModuleFactory;
import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.impls.business.mvlib.AlbumDetailResult;
import com.ralnenix.karaoke.interfaces.business.base.ITypedCallback;
import com.ralnenix.karaoke.interfaces.callback.ItemInfo;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.interfaces.model.IAlbumSongModel;
import com.ralnenix.karaoke.interfaces.model.IDanceAlbumModel;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.tv.ui.widget.ProgramListView;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;

import me.lxw.dtl.view.ScreenAdapter;

public class AddToAlbumDialog extends Dialog implements DanceAlbumAdapter.EndListener {

    /**
     * Source of strings and toasts, and the owner passed to the loading, create and confirmation
     * dialogs.
     */
    private Activity activity;
    private ProgramListView albumListView;

    private DanceAlbumAdapter2 albumAdapter;
    private DanceAlbumLoader.DanceAlbumLoadListener loadCallback;

    /**
     * Replaced wholesale by each load result and shared with the adapter, so a clicked row
     * position indexes this same list.
     */
    private ArrayList<IDanceAlbumModel> albums = new ArrayList<>();
    /**
     * Songs of the album last clicked, filled by loadAlbumSongs just before onAlbumPicked scans
     * them for duplicates.
     */
    private ArrayList<IAlbumSongModel> albumSongs = new ArrayList<>();
    /**
     * Song being added, passed as the typeId argument of addSongToAlbum.
     */
    private int songId;
    private LoadingDialog progressDialog;
    private AddToAlbumListener addListener;

    /**
     * Only used to decide whether addListener hears about a successful add.
     */
    private DownloadStatus downloadStatus;
    private DanceAlbumLoader albumLoader;
    private CreateAlbumDialog createDialog;

    private TextView tipText;

    private Button createButton;
    /**
     * Guards onEnd so the end-of-list reload runs at most once per dialog instance.
     */
    private boolean loaded = false;

    /**
     * The order matters: loadCallback must exist before initAlbumList calls loadAlbums, and
     * initViews must run first because initAlbumList sets the adapter on albumListView.
     */
    public AddToAlbumDialog(Activity activity, int songId,
                            DownloadStatus downloadStatus) {
        super(activity, R.style.dialog);
        this.activity = activity;
        this.songId = songId;
        this.downloadStatus = downloadStatus;
        setContentView(ScreenAdapter.inflate(R.layout.dialog_add_to_album, null));
        initCallbacks();
        initViews();
        initAlbumList();
        // Keeps the soft keyboard hidden on open and lets the window resize when it does appear.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // This runs after initAlbumList has already started a load, which is why showLoading
        // creates a LoadingDialog itself when this field is still null.
        progressDialog = new LoadingDialog(this.activity);
        // Backing out of the loading indicator also closes this dialog.
        progressDialog.setListener(new LoadingDialog.BackListener() {
            @Override
            public void onBack() {
                dismiss();
            }
        });
    }

    /**
     * 添加歌曲到专辑
     */
    private void addSongToAlbum(int typeId, int albumId) {
        // A typed result counts as success: a toast, then this dialog is closed, then the listener
        // may be told.
        ITypedCallback<BaseResponse> callback = new ITypedCallback<BaseResponse>() {
            @Override
            public void onTypedResult(BaseResponse result, Object tag) {
                ToastHelper.showAppMessage(activity, activity
                        .getString(R.string.add_success));
                dismiss();
                // The listener is skipped when the song's download status is download_status_done.
                if (null != addListener && downloadStatus != DownloadStatus.download_status_done) {
                    addListener.onSongAdded();
                }
            }

            @Override
            public void onError(Object tag) {
            }

            // An error result shows the failure toast and closes the dialog.
            @Override
            public void onResult(ErrorResult errorResult, Object tag) {
                ToastHelper.showAppMessage(activity,
                        activity.getString(R.string.add_failed));
                dismiss();
            }
        };
        ServiceLocator.getSongModule().addSongToDanceAlbum(typeId,
                albumId, callback, " ");
    }

    private void createAlbum(String name) {
        // createDialog here refers to whichever dialog showCreateDialog built last.
        ITypedCallback<ItemInfo> callback = new ITypedCallback<ItemInfo>() {
            @Override
            public void onTypedResult(ItemInfo itemInfo, Object tag) {
                // Only a completion code of 1 counts as created; the list is reloaded so the new
                // album appears before the create dialog closes.
                if (itemInfo != null && itemInfo.onComplete() == 1) {
                    loadAlbums();
                    createDialog.dismiss();
                }

            }

            @Override
            public void onError(Object tag) {
                loadCallback.showLoading();
            }

            @Override
            public void onResult(ErrorResult errorResult, Object tag) {
                // On an error result the create dialog closes without a reload.
                loadCallback.hideLoading();
                createDialog.dismiss();
            }
        };
        ServiceLocator.getSongModule().createDanceAlbum(name, callback, "");
    }

    private void initCallbacks() {
        // One listener instance, shared by loadAlbums and the end-of-list reload in onEnd.
        loadCallback = new DanceAlbumLoader.DanceAlbumLoadListener() {
            @Override
            public void showLoading() {
                if (progressDialog != null) {
                    progressDialog.show();
                } else {
                    progressDialog = new LoadingDialog(activity);
                    progressDialog.show();
                }
            }

            @Override
            public void hideLoading() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onLoadError(ErrorResult error, Object tag) {
            }

            @Override
            public void onAlbumsLoaded(int total, boolean firstPage,
                                       final ArrayList<IDanceAlbumModel> albums_param) {
                // The loaded list becomes the shared albums reference, so the click handler and
                // the adapter see the same data.
                if (albums_param != null && albums_param.size() >= 0) {
                    albums = albums_param;
                    albumAdapter.setAlbums(albums);
                }
                if (albumAdapter != null) {
                    albumAdapter.notifyDataSetChanged();
                    albumListView.requestFocus();
                }
                // With no albums, focus moves to the create button, since the list has nothing to
                // select; otherwise focus stays on the list it was given just above.
                if (albums_param.size() == 0) {
                    tipText.setText(R.string.album_add_no_album_tip);
                    createButton.requestFocus();
                } else {
                    tipText.setText(R.string.add_album_tip);
                }
            }
        };
    }

    private void initViews() {
        tipText = (TextView) findViewById(R.id.tv_dance_album_title);
        albumListView = (ProgramListView) findViewById(R.id.rv_dance_album_list);
        createButton = (Button) findViewById(R.id.btn_create_album);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreateDialog();
            }
        });
    }

    /**
     * The click handler closes this dialog before the songs are fetched, so the rest of the add
     * flow runs from network callbacks after dismissal.
     */
    private void initAlbumList() {
        albumAdapter = new DanceAlbumAdapter2(activity);
        albumAdapter.setItemClickListener(new DanceAlbumAdapter2.OnAlbumClickListener() {
            @Override
            public void onAlbumClick(int position) {
                if (albums != null && albums.size() > 0) {
                    dismiss();

                    // Position maps straight into albums: for example, row 2 selects the third
                    // album's id.
                    loadAlbumSongs(albums.get(position).getId());
                }
            }
        });
        albumListView.setAdapter(albumAdapter);
        albumListView.setItemsCanFocus(true);
        albumAdapter.setAlbums(albums);
        albumLoader = new DanceAlbumLoader(activity);
        loadAlbums();
    }

    /**
     * A fresh mode-0 (album) dialog is built on every click, and the createDialog field is
     * overwritten each time.
     */
    private void showCreateDialog() {
        createDialog = new CreateAlbumDialog(activity, 0);
        createDialog.show();
        // Suggests a default name from the my_album string plus the count plus one; with 3 albums
        // it is that string followed by " 4". No default is set when the list is empty.
        if (albums != null && albums.size() > 0) {
            createDialog.setName(activity.getString(R.string.my_album)
                    + " " + String.valueOf(albums.size() + 1));
        }
        String hintStr = createDialog.getNameEdit().getHint().toString();
        // The editor action is consumed only on IME_ACTION_DONE when validateAlbumName returns
        // true, which its code does only for a duplicate name. Because of the short-circuit,
        // validation runs only for DONE.
        createDialog.getNameEdit().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String name = createDialog.getNameEdit().getText().toString();
                return actionId == EditorInfo.IME_ACTION_DONE
                        && createDialog.validateAlbumName(albums);

            }
        });
        createDialog.setListener(new CreateAlbumDialog.CreateAlbumListener() {
            @Override
            public void onConfirm() {
                // The button path runs the same validation, which itself calls onNameConfirmed,
                // and so createAlbum, for an acceptable name.
                createDialog.validateAlbumName(albums);
            }

            @Override
            public void onNameConfirmed(String name) {
                createAlbum(name);
            }
        });
    }

    /**
     * Always starts at offset 0 with a page of 1000 and firstPage false.
     */
    public void loadAlbums() {
        albumLoader.loadAlbums(0, 1000, loadCallback, false);
    }

    /**
     * Called from loadAlbumSongs once albumSongs holds the picked album's songs; a match on song
     * id means the song is already in that album.
     */
    public void onAlbumPicked(final int albumId) {
        boolean bl = false;

        //先判断歌曲否重复，重复給提示，没有重复直接添加
        if (albumSongs != null && albumSongs.size() > 0) {
            for (IAlbumSongModel asm : albumSongs) {
                if (songId == asm.getSongId()) {
                    bl = true;
                    break;
                }
            }
        }
        if (bl) {
            // For a repeat, the add is issued only from bindOwner of the callback handed to
            // DialogHelper.showAddDialog.
            DialogHelper.showAddDialog(
                    activity,
                    activity.getString(R.string.mvlib_album_add_repeated_song_tip),
                    new OwnerCallback() {
                        @Override
                        public void bindOwner(ViewNode owner) {
                            if (albums != null && albums.size() > 0) {
                                addSongToAlbum(songId, albumId);
                            }
                        }
                    });
        } else {
            // Both branches require a non-empty album list before adding.
            if (albums != null && albums.size() > 0) {
                addSongToAlbum(songId, albumId);
            }
        }
    }

    public void setAddListener(AddToAlbumListener listener) {
        this.addListener = listener;
    }

    /**
     * End-of-list hook from DanceAlbumAdapter.EndListener; it reloads the same 1000-item range,
     * this time with firstPage true.
     */
    @Override
    public void onEnd() {
        if (!loaded && albumLoader != null && albumAdapter != null) {
            loaded = true;
            albumLoader.loadAlbums(0, 1000, loadCallback, true);
        }
    }

    /**
     * 载入专辑歌曲
     */
    public void loadAlbumSongs(final int albumId) {
        // Fetches up to 1000 songs from offset 0. On success it hands off to onAlbumPicked; on an
        // error result it only dismisses.
        BusinessModuleFactory
                .getInstance()
                .createMvModule()
                .getAlbumSongs(albumId, 0, 1000,
                        new ITypedCallback<AlbumDetailResult>() {
                            @Override
                            public void onTypedResult(AlbumDetailResult result, Object tag) {
                                albumSongs = result.getSongs();
                                onAlbumPicked(albumId);
                            }

                            @Override
                            public void onError(Object tag) {

                            }

                            @Override
                            public void onResult(ErrorResult errorResult, Object tag) {
                                dismiss();
                            }
                        }, "");
    }

    public interface AddToAlbumListener {
        void onSongAdded();
    }

    /**
     * Focus goes to the album list each time the dialog is shown, so remote-control navigation
     * starts there.
     */
    @Override
    public void show() {
        super.show();
        albumListView.requestFocus();
    }
}
