/*
 * Screen showing the logged-in user's song list, loaded in pages of 50 through LocalMySongPager. A
 * five-button menu calls MySongListManager.fillSongs with the selected index and index-1, 0 or
 * index+1, or deletes the song. onCreate sends a user who is not logged in to LoginActivity and
 * finishes. Otherwise it builds views, title, adapter and listeners in that order. onResume loads
 * the first page into an empty adapter, onSongsLoaded fills or extends the rows and toggles the
 * empty layout, scrolling near the end asks for the next page, and onPause hands the adapter's
 * list back to the manager.
 */
package com.ralnenix.karaoke.tv.mysonglist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.cache.SongEntryLog;
import com.ralnenix.karaoke.interfaces.mvlib2.MvLibObserver;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.impls.base.BaseXmlActivity;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.ralnenix.karaoke.tv.mvlib.FiveButtonDialog;
import com.ralnenix.karaoke.tv.mvlib.adapter.MvLibSongAdapter;
import com.ralnenix.karaoke.tv.search.PinYinDianGeActivity;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.umeng.UmengAgent;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;

import java.util.ArrayList;

@Deprecated
public class MySongListActivity extends BaseXmlActivity implements MySongListView {
    private TextView titleView;
    private TextView subtitleView;
    private ListView songListView;
    private RelativeLayout emptyLayout;
    private Button addSongButton;
    /**
     * Loaded in initTitle; setSubtitle formats the total into it, so it must be set before any
     * subtitle update.
     */
    private String totalFormat;
    private MvLibSongAdapter songAdapter;
    private MySongPager pager;
    /**
     * requestedCount is the adapter size when the last page was asked for; loadedCount is the size
     * after the last onSongsLoaded. When both are equal, the last request added nothing, and no
     * further page is requested.
     */
    private int requestedCount;
    private int loadedCount;
    private LoadingDialog loadingDialog12;
    /**
     * Row to select once the next appended page arrives; -1 means none, and onSongsLoaded resets
     * it after use.
     */
    private int pendingSelection = -1;
    /**
     * Registered with the user info module in setupListeners, removed in onDestroy.
     */
    private MvLibObserver downloadObserver;


    /**
     * The title travels as the "title_name" extra that initTitle reads; an empty one leaves the
     * layout's title text.
     */
    public static void start(Context context, String title) {
        Intent intent = new Intent(context, MySongListActivity.class);
        intent.putExtra("title_name", title);
        context.startActivity(intent);
    }

