/*
 * Shows the downloaded MV-library songs on a TV screen, with an on-screen search keyboard on the
 * right, a count label above the list and an empty-state panel that takes the list's place when
 * nothing is shown. initContent builds the widgets and hands a MvLibController an anonymous
 * MvLibView, which the controller calls back to reach the list, the empty text and the count
 * label; refreshDownloadList then feeds it the songs from DownloadManager. Pressing a row opens a
 * five-button menu whose actions delete songs or move them to external storage through
 * DownloadManager and ExternalStorageManager, with the loading dialog shown while they run. The
 * key and focus overrides move focus between the buttons inside a row, the list and the keyboard.
 * onCreate may register an external-storage listener that opens ExternalDialog to pick a storage
 * path, and onDestroy undoes the listener and DAO registrations made earlier.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.DownloadEnums;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.feature.StoragePaths;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.impls.category.MvLibController;
import com.ralnenix.karaoke.impls.download.DownloadManager;
import com.ralnenix.karaoke.impls.ui.widget.AdapterListView;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.PlainView;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.impls.ui.widget2.LinearView;
import com.ralnenix.karaoke.interfaces.mvlib.view.LoadingView;
import com.ralnenix.karaoke.interfaces.model.StorageInfo;
import com.ralnenix.karaoke.interfaces.player.MvLibView;
import com.ralnenix.karaoke.interfaces.lyric.LyricSource;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.ui.list.ListView2;
import com.ralnenix.karaoke.interfaces.ui.list.adapter.Adapter;
import com.ralnenix.karaoke.interfaces.ui.list.AdapterHolder;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.interfaces.view.TextCaption;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.database.DownloadCallback;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager;
import com.ralnenix.karaoke.tv.impls.base.EmptyResultFragment;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.tv.search.SearchActivity;
import com.ralnenix.karaoke.tv.shengyue.ProgressHub;
import com.ralnenix.karaoke.tv.squaredances.AddToAlbumDialog;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.tv.ui.widget.ReturnInfoLabel;
import com.ralnenix.karaoke.tv.ui.widget.ScaledItemWidget;
import com.ralnenix.karaoke.tv.ui.widget.SearchKeyboardView2;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.ralnenix.karaoke.util.AppUtils;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.util.SingedSongDao;
import com.ralnenix.karaoke.util.StorageUtils;
import com.ralnenix.karaoke.util.UiUtils;
import com.ralnenix.karaoke.tv.AppConfig;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.ui.style.ToastHelper;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

/**
 * Registers itself as the DownloadManager DAO holder in initContent and passes null to setDao in
 * onDestroy, so the singleton manager is not left pointing at a destroyed fragment.
 */
public class MvLibFragment2 extends EmptyResultFragment<MvLibSongModel> implements DownloadManager.DaoHolder {
    SearchKeyboardView2 searchBox;
    private String title;
    private MvLibItemView<MvLibSongModel> songList;
    private AddToAlbumDialog danceDialog;
    /**
     * Passed as the fourth constructor argument of each MvLibItemView built in getPager.
     */
    private int listOffsetY = -30;
    private TextWidget emptyView;
    RelativeView listContainer;
    MvLibController searchHelper;
    LoadingDialog progressDialog;
    ExternalDialog externalDialog;

    private TextWidget countView;
    private boolean pendingLoad = false;
    /**
     * Set on the first count report from either showError or updateSongCount and never reset in
     * this class.
     */
    boolean hasLoaded = false;
    /**
     * True when the most recent reported count is above zero.
     */
    boolean hasResults = false;
    /**
     * Latest keyboard input, stored by the TextChangeListener before it is forwarded to the
     * controller.
     */
    protected String searchText = "";
    /**
     * Index of the row chosen for a single delete; refresh() scrolls back to it and then resets
     * it, and -1 means no position is waiting to be restored.
     */
    private int pendingPosition = -1;

