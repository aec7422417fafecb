/*
 * Shows the results of a keyword search as a song list on a 1920 by 1080 layout, with a title
 * line, a centered no-result message, a down arrow and a go-to-first hint. initContent builds
 * these widgets, hands them to a SearchResultPresenter through an anonymous SongListView and then
 * calls load, so the presenter reaches the list, adapter, keyword and state views only through
 * those callbacks. The focus overrides move focus into the list and show or hide the arrow once
 * more than six items exist. onActivityResult replays a sing click on the latest adapter when
 * request code 4007 or 4008 returns.
 */
package com.ralnenix.karaoke.tv.search;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.category.SearchResultPresenter;
import com.ralnenix.karaoke.impls.ui.widget.AdapterListView;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.player.SongListView;
import com.ralnenix.karaoke.interfaces.ui.list.ListView2;
import com.ralnenix.karaoke.interfaces.ui.list.adapter.Adapter;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.interfaces.view.TextCaption;
import com.ralnenix.karaoke.tv.impls.base.BaseFragment;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.ralnenix.karaoke.tv.mvlib.MvLibSongItem;
import com.ralnenix.kalaok.lib.R;

public class SearchResultFragment extends BaseFragment {
    /**
     * Search term handed to the presenter through the view's getKeyword callback.
     */
    public String keyword;
    protected ListView2<MvLibSongModel> songList;
    protected TextWidget noResultView;
    @Override
    public FocusState dispatchKeyDown(KeyEvent keyEvent) {
        // While the list is enabled, any key jumps to the first row and reports focus as taken at
        // once, but the list only requests focus 200 ms later; a disabled list leaves the key to
        // the base fragment.
        if(songList.isEnabled()){
            ((AdapterListView)songList).getListView().setSelection(0);
            songList.getView2().postDelayed(new Runnable() {
                @Override
                public void run() {
                    songList.requestFocus2();
                }
            }, 200);
            return FocusState.hasFocus;
        }
        return super.dispatchKeyDown( keyEvent);
    }


    private TextWidget titleView;
    private ImageWidget arrowView;
    private TextWidget gotoFirstView;
    private MvLibSongItem mvLibPanel;