    /**
     * The move buttons act on the adapter's selected position, while delete removes the song
     * object passed in; each button dismisses the dialog first.
     */
    private void showSongMenu(final MvLibSongModel song) {
        final FiveButtonDialog dialog = new FiveButtonDialog(getActivity());
        dialog.setTopButton(getString(R.string.mvlib_mysongs_shangyi), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                int index = songAdapter.getSelectedPosition();
                ArrayList<MvLibSongModel> songs = songAdapter.getSongs();
                // Needs a row above: index 0 or an index past the end leaves the list as it is.
                if (index > 0 && index <= songs.size() - 1) {
                    MySongListManager.getInstance().fillSongs(songs, index, index - 1);
                    songAdapter.notifyDataSetChanged();
                }
            }
        });

        dialog.setLeftButton(getString(R.string.uitext_listItem_upTop), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                int index = songAdapter.getSelectedPosition();
                // Row 0 is already first, so it is skipped.
                if (index != 0) {
                    MySongListManager.getInstance().fillSongs(songAdapter.getSongs(), index, 0);
                    songAdapter.notifyDataSetChanged();
                }
            }
        });

        dialog.setCenterButton(getString(R.string.cancle), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setRightButton(getString(R.string.uitext_listItem_delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The confirm dialog opens only when the adapter has rows; the removal itself runs
                // in its bindOwner callback.
                if (songAdapter.getCount() > 0) {
                    UmengAgent.onEvent(MySongListActivity.this, "ClickMenu");
                    DialogHelper.showActivityChoiceDialog(MySongListActivity.this, "您确定要删除当前曲目吗？", new OwnerCallback() {
                        @Override
                        public void bindOwner(ViewNode viewNode) {
                            UmengAgent.onEvent(MySongListActivity.this, "SongListRemove");
                            ArrayList<MvLibSongModel> songs = songAdapter.getSongs();
                            // The song is removed from the adapter's list and from the manager
                            // separately, and the subtitle then shows the manager's count rather
                            // than the adapter's.
                            songs.remove(song);
                            MySongListManager.getInstance().removeSong(song);
                            setSubtitle("" + MySongListManager.getInstance().getSongCount());
                            songAdapter.notifyDataSetChanged();
                            if (songs == null || songs.size() == 0) {
                                setEmptyVisible(true);
                            }
                        }
                    });
                }
            }
        });

        dialog.setBottomButton(getString(R.string.mvlib_mysongs_xiayi), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                int index = songAdapter.getSelectedPosition();
                ArrayList<MvLibSongModel> songs = songAdapter.getSongs();
                // Needs a row below: with 5 rows, index 4 is the last one and is skipped.
                if (index < songs.size() - 1) {
                    MySongListManager.getInstance().fillSongs(songs, index, index + 1);
                    songAdapter.notifyDataSetChanged();
                }
            }
        });
        dialog.show();
        dialog.focusButton(2);
    }

    private void setEmptyVisible(boolean shown) {
        if (shown) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private void initTitle() {
        // Read here so that it exists before the first setSubtitle call.
        totalFormat = getString(R.string.subTitle_total_songs);
        String title = getIntent().getStringExtra("title_name");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    private void setupListeners() {
        // Menu key presses are ignored here; the menu is reached through canEditSong below.
        songAdapter.setMenuListener(new MvLibSongAdapter.MenuListener() {
            @Override
            public void onMenuKey() {
            }
        });

        songAdapter.setLoadMoreListener(new MvLibSongAdapter.LoadMoreListener() {
            @Override
            public void onLastItem() {
                // Requests the next 50 from the current size while rows remain unloaded. Example:
                // after a first page of 50, requestedCount 0 differs from loadedCount 50 and 50 is
                // a multiple of 50, so offset 50 is loaded. A page of 30 then gives 80, which
                // stops paging, and an empty page leaves both counts at 100, which also stops it.
                if (songAdapter.getCount() < totalCount) {
                    if (requestedCount == loadedCount) {
                        return;
                    }
                    if (loadedCount % 50 == 0) {
                        requestedCount = songAdapter.getCount();
                        pager.loadPage(songAdapter.getCount(), 50);
                    }

                }
            }

            @Override
            public void onNearEnd(int position) {
                if (songAdapter.getCount() < totalCount) {
                    if (requestedCount == loadedCount) {
                        return;
                    }
                    if (loadedCount % 50 == 0) {
                        requestedCount = songAdapter.getCount();
                        pager.loadPage(songAdapter.getCount(), 50);
                    }

                }
            }
        });

        // canDownload and canStartDownload only record the entry page, differing in the last flag,
        // and return false; canEditSong opens the song menu and returns true; canDeleteSong
        // refuses.
        songAdapter.setSongPermissions(new MvLibSongAdapter.SongPermissions() {
            @Override
            public boolean canDownload() {
                SongEntryLog.getInstance().recordEntryPage(0, "我的歌单", true);
                return false;
            }

            @Override
            public boolean canEditSong(MvLibSongModel song) {
                showSongMenu(song);
                return true;
            }

            @Override
            public boolean canDeleteSong(MvLibSongModel song) {
                return false;
            }

            @Override
            public boolean canStartDownload() {
                SongEntryLog.getInstance().recordEntryPage(0, "我的歌单", false);
                return false;
            }
        });

        // Installs a listener with no overrides; onDestroy sets it back to null.
        MySongListNotifier.getInstance().setListener(new MySongListNotifier.Listener() {


        });


        // Rows are redrawn only on onPause2 and onStop2; onStart2 does nothing.
        downloadObserver = new MvLibObserver() {
            @Override
            public void onStart2() {

            }

            @Override
            public void onPause2() {
                if (songAdapter != null) {
                    songAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStop2() {
                if (songAdapter != null) {
                    songAdapter.notifyDataSetChanged();
                }
            }

        };
        ServiceLocator.getUserInfoModule().addObserver(downloadObserver);
    }

    private void initAdapter() {
        songAdapter = new MvLibSongAdapter(this, false);
        // Request codes 4021 and 4022 set here are the ones onActivityResult matches.
        songAdapter.setLoadMoreThreshold(10);
        songAdapter.setDownloadModes(LoginActivity.ViewIds.MY_SONG_LIST, 4021, 4022);
        songListView.setAdapter(songAdapter);
        // The pager reports back through this activity's onSongsLoaded.
        pager = new LocalMySongPager(this);

    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        songListView = findViewById(R.id.lv_mysonglist);
        songListView.setItemsCanFocus(true);
        emptyLayout = findViewById(R.id.mysong_list_empty_rl);
        addSongButton = findViewById(R.id.mysonglist_empty_add_song_btn);
        addSongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengAgent.onEvent(MySongListActivity.this, "ClickOnSong");
                PinYinDianGeActivity.launch(MySongListActivity.this, null);
            }
        });
    }

    private void dismissLoading() {
        if (loadingDialog12 != null && loadingDialog12.isShowing()) {
            loadingDialog12.dismiss();
        }
    }

    /**
     * Set by each onSongsLoaded; the load-more listeners compare the adapter size with it. It
     * starts at 0, so no page is requested before the first load.
     */
    private int totalCount;

    @Override
    public void onSongsLoaded(int totalCount, boolean isLoadMore, ArrayList<MvLibSongModel> songs) {
        // Stored before the finishing check, so the total is kept even when the UI update is
        // skipped.
        this.totalCount = totalCount;
        if (isFinishing()) {
            return;
        }
        dismissLoading();
        // A load-more result hides the empty layout even if it brings no songs; only an empty or
        // null first page shows it.
        if (songs != null && songs.size() != 0 || isLoadMore) {
            setEmptyVisible(false);
            setSubtitle(String.valueOf(totalCount));
            if (isLoadMore) {
                songAdapter.appendSongs(songs);
                // A pending row is applied once the appended rows exist, both on the list and on
                // the adapter's selectedPosition, and then cleared.
                if (pendingSelection != -1) {
                    songListView.setSelection(pendingSelection);
                    songAdapter.selectedPosition = pendingSelection;
                    songAdapter.notifyDataSetChanged();
                    pendingSelection = -1;
                }

            } else {
                // A first page replaces the rows instead of adding to them.
                songAdapter.setSongs(songs);
            }
            // Example: 50 rows plus a 30-song page give loadedCount 80, which is not a multiple of
            // 50, so no further page is requested.
            loadedCount = songAdapter.getCount();
            // Keeps requestedCount from exceeding loadedCount, for instance after setSongs
            // installs a shorter list.
            if (requestedCount > loadedCount) {
                requestedCount = loadedCount;
            }
        } else {
            setEmptyVisible(true);
        }
    }

    public void setSubtitle(String total) {
        // Colors the first match of total in the formatted text. totalFormat must render total, or
        // indexOf returns -1 and setSpan fails.
        String content = String.format(totalFormat, total);
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xff2771d0);
        sb.setSpan(colorSpan, content.indexOf(total), content.indexOf(total) + total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subtitleView.setText(sb);
    }

    @Override
    public void onNetworkStatus(boolean connected, boolean wifi) {

    }

    @Override
    public void onRetryConnect() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only for a logged-in delegate and the two request codes set in initAdapter,
        // restoring the style of the row last keyed.
        if (LoginServiceManager.getInstance().isDelegateLoggedIn()) {
            if (requestCode == 4021 || requestCode == 4022) {
                if (songAdapter != null) {
                    if (songAdapter.getLastKeyView() != null) {
                        songAdapter.resetItemStyle(songAdapter.getLastKeyView());
                    }

                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login, none of the init steps run, so songAdapter, pager and downloadObserver
        // stay null; onResume and onDestroy check for that.
        if (!ServiceLocator.getLoginModule().isLoggedIn()) {
            LoginActivity.launchForResult(this, false, 4);
            finish();
        } else {
            // initViews must run first because the others use its views, and initAdapter must
            // precede setupListeners, which attaches to songAdapter.
            setContentView(R.layout.activity_mysonglist_layout);
            initViews();
            initTitle();
            initAdapter();
            setupListeners();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause hands the adapter's current list, including moves and deletions, to the
        // manager.
        MySongListManager.getInstance().addSongs(songAdapter.getSongs());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only into an empty adapter, so returning to the screen keeps the rows and their
        // order.
        if (songAdapter != null && songAdapter.getCount() == 0) {
            pager.loadFirstPage();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes what setupListeners registered; without a login nothing was registered.
        if (downloadObserver != null) {
            MySongListNotifier.getInstance().setListener(null);
            ServiceLocator.getUserInfoModule().removeObserver(downloadObserver);
        }
    }
}
