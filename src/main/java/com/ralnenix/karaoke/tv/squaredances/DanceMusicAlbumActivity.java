/*
 * Shows the user's square-dance albums on a TV screen and lets the user play, download, delete,
 * edit or create them. onCreate resolves the user id, sending a logged-out user to login, then
 * builds the views and adapter and registers a manager listener. onResume reloads through
 * DanceAlbumLoader, whose callbacks (showLoading, hideLoading, onAlbumsLoaded, onLoadError) update
 * the shared albums list, the adapter and the count text. Adapter callbacks route each row action
 * to playback, download handling or a five-button menu. Deletes and creations go through the
 * manager or song module before the list is refreshed, and the create button is briefly made
 * unfocusable so D-pad focus stays in the list.
 */
package com.ralnenix.karaoke.tv.squaredances;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.callback.ItemInfo;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.model.IAlbumSongModel;
import com.ralnenix.karaoke.interfaces.model.IDanceAlbumModel;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.impls.base.BaseXmlActivity;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.ralnenix.karaoke.tv.mvlib.FiveButtonDialog;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.tv.ui.widget.ProgramListView;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.ModelConverter;
import com.ralnenix.karaoke.util.ServiceLocator;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 广场舞专辑列表页面
 */
public class DanceMusicAlbumActivity extends BaseXmlActivity implements
        DanceAlbumLoader.DanceAlbumLoadListener, DanceAlbumAdapter.EndListener {

    /**
     * Comes from the "userId" extra, or from the login module when that extra is 0; onCreate
     * returns early when neither is available.
     */
    private int userId;
    private LoadingDialog loadingDialog20;
    private DanceAlbumLoader albumLoader;
    /**
     * The current album list, replaced wholesale by each load or delete result; the create dialog
     * reads it for the default name and name validation, and the edit menu reads it for existing
     * names.
     */
    private ArrayList<IDanceAlbumModel> albums = new ArrayList<>();

    private ProgramListView albumList;
    private DanceAlbumAdapter adapter;
    /**
     * Filled with the count in setCountText, so initAdapter must have set it before any count is
     * shown.
     */
    private String allAlbumsFormat;
    private TextView albumCountText;
    private RelativeLayout emptyLayout;
    private Button emptyAddButton;
    private Button createButton;
    /**
     * Recreated by every showCreateDialog call; createAlbum's callbacks dismiss whichever dialog
     * is current at that moment.
     */
    private CreateAlbumDialog createDialog;

    // 防抖：刷新后延迟恢复焦点 Runnable
    Runnable focusRestoreTask = new Runnable() {
        @Override
        public void run() {
            createButton.setFocusableInTouchMode(true);
            createButton.setFocusable(true);
        }
    };


    /**
     * @描述: 删除专辑并刷新列表
     */
    private void loadAlbums(int albumId) {


        // Deletes the album with albumId through SquareDanceAlbumManager and applies the list
        // returned in the callback; an error only shows a toast and leaves the list and the
        // loading dialog as they were.
        SquareDanceAlbumManager.getInstance().deleteAlbum(albumId, new AlbumDataView() {
            @Override
            public void showError(String message) {
                ToastHelper.showAppMessage(getActivity(),message);
            }

            @Override
            public void onAlbumsLoaded(ArrayList<IDanceAlbumModel> list) {
                hideLoading();
                ArrayList<IDanceAlbumModel> persistedAlbums = list;
                // Any non-null list passes, an empty one included, so after the last album is
                // deleted the adapter is cleared and the count reads 0.
                if (persistedAlbums != null && persistedAlbums.size() >= 0) {
                    albums = persistedAlbums;
                    adapter.setAlbums(persistedAlbums);
                    setCountText(String.valueOf(persistedAlbums.size()));
                }

                // A non-empty result makes the create button unfocusable while rows rebind; an
                // empty result switches to the empty view, which moves focus to its add button.
                if (persistedAlbums != null && persistedAlbums.size() != 0) {
                    // 防抖：Adapter 刷新后延迟恢复焦点
                    createButton.setFocusable(false);
                    createButton.setFocusableInTouchMode(false);
                } else {
                    showEmptyView(true);
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                // 防抖：200ms 后恢复创建按钮焦点
                MainThreadPoster.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        createButton.setFocusable(true);
                        createButton.setFocusableInTouchMode(true);
                    }
                }, 200L);
            }
        });

    }

    /**
     * @描述: 启动专辑列表页面
     */
    public static void start(Context context, int userId, String storeName) {
        // The "userId" and "effectName" extras are read back in onCreate and initViews; passing a
        // userId of 0 makes onCreate fall back to the login module.
        Intent intent = new Intent();
        intent.setClass(context, DanceMusicAlbumActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("effectName", storeName);
        ActivityUtils.startActivity(context, intent);
    }

    /**
     * @描述: 显示专辑操作菜单
     */
    private void showAlbumMenu(final IDanceAlbumModel album) {
        // Entries 0 to 3 of album_edit_array are used, so the array needs at least four items; the
        // top and left buttons only dismiss the dialog.
        String[] menuItems = getResources().getStringArray(R.array.album_edit_array);
        final FiveButtonDialog dialog = new FiveButtonDialog(this);
        dialog.setTopButton(menuItems[0], new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setLeftButton(menuItems[1], new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 取消
        dialog.setCenterButton(getString(R.string.cancle), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 删除（右按钮）
        dialog.setRightButton(menuItems[2], new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 二次确认删除
                confirmDelete(album.getId());
            }
        });
        // 编辑专辑（底部按钮）
        dialog.setBottomButton(menuItems[3], new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Collects the names of all current albums so the edit screen receives the full
                // set of existing names along with this album's name and id.
                final ArrayList<String> names = new ArrayList<>();
                for (IDanceAlbumModel a : albums) {
                    names.add(a.getName());
                }
                DanceMusciAlbumEditActivity.start(DanceMusicAlbumActivity.this, album.getName(),
                        album.getId(), names);
            }
        });
        dialog.show();
        dialog.focusButton(2);
    }

    /**
     * @描述: 显示/隐藏空状态视图
     */
    private void showEmptyView(boolean show) {
        // Empty mode hides the create button and the list with INVISIBLE, which keeps their layout
        // space, and focuses the empty-state add button; otherwise the empty layout is removed
        // with GONE and focus returns to the list.
        if (show) {
            emptyLayout.setVisibility(View.VISIBLE);
            createButton.setVisibility(View.INVISIBLE);
            emptyAddButton.requestFocus();
            albumList.setVisibility(View.INVISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            createButton.setVisibility(View.VISIBLE);
            albumList.setVisibility(View.VISIBLE);
            albumList.requestFocus();
        }
    }

    /**
     * @描述: 删除确认弹窗
     */
    private void confirmDelete(final int albumId) {
        // Deletion runs only from the confirm callback; leaving the dialog any other way keeps the
        // album.
        DialogHelper.showContextChoiceDialog(getActivity(),
                getString(R.string.mvlib_album_deleted_tip), new OwnerCallback() {
            @Override
            public void bindOwner(ViewNode owner) {

                loadAlbums(albumId);

            }
        });
    }

    /**
     * @描述: 创建专辑
     */
    private void createAlbum(String albumName) {

        // onResult dismisses the dialog whatever its ErrorResult holds; only an onTypedResult
        // whose onComplete() equals 1 reloads the list.
        ServiceLocator.getSongModule().createDanceAlbum(albumName, new TypedCallback<ItemInfo>() {
            @Override
            public void onResult(ErrorResult errorResult, Object o) {
                createDialog.dismiss();
            }

            @Override
            public void onTypedResult(ItemInfo itemInfo, Object o) {
                if (itemInfo != null) {
                    if (itemInfo.onComplete() == 1) {
                        // The activity is passed as the listener, so the refreshed list arrives in
                        // onAlbumsLoaded.
                        albumLoader.loadAlbumsPrepend(0, 100, DanceMusicAlbumActivity.this, false);
                        hideLoading();
                        createDialog.dismiss();
                    }
                }

            }

            @Override
            public void onError(Object o) {

            }
        },"");

    }

    private void initViews() {
        // effectName holds the store name given to start; when it is absent, the layout's own
        // title text stays.
        String storeName = getIntent().getStringExtra("effectName");
        TextView titleText = findViewById(R.id.tv_dance_album_title);
        if (storeName != null) {
            titleText.setText(storeName);
        }
        albumCountText = findViewById(R.id.tv_dance_album_count);
        albumList = findViewById(R.id.rv_dance_album_list);
        emptyLayout = findViewById(R.id.album_list_empty_rl);
        emptyAddButton = findViewById(R.id.album_empty_add_song_btn);
        createButton = findViewById(R.id.btn_create_album);

        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreateDialog();
            }
        });
        emptyAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreateDialog();
            }
        });

        // Focus starts on the list, and rows may hold focus so their buttons can be reached with
        // the D-pad.
        albumList.requestFocus();
        albumList.setItemsCanFocus(true);

        // 初始化Loading弹窗
        loadingDialog20 = new LoadingDialog(this);
        // Pressing back while this dialog is up finishes the whole activity, not just the dialog.
        loadingDialog20.setListener(new LoadingDialog.BackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
    }

    /**
     * Must run after initViews because it attaches the adapter to albumList; it also creates the
     * loader that onResume, createAlbum and onEnd depend on.
     */
    private void initAdapter() {
        allAlbumsFormat = getString(R.string.subTitle_total_albums);
        adapter = new DanceAlbumAdapter(this);
        adapter.setActionListener(new DanceAlbumAdapter.AlbumActionListener() {
            @Override
            public boolean onAlbumClick(IDanceAlbumModel album) {
                // Converts each album song to MvLibSongModel in list order and starts playback
                // from the first; a null or empty song list only shows a toast.
                IDanceAlbumModel mvLibAlbumModel = album;
                ArrayList<IAlbumSongModel> albumSongArray = mvLibAlbumModel.getList();
                ArrayList<MvLibSongModel> mvLibSongArray = new ArrayList();
                if (albumSongArray != null && albumSongArray.size() > 0) {
                    Iterator songIterator = albumSongArray.iterator();

                    while (songIterator.hasNext()) {
                        IAlbumSongModel albumSong = (IAlbumSongModel) songIterator.next();
                        MvLibSongModel modelSong = ModelConverter.toMvLibSong(albumSong);
                        mvLibSongArray.add(modelSong);
                    }

                    Navigator.playSongs(getActivity(), mvLibSongArray.get(0), mvLibSongArray, 2, false, false, true);
                } else {
                    ToastHelper.showAppMessage(DanceMusicAlbumActivity.this, getString(R.string.albun_no_dance_tip));
                }
                return false;
            }

            @Override
            public boolean onDownloadClick(IDanceAlbumModel album,DanceAlbumAdapter.ViewHolder holder) {
                // Branches on the album's download status: in-progress states ask whether to
                // cancel, a finished download asks whether to delete the local files, and none,
                // stopped or failed states start downloading; each branch sets the row button's
                // text itself to match.
                if (album.getChildCount() == 0) {
                    ToastHelper.showAppMessage(DanceMusicAlbumActivity.this, getString(R.string.albun_no_dance_tip));
                } else {
                    switch (album.getDownloadStatus()) {
                        case download_status_wait:
                        case download_status_download:
                        case download_status_connect:
                            // The first callback is empty, so choosing it leaves the download
                            // running; the second marks the album cancelled and stopped before
                            // handing it to downloadAlbum and resets the button label.
                            DialogHelper.showActivityTwoButtonDialog(0, DanceMusicAlbumActivity.this,
                                    getString(R.string.dance_cance_tip),
                                    getString(R.string.continue_download),
                                    getString(R.string.cancel_download),
                                    new OwnerCallback() {
                                        @Override
                                        public void bindOwner(ViewNode owner) {

                                        }
                                    },
                                    new OwnerCallback() {
                                        @Override
                                        public void bindOwner(ViewNode owner) {
                                            album.setCancelDownload(true);
                                            album.setDownloadStatus(com.ralnenix.karaoke.DownloadEnums.DownloadStatus.download_status_stop);
                                            SquareDanceAlbumManager.getInstance().downloadAlbum(album);
                                            holder.downloadButton.setText(getString(R.string.karaoke_download));
                                            holder.downloadButton.invalidate();
                                        }
                                    });
                            break;
                        case download_status_done:
                            // Clears the cancel flag first; confirming removes the local files and
                            // sets the status to none, and the dialog's second action is null.
                            album.setCancelDownload(false);
                            DialogHelper.showActivityTwoButtonDialog(0, DanceMusicAlbumActivity.this, getString(R.string.dancemusic_local_del_sure)
                                    , getString(R.string.local_delete_album_dance), getString(R.string.cancle), new OwnerCallback() {
                                        @Override
                                        public void bindOwner(ViewNode owner) {
                                            SquareDanceAlbumManager.getInstance().deleteAlbumDownload(album);
                                            album.setDownloadStatus(com.ralnenix.karaoke.DownloadEnums.DownloadStatus.download_status_none);
                                            holder.downloadButton.setText(getString(R.string.karaoke_download));
                                            holder.downloadButton.invalidate();
                                        }
                                    }, null);
                            break;
                        case download_status_none:
                        case download_status_stop:
                        case download_status_error:
                            // The status is set to downloading before the manager call, and the
                            // button shows the downloading text right away without waiting for
                            // progress.
                            album.setCancelDownload(false);
                            album.setDownloadStatus(com.ralnenix.karaoke.DownloadEnums.DownloadStatus.download_status_download);
                            SquareDanceAlbumManager.getInstance().pauseAlbumDownload(album);
                            holder.downloadButton.setText(getString(R.string.downloading));
                            holder.downloadButton.invalidate();
                            break;
                        default:
                            break;
                    }



                }
                return false;
            }

            @Override
            public boolean onAddClick(IDanceAlbumModel album) {
                showAlbumMenu(album);
                return false;
            }
        });

        albumList.setAdapter(adapter);
        albumList.setItemsCanFocus(true);
        // Binds the list as it stands at this point, empty on first launch; real data arrives from
        // the loader started in onResume.
        adapter.setAlbums(albums);
        albumList.setItemsCanFocus(true);
        albumLoader = new DanceAlbumLoader(this);

    }

    private void showCreateDialog() {
        // When albums exist, the name is prefilled with my_album plus the count + 1; for example,
        // 3 albums give a suggested name ending in " 4". With no albums, the dialog keeps its own
        // default name.
        createDialog = new CreateAlbumDialog(this, 0);
        createDialog.show();
        if (albums != null && albums.size() > 0) {
            createDialog.setName(getString(R.string.my_album) + " " + (String.valueOf(albums.size() + 1)));
        }

        // 设置OnEditorActionListener，监听输入法完成按钮
        createDialog.getNameEdit().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done action is consumed (returns true) only when validateAlbumName returns
                // true; any other action or result returns false so the editor handles it
                // normally.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (createDialog.validateAlbumName(albums)) {
                        return true;
                    }
                }
                return false;
            }
        });
        // 设置对话框监听器
        createDialog.setListener(new CreateAlbumDialog.CreateAlbumListener() {
            @Override
            public void onConfirm() {
                // Confirm only asks the dialog to validate the name against the current albums;
                // createAlbum runs from onNameConfirmed.
                createDialog.validateAlbumName(albums);
            }

            @Override
            public void onNameConfirmed(String name) {
                createAlbum(name);
            }
        });

    }

    // ==================== DanceAlbumLoadListener 回调 ====================

    @Override
    public void showLoading() {
        // Recreates the dialog if it is missing; a dialog made here gets no back listener, unlike
        // the one built in initViews.
        if (loadingDialog20 != null) {
            loadingDialog20.show();
        } else {
            loadingDialog20 = new LoadingDialog(this);
            loadingDialog20.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog20 != null && loadingDialog20.isShowing()) {
            loadingDialog20.dismiss();
        }
    }

    @Override
    public void onAlbumsLoaded(int total, boolean isretry, ArrayList<IDanceAlbumModel> albums) {


        // Non-null lists, empty ones included, replace the albums field and the adapter data; the
        // count text shows the total parameter, not the list size.
        if (albums != null && albums.size() >= 0) {
            this.albums = albums;
            adapter.setAlbums(albums);
            setCountText(total +"");
        }

        // isretry forces the list view even for an empty result, so a load from onEnd never
        // switches to the empty state.
        if ((albums != null && albums.size() != 0) || isretry) {
            showEmptyView(false);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            showEmptyView(true);
        }
    }

    @Override
    public void onLoadError(ErrorResult errorResult, Object o) {
        // Only shows a toast; the current list and views stay unchanged.
        ToastHelper.showAppMessage(this, errorResult.getMessage());
    }

    public void setCountText(String albumCount) {
        // Colours the first occurrence of the count in the formatted text. For example, "Total 12
        // albums" with count "12" colours indexes 6 to 8; if the same digits appear earlier in the
        // format text, that earlier spot is coloured instead.
        String albumCountStr = String.format(allAlbumsFormat, albumCount);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(albumCountStr);
        strBuilder.setSpan(new ForegroundColorSpan(0xFF2771D0), albumCountStr.indexOf(albumCount), albumCountStr.indexOf(albumCount) + albumCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        albumCountText.setText(strBuilder);

    }

    @Override
    public void onEnd() {
        // isLoadingMore lets only the first end-of-list signal start a request, which reads albums
        // with the range 0 and 36 and isretry set to true.
        if (!isLoadingMore && albumLoader != null && adapter != null) {
            isLoadingMore = true;
            albumLoader.loadAlbums(0, 36, DanceMusicAlbumActivity.this, true);


        }
    }

    private boolean isLoadingMore = false;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // D-pad down on the create button moves focus straight to the list instead of leaving
            // the choice to the default focus search.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (createButton.hasFocus()) {
                    albumList.requestFocus();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // A missing extra reads as 0; a logged-out user is then sent to login with request code 3,
        // and this activity finishes before any layout is set.
        userId = getIntent().getIntExtra("userId", 0);
        if (userId == 0) {
            if (!ServiceLocator.getLoginModule().isLoggedIn()) {
                LoginActivity.launchForResult(this, false, 3);
                finish();
                return;
            }
            userId = ServiceLocator.getLoginModule().getUserId();
        }

        setContentView(R.layout.activity_dance_album);
        initViews();
        initAdapter();
        // Manager updates only rebind the rows; when the list has focus, the create button stays
        // unfocusable for 500 ms, and any earlier pending restore is cancelled, so the rebind
        // cannot pull focus out of the list.
        SquareDanceAlbumManager.getInstance().setListener(new AlbumListCallback() {
            @Override
            public void onAlbumsLoaded(ArrayList<IDanceAlbumModel> albums) {
                if (albumList.hasFocus()) {
                    createButton.setFocusableInTouchMode(false);
                    createButton.setFocusable(false);
                    MainThreadPoster.removeCallbacks(focusRestoreTask);
                    adapter.notifyDataSetChanged();
                    MainThreadPoster.postDelayed(focusRestoreTask, 500);
                } else {
                    adapter.notifyDataSetChanged();

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the manager listener so its later callbacks no longer reach this destroyed
        // activity's views.
        SquareDanceAlbumManager.getInstance().setListener(null);
        if (adapter != null) {
            adapter.releaseButtons();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (albumLoader != null) {
            // Reloads on every resume, including returns from the edit and playback screens, so
            // changes made there show up.
            albumLoader.loadAlbums(0, 100, this,false);
        }
    }




}