    @Override
    public void initContent() {
        super.initContent();

        showTitle(getString(R.string.search_result));

        titleView = new TextWidget(getActivity());
        titleView.setVisibleOrGone(false);
        titleView.disableFocus();
        titleView.setBounds(172, 208, 876, 50);
        titleView.setTextSizeAndColor(34, -1);
        rootPage.attachTo(titleView);

        songList = new AdapterListView<MvLibSongModel>(getActivity());
        songList.setDrawable(getActivity().getResources().getDrawable(
                R.drawable.karaoke_tv_lb_fgx));
        songList.setBackgroundColor(getActivity().getResources().getColor(R.color.thirty_pensent_black));
        // Leaves 60 px on each side and ends 145 px above the bottom: width 1920 - 120 = 1800,
        // height 1080 - 270 - 145 = 665, which matches the 1800 px item width used by the adapter.
        songList.setBounds(60, 270, 1920 - 60 - 60, 1080 - 270 - 145);
        songList.setBackgroundColor(getActivity().getResources().getColor(R.color.thirty_pensent_black));
        songList.setMarginTop(110);
        rootPage.attachTo(songList);


        noResultView = new TextWidget(getActivity());
        noResultView.setBounds(0, 0, -1, -1);
        noResultView.setGravityTextSizeAndColor(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 50, -1);
        noResultView.setText2(getResources().getString(R.string.searchresult_noresult));
        noResultView.setBringToFrontOnFocus(true);
        noResultView.setVisibility2(View.INVISIBLE);
        noResultView.setRotation(13);
        noResultView.setVisibleOrGone(false);
        rootPage.attachTo(noResultView);

        arrowView = new ImageWidget(getActivity());
        arrowView.setPosition(34, 17);
        arrowView.setHidden(false);
        arrowView.setVisibleOrGone(false);
        arrowView.setBackgroundResource2(R.drawable.xiangxaijiantou);
        arrowView.setMarginTop(110);
        // Left margin works out to 1920 - 60 - 34 - 883 = 943 px.
        arrowView.setLeftMargin(1920 - 60 - 34 - 883);
        rootPage.addChildWithWidth(arrowView, 12);

        gotoFirstView = new TextWidget(getActivity());
        gotoFirstView.setPosition(-2, -2);
        gotoFirstView.setTextColor2(Color.argb(0x99, 0xFF, 0xFF, 0xFF));
        gotoFirstView.setTextSize2(32);
        gotoFirstView.setLeftMargin(60);
        gotoFirstView.setMarginTop(110 - 15);
        gotoFirstView.setText2(getString(R.string.mvlib_goto_first));
        rootPage.addChildWithWidth(gotoFirstView, 12);


        mvLibController = new SearchResultPresenter();
        // The anonymous view wires the presenter's callbacks to the widgets built above.
        mvLibController.setView(new SongListView() {


            @Override
            public ListView2<MvLibSongModel> getSongList() {
                return songList;
            }

            // The title text is ignored: setTitle opens a dialog and setSubtitle hides it, so
            // these two calls toggle the dialog rather than show any text.
            @Override
            public void setTitle(String title) {
                openDialog();
            }

            // The loading flag toggles the arrow's visibility, not a progress indicator.
            @Override
            public void setLoading(boolean isShow) {
                arrowView.setVisibleOrGone(isShow);
            }

            // Each call builds a new 1800 by 110 item adapter and overwrites mvLibPanel, so
            // onActivityResult acts on the adapter that was created most recently.
            @Override
            public Adapter<MvLibSongModel> getSongAdapter() {
                mvLibPanel = new MvLibSongItem<>(getActivity(), 1800, 110, 0);
                mvLibPanel.setSingTypes(LoginActivity.ViewIds.id6, 4007, 4008
                );

                return mvLibPanel;
            }

            @Override
            public void setSubtitle(String subtitle) {
                hideDialog();
            }

            // The loading view is the no-result text, and the empty view below is the title text.
            @Override
            public TextCaption getLoadingView() {
                return noResultView;
            }

            @Override
            public String getKeyword() {
                return keyword;
            }

            @Override
            public TextCaption getEmptyView() {
                return titleView;
            }


        });

        // load runs after setView, so the presenter already holds the view when it starts.
        mvLibController.load();

    }

    /**
     * With an enabled list, returns the list's parent focus state. With more than six items, the
     * arrow is hidden when that state is noFocus and shown otherwise. For example, 7 items with
     * noFocus hide the arrow, while 6 items leave it as it was; a null or disabled list defers to
     * the base fragment.
     */
    @Override
    public FocusState getDownFocus() {

        FocusState state;
        if (songList != null && songList.isEnabled()) {
            state = songList.getParentFocusState();

            if (songList.getItemList() != null && songList.getItemList().size() > 6) {
                if (state == FocusState.noFocus) {

                    arrowView.setVisibleOrGone(false);

                } else {

                    arrowView.setVisibleOrGone(true);

                }
            }
        } else {
            state = super.getDownFocus();
        }
        return state;
    }

    /**
     * Set once in initContent; it is null before initContent runs.
     */
    SearchResultPresenter mvLibController;


    public void reset() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 4007 and 4008 are the same codes passed to setSingTypes, so a result for either one
        // replays the sing click with a null view. The null check skips this when no adapter has
        // been built yet.
        if ((requestCode == 4008
                || requestCode == 4007)
                && mvLibPanel != null) {
            mvLibPanel.onSingClick((View) null);
        }
    }


    /**
     * With more than six items, the arrow is shown whatever the focus state is, and focus goes to
     * the list's root state; a null or disabled list defers to the base fragment.
     */
    @Override
    public FocusState getUpFocus() {
        FocusState state;
        if (songList != null && songList.isEnabled()) {
            if (songList.getItemList() != null && songList.getItemList().size() > 6) {

                arrowView.setVisibleOrGone(true);

            }
            state = songList.getRootFocusState();
        } else {
            state = super.getUpFocus();
        }
        return state;
    }

    @Override
    public int getContainerId() {
        // Offsets 4000 by the layer index, so layer 2 gives container 4002.
        return 4000 + layerIndex;
    }
}
