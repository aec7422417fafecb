/*
 * Base class for the listen-section tabs. On attach it inflates a shared root layout, prepare
 * reads the category model from the fragment arguments, and createView returns that root after
 * subclasses have added their own content to it. Loading is lazy and happens once: the first of
 * onResume or a visible setUserVisibleHint that finds needsLoad set clears it and runs loadData3,
 * which subclasses override. When the view is destroyed, the root is detached from its parent so
 * the same instance can be attached again.
 */
package com.ralnenix.karaoke.tv.music.listen;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.music.Checkable;
import com.talbezo.karaoke.app.fragment.BaseFragment;
import com.talbezo.karaoke.app.presenter.BasePresenter;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.ralnenix.logging.Logger;
import me.lxw.dtl.view.ScreenAdapter;

public abstract class ListenBaseFragment<T extends BasePresenter> extends BaseFragment<T> {

    /**
     * Inflated once in onAttach and returned by createView; subclasses add their own layouts into
     * it.
     */
    protected RelativeLayout rootLayout;
    protected RelativeLayout emptyLayout;

    /**
     * Read from the "categoryModel" argument in prepare; it stays null when the fragment has no
     * arguments.
     */
    protected MvLibCategoryModel categoryModel;

    /**
     * Stored by setMusicTypeAdapter; a subclass that overrides the setter keeps its own reference
     * instead.
     */
    protected Checkable musicTypeAdapter;

    /**
     * Starts true; onResume and setUserVisibleHint both clear it before calling loadData3, so
     * between them they load only once.
     */
    boolean needsLoad = true;

    /**
     * Set through setFocusPending; subclasses read it when data arrives to decide whether to take
     * focus.
     */
    protected boolean focusPending = false;

    protected interface Host {
    }

    protected Host host;

    @Override
    protected void prepare() {
        Bundle args = getArguments();
        if (args != null) {
            categoryModel = args.getParcelable("categoryModel");
            Logger.log("ListenBaseFragment--initVariables--categoryModel-- " +
                    "name:" + categoryModel.name
                    + "  filterKey:" + categoryModel.filterKey + " id:" + categoryModel.id);
        }
    }

    public void setMusicTypeAdapter(Checkable musicTypeAdapter) {
        this.musicTypeAdapter = musicTypeAdapter;
    }

    public void loadList(MvLibCategoryModel categoryModel, int position) {
        Logger.log("ListenBaseFragment--loadList--categoryModel-- " +
                "name:" + this.categoryModel.name
                + "  filterKey:" + this.categoryModel.filterKey + " id:" + this.categoryModel.id);
    }

    public void setFocusPending(boolean pending) {
        this.focusPending = pending;
    }

    @Override
    protected View createView() {
        return rootLayout;
    }

    /**
     * Hook for subclasses to start loading; empty here.
     */
    protected void loadData3() {

    }

    /**
     * Empty by default; subclasses put focus back on their own views.
     */
    public void restoreFocus() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Inflated with no parent so the view can be added to a container later; the cast expects
        // the layout root to be a RelativeLayout.
        rootLayout = (RelativeLayout) View.inflate(getActivity(), R.layout.fragment_music_listen_base, null);
        ScreenAdapter.adapt(rootLayout);
        emptyLayout = rootLayout.findViewById(R.id.empty_layout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.log("ListenBaseFragment--onDestroyView--categoryModel-- " +
                "name:" + this.categoryModel.name
                + "  filterKey:" + this.categoryModel.filterKey + " id:" + this.categoryModel.id);
        // Android refuses to add a view that still has a parent, so detaching here lets createView
        // hand out the same rootLayout again.
        if (rootLayout != null) {
            ViewGroup vp = (ViewGroup) rootLayout.getParent();
            if (vp != null)
                vp.removeView(rootLayout);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsLoad) {
            needsLoad = false;
            loadData3();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.logTag("dai--", getClass() + "---" + isVisibleToUser + "--" + isVisible() + "---" + needsLoad);
        // The hint can arrive before the view exists, so isVisible() is required as well before
        // the one-time load runs.
        if (isVisibleToUser && isVisible()) {
            if (needsLoad) {
                needsLoad = false;
                loadData3();
            }

        }
    }
}