    /**
     * Inside a focused row this steps the row's inner focus down one state (3 to 2, 2 to 1) and
     * consumes the key; with the keyboard focused it decides whether the keyboard may keep focus.
     * Every path returns hasFocus, so the base class never handles this key.
     */
    @Override
    public FocusState dispatchKeyDown(KeyEvent event) {

        if (searchList.hasFocus()) {

            // Without a list view, a focused child or that child's tag there is no row object to
            // move focus in, so the key is simply consumed.
            if (((AdapterListView) searchList).getListView() == null ||
                    ((AdapterListView) searchList).getListView().getFocusedChild() == null ||
                    ((AdapterListView) searchList).getListView().getFocusedChild().getTag() == null) {
                return FocusState.hasFocus;
            }

            // Each row's child view carries its MvLibItemView as the tag, which is what makes this
            // cast work; state 1 has no left neighbour and falls through.
            MvLibItemView view = (MvLibItemView) ((AdapterListView) searchList).getListView().getFocusedChild().getTag();
            // step the focus one button to the left inside the focused row
            switch (view.getFocusState2()) {
                case 2: {
                    view.setFocusState(1, "left");
                    return FocusState.hasFocus;
                }
                case 3: {
                    view.setFocusState(2, "left");
                    return FocusState.hasFocus;
                }
            }

        }
        // The keyboard's focus lock follows the list: with 0 items it is unlocked, with 5 items it
        // is locked.
        if (searchBox.getView2().hasFocus()) {
            if (searchList.getItemList().size() == 0) {
                searchBox.setFocusLocked(false);
            } else {
                searchBox.setFocusLocked(true);
            }

            // When the keyboard reports noFocus, focus goes to the list if it has items, otherwise
            // back into the keyboard, so the key never leaves this page without a target.
            FocusState state = searchBox.getFocusState();
            if (state == FocusState.noFocus && !searchList.getItemList().isEmpty()) {
                ((AdapterListView) searchList).requestFocus2();
            } else if (state == FocusState.noFocus) {
                searchBox.requestFocus2();
            }

            return FocusState.hasFocus;
        }

        return FocusState.hasFocus;
    }

