/*
 * Shows a TV screen of activity comments: a paged list with a colored total-count subtitle, a down
 * arrow, a back-to-top label and an empty-state tip. onCreate connects a CommentPresenter to an
 * anonymous CommentListView, so requests go out through the presenter and results come back into
 * showComments. showComments toggles the loading dialog, keeps the last non-empty response as the
 * cursor for the next page, updates the count through onListLoaded, and either replaces or appends
 * list items. Key handling keeps focus inside the list while it is enabled and hands it to the
 * system otherwise.
 */
package com.ralnenix.karaoke.tv.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.util.UiUtils;
import com.ralnenix.karaoke.impls.ui.widget.AdapterListView;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.interfaces.ui.list.AdapterHolder;
import com.ralnenix.karaoke.interfaces.ui.list.ListBase;
import com.ralnenix.karaoke.interfaces.ui.list.adapter.Adapter;
import com.ralnenix.karaoke.tv.activity.presenter.CommentListView;
import com.ralnenix.karaoke.tv.activity.presenter.CommentPresenter;
import com.ralnenix.karaoke.tv.impls.base.SearchResultFragment;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.talbezo.karaoke.business.activity.impls.GetActivityCommentListResponse;
import com.talbezo.karaoke.util.ScreenUtils;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.model.ugc.CommunityCommentModel;

public class CommentListFragment extends SearchResultFragment<CommunityCommentModel> {


    /**
     * Back-to-top label, tied to the list by its id in initContent and shown or hidden together
     * with arrowView in onListLoaded.
     */
    TextWidget backToTopView;
    ImageWidget arrowView;
    private ImageWidget messageImageView;
    /**
     * Passed unchanged to every presenter request; set through setType, which must run before
     * onCreate for the first load to use it.
     */
    private int type;
    private TextWidget countTextView;
    /**
     * Loading dialog, created lazily by openDialog and reused for every later request.
     */
    public LoadingDialog loadingDialog4;
    /**
     * Last total reported by the server; setTotalCount writes it just before updateCountText in
     * onListLoaded.
     */
    private int totalCount;
    private TextWidget tipTextView;

