/*
 * Base for the song-list fragments. It inflates one shared layout in onAttach, hands that same
 * view back from createView, and detaches it from its parent in onDestroyView so it can be reused.
 * onCreate registers the fragment with the download controller, the selected-music table and, when
 * AppConfig.needDownload is set, the storage manager. onDestroy removes the same registrations
 * under the same condition. setUserVisibleHint triggers loadData2 once, and the two show methods
 * build highlighted result and empty-state lines.
 */
package com.ralnenix.karaoke.tv.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.impls.download.DownloadController;
import com.ralnenix.karaoke.interfaces.mvlib.view.LoadingView;
import com.ralnenix.karaoke.interfaces.mvlib2.MvLibObserver;
import com.ralnenix.karaoke.tv.AppConfig;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager2;
import com.ralnenix.karaoke.tv.ui.MusicBaseButtonsView;
import com.ralnenix.karaoke.tv.ui.widget.AssistantQrCodeView;
import com.ralnenix.karaoke.util.SelectedMusicDb;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.app.fragment.BaseFragment;
import com.talbezo.karaoke.app.presenter.BasePresenter;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.ralnenix.logging.Logger;
import me.lxw.dtl.view.ScreenAdapter;

/**
 * @function 音乐列表的基类, 封装一些音乐列表通用的操作
 */
public abstract class MusicBaseFragment<T extends BasePresenter> extends BaseFragment<T> implements SelectedMusicDb.CountListener, LoadingView, MvLibObserver {

    protected RelativeLayout rootView;
    protected TextView searchResultText, emptyText;
    protected ImageView emptyIcon;
    /**
     * Filled by prepare from the fragment arguments; stays null when no arguments were given.
     */
    protected MvLibCategoryModel category;
    protected TextView tipSupportText;
    protected MusicBaseButtonsView buttonsView;

    /**
     * Asked when the buttons view wants to move focus down; while it is null the move is refused.
     */
    protected FocusNextHandler focusNextHandler;

    abstract void handleIntent(Intent intent);

    protected void onQueryChanged(String query) {
    }

    @Override
    public void onCountChanged(int signModelsSize) {
    }