    /**
     * Order matters here: searchBox and emptyView must exist before the MvLibView callbacks that
     * read them run, and searchHelper must be created before refreshDownloadList, which calls
     * searchHelper.updateList.
     */
    @Override
    public void initContent() {
        super.initContent();
        // Requires fragment arguments holding a "title" string; with no arguments bundle this line
        // throws.
        title = getArguments().getString("title");
        KaraokeSdk.getInstance().getActivityHolder().setActivity(getActivity());
        // Makes this fragment the DAO holder of the DownloadManager singleton until onDestroy
        // clears it.
        DownloadManager.getInstance(getActivity()).setDao(this);

        showTitle(title);

        countView = new TextWidget(getContext());
        countView.setBounds(80, 210, -2, -2);
        countView.setTextSizeAndColor(40, 0xffffffff);
        rootPage.attachTo(countView);

        // The list sits at x 80 and is 1200 wide, so it ends at 1280, left of the keyboard placed
        // at x 1348 below.
        searchList.setBounds(80, 300, 1200, 645);
        ((AdapterListView) searchList).getListView().setChoiceMode(0);
        if (searchList instanceof AdapterListView) {
            searchList.setDrawable(getResources().getDrawable(R.color.transparent));
            ((AdapterListView) searchList).getListView().setDividerHeight(ScreenAdapter.scaleInt(9));
        } else
            searchList.setDrawable(getResources().getDrawable(R.drawable.list_item_devider));
        // Progress values are treated as row indexes: with 5 rows a value of 3 focuses the list
        // and scrolls to row 3, while a value of 5 or more is ignored.
        ProgressHub.getInstance().setListener(new ProgressHub.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                if (searchList != null && searchList.getItemList().size() > progress) {
                    searchList.requestFocus2();
                    searchList.scrollTo2(progress);
                }

            }
        });
        // The result panel is hidden but is still handed to the controller through getRequest.
        resultPanel.setVisibleOrGone(false);
        searchBox = new SearchKeyboardView2(getActivity());
        searchBox.setBounds(1348, 100, 512, -1);
        searchBox.setId(UiUtils.nextRequestCode());
        searchBox.setText(getActivity().getResources().getString(R.string.local_keyboard_search_dance_tip));
        rootPage.attachTo(searchBox);

        // Empty-state panel drawn over the list area (60, 300, 1200 by 660 against the list's 80,
        // 300, 1200 by 645); it is shown in the list's place whenever the count is zero or less.
        listContainer = new RelativeView(getActivity());
        listContainer.setBounds(60, 300, 1200, 660);
        listContainer.setVisibleOrGone(false);
        rootPage.attachTo(listContainer);

        ImageWidget imageView = new ImageWidget(getActivity());
        imageView.setFocusIndex(R.drawable.local_empty_icon);
        imageView.setId(UiUtils.nextRequestCode());
        imageView.setScaleType2(ImageView.ScaleType.FIT_XY);
        imageView.setBounds(0, 100, 156, 156);
        imageView.setRotation(14);
        listContainer.attachTo(imageView);

        emptyView = new TextWidget(getActivity());
        emptyView.setId(UiUtils.nextRequestCode());
        emptyView.setBounds(0, 20, -1, -2);
        emptyView.setGravityTextSizeAndColor(Gravity.CENTER, 50, 0x88ffffff);
        emptyView.setText2(getString(R.string.mvlib_yidian_wuqu_empty_tip));
        emptyView.setGravity2(Gravity.CENTER_HORIZONTAL);
        emptyView.setTag2(this);
        emptyView.setBringToFrontOnFocus(true);
        emptyView.setSize(3, imageView.getId());
        listContainer.attachTo(emptyView);

        // The controller reads and drives this page only through the MvLibView callbacks below.
        searchHelper = new MvLibController(getContext());
        searchHelper.setView(new MvLibView() {
            // Refreshes the empty text before returning it: with keyboard input it shows the
            // no-match message using the input cut to eight characters, e.g. "ABCDEFGHIJ" becomes
            // "ABCDEFGH..." while "ABC" stays whole; with no input it shows the default tip.
            @Override
            public TextCaption getView() {
                if (null != emptyView && getActivity() != null) {
                    if (null != getTitle() && !getTitle().isEmpty()) {
                        String text = getTitle();
                        String title = !TextUtils.isEmpty(text) && text.length() > 8 ? text.substring(0, 8) + "..." : text;
                        emptyView.setText2(String.format(getResources().getString(R.string.localacco_cantfandmatchdancesongs), title));
                    } else {
                        emptyView.setText2(getActivity().getString(R.string.mvlib_yidian_wuqu_empty_tip));
                    }
                }
                return emptyView;
            }

            // Called with the number of results and the search text; it swaps between the list and
            // the empty panel and rewrites the count label.
            @Override
            public void showError(int count, String text) {
                if (null != getActivity()) {
                    if (!hasLoaded) {
                        hasLoaded = true;
                    }

                    // Same visibility rules as updateSongCount: a count of 0 shows the empty panel
                    // and hides the list, any positive count does the reverse.
                    hasResults = count > 0;
                    if (count <= 0) {
                        listContainer.setVisibleOrGone(true);

                        searchList.setVisibleOrGone(false);

                        if (hasLoaded && hasResults && !pendingLoad) {
                        }
                        if (!searchBox.isEnabled()) {
                            searchBox.requestFocus2();
                        }
                    } else {
                        searchList.setVisibleOrGone(true);

                        listContainer.setVisibleOrGone(false);
                    }
                    // Without search text the label is the total-songs format with the count
                    // coloured; the span starts at the first place the count's digits appear in
                    // the formatted string, e.g. count 12 colours the first "12".
                    if (!searchHelper.hasSearchText) {
                        String string = String.format(getActivity()
                                .getResources().getString(R.string.subTitle_total_songs), String.valueOf(count));
                        SpannableStringBuilder spanString = new SpannableStringBuilder(string);
                        spanString.setSpan(new ForegroundColorSpan(0xff009efc), string.indexOf(String.valueOf(count)), string.indexOf(String.valueOf(count)) + String.valueOf(count).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        countView.setText2(spanString);
                    } else {
                        // With search text and a non-zero count, the label joins resource pieces,
                        // the upper-cased input and the count, colouring both; a count of 0 clears
                        // the label instead.
                        if (count != 0) {


                            // The input is upper-cased here and again when its span is looked up,
                            // so "abc" is shown and located as "ABC".
                            String string = getActivityContext().getString(R.string.pinyindiange_genju) + text.toUpperCase()
                                    + getActivityContext().getString(R.string.pinyindiange_result) + count + getActivityContext().getString(R.string.dance_songscount);
                            SpannableStringBuilder spanString = new SpannableStringBuilder(string);
                            ForegroundColorSpan textColor = new ForegroundColorSpan(0xff2b6de7);
                            ForegroundColorSpan countColor = new ForegroundColorSpan(0xff2b6de7);
                            spanString.setSpan(textColor, string.indexOf(text.toUpperCase()),
                                    string.indexOf(text.toUpperCase()) + text.toUpperCase().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spanString.setSpan(countColor, string.indexOf(String.valueOf(count)), string.indexOf(String.valueOf(count)) + String.valueOf(count).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            countView.setText2(spanString);
                            // Cleared after one use, so the next callback builds the total-songs
                            // label unless the controller sets the flag again.
                            searchHelper.hasSearchText = false;
                        } else {

                            countView.setText2("");

                        }
                    }
                }
            }

            // The title argument is ignored; the controller's call here only closes the loading
            // dialog.
            @Override
            public void setTitle(String title) {
                dismissDialog();
            }

            @Override
            public ListView2<MvLibSongModel> getAdapter() {
                return searchList;
            }

            // Builds a new row adapter on each call and keeps it in songList, so onActivityResult
            // talks to the most recent one; the request codes 4029 and 4030 given here are the
            // ones onActivityResult checks.
            @Override
            public Adapter<MvLibSongModel> getPager() {
                songList = new MvLibItemView<MvLibSongModel>(getActivity(), 1180, 100, listOffsetY);
                songList.setPageParams(LoginActivity.ViewIds.id17, 4029, 4030);
                songList.setListeners(new MvLibItemView.SongSelectListener() {
                    @Override
                    public void onSongSelected(final MvLibSongModel model) {
                        showSongMenu(model);
                    }
                }, new MvLibItemView.DownloadCallback() {
                    @Override
                    public void onDownloadRequest(AddToAlbumDialog dialog) {
                        danceDialog = dialog;
                    }
                });
                return songList;
            }

            // Resets the empty text to the default tip, undoing any no-match message set by
            // getView.
            @Override
            public TextCaption getLoading() {
                if (null != emptyView && getActivity() != null) {
                    emptyView.setText2(getActivity().getString(R.string.mvlib_yidian_wuqu_empty_tip));
                }
                return emptyView;
            }

            @Override
            public TextCaption getEmpty() {
                return emptyText;
            }

            // After a single delete, scrolls back to the saved index and 20 ms later focuses the
            // list and clears the saved index; with -1 nothing happens.
            @Override
            public void refresh() {
                if (pendingPosition != -1) {
                    searchList.scrollTo2(pendingPosition);
                    searchList.getView2().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            searchList.requestFocus2();
                            pendingPosition = -1;
                        }
                    }, 20);
                }
            }

            // Reports the page as never empty, whatever the list holds.
            @Override
            public boolean isEmpty() {
                return false;
            }

            @Override
            public LyricSource getRequest() {
                return resultPanel;
            }

            // The keyboard input is the title the controller matches against, and getView uses it
            // for the no-match message.
            @Override
            public String getTitle() {
                return searchBox.getInputText();
            }

            public Context getActivityContext() {
                return getActivity();
            }
        });
        // The controller loads first; refreshDownloadList then pushes the downloaded songs and
        // sets the count.
        searchHelper.load();

        refreshDownloadList();
        // Each text change is stored and then passed to the controller, which filters the list and
        // reports back through showError.
        searchBox.visit(new SearchKeyboardView2.TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                searchText = text;
                searchHelper.showText(text);

            }
        });

        if (searchBox != null)
            searchBox.handleKeyCode(KeyEvent.KEYCODE_UNKNOWN);

    }

    /**
     * Maps the first four entries of the string array to the top, left, right and bottom buttons,
     * so the array needs at least four items; each button dismisses the dialog before acting, and
     * the centre button only cancels.
     */
    private void showSongMenu(MvLibSongModel model) {
        String[] operateStrings = getResources().getStringArray(R.array.yidian_delete_array_1);
        FiveButtonDialog dialog = new FiveButtonDialog(getActivity());
        final MvLibSongModel song = model;

        dialog.setTopButton(operateStrings[0], new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteAllSongs();
            }
        });

        dialog.setLeftButton(operateStrings[1], new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                moveAllToExternal();
            }
        });

        dialog.setCenterButton(getString(R.string.cancle), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setRightButton(operateStrings[2], new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Records the row index before deleting so refresh() can bring focus back there;
                // indexOf gives -1 when the song is not in the list, which disables the restore.
                pendingPosition = searchList.getItemList().indexOf(song);
                deleteSong(song);
            }
        });

        dialog.setBottomButton(operateStrings[3], new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                moveToExternal(song);
            }
        });
        dialog.show();
    }

    /**
     * Checks run in a fixed order and the first failing one shows its message and stops: external
     * path set, download finished, not already external, storage present, song not already in that
     * storage, free space available.
     */
    private void moveToExternal(MvLibSongModel song) {
        if (TextUtils.isEmpty(StorageUtils.getExternalPath())) {
            ToastHelper.showResToast(getContext(), R.string.dancemusic_move_external_error_4);
            return;
        }
        // Only a downloadState of -1 lets the move go ahead; any other value shows the first error
        // message.
        if (song.downloadModel.downloadState != -1) {
            ToastHelper.showAppMessage(getActivity(), getString(R.string.mvlib_move_dancemusic_external_error_1));
            return;
        }
        // An isExternal value of 1 or 2 marks the song as already external, so the move is
        // refused.
        if (song.downloadModel.isExternal == 1 || song.downloadModel.isExternal == 2) {
            hideDialog();
            ToastHelper.showAppMessage(getActivity(), getString(R.string.mvlib_move_dancemusic_external_error_2));
            return;
        }
        if (ExternalStorageManager.getInstance().getCurrentStorage() != null) {
            if (ExternalStorageManager.getInstance().getCurrentStorage().getSongs() != null) {
                if (ExternalStorageManager.getInstance().getCurrentStorage().getSongs().contains(song)) {
                    ToastHelper.showAppMessage(getActivity(), getString(R.string.mvlib_move_dancemusic_external_error_2));
                    return;
                }
            }
            // The song is moved as a one-element list through the same moveSongs call that
            // moveAllToExternal uses.
            if (StorageUtils.hasExternalSpace()) {
                openDialog();
                ArrayList<MvLibSongModel> songs = new ArrayList<>();
                songs.add(song);
                // The storage is looked up again just before moving; if it has gone, the loading
                // dialog opened just above is hidden instead.
                if (ExternalStorageManager.getInstance().getCurrentStorage() == null) {
                    hideDialog();
                } else
                    ExternalStorageManager.getInstance().getCurrentStorage().moveSongs(songs);
            } else {
                ToastHelper.showAppMessage(getActivity(), getString(R.string.mvlib_move_external_error_3));
            }
        } else {
            ToastHelper.showAppMessage(getActivity(), getString(R.string.dancemusic_move_external_error_4));
        }

    }

    /**
     * Both branches ask for confirmation first; an isExternal of 1 removes the song from the
     * current external storage after resetting its download state, and any other value, including
     * 2, goes through DownloadManager.deleteSong.
     */
    private void deleteSong(final MvLibSongModel model) {
        if (model.downloadModel.isExternal == 1) { // 直接删除外存里的歌曲
            DialogHelper.showActivityChoiceDialog(getActivity(), getString(R.string.mvlib_yidian_deleted_dancemusic_tip), new OwnerCallback() {
                @Override
                public void bindOwner(ViewNode viewNode) {
                    openDialog();
                    // The state is reset before removal so the model no longer reads as downloaded
                    // once it leaves storage.
                    resetDownloadState(model);// 重置下载状态
                    Logger.debug("mvlib_dev", "removeModel before effectName::" + model.getName());
                    // If no storage is current, the loading dialog opened above is hidden since no
                    // removal will run.
                    if (ExternalStorageManager.getInstance().getCurrentStorage() == null) {
                        hideDialog();
                    } else {
                        ExternalStorageManager.getInstance().getCurrentStorage().removeSong(model);
                        Logger.debug("mvlib_dev", "removeModel after effectName::" + model.getName());
                    }
                }
            });

        } else {
            DialogHelper.showActivityChoiceDialog(getActivity(), getString(R.string.mvlib_yidian_deleted_dancemusic_tip), new OwnerCallback() {
                @Override
                public void bindOwner(ViewNode viewNode) {
                    openDialog();
                    DownloadManager.getInstance(getActivity()).deleteSong(model);
                }
            });
        }
    }

    /**
     * Marks the model as not downloaded and writes it to the table returned by
     * SingedSongDao.createOriginalTable, stamped with the current date and time.
     */
    private void resetDownloadState(MvLibSongModel model) {
        model.downloadModel.setDownloadStatus(DownloadEnums.DownloadStatus.download_status_none);
        SingedSongDao dao = SingedSongDao.createOriginalTable();
        dao.updateSinged(model, SingedSongDao.currentDateTime());
    }

    /**
     * Moves every song in the download list to the current storage; missing storage or no free
     * space shows a message, and an empty list does nothing, not even the loading dialog.
     */
    private void moveAllToExternal() {
        if (ExternalStorageManager.getInstance().getCurrentStorage() != null) {
            if (StorageUtils.hasExternalSpace()) {
                ArrayList<MvLibSongModel> data = DownloadManager.getInstance(getActivity()).getDownloadList();
                if (data.size() > 0) {
                    openDialog();
                    ExternalStorageManager.getInstance().getCurrentStorage().moveSongs(data);
                }
            } else {
                ToastHelper.showResToast(getActivity(), R.string.mvlib_move_external_error_3);
            }

        } else {
            ToastHelper.showResToast(getActivity(), R.string.dancemusic_move_external_error_4);
        }
    }

    /**
     * After confirmation it shows the loading dialog, pauses all downloads, then clears the
     * current storage's songs when a storage exists.
     */
    private void deleteAllSongs() {

        DialogHelper.showActivityChoiceDialog(getActivity(), getString(R.string.mvlib_yidian_deleted_all_dancemusic_tip), new OwnerCallback() {
            @Override
            public void bindOwner(ViewNode viewNode) {
                openDialog();
                DownloadManager.getInstance(getActivity()).pauseAll();
                if (ExternalStorageManager.getInstance().getCurrentStorage() != null)
                    ExternalStorageManager.getInstance().getCurrentStorage().clearSongs();
            }
        });
    }

    /**
     * Public entry for count updates; it applies the same list or empty-panel switch as showError,
     * while the label is only rewritten when the fragment is attached to an activity.
     */
    public void updateSongCount(int count) {
        if (!hasLoaded) {
            hasLoaded = true;
        }

        hasResults = count > 0;
        if (count <= 0) {
            listContainer.setVisibleOrGone(true);

            searchList.setVisibleOrGone(false);

            if (hasLoaded && hasResults && !pendingLoad) {
            }
            if (!searchBox.isEnabled()) {
                searchBox.requestFocus2();
            }
        } else {
            searchList.setVisibleOrGone(true);

            listContainer.setVisibleOrGone(false);
        }
        if (getActivity() != null) {
            String string = String.format(getActivity()
                    .getResources().getString(R.string.subTitle_total_songs), "" + count);
            SpannableStringBuilder spanString = new SpannableStringBuilder(string);
            // For count 7 the span covers the first "7" in the formatted text, coloured the same
            // blue as in showError.
            spanString.setSpan(new ForegroundColorSpan(0xff009efc), string.indexOf(String.valueOf(count)), string.indexOf(String.valueOf(count)) + String.valueOf(count).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            countView.setText2(spanString);
        }
    }

    /**
     * Mirror of dispatchKeyDown inside a row: state 1 goes to 2, 2 goes to 3, and state 3 sends a
     * key to the keyboard instead; with the keyboard focused it returns the keyboard's last focus
     * state, turning noFocus into hasFocus.
     */
    @Override
    public FocusState dispatchKeyUp(KeyEvent event) {
        if (searchList.hasFocus()) {
            if (((AdapterListView) searchList).getListView() != null && ((AdapterListView) searchList).getListView().getFocusedChild() != null &&
                    ((AdapterListView) searchList).getListView().getFocusedChild().getTag() != null) {
                MvLibItemView view = (MvLibItemView) ((AdapterListView) searchList).getListView().getFocusedChild().getTag();
                int focusState = view.getFocusState2();
                if (focusState == 3) {

                    if (searchBox.isFullVisible()) {
                        searchBox.handleKeyCode(KeyEvent.KEYCODE_UNKNOWN);
                    } else {
                        searchBox.handleKeyCode(KeyEvent.KEYCODE_UNKNOWN);
                    }
                    return FocusState.hasFocus;
                } else if (focusState == 1) {

                    view.setFocusState(2, "right");
                    return FocusState.hasFocus;
                } else if (focusState == 2) {
                    view.setFocusState(3, "right");
                    return FocusState.hasFocus;
                } else if (searchList.getLastFocusState() == FocusState.noFocus) {
                    if (searchBox.isFullVisible()) {
                        searchBox.handleKeyCode(KeyEvent.KEYCODE_UNKNOWN);
                    } else {
                        searchBox.handleKeyCode(KeyEvent.KEYCODE_UNKNOWN);
                    }
                    return FocusState.hasFocus;
                }
            }
        } else {
            View view = searchBox.getView2();
            if (view.hasFocus()) {
                // noFocus is turned into hasFocus so the key is consumed rather than moving focus
                // off the page.
                FocusState state = searchBox.getLastFocusState();
                if (state == FocusState.noFocus) {
                    return FocusState.hasFocus;
                } else {
                    return state;
                }

            } else {
                return FocusState.hasFocus;
            }

        }

        return FocusState.hasFocus;
    }


    /**
     * The list answers only when it has items and focus, the keyboard only when it has focus, and
     * otherwise the base class decides.
     */
    @Override
    public FocusState getDownFocus() {
        if (!searchList.getItemList().isEmpty() && searchList.hasFocus()) {
            return searchList.getParentFocusState();
        } else if (searchBox != null && searchBox.getView2().hasFocus()) {
            return searchBox.getParentFocusState();
        } else {
            return super.getDownFocus();
        }
    }

    /**
     * Same pattern upwards, using root focus states; a noFocus result is turned into hasFocus so
     * focus stays where it is.
     */
    @Override
    public FocusState getUpFocus() {
        if (searchList.hasFocus()) {
            FocusState state = searchList.getRootFocusState();
            if (state == FocusState.noFocus) {
                return FocusState.hasFocus;
            } else {
                return state;
            }

        } else {
            if (searchBox.getView2().hasFocus()) {

                FocusState state = searchBox.getRootFocusState();
                if (state == FocusState.noFocus) {
                    return FocusState.hasFocus;
                } else {
                    return state;
                }
            } else {
                return super.getUpFocus();
            }
        }
    }

    /**
     * Hides the empty text first and shows it again only when DownloadManager reports no songs;
     * otherwise the songs go to the controller, and the count is then read from the list's items
     * rather than from songs.size().
     */
    public void refreshDownloadList() {
        if (emptyView != null) {
            emptyView.setVisibleOrGone(false);
        }
        ArrayList<MvLibSongModel> songs = DownloadManager.getInstance(getActivity()).getAllSongs();
        if (songs.size() == 0) {
            if (emptyView != null) {
                emptyView.setVisibleOrGone(true);
            }
        } else {
            searchHelper.updateList(songs);
        }
        updateSongCount(searchList.getItemList().size());
    }

    /**
     * When the page is shown again with the album dialog open, albums reload if the user is logged
     * in with user info, and the dialog is closed otherwise.
     */
    @Override
    public void onShow() {
        if (danceDialog != null && danceDialog.isShowing()) {
            if (ServiceLocator.getLoginModule().isLoggedIn() && ServiceLocator.getLoginModule().hasUserInfo()) {
                danceDialog.loadAlbums();
            } else {
                danceDialog.dismiss();
            }
        }

        super.onShow();
    }

    /**
     * Codes 4029 and 4030 are the ones set in getPager; on either, the current row adapter re-runs
     * its enter action with a null view.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 4029 || requestCode == 4030) && songList != null) {
            songList.onEnterPressed((View) null);
        }
    }

    /**
     * Expects initContent to have run, since listContainer is created there and is used here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (searchList.getItemList().size() == 0) {
            listContainer.setVisibleOrGone(true);
        }
        // The hint is handled once and then cleared: "karaoke_search" opens SearchActivity and
        // "karaoke_songs" does nothing.
        if (this.hintText != null) {
            if (hintText.equals("karaoke_songs")) {

            } else if (hintText.equals("karaoke_search")) {
                SearchActivity.start(getActivity());
            }

            hintText = null;
        }
        // The storage listener is only registered when downloading is configured and no external
        // path is set yet.
        if (AppConfig.needDownload && TextUtils.isEmpty(StorageUtils.getExternalPath())) {
            ExternalStorageManager.getInstance().setStatusListener(new DownloadCallback() {

                @Override
                public void onMessage(String text) {
                    if (getActivity() != null) {
                        // A message containing the removal tip sets the AppUtils flag back on,
                        // which onSongsUpdated needs before it may open a new storage dialog.
                        if (text.contains(getActivity().getResources().getString(R.string.local_external_bachu_tip))) {
                            AppUtils.setEnabled(true);
                        }
                        ToastHelper.showAppMessage(getActivity(), text);
                    }
                }

                @Override
                public void onSongsUpdated(ArrayList<StorageInfo> localSongModels) {
                    String infoInfo = "";
                    for (int i = 0; i < localSongModels.size(); i++) {
                        infoInfo += getActivity().getResources().getString(R.string.local_external_tip) + (i + 1)
                                + " " + localSongModels.get(i).getAvailaBlock() + "/" + localSongModels.get(i).getTotal() + "\n";
                    }
                    // An open dialog gets its list replaced; a new one is created only when none
                    // is showing and the AppUtils flag is on, which ExternalItemView turns off
                    // when a storage is picked.
                    if (externalDialog != null && externalDialog.isShowing()) {
                        externalDialog.updateList(localSongModels);
                    } else {
                        if (AppUtils.isEnabled()) {
                            externalDialog = new ExternalDialog(getActivity(), localSongModels);
                            externalDialog.show();
                        }

                    }
                }

            }).rescanIfEnabled();
        }
    }

    /**
     * Undoes the registrations from initContent and onCreate so the singletons stop calling into
     * this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchHelper != null)
            searchHelper.unregister();
        DownloadManager.getInstance(getActivity()).setDao(null);
        ProgressHub.getInstance().setListener((ProgressHub.ProgressListener) null);
        ExternalStorageManager.getInstance().setStatusListener((DownloadCallback) null);
    }

    @Override
    public void activate() {
        super.activate();

        // An intent carrying "ralnenix_key" sends the user to TvMainActivity with CLEAR_TOP and
        // finishes this activity.
        if (getActivity().getIntent().getStringExtra("ralnenix_key") != null) {
            Intent uiIntent = new Intent(getActivity(), TvMainActivity.class);
            uiIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivity(uiIntent);
            getActivity().finish();
        }
    }

    /**
     * The loading dialog is created lazily on first use and the same instance is reused after
     * that.
     */
    @Override
    public void showDialog() {
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            progressDialog = new LoadingDialog(getActivity());
            progressDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing, so calling it with nothing open does
     * nothing.
     */
    @Override
    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Lists the detected external storages; picking one switches ExternalStorageManager to that
     * path and closes the dialog.
     */
    class ExternalDialog extends BaseDialog {
        ExternalListLayout contentView;
        /**
         * A separate container from the fragment's field of the same name, used only as this
         * dialog's content root.
         */
        private final RelativeView listContainer;

        /**
         * Replaces the rows of an open dialog and moves focus to its list.
         */
        public void updateList(ArrayList<StorageInfo> iterator) {
            contentView.setSongs(iterator);
        }

        public ExternalDialog(Context context, ArrayList<StorageInfo> iterator) {
            super(context);
            listContainer = new RelativeView(context);
            contentView = new ExternalListLayout(context);
            contentView.setSongs(iterator);
            // The id is assigned before the label below is placed, because that placement refers
            // to contentView by id.
            contentView.setId(UiUtils.nextRequestCode());
            contentView.setSize2(660, 500);
            contentView.setRotation(13);
            contentView.setBackgroundResource2(R.drawable.dialog_shape_bg);
            listContainer.attachTo(contentView);
            ReturnInfoLabel returnInfoLabel = new ReturnInfoLabel(context);
            listContainer.addChildWithPosition(returnInfoLabel, 3, contentView.getId(), 5, contentView.getId());
            setContentView(listContainer.getView2());
        }

        @Override
        public void onVisit(ViewNode viewNode) {

        }

        public class ExternalListLayout extends LinearView {
            AdapterListView<StorageInfo> listView;

            /**
             * Replaces the list items and moves focus to the list, so the dialog opens focused on
             * the first storage row.
             */
            public void setSongs(ArrayList<StorageInfo> localSongModels) {
                listView.setItems(localSongModels);
                listView.requestFocus2();
            }

            public ExternalListLayout(Context context) {
                super(context);
                setupViews();
            }

            /**
             * Stacks the title, a 1-pixel divider and the storage list; the adapter factory builds
             * one ExternalItemView row of height 100 per storage.
             */
            public void setupViews() {
                setOrientation2(1);
                TextWidget title = new TextWidget(getContext2());
                title.setSize2(-1, 102);
                title.setGravity2(Gravity.CENTER);
                title.setTextSize2(42);
                title.setTextColor2(getContext2().getResources().
                        getColor(R.color.setting_title_color));
                title.setText2(MvLibFragment2.this.getString(R.string.tvmain_selected_external_txt));
                title.setRotation(14);
                attachTo(title);

                PlainView line = new PlainView(getContext2());
                line.setBounds(0, 0, -1, 1);
                line.setBackgroundColor(getContext2().getResources().getColor(R.color.setting_line));
                attachTo(line);
                listView = new AdapterListView<>(getContext2());
                listView.setFocusListener(new AdapterHolder() {
                    @Override
                    public Adapter<StorageInfo> getAdapter() {
                        return new ExternalItemView(ExternalListLayout.this.getContext2(), -1, 100);
                    }
                });
                attachTo((ViewNode) listView);
            }

            public class ExternalItemView extends ScaledItemWidget {

                TextWidget titleView;
                ImageWidget iconView;

                public ExternalItemView(Context context, int width, int height) {
                    super(context, width, height);
                    // On selection it clears the list selection, turns the AppUtils flag off so
                    // onSongsUpdated will not reopen the dialog, switches to the chosen path,
                    // attaches a loading view whose showMessage hides the fragment's loading
                    // dialog and whose showLoading5 refreshes the controller's songs, then
                    // dismisses the dialog.
                    visit(new ViewNode.ViewVisitor() {
                        @Override
                        public void onVisit(ViewNode viewNode) {
                            ExternalListLayout.this.listView.clearSelection();
                            AppUtils.setEnabled(false);
                            StorageInfo model = (StorageInfo) ExternalItemView.this.getData();
                            ExternalStorageManager.getInstance().switchExternalPath(model.getPath());
                            // Relies on a current storage existing right after switchExternalPath;
                            // the result is not checked for null.
                            ExternalStorageManager.getInstance().getCurrentStorage().setLoadingView(new LoadingView() {
                                @Override
                                public void showMessage(String message) {
                                    MvLibFragment2.this.hideDialog();
                                }

                                @Override
                                public void hideLoading5() {

                                }

                                @Override
                                public void showLoading5() {
                                    if (searchHelper != null)
                                        searchHelper.refreshSongs(false);
                                }

                                @Override
                                public void onRetry() {

                                }
                            });
                            ExternalDialog.this.dismiss();
                        }
                    });
                }

                @Override
                protected void initSize(Context context, int width2, int height2) {

                    titleView = new TextWidget(context);
                    titleView.setBounds(40, 0, -2, -2);
                    titleView.setRotation(15);
                    titleView.setTextColor2(context.getResources().getColor(R.color.setting_text_color));
                    titleView.setTextSize2(36);
                    attachTo(titleView);

                    iconView = new ImageWidget(context);
                    iconView.setSize2(32, 32);
                    iconView.setRotation(15);
                    iconView.setRotation(11);
                    iconView.applyRightMargin(32);
                    attachTo(iconView);
                }

                /**
                 * The label is written only when the available value is non-empty; for row
                 * position 0 with values "5" and "16" it reads the external prefix, then "1：",
                 * spaces and "5/16".
                 */
                public void setInfo(StorageInfo info) {

                    super.bindData(info);
                    if (!TextUtils.isEmpty(info.getAvailaBlock())) {
                        titleView.setText2(MvLibFragment2.this.getString(R.string.tvmain_external_txt) + (getPosition() + 1) + "：" +
                                "    " + info.getAvailaBlock() + "/" + info.getTotal());
                    }

                }

                /**
                 * The focused row gets white text and the focus background; the unfocused row
                 * returns to the settings text colour and the other background.
                 */
                @Override
                public void updateFocusBackground(boolean focused) {
                    if (focused) {
                        titleView.setTextColor2(0xffffffff);
                        setBackgroundResource2(R.drawable.karaoke_tv_focus);
                    } else {
                        titleView.setTextColor2(getContext2().getResources().getColor(R.color.setting_text_color));
                        setBackgroundResource2(R.drawable.karaoke_tv_focus_tm);
                    }
                }

                /**
                 * Routes binding through setInfo, which calls super.bindData rather than this
                 * method, so the call does not loop back here.
                 */
                @Override
                public void bindData(Object data) {
                    setInfo((StorageInfo) data);
                }

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    updateFocusBackground(hasFocus);
                }
            }
        }
    }
}
