/*
 * Base screen for TV song search that pairs an on-screen keyboard with a paged song list. onCreate
 * binds the views, asks the subclass for a SearchDataSource, builds the keyboard and list, and
 * requests recommendations at offset 0. Keyboard text becomes searchKeyword and restarts loading
 * at offset 0. The data source answers through the SearchView callbacks, which fill the status
 * line, the empty view and the adapter. D-pad handlers move focus between keyboard and list and,
 * while the list has focus, request the next page from the adapter's current count, guarded by the
 * loading flag.
 */
package com.ralnenix.karaoke.tv.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnenix.karaoke.BaseKaraokeApplication;
import com.ralnenix.karaoke.ConfigFlags;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.tv.impls.base.BaseXmlActivity;
import com.ralnenix.karaoke.tv.mvlib.adapter.MvLibSongAdapter;
import com.ralnenix.karaoke.tv.ui.widget.Dismissable;
import com.ralnenix.karaoke.tv.ui.widget.SearchKeyboardView2;
import com.ralnenix.karaoke.util.UiUtils;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.util.ClientParams;
import com.talbezo.karaoke.widget.listview.TlcyListView;

import java.util.ArrayList;

/**
 * T is the item type the data source delivers; items are turned into MvLibSongModel before they
 * reach the adapter.
 */
