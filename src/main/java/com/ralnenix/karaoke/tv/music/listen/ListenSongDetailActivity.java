/*
 * Shows the songs of one singer or category on a TV screen and lets the user play an entry in the
 * listening player. A caller launches it through one of the start methods. createView copies the
 * intent extras into fields. initViews builds the list, its adapter and the load-more hook.
 * bindViews creates the presenter and asks it for the first page. The numeric type picks the
 * presenter load method for the first page (offset 0) and for later pages (offset equal to the
 * rows already shown). It also picks the round singer icon or the framed image.
 */
package com.ralnenix.karaoke.tv.music.listen;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.tv.ActivityStack;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.music.listen.play.LSPlayActivity;
import com.ralnenix.karaoke.tv.mvlib.adapter.MvAdapterModes;
import com.ralnenix.karaoke.tv.mvlib.adapter.SongListAdapter;
import com.ralnenix.karaoke.tv.ui.widget.CircleImageView;
import com.ralnenix.karaoke.tv.voice.impls.SongListVoiceController;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.app.baseactivity.KaraokeBaseActivity;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.widget.animation.OnToggleListener;
import com.talbezo.karaoke.widget.imageview.KaraokeImageView;
import com.talbezo.karaoke.widget.listview.TlcyListView;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

/**
 * The adapter's row count is the paging offset and also tells a first page apart from a later one,
 * so clearing the adapter makes the next result count as a first page.
 */
public class ListenSongDetailActivity extends KaraokeBaseActivity<ListenCategoryPresenter2> {

    TextView nameView;
    TextView totalSongView;
    TextView emptyTextView;
    protected RelativeLayout emptyLayout;
    SongListVoiceController voiceController;
    private CircleImageView singerIcon;
    private KaraokeImageView shellImage;
    private TlcyListView songList;
    private SongListAdapter adapter;
    String singerName;
    String singerId;
    String singerImg;
    /**
     * Defaults to 1 when the intent has no "type" extra. Values 1, 3, 4 and 5 select specific
     * presenter loads, and any other value falls back to loadCategorySongsPlain in both bindViews
     * and the load-more hook.
     */
    int type = 1;
    int showType;

    /**
     * Reset to 0 on every key-down that is not DPAD_UP.
     */
    private int keyStreak = 0;
    /**
     * While false, DPAD_UP key-downs are consumed in dispatchKeyEvent before any view sees them.
     */
    private boolean upAllowed = true;

    /**
     * Lets only the first filled page pull focus onto the list; later first-page refills keep the
     * current focus.
     */
    private boolean firstFocus = true;
    /*跳转到指定歌手*/

    public static void start(Context context, String singerId, int type, boolean isOpenFrom ) {
        Intent intent = new Intent(context, ListenSongDetailActivity.class);
        intent.putExtra("singerId", singerId);
        intent.putExtra("type", type);
        if (isOpenFrom) {
            intent.putExtra("karaoke_home", "karaoke_home");
        }
        context.startActivity(intent);
    }


    /**
     * Full launch variant; subscript travels under the "source" key and showType under its own
     * key.
     */
    public static void start(Context context, String singerId, String singerName, String singerImg
            , int subscript, int type, int showType) {
        Intent intent = new Intent(context, ListenSongDetailActivity.class);
        intent.putExtra("singerId", singerId);
        intent.putExtra("singerName", singerName);
        intent.putExtra("singerImg", singerImg);
        intent.putExtra("source", subscript);
        intent.putExtra("type", type);
        intent.putExtra("showType", showType);

        context.startActivity(intent);
    }

    /**
     * Reads type and singerImg, which createView fills from the intent. Type 1 draws the round
     * singer icon; any other type reveals the shell layout and loads the framed image. Both use
     * rank_noload_pic as the fallback drawable.
     */
    private void loadSingerIcon(){
        if(type != 1) {
            findViewById(R.id.ll_shell_layout).setVisibility(View.VISIBLE);
            shellImage = (KaraokeImageView) findViewById(R.id.shell_image);
            shellImage.loadImage(singerImg, R.drawable.rank_noload_pic);
        }else {
            singerIcon = (CircleImageView) findViewById(R.id.singer_icon);
            singerIcon.loadImage(singerImg, R.drawable.rank_noload_pic);
        }

    }

