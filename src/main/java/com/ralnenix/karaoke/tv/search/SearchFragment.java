/*
 * Search entry screen built on EmptyResultFragment. It hides the inherited search list and loading
 * icon and places resultPanel on the right, with a non-focusable recommendation heading and a
 * HotKeyView below. Text typed in resultPanel is copied into keyword. A ResultPagePresenter is
 * given a SongView that maps its presenter to resultPanel and its info view to historyPanel. When
 * it submits a title, SearchResultActivity opens with that text. The key and focus overrides
 * decide whether resultPanel, historyPanel or the base class handles each key.
 */
package com.ralnenix.karaoke.tv.search;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.ralnenix.karaoke.impls.category.ResultPagePresenter;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.lyric.LyricLoader;
import com.ralnenix.karaoke.interfaces.lyric.LyricSource;
import com.ralnenix.karaoke.interfaces.lyric.LyricTextReceiver;
import com.ralnenix.karaoke.interfaces.player.SongView;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.impls.base.EmptyResultFragment;
import com.ralnenix.karaoke.tv.ui.widget.HotKeyView;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.util.ClientParams;

public class SearchFragment extends EmptyResultFragment<Object> {

    /**
     * Set by SearchActivity before the fragment is shown, then overwritten by each text change in
     * resultPanel.
     */
    public String keyword;

    private TextWidget recommendList;

    private HotKeyView historyPanel;

    private ResultPagePresenter keyboardController;

    @Override
    public FocusState dispatchKeyDown(KeyEvent event) {
        // While resultPanel has focus it keeps every key. Once it loses focus and the heading is
        // visible (0 is View.VISIBLE), focus jumps to historyPanel.
        if (resultPanel.isEnabled()) {
            if (resultPanel.getFocusState() != FocusState.noFocus) {
                return FocusState.hasFocus;
            } else {
                if (recommendList.getVisibility() == 0) {
                    historyPanel.requestFocus();
                    return FocusState.hasFocus;
                }
            }
        }
        // An enabled historyPanel then reports the result itself; the base class is consulted only
        // when both panels are disabled.
        if (historyPanel.isEnabled())
            return historyPanel.getFocusState();
        return super.dispatchKeyDown(event);
    }

    @Override
    public void onVisit(ViewNode node) {
        super.onVisit(node);
    }

    @Override
    public void initContent() {
        super.initContent();
        // The inherited list is hidden; this screen shows the keyboard panel and the hot-key panel
        // instead.
        searchList.setVisibleOrGone(false);
        showTitle(getString(R.string.search));
        resultPanel.setBounds(1348, 300, 512, -1);
        resultPanel.setPadding2(0, 0, 110, 0);
        resultPanel.setTextListener(new LyricTextReceiver() {
            // Keeps keyword in step with the panel's latest text.
            @Override
            public void showText(String text) {
                keyword = text;
            }
        });
        recommendList = new TextWidget(getActivity());
        // The heading is label-only and never takes focus.
        recommendList.disableFocus();
        recommendList.setBounds(60, 322, 876, 50);
        recommendList.setTextSizeAndColor(33, Color.WHITE);
        recommendList.setText2(getString(R.string.weini_tuijian));
        rootPage.addChild(recommendList);

        historyPanel = new HotKeyView(getActivity());
        historyPanel.setBounds(60, 378, 1114, -2);
        rootPage.addChild((ViewNode) historyPanel);

        keyboardController = new ResultPagePresenter();
        keyboardController.setProvider(new SongView() {
            @Override
            public LyricSource getSongPresenter() {
                return resultPanel;
            }

            @Override
            public void setSongTitle(String text) {
                // A title submitted by the presenter opens results only with network and non-empty
                // text; otherwise a toast explains why nothing happens.
                if (!ClientParams.isNetworkAvailable(getActivity())) {
                    ToastHelper.showAppMessage(getActivity(), getString(R.string.net_exception));
                } else {
                    if (TextUtils.isEmpty(text)) {
                        ToastHelper.showAppMessage(getActivity(), getString(R.string.search_input_key));
                    } else {
                        SearchResultActivity.start(getActivity(), text);
                    }
                }
            }

            @Override
            public LyricLoader getSongInfoView() {
                return historyPanel;
            }
        });

        // Starts the presenter only after its provider is set, then hides the base loading icon.
        keyboardController.load();
        loadingIcon.setVisibleOrGone(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public FocusState getDownFocus() {
        // While historyPanel is enabled, it alone answers for downward focus.
        if (historyPanel.isEnabled()) {
            return historyPanel.getParentFocusState();
        }
        return super.getDownFocus();
    }

    @Override
    public FocusState getUpFocus() {
        // Priority for upward focus: historyPanel first, then resultPanel, then the base class.
        if (historyPanel.isEnabled()) {
            return historyPanel.getRootFocusState();
        }
        if (resultPanel.isEnabled())
            return resultPanel.getRootFocusState();

        return super.getUpFocus();
    }

    @Override
    public FocusState dispatchKeyUp(KeyEvent event) {
        if (historyPanel.isEnabled()) {
            // If historyPanel reports no focus, focus moves back to resultPanel; otherwise the
            // event is left to the system.
            if (historyPanel.getLastFocusState() == FocusState.noFocus) {
                resultPanel.requestFocus();
                return FocusState.hasFocus;
            }
            return FocusState.systemFocus;
        }
        return super.dispatchKeyUp(event);
    }

    @Override
    public int getContainerId() {
        // Offsets the container id by the layer, e.g. layerIndex 2 gives 4002, so fragments on
        // different layers get different ids.
        return layerIndex + 4000;
    }
}