public abstract class AbsSearchActivity<T> extends BaseXmlActivity implements
        SearchDataSource.SearchView<T>, SearchKeyboardView2.TextChangeListener {

    private TextView titleView;
    protected TextView emptyView;
    protected TextView tipView;
    private TextView tagView;
    private ViewGroup keyboardContainer;
    private View listContainer;

    protected SearchKeyboardView2 keyboard;
    protected TlcyListView resultList;
    protected MvLibSongAdapter songAdapter;

    /**
     * Total reported by the last showSearchStatus call; handleDownKey stops paging once the list
     * selection reaches resultCount - 1.
     */
    protected int resultCount;
    /**
     * Empty or null means loadResults asks for recommendations instead of a keyword search.
     */
    protected String searchKeyword;
    /**
     * Set by handleDownKey before a paged request and cleared by onRequestFinished and showSongs;
     * while true, no further page is requested and onRequestError does nothing.
     */
    protected boolean loading = false;
    protected SearchDataSource dataSource;
    private Context context;

    /**
     * Returns null for a null or empty list. If the first element is already an MvLibSongModel,
     * the whole list is cast as-is, so the elements are taken to be all of one type. Otherwise
     * each item goes through toSongModel.
     */
    private ArrayList<MvLibSongModel> toSongModels(ArrayList<T> list) {
        if (list == null || list.size() == 0)
            return null;
        if (list.get(0) instanceof MvLibSongModel)
            return (ArrayList<MvLibSongModel>) list;
        ArrayList<T> songs = new ArrayList<T>();
        for (T item : list) {
            songs.add((T) toSongModel(item));
        }
        return (ArrayList<MvLibSongModel>) songs;
    }

    /**
     * Per-item conversion used by toSongModels for non-MvLibSongModel items; the base returns
     * null, so subclasses with other item types override it.
     */
    public MvLibSongModel toSongModel(T item) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews looks up its views.
        setContentView(R.layout.activity_search);

        // Kept for showSearchStatus and the text getters, which run from data source callbacks
        // after onCreate.
        context = this;
        bindViews();
        // Created after bindViews and before setupViews, because setupViews immediately calls
        // dataSource.loadRecommend.
        dataSource = createDataSource();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the global debug flag whenever this screen is destroyed.
        ConfigFlags.debugEnabled = false;
    }

    @Override
    public void onRequestFinished() {
        // Called first by the data source on success and on error results, so the paging guard is
        // released before songs are shown.
        loading = false;
        hideLoading();
    }

    @Override
    public void onRequestError() {
        // The data sources call this as a request starts: the loading view shows while no paged
        // load is marked in progress.
        if (!loading)
            showLoadError();
    }

    @Override
    public void showError(String message) {
        ToastHelper.showAppMessage(this, message);
    }

    /**
     * What onRequestError shows as a request starts: the loading view.
     */
    protected void showLoadError() {
        showLoading();
    }

    /**
     * The offset picks the page: NetSearchDataSource replaces the list at offset 0 and appends at
     * any other offset.
     */
    public void loadResults(int offset) {
        if (TextUtils.isEmpty(searchKeyword)) {
            dataSource.loadRecommend(offset, this);
        } else {
            dataSource.searchSongs(searchKeyword, offset, this);
        }
    }

    @Override
    public void onTextChanged(String text) {
        // With no network, only a toast is shown; searchKeyword and the current results are kept.
        if (!ClientParams.isNetworkAvailable(this)) {
            ToastHelper.showAppMessage(BaseKaraokeApplication.getAppContext(),
                    BaseKaraokeApplication.getAppContext().getString(R.string.search_no_network));
        } else {
            searchKeyword = text;
            loadResults(0);
        }
    }

    @Override
    public void showSearchStatus(String keyword, int resultCount) {
        this.resultCount = resultCount;
        // Keywords longer than 8 characters are cut for display, e.g. "ABCDEFGHIJ" becomes
        // "ABCDEFGH...".
        if (!TextUtils.isEmpty(keyword) && keyword.length() > 8)
            keyword = keyword.substring(0, 8) + "...";
        // An empty keyword means recommendations: the tag shows the hot-recommend text and the
        // empty view shows the subclass tip.
        if (TextUtils.isEmpty(keyword)) {
            tagView.setText(getHotRecommendText());
            emptyView.setText(getEmptyTip());
        } else if (resultCount == 0) {
            // Zero hits clear any old songs so the empty view does not sit beside stale results.
            if (songAdapter != null)
                songAdapter.clearSongs();
            String IkeyWord = context.getString(
                    R.string.pinyindiange_notfound)
                    + keyword.toUpperCase() + getMatchResultText();
            SpannableStringBuilder style = new SpannableStringBuilder(IkeyWord);
            // Highlights the first occurrence of the upper-cased keyword, spanning
            // keyword.length() characters.
            style.setSpan(
                    new ForegroundColorSpan(0xFFFF1212),
                    IkeyWord.indexOf(keyword.toUpperCase()),
                    IkeyWord.indexOf(keyword.toUpperCase()) + keyword.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            emptyView.setText(style);
        } else {
            String keyWord = context
                    .getString(R.string.pinyindiange_genju)
                    + keyword.toUpperCase()
                    + context
                    .getString(R.string.pinyindiange_result)
                    + resultCount + getSongsCountText();
            SpannableStringBuilder style = new SpannableStringBuilder(keyWord);
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(0xFFFF1212);
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(0xFFFF1212);
            style.setSpan(
                    colorSpan1,
                    keyWord.indexOf(keyword.toUpperCase()),
                    keyWord.indexOf(keyword.toUpperCase()) + keyword.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Second span highlights the first occurrence of the count's digits, e.g. count 37
            // colours the first "37" in the text.
            style.setSpan(
                    colorSpan2,
                    keyWord.indexOf(String.valueOf(resultCount)),
                    keyWord.indexOf(String.valueOf(resultCount))
                            + String.valueOf(resultCount).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tagView.setText(style);
        }
    }

    @Override
    public void showSongs(ArrayList<T> list, boolean append) {
        loading = false;
        if (append) {
            // An append with no songs changes nothing; a non-empty append moves focus back to the
            // list so scrolling continues.
            if (list != null && list.size() > 0) {
                songAdapter.appendSongs(toSongModels(list));
                resultList.requestFocus();
            }
        } else {
            // A null or empty replacement leaves the adapter unchanged; the zero-hit path in
            // showSearchStatus does the clearing instead.
            if (list != null && list.size() > 0) {
                songAdapter.setSongs(toSongModels(list));
            }
        }
    }

    @Override
    public void setResultVisible(boolean visible) {
        // The list container and the empty view are always shown one at a time.
        if (visible) {
            listContainer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        tagView = (TextView) findViewById(R.id.tv_tag);

        keyboardContainer = (ViewGroup) findViewById(R.id.rl_keybord);

        listContainer = findViewById(R.id.ll_list);
        resultList = (TlcyListView) findViewById(R.id.rv_play_record_list);

        tipView = (TextView) findViewById(R.id.search_tip);
        // The list is set to let its items take focus here, and again in setupList.
        resultList.setItemsCanFocus(true);
    }

    private void setupViews() {
        titleView.setText(getSearchTitle());
        tagView.setText(getHotRecommendText());

        // Subclass hook runs after the title and tag are set and before the keyboard and list
        // exist.
        onExtraSetup();

        keyboard = new SearchKeyboardView2(this);
        keyboard.setViewId(UiUtils.nextRequestCode());
        keyboard.setBounds(0, 0, -1, -1);
        keyboard.setGravity2(Gravity.BOTTOM);
        // Registers this activity with the keyboard; onTextChanged then receives its text.
        keyboard.visit(this);
        keyboard.setFocusLocked(false);
        keyboard.setExitListener((Dismissable) null);
        keyboardContainer.addView(keyboard.getView2());
        // The hint is set as the keyboard's initial text; PinYinDianGeActivity replaces it after
        // onCreate.
        keyboard.setText(getString(R.string.search_hint_tip));

        setupList();
        // The first load is always recommendations at offset 0, whatever searchKeyword holds.
        dataSource.loadRecommend(0, this);
        keyboard.requestFocus();
    }

    public void setupList() {
        songAdapter = new MvLibSongAdapter(this, true);
        // Mode 2 is what lets handleRightKey send focus from the list back to the keyboard;
        // handleLeftKey sets it to 0.
        songAdapter.mode = 2;
        resultList.setAnimation(true);
        resultList.setItemsCanFocus(true);
        resultList.setAheadLine(11);
        resultList.setAdapter(songAdapter);
    }

    public void onExtraSetup() {

    }

    protected void clearAdapter() {
        // Only refreshes the adapter's focused item; no songs are removed.
        songAdapter.refreshFocusedItem();
    }

    @Override
    protected boolean handleUpKey() {
        if (resultList.hasFocus()) {
            return super.handleUpKey();
        } else if (keyboard.isEnabled()) {
            if (keyboard.getRootFocusState() == FocusState.noFocus) {
            }
            return true;
        }

        return super.handleUpKey();
    }

    @Override
    protected boolean handleDownKey() {
        if (resultList.hasFocus()) {
            // Paging runs only while the selection is inside the loaded rows and before the last
            // known result (resultCount - 1); otherwise the key falls through to the default
            // handler below.
            if (songAdapter != null
                    && songAdapter.getSelectedPosition() < songAdapter.getCount()
                    && resultList.getSelectedItemPosition() < resultCount - 1) {
                // load the next page ahead of time when the selection nears the end
                if (!loading && songAdapter.getSelectedPosition() == songAdapter.getCount() - 11) {
                    loading = true;
                    loadResults(songAdapter.getCount());
                }
                // If no page is in flight when the last row (49 of 50) is reached, a load starts
                // and the key is consumed so the selection waits for the new rows.
                if (!loading && songAdapter.getSelectedPosition() == songAdapter.getCount() - 1) {
                    loading = true;
                    loadResults(songAdapter.getCount());
                    return true;
                }
                return super.handleDownKey();
            }
        } else if (keyboard.isEnabled()) {
            // Both branches consume the key, so Down never leaves an enabled keyboard.
            if (keyboard.getParentFocusState() == FocusState.noFocus) {
                return true;
            }
            return true;
        }

        return super.handleDownKey();
    }

    @Override
    protected boolean handleLeftKey() {
        if (keyboard.isEnabled()) {
            // The keyboard's focus lock is on only while the adapter has songs to move to.
            if (songAdapter != null && songAdapter.getCount() > 0) {
                keyboard.setFocusLocked(true);

            } else {
                keyboard.setFocusLocked(false);
            }
            // When the keyboard reports no focus, focus moves to the list, the adapter drops to
            // mode 0 and its focused item is refreshed.
            if (keyboard.getFocusState() == FocusState.noFocus) {
                if (songAdapter != null) {
                    songAdapter.mode = 0;
                }
                resultList.requestFocus();
                clearAdapter();
            }

            // Left is always consumed while the keyboard is enabled.
            return true;
        }
        return super.handleLeftKey();
    }

    @Override
    protected boolean handleRightKey() {
        if (keyboard.isEnabled()) {
            if (keyboard.getLastFocusState() == FocusState.noFocus) {
            }

            if (songAdapter != null && songAdapter.getCount() > 0) {
                keyboard.setFocusLocked(true);

            } else {
                keyboard.setFocusLocked(false);
            }

            // Focus moves to the list only while the empty view is not visible, so it never lands
            // on a hidden list.
            if (keyboard.getLastFocusState() == FocusState.noFocus) {
                if (emptyView != null && emptyView.getVisibility() != View.VISIBLE) {
                    resultList.requestFocus();
                }
            }
            return true;
        } else if (resultList.hasFocus() && songAdapter != null
                && songAdapter.mode == 2) {
            keyboard.requestFocus();
            return true;
        }
        return super.handleRightKey();
    }

    /**
     * Called once in onCreate; the result must be non-null because setupViews uses it at once.
     */
    protected abstract SearchDataSource createDataSource();

    protected String getSearchTitle() {
        return "";
    }

    protected String getEmptyTip() {
        return "";
    }

    protected SpannableStringBuilder getHotRecommendText() {
        return new SpannableStringBuilder(getResources().getString(
                R.string.pinyin_hotrecommend));
    }

    /**
     * This getter and getSongsCountText read through the context field, which is set only in
     * onCreate.
     */
    public String getMatchResultText() {
        return context
                .getString(R.string.pinyindiange_matchresult);
    }

    public String getSongsCountText() {
        return context
                .getString(R.string.pinyindiange_songscount);
    }
}