    @Override
    public FocusState dispatchKeyDown(KeyEvent event) {
        FocusState newState;
        if (!searchList.isEnabled()) {
            newState = FocusState.systemFocus;
        } else {
            ((AdapterListView) searchList).getListView().setSelection(0);
            // Posting on the list's own view runs restoreFocus on the UI thread after the
            // selection change has been applied.
            searchList.getView2().postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchList.restoreFocus();
                }
            }, 200);

            newState = FocusState.hasFocus;
        }
        return newState;
    }

    @Override
    public void initContent() {
        // The superclass runs first so that searchList and rootPage, used by every step below, are
        // in place.
        super.initContent();

        searchList.setBounds(80, 300, 1780, 780);
        // A fresh id lets arrowView and backToTopView refer to the list in their setSize calls
        // further down.
        searchList.setId(UiUtils.nextRequestCode());
        searchList.setBackground((Drawable) null);
        searchList.setMarginTop(90);
        showTitle(getString(R.string.activity_message));

        hideLeftArrow(false);
        //标题二
        countTextView = new TextWidget(getActivity());
        countTextView.setBounds(80, 196, -2, -2);
        countTextView.setZIndex(50);
        countTextView.setTextColor2(getActivity().getResources().getColor(R.color.liuyan_count_text_gray));
        countTextView.setTextSize2(40);
        rootPage.attachTo(countTextView);

        // Draws the subtitle once with the current totalCount, which stays 0 until a load arrives,
        // so the subtitle starts hidden.
        updateCountText(totalCount);

        //下箭头
        arrowView = new ImageWidget(getActivity());
        arrowView.setBounds(0, 20, 34, 17);
        // Refers to the list through the id assigned above, so that id must be set before this
        // call.
        arrowView.setSize(3, searchList.getId());
        arrowView.setFocusIndex(R.drawable.xiangxaijiantou);
        arrowView.setVisibility2(4);

        tipTextView = new TextWidget(getActivity());
        tipTextView.setBounds(50, 0, -2, -2);
        tipTextView.setMarginTop(470);
        tipTextView.setText2(getResources().getString(R.string.activity_message_tip));
        tipTextView.setGravityTextSizeAndColor(Gravity.CENTER, 48, -7828589);
        // The tip and the message image start hidden and are revealed only through setTipVisible.
        tipTextView.setVisibleOrGone(false);
        rootPage.addChildWithSize(tipTextView, 14, 12);


        messageImageView = new ImageWidget(getActivity());
        messageImageView.setPosition(156, 156);
        messageImageView.setTopMargin(350);
        messageImageView.setScaleType2(ImageView.ScaleType.FIT_XY);
        messageImageView.setFocusIndex(R.drawable.messageboard);
        messageImageView.setVisibleOrGone(false);
        rootPage.addChildWithWidth(messageImageView, 14);


        backToTopView = new TextWidget(getActivity());
        backToTopView.setBounds(60, 10, -2, -1);
        backToTopView.setGravityTextSizeAndColor(3, 24, -1711276033);
        backToTopView.setTextRes(R.string.mvlib_goto_first);
        backToTopView.setSize(3, searchList.getId());

    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Only the "load" action changes the arrow, the label and the count; "preload" and "loadMore"
     * pages leave them as they are. An empty first page hides the arrow and label and shows a
     * toast, but only while getActivity() is non-null.
     */
    public void onListLoaded(GetActivityCommentListResponse info, String action) {
        if ("load".equals(action)) {

            if (info.list.size() != 0) {
                arrowView.setVisibility2(0);
                backToTopView.setVisibility2(0);

            } else {
                if (getActivity() != null) {
                    arrowView.setVisibility2(4);
                    backToTopView.setVisibility2(4);
                    ToastHelper.showAppMessage(getActivity(), getString(R.string.activity_message_error_tip));
                }
            }

            // The count is refreshed even for an empty page, so a total of 0 hides the subtitle.
            setTotalCount(info.total);
            updateCountText(totalCount);

        }

    }

    public void setTipVisible(boolean flag) {
        tipTextView.setVisibleOrGone(flag);
        // The message image is hidden whatever flag is given; only the tip text follows the flag.
        messageImageView.setVisibleOrGone(false);
    }

    @Override
    public FocusState dispatchKeyUp(KeyEvent event) {
        // Key-up events are always reported as handled, with no other action.
        return FocusState.hasFocus;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Formats the total into the subtitle string and colors only its digits. For a total of 12,
     * index is the first position of "12" in the formatted text and last is index + 2, so exactly
     * those two characters get the color span.
     */
    public void updateCountText(int total) {
        countTextView.setText2("");
        String text = String.format(getContext().getResources().getString(R.string.subTitle_total_liuyan), "" + total);
        countTextView.setText2(text);
        // Only a total of exactly 0 passes false to setVisibleOrGone; the span below is applied in both
        // cases.
        if (total == 0) {
            countTextView.setVisibleOrGone(false);
        } else {
            countTextView.setVisibleOrGone(true);
        }
        int index = text.indexOf(String.valueOf(total));
        int last = index + String.valueOf(total).length();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(-16736516);
        builder.setSpan(colorSpan, index, last, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        countTextView.setText2(builder);
    }

    /**
     * 关闭对话框
     */
    @Override
    public void hideDialog() {
        // The isShowing check lets this run safely when no dialog was ever opened or when it is
        // already dismissed.
        if (loadingDialog4 != null && loadingDialog4.isShowing()) {
            loadingDialog4.dismiss();
        }
    }

    @Override
    public FocusState getDownFocus() {
        // Down focus is delegated to the list's parent focus state.
        return searchList.getParentFocusState();
    }

    /**
     * Builds a new comment item view on each call; the item view itself acts as the adapter.
     */
    public Adapter<CommunityCommentModel> createAdapter() {
        CommentItemView widget = new CommentItemView(getActivity(), 1760, -1);
        widget.setDescendantFocusability(131072);
        return widget;
    }

    /**
     * 打开对话框
     */
    @Override
    public void openDialog() {
        // Creates the dialog on first use; later calls reuse it and skip show when it is already
        // visible, so overlapping requests open only one dialog.
        if (loadingDialog4 == null) {
            loadingDialog4 = new LoadingDialog(getActivity());
        }
        if (!loadingDialog4.isShowing()) {
            loadingDialog4.show();
        }
    }

    /**
     * Most recent non-empty page; handed back to the presenter as the position to continue from on
     * load-more.
     */
    GetActivityCommentListResponse lastResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化presenter
        final CommentPresenter presenter = new CommentPresenter();
        //设置view
        presenter.setView(new CommentListView() {
            @Override
            public void showLoading() {
                openDialog();
            }

            @Override
            public void showComments(GetActivityCommentListResponse response, String type) {
                hideDialog();
                // An empty page never replaces the list: for "loadMore" it only shows a toast, and
                // for any other action it reveals the empty tip. lastResponse is left unchanged,
                // so the next load-more asks from the same place.
                if (response.list == null || response.list.size() == 0) {
                    if (type.equals("loadMore")) {
                        showError(searchList.getContext2().getString(R.string.activity_message_loadmore_tip));
                    } else {
                        setTipVisible(true);
                    }
                } else {
                    lastResponse = response;
                    onListLoaded(response, type);

                    // "loadMore" and "preload" append to the items already shown; any other
                    // action, such as "load", replaces them.
                    if (type.equals("loadMore") || type.equals("preload")) {
                        searchList.addItems(response.list);
                    } else {
                        searchList.setItems(response.list);
                    }
                }
            }

            @Override
            public void showError(String error) {
                hideDialog();
                // Once the fragment is detached getActivity() is null, so the toast is skipped,
                // but the dialog is still hidden.
                if (getActivity() != null) {
                    ToastHelper.showAppMessage(getActivity(), error);
                }
            }


        });
        //入口
        presenter.loadComments(lastResponse, type);

        searchList.setBackground((Drawable) null);
        ((ListView) searchList.getView2()).setDividerHeight(ScreenUtils.scaleWidth(getContext(), 10));

        // getAdapter builds a new item adapter through createAdapter on every call; the visitor
        // passed to visit does nothing.
        searchList.setFocusListener(new AdapterHolder() {


            @Override
            public Adapter<?> getAdapter() {
                Adapter<CommunityCommentModel> adapter = createAdapter();
                adapter.visit(new ViewNode.ViewVisitor() {

                    @Override
                    public void onVisit(ViewNode viewNode) {

                    }

                });
                return adapter;
            }

        });
        searchList.setLoading(true);

        searchList.setListener(new ListBase.ListBaseListener() {
            @Override
            public void onLoadMore() {
                // Each scroll to the end asks for the page after lastResponse, using the type set
                // by setType; the reply comes back through showComments with "loadMore".
                presenter.requestComments("loadMore", lastResponse, type);

            }

            @Override
            public void onRefresh() {

            }
        });
    }

    @Override
    public FocusState getUpFocus() {
        // Mirrors dispatchKeyDown: a disabled list yields systemFocus, and a list that reports
        // noFocus is still treated as holding focus, so up presses do not leave it.
        FocusState state;
        if (!searchList.isEnabled()) {
            state = FocusState.systemFocus;
        } else {
            state = searchList.getRootFocusState();
            if (state == FocusState.noFocus) {
                state = FocusState.hasFocus;
            }
        }
        return state;

    }
}
