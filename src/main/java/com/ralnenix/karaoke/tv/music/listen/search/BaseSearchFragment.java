/*
 * Hosts one search tab's content inside a shared root view that is inflated once in onAttach and
 * reused. The base class's hooks are routed to initData, initView and initPresenter, which
 * subclasses override. Because initView looks up the empty-state label in rootView and returns
 * that root, subclasses add their own content to rootView before calling super. On view teardown
 * the root is detached from its parent so the same object can be returned again.
 * setUserVisibleHint runs lazyLoad the first time the fragment is shown.
 */
package com.ralnenix.karaoke.tv.music.listen.search;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.app.fragment.BaseFragment;
import com.talbezo.karaoke.app.presenter.BasePresenter;
import com.ralnenix.logging.Logger;
import me.lxw.dtl.view.ScreenAdapter;

public abstract class BaseSearchFragment<T extends BasePresenter> extends BaseFragment<T> {
    protected RelativeLayout rootView;
    protected TextView emptyView;

    /** BaseFragment's hooks run this fragment's own: prepare, then the view, then the presenter. */
    @Override
    protected void prepare() {
        initData();
    }

    @Override
    protected View createView() {
        return initView();
    }

    @Override
    protected void bindViews() {
        initPresenter();
    }

    protected void initData() {

    }

    /**
     * Precondition: onAttach has already set rootView; otherwise this dereferences null.
     */
    protected View initView() {
        emptyView = (TextView) rootView.findViewById(R.id.tv_empty);
        return rootView;
    }

    /** Called the first time the fragment becomes visible to the user. */
    protected void lazyLoad() {

    }

    protected void initPresenter() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Inflated without a parent and kept for the fragment's life, so createView can hand back
        // the same object each time the view is rebuilt.
        rootView = (RelativeLayout) View.inflate(getActivity(), R.layout.frag_listen_base_search, null);
        ScreenAdapter.adapt(rootView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Android throws if a view that still has a parent is added again, so the reused root must
        // be detached here before a later createView returns it.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * firstShow is set false once and never reset, so lazyLoad runs at most once per instance;
     * userVisible holds the latest hint.
     */
    boolean firstShow = true;
    boolean userVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        Logger.log("dai--", getClass() + "---" + isVisibleToUser + "--" + isVisible() + "---" + firstShow);
        // A false hint, or any true hint after the first, only logs.
        if (isVisibleToUser && firstShow) {
            firstShow = false;
            lazyLoad();
        }
    }
}