    @Override
    protected void createView() {
        // Missing extras leave singerId and singerName null, and type and showType default to 1.
        singerId = getIntent().getStringExtra("singerId");
        singerName = getIntent().getStringExtra("singerName");
        singerImg = getIntent().getStringExtra("singerImg");
        type = getIntent().getIntExtra("type", 1);
        showType = getIntent().getIntExtra("showType", 1);
        // Guarantees a non-null string for the image loads in loadSingerIcon.
        if (singerImg == null) {
            singerImg = "";
        }
    }

    /**
     * Builds the total line from two string resources around the count and colors the count with
     * them_color. Example: lastCount 25 gives name "25"; the span starts at the first "25" in the
     * text and covers two characters.
     */
    public void showTotalCount(int lastCount) {
        String name = lastCount + "";
        String bpath = getString(R.string.categorystar_total) + name + getString(R.string.pinyindiange_songscount);
        SpannableStringBuilder builder = new SpannableStringBuilder(bpath);

        ForegroundColorSpan blueSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.them_color));
        int startIndex = bpath.indexOf(name);
        int endIndex = bpath.indexOf(name);
        builder.setSpan(blueSpan, startIndex, endIndex + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalSongView.setText(builder);
    }

    protected void showEmptyMessage(String message) {
        emptyTextView.setText(message);
        emptyLayout.setVisibility(View.VISIBLE);
        // Raises the empty layout above the list so the message is not hidden behind it.
        emptyLayout.bringToFront();
    }

    protected void hideEmptyView() {
        emptyLayout.setVisibility(View.GONE);
    }


    @Override
    public void onShown(boolean connected, boolean wifi) {
        // The dialog appears only when the network is reported down while resumed is true, which
        // bindViews sets.
        if (!connected && resumed) {
            DialogHelper.showActivityTextDialog(this,
                    getString(R.string.net_disconnect),
                    getString(R.string.try_connect),
                    getString(R.string.cancel_connect),
                    new OwnerCallback() {
                        @Override
                        public void bindOwner(ViewNode root) {
                        }
                    }, new OwnerCallback() {
                        @Override
                        public void bindOwner(ViewNode root) {
                        }
                    });
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent evt) {
        // Only key-down events are inspected; key-up events go straight to super.
        if (evt.getAction() == KeyEvent.ACTION_DOWN) {
            if (evt.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (!upAllowed) {
                    return true;
                }
            } else {
                keyStreak = 0;
            }

            // Back first runs Navigator.handleHomeIntent and still falls through to super, so
            // normal back handling follows.
            if (evt.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                Navigator.handleHomeIntent(this);
            }
        }
        return super.dispatchKeyEvent(evt);
    }

    @Override
    protected void initViews() {

        // Registers this screen in the shared activity stack; onDestroy removes it with
        // finishActivity.
        ActivityStack.getInstance().pushActivity(this);
        View contentView = ScreenAdapter.inflate(R.layout.fragment_listen_to_song, (ViewGroup) null);
        addContentView(contentView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        nameView = (TextView) findViewById(R.id.name_tv);
        nameView.setText(singerName);
        nameView.setSelected(true);
        totalSongView = (TextView) findViewById(R.id.total_song);
        songList = (TlcyListView) findViewById(R.id.song_list_lv);
        songList.setAnimation(true);
        // Only one button is configured, so buttonIndex 0 is the play button.
        SongListAdapter.ButtonConfig[] buttonConfigs = new SongListAdapter.ButtonConfig[]{
                new SongListAdapter.ButtonConfig(R.drawable.listen_songlist_paly_icon
                        , R.drawable.listen_songlist_paly_icon, -1)
        };
        adapter = new SongListAdapter(this, buttonConfigs);
        adapter.setAdapterMode(MvAdapterModes.MODE_RANKED);
        adapter.setItemKeyListener(new SongListAdapter.ItemKeyListener() {
            @Override
            public boolean onItemKey(SongListAdapter.ViewHolder holder, int buttonIndex) {
                boolean handled = false;
                if (buttonIndex == 0) {
                    MvLibSongModel model = adapter.getItems().get(holder.position);
                    if (model.isAudioOriginalCopyright != 1) {
                        ToastHelper.showAppMessage(getApplication(), model.error_song_copyright);
                    } else {
                        LSPlayActivity.startWithList(ListenSongDetailActivity.this
                                , adapter.getItems()
                                , holder.position);
                    }

                    handled = true;
                }
                return handled;
            }
        });
        songList.setAdapter(adapter);
        songList.setAheadLine(12);
        songList.setLoadMoreListener(new OnToggleListener() {
            @Override
            public void onToggle(boolean loadMore, final ToggleCallback callback) {
                // Invoked when the list nears its end. The callback is handed to the presenter.
                // silent mirrors loadMore. enabled marks that paging has happened, which showSongs
                // uses to tell "no more songs" from "empty list".
                presenter.setLoadingCallback(callback);
                presenter.silent = loadMore;
                presenter.enabled = true;
                if (type == 1) {
                    presenter.loadCategorySongs(singerId, adapter.getCount());
                } else if(type == 3){
                    presenter.loadCategorySongsSorted(singerId, adapter.getCount());
                } else if(type == 4){
                    presenter.loadCategorySongsHot(singerId, adapter.getCount());
                } else if(type == 5){
                    presenter.loadCategorySongsLatest(singerId, adapter.getCount());
                }
                else {
                    presenter.loadCategorySongsPlain(singerId, adapter.getCount());
                }

            }
        });
        loadSingerIcon();

        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        emptyTextView = (TextView) findViewById(R.id.empty_tv);

        voiceController = new SongListVoiceController(this);
        voiceController.setScene("ListenSongDetailActivity");

        Logger.debug("name :" + this.getClass().getName());
    }


    @Override
    protected void bindViews() {
        // Set before the first load so that onShown can show the disconnect dialog.
        resumed = true;
        // The presenter exists only from here on, and the load-more listener built in initViews
        // dereferences it.
        presenter = new ListenCategoryPresenter2();
        presenter.setListener(new ListenCategoryPresenter2.CategorySongsView() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onError(String message) {
                showToast(message);
            }

            @Override
            public void showSongs(ArrayList list) {
                // An empty first page shows the empty message and stops. An empty later page, once
                // paging is enabled, only shows the no-more tip and then continues to the append
                // branch.
                if (list == null || list.size() == 0) {
                    if (adapter.getCount() != 0 && presenter.enabled) {
                        showToast(getString(R.string.no_more_tip));
                    } else {
                        showEmptyMessage("歌曲列表为空！");
                        return;
                    }
                }
                // With rows already shown the new page is appended; otherwise the list is
                // replaced, the selection is reset to row 0 and the empty view is hidden.
                if (adapter.getCount() != 0) {
                    adapter.addItems(list);
                    songList.requestFocus();
                } else {
                    hideEmptyView();
                    adapter.setItems(list);
                    songList.setSelection(0);
                    if (firstFocus) {
                        songList.requestFocus();
                        firstFocus = false;
                    }
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void showTotal(int lastCount) {
                showTotalCount(lastCount);
            }
        });
        // First page for each type, always from offset 0; the same type mapping as the load-more
        // hook.
        if(type == 1){
            presenter.loadCategorySongs(singerId, 0);
        }else  if(type == 3){
            presenter.loadCategorySongsSorted(singerId, 0);
        }else if(type == 4){
            presenter.loadCategorySongsHot(singerId, 0);
        }else if(type == 5){
            presenter.loadCategorySongsLatest(singerId, 0);
        }
        else{
            presenter.loadCategorySongsPlain(singerId, 0);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Guarded because the controller is only created in initViews.
        if (voiceController != null) {
            voiceController.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (voiceController != null) {
            voiceController.start();
        }
    }
}
