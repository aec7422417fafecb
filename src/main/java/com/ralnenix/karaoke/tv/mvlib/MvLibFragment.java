/*
 * Shows a song list that can be tabbed and filtered. A TabBar sits on top, an AdapterListView of
 * songs below it, and an on-screen search keyboard on the right passes each text change to the
 * presenter as a name filter. initContent builds the widgets and gives them to a
 * MvLibTabbedSongPresenter through an anonymous MvLibSongView. That view maps the title and
 * subtitle callbacks to showing and hiding a loading dialog, and maps selection to a down-arrow
 * hint. While the list is enabled, the key and focus overrides move D-pad focus between tabs, list
 * and keyboard; otherwise they hand off to BaseFragment.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.category.MvLibTabbedSongPresenter;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.impls.ui.widget.AdapterListView;
import com.ralnenix.karaoke.interfaces.player.MvLibSongView;
import com.ralnenix.karaoke.interfaces.player.Named;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.interfaces.view.TextCaption;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.interfaces.lyric.LyricScroller;
import com.ralnenix.karaoke.interfaces.ui.list.ListView2;
import com.ralnenix.karaoke.interfaces.ui.list.adapter.Adapter;
import com.ralnenix.karaoke.tv.impls.base.BaseFragment;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.ralnenix.karaoke.tv.search.SearchActivity;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.tv.ui.widget.SearchKeyboardView2;
import com.ralnenix.karaoke.tv.ui.widget.TabBar;
import com.ralnenix.kalaok.lib.R;

public class MvLibFragment extends BaseFragment {


    protected TextWidget errorView;
    private int categoryId;


    private LyricScroller tabView;
    private ListView2<MvLibSongModel> songListView;
    private SearchKeyboardView2 filterView;
    private ImageWidget arrowView;

    private Named presenter;
    private MvLibSongItem songAdapter;


    /**
     * The key event itself is never looked at. Only whether the song list is enabled decides the
     * result.
     */
    @Override
    public FocusState dispatchKeyDown(KeyEvent event) {
        FocusState state;
        if (songListView.isEnabled()) {

            ((AdapterListView) songListView).getListView().setSelection(0);
            // Focus is asked for 200 ms later, but the state returned below is read at once,
            // before that request runs.
            songListView.getView2().postDelayed(new Runnable() {
                @Override
                public void run() {
                    songListView.requestFocus2();
                }
            }, 200);

            state = songListView.getFocusState();
        } else {
            state = super.dispatchKeyDown(event);
        }

        return state;
    }

    @Override
    public void initContent() {
        super.initContent();
        // Comes from the launching intent's "id" extra, or 0 when it is missing. Every song
        // adapter built in getAdapter receives it.
        categoryId = getActivity().getIntent().getIntExtra("id", 0);

        showTitle(getString(R.string.mvlib_geyou_hechang));
        tabView = new TabBar(getActivity());
        tabView.setBounds(60, 210, -2, 74);
        tabView.setLines(getActivity().getResources().getStringArray(R.array.mvlib_geyou_hechang_tab));
        // The first tab starts selected.
        tabView.setScrollPosition(0);
        rootPage.attachTo(tabView);

        songListView = new AdapterListView<MvLibSongModel>(getActivity());
        songListView.setDrawable(getActivity().getResources().getDrawable(R.drawable.karaoke_tv_lb_fgx));
        songListView.setBackgroundColor(getActivity().getResources().getColor(R.color.thirty_pensent_black));
        songListView.setBounds(60, 300, 1200, -1);
        songListView.setZIndex(110);
        rootPage.attachTo(songListView);

        filterView = new SearchKeyboardView2(getActivity());
        filterView.setBounds(1348, 283, 512, -1);
        filterView.setZIndex(110);
        rootPage.attachTo(filterView);

        arrowView = new ImageWidget(getActivity());
        arrowView.setPosition(34, 17);

        arrowView.setHidden(false);
        // Stays hidden until the presenter calls setSelected(true) or getUpFocus finds the list
        // empty.
        arrowView.setVisibleOrGone(false);
        arrowView.setBackgroundRes(R.drawable.xiangxaijiantou);
        arrowView.setMarginTop(73);
        arrowView.setMarginLeft(643);
        rootPage.addChildWithWidth(arrowView, 12);


        // Called for its side effect, which sets the tab line height to 0; the returned value is
        // ignored.
        canGoBack();
        presenter = new MvLibTabbedSongPresenter();

        presenter.setView(new MvLibSongView() {
            @Override
            public TextCaption getView() {
                return null;
            }

            @Override
            public void setTitle(String title) {
                // The title text is ignored. setTitle only opens the loading dialog, and
                // setSubtitle below only closes it.
                showLoading();
            }

            @Override
            public void setSelected(boolean select) {
                arrowView.setVisibleOrGone(select);

            }

            @Override
            public ListView2<MvLibSongModel> getSongList() {
                return songListView;
            }

            @Override
            public void setSubtitle(String subTitle) {
                hideLoading();
            }

            @Override
            public Adapter<MvLibSongModel> getAdapter() {
                // Each call builds a new MvLibSongItem and replaces songAdapter, so
                // onActivityResult always works on the adapter made last.
                songAdapter = new MvLibSongItem(getActivity(), 1200, 111, categoryId);

                // The request codes 4009 and 4010 registered here are the ones onActivityResult
                // checks.
                songAdapter.setSingTypes(LoginActivity.ViewIds.chorusList, 4009, 4010);
                return songAdapter;
            }

            @Override
            public TextCaption getLoading() {
                return errorView;
            }

            @Override
            public LyricScroller getPager() {
                return tabView;
            }

            @Override
            public ViewNode getEmpty() {
                return null;
            }

            @Override
            public void refresh() {
                SearchActivity.start(getActivity());
            }
        });


        filterView.visit(new SearchKeyboardView2.TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
               // Every change in the keyboard text goes straight to the presenter, with no delay
               // or batching.
               presenter.setName(text);
            }
        });


        errorView = new TextWidget(getActivity());
        errorView.setBounds(85, 106, 1200, -1);
        errorView.setGravityTextSizeAndColor(Gravity.CENTER, 50, 0xffffffff);
        errorView.setText2(getString(R.string.mvlib_request_net_error));
        errorView.setFocusable2(true);
        errorView.setVisibleOrGone(false);
        rootPage.attachTo(errorView);
    }

    /**
     * With the list enabled, an up key sends focus to the filter keyboard and reports systemFocus.
     */
    @Override
    public FocusState dispatchKeyUp(KeyEvent event) {

        FocusState state;
        if (songListView.isEnabled()) {

            filterView.requestFocus2();

            state = FocusState.systemFocus;
        } else {
            state = super.dispatchKeyUp(event);
        }

        return state;
    }

    /**
     * While the list is enabled, every tab line is made unfocusable so a down move cannot land on
     * the tabs. getUpFocus makes them focusable again.
     */
    @Override
    public FocusState getDownFocus() {
        FocusState focus;
        if (songListView.isEnabled()) {
            for (int i = 0; i < tabView.getLineCount(); i++) {
                tabView.getLine(i).setFocusable(false);
                tabView.getLine(i).setFocusableInTouchMode(false);
            }
            focus = songListView.getParentFocusState();
        } else {
            focus = super.getDownFocus();
        }


        return focus;


    }

    /**
     * Created on the first showLoading call and reused after that.
     */
    private LoadingDialog loadingDialog;

    public void showLoading() {

        if (loadingDialog != null) {
            loadingDialog.show();
        } else {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        // Dismisses only a dialog that exists and is showing, so calling this before showLoading
        // does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();

        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4010 || requestCode == 4009) {
            if (songAdapter != null) {
                // Repeats the sing action on the current adapter with no source view when a 4009
                // or 4010 activity returns.
                songAdapter.onSingClick((View) null);
            }

        }
    }


    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Needs the presenter that initContent created.
        presenter.load();
    }

    @Override
    public boolean canGoBack() {

        // Always returns true. Each call also resets the tab line height to 0.
        tabView.setLineHeight(0);
        return true;
    }

    /**
     * Makes all tab lines focusable again. If the tabs already hold focus it reports hasFocus. If
     * the list is enabled but empty, focus goes to the tabs and the arrow hint appears. Anything
     * else goes to the base class.
     */
    @Override
    public FocusState getUpFocus() {
        FocusState focus;


        for (int i = 0; i < tabView.getLineCount(); i++) {
            tabView.getLine(i).setFocusable(true);
            tabView.getLine(i).setFocusableInTouchMode(true);
        }

        if (tabView != null && tabView.getView2().hasFocus()) {
            focus = FocusState.hasFocus;
        } else {
            if (songListView != null && songListView.isEnabled()) {
                songListView.getRootFocusState();
                if (songListView.getCount2() == 0) {
                    tabView.requestFocus2();
                    arrowView.setVisibleOrGone(true);
                    return FocusState.hasFocus;
                }
            }
            focus = super.getUpFocus();
        }
        return focus;
    }

}