    @Override
    protected void prepare() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key must match the one the caller used when building the arguments bundle.
            category = bundle.getParcelable("categoryModel");
        }
    }

    @Override
    protected void bindViews() {

    }

    /**
     * Shows the page heading in the search-result line.
     */
    protected void setTitle(String title) {
        // Needs onAttach to have run first, because searchResultText is only assigned there.
        searchResultText.setText(title);
    }

    public void showSearchResult(String query, int size) {
        SpannableStringBuilder searchResultstringBuilder = null;
        // A null or empty query clears the line instead of showing a result sentence.
        if (TextUtils.isEmpty(query)) {
            searchResultText.setText(query);
        } else {
            //添加搜索词，结果条数和已点歌曲条数节点
            String searchResult = getActivity().getString(R.string.pinyindiange_genju) + query.toUpperCase() + getActivity().getString(R.string.pinyindiange_result) + size + getSongsCountText();
            searchResultstringBuilder = new SpannableStringBuilder(searchResult);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                    getResources().getColor(R.color.them_color));
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(
                    getResources().getColor(R.color.them_color));
            // Each span starts at the first indexOf match in the whole sentence. For example, with
            // query "ab" and size 12, "AB" and the first "12" are coloured.
            searchResultstringBuilder.setSpan(foregroundColorSpan, searchResult.indexOf(query.toUpperCase()), searchResult.indexOf(query.toUpperCase()) + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchResultstringBuilder.setSpan(foregroundColorSpan2, searchResult.indexOf(String.valueOf(size)), searchResult.indexOf(String.valueOf(size)) + String.valueOf(size).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchResultText.setText(searchResultstringBuilder);
        }
    }

    /**
     * One-shot flag, so loadData2 runs at most once per fragment instance.
     */
    boolean needLoad = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug("tom--", this.getClass() + "---" + isVisibleToUser + "--" + isVisible() + "---" + needLoad);
        // A RecommendFragment loads even when isVisible() is still false; every other subclass
        // must already be visible.
        if (isVisibleToUser && (isVisible() || this instanceof RecommendFragment)) {
            if (needLoad) {
                needLoad = false;
                loadData2();
            }
        }
    }

    protected void loadData2() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Inflated with no parent during onAttach, so the views exist before prepare and
        // createView run. The same instance is kept for the fragment's lifetime.
        rootView = (RelativeLayout) View.inflate(getActivity(), R.layout.fragment_music_base, null);
        ScreenAdapter.adapt(rootView);
        ((AssistantQrCodeView) rootView.findViewById(R.id.assistan_code)).setVisibility(View.GONE);
        tipSupportText = (TextView) rootView.findViewById(R.id.tip_support);
        buttonsView = (MusicBaseButtonsView) rootView.findViewById(R.id.buttons);
        // Pressing down in the buttons view is handed to focusNextHandler, and its boolean result
        // is passed back as the answer.
        buttonsView.setFocusNextListener(new MusicBaseButtonsView.FocusNextListener() {
            @Override
            public boolean onDownFocus() {
                return focusNextHandler != null ? focusNextHandler.onFocusNext() : false;
            }
        });
        searchResultText = (TextView) rootView.findViewById(R.id.search_result);
        emptyText = (TextView) rootView.findViewById(R.id.empty_tv);
        emptyIcon = (ImageView) rootView.findViewById(R.id.empty_icon);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each registration here has a matching removal in onDestroy; adding one without the other
        // leaves this fragment registered after destruction.
        DownloadController.getInstance(getActivity()).setObserver(this);
        SelectedMusicDb.createOriginalTable().addListener(this);
        // The same AppConfig.needDownload check guards the removal in onDestroy, so registering
        // and removing stay paired.
        if (AppConfig.needDownload)
            ExternalStorageManager2.getInstance().addListener(this);
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onStop2() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadController.getInstance(getActivity()).removeObserver(this);
        SelectedMusicDb.createOriginalTable().removeListener(this);
        if (AppConfig.needDownload)
            ExternalStorageManager2.getInstance().removeListener(this);
    }

    @Override
    protected View createView() {
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // rootView outlives the fragment's view, so it is removed from its old parent. Otherwise,
        // returning it from createView again would fail because the view would still have a
        // parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
    }

    @Override
    public void showMessage(String msg) {

    }


    //显示空结果tips
    public void showEmptyResult(String query) {
        SpannableStringBuilder searchResultstringBuilder = null;
        // An empty query hides the icon and blanks the message.
        if (TextUtils.isEmpty(query)) {
            emptyIcon.setVisibility(View.GONE);
            emptyText.setText(query);
        } else {
            emptyIcon.setVisibility(View.VISIBLE);
            // Built as not-found prefix + upper-cased query + getMatchResultText; only the query
            // part is coloured, located by its first occurrence.
            String searchResult = getString(R.string.pinyindiange_notfound) + query.toUpperCase() + getMatchResultText();
            searchResultstringBuilder = new SpannableStringBuilder(searchResult);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                    getResources().getColor(R.color.them_color));
            searchResultstringBuilder.setSpan(foregroundColorSpan, searchResult.indexOf(query.toUpperCase()), searchResult.indexOf(query.toUpperCase()) + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            emptyText.setText(searchResultstringBuilder);
        }

    }

    @Override
    public void showLoading5() {

    }

    @Override
    public void hideLoading5() {

    }


    //for button focus to next
    protected interface FocusNextHandler {
        /**
         * Returns true when focus was moved; false lets the buttons view keep it.
         */
        boolean onFocusNext();
    }

    // puts focus back inside the page; true when it did
    protected interface FocusRestorer {
        boolean restoreFocus();
    }

    /**
     * Subclasses may set this; per its interface, restoreFocus reports true when focus was put
     * back inside the page.
     */
    protected FocusRestorer focusRestorer;

    @Override
    public void onRetry() {

    }

    abstract String getTagName();

    /**
     * Overridable tail of the empty-result sentence.
     */
    public String getMatchResultText() {

        return getString(R.string.pinyindiange_matchresult);
    }

    /**
     * Overridable tail of the search-result sentence, appended after the size.
     */
    public String getSongsCountText() {
        return getString(R.string.pinyindiange_songscount);
    }


}
