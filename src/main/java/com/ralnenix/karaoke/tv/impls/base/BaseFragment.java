/*
 * Base class for fragments that build their own full-screen root view in onAttach and return that
 * same view from onCreateView. The root view holds a hint text and a title bar that starts hidden.
 * Fragments nest through parentFragment. Focus queries, key dispatch, onEnter/onLeave and activate
 * climb that chain until a fragment with no parent answers, by default with
 * FocusState.systemFocus. A loading dialog is shown only by fragments that have a parent.
 */
package com.ralnenix.karaoke.tv.impls.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.UiUtils;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.kalaok.lib.R;

public class BaseFragment extends Fragment implements ChildAttachListener {

    /**
     * Offset used to derive the root view's id; see getContainerId.
     */
    public int layerIndex;
    public String titleText;
    public String hintText;
    protected RelativeView rootPage;
    public BaseFragment parentFragment;
    protected HomeTitleView titleBar;
    protected boolean pendingHide = false;
    ChildAttachListener callback;
    /**
     * True from onAttach until onStop.
     */
    boolean attached = false;
    protected TextWidget tipText;
    /**
     * Called from onAttach once rootPage exists; the title bar stays hidden until showTitle makes
     * it visible.
     */
    private void initTitleBar(){
        tipText = new TextWidget(getActivity());
        // Width -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT; colour 0x80FFFFFF is white
        // at half alpha.
        tipText.setBounds(80 ,39, -2, 74);
        tipText.setId(1000);
        tipText.setGravityTextSizeAndColor(Gravity.CENTER_VERTICAL, 60, 0x80FFFFFF);
        rootPage.attachTo(tipText);

        titleBar = new HomeTitleView(getActivity());
        titleBar.setVisibleOrGone(false);
        titleBar.setId(UiUtils.nextRequestCode());
        titleBar.setPosition(-1, 210);
        titleBar.showStatusIcon(R.drawable.home_title);
        rootPage.attachTo(titleBar);
    }

    public LoadingDialog loadingDialog;
    public FocusState getChildFocus() {
        // Each focus getter climbs parentFragment until a fragment without a parent answers
        // FocusState.systemFocus, unless a subclass on the way overrides it.
        return parentFragment != null ? parentFragment.getChildFocus() : FocusState.systemFocus;
    }
    public FocusState getDefaultFocus() {
        return FocusState.systemFocus;
    }
    /**
     * Hook run first in onAttach, before any view exists.
     */
    public void beforeInit(){

    }
    public FocusState dispatchKeyDown(KeyEvent event) {
        return parentFragment != null ? parentFragment.dispatchKeyDown(event) : FocusState.systemFocus;
    }
    /**
     * Hook run in onAttach after rootPage and the title bar are built, so overrides can attach
     * widgets to rootPage.
     */
    public void initContent(){

    }
    public void handleIntent(Intent intent) {
    }
    @Override
    public void onChildAttached(BaseFragment child) {
        // clearParent ignores its argument and nulls this fragment's own parentFragment, making
        // this fragment the top of its chain.
        clearParent(child);
        // The result is dropped; the call is made for what overrides do, such as
        // SearchResultFragment moving focus.
        canGoBack();
        ((BaseFragmentActivity)getActivity()).setCurrentFragment(this);

    }
    public FocusState dispatchKeyUp(KeyEvent event) {
        return parentFragment != null ? parentFragment.dispatchKeyUp(event) : FocusState.systemFocus;
    }
    public void clearParent(BaseFragment parent) {
        parentFragment = null;
    }
    public void showTitle(String title){
        titleBar.setVisibleOrGone(true);
        titleBar.showTitle(title);
    }
    public void hideDialog(){
        dismissDialog();
    }
    public FocusState getDownFocus() {
        return parentFragment != null ? parentFragment.getDownFocus() : FocusState.systemFocus;
    }


    public void onShow() {
    }

    public void onHide() {
    }



    public void openDialog() {
        showDialog();
    }

    public boolean canGoBack() {
        return false;
    }

    public FocusState getUpFocus() {
        return parentFragment != null ? parentFragment.getUpFocus() : FocusState.systemFocus;
    }

    public void onEnter() {
        if (parentFragment != null)
            parentFragment.onEnter();
    }

    public void onLeave() {
        if (parentFragment != null)
            parentFragment.onLeave();
    }

    /**
     * Hook run last in onAttach, after initContent.
     */
    public void onViewsReady() {

    }


    public int getContainerId(){
        // Example: layerIndex 2 gives id 102, which onAttach sets on rootPage.
        return layerIndex + 100;
    }

    public void activate() {

        // Walks up to the top fragment. With a callback set, that fragment pops itself through
        // ActivityUtils and reports to the callback; otherwise the activity is finished.
        if(parentFragment!=null){
            parentFragment.activate();
        }else if (callback != null) {
            ActivityUtils.popFragment(getActivity(), this);
            callback.onChildAttached(this);
        } else {
            ActivityUtils.finishActivity(getActivity());
        }
    }
    public void showDialog(){
        if(parentFragment==null || getActivity()==null || getActivity().isFinishing()){
            return;
        }
        // If a dialog is already showing, it is reused rather than replaced, so dismissDialog
        // always closes the dialog that is on screen.
        if(loadingDialog==null){
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.show();
        }else if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }
    public void dismissDialog(){
        // Skips when detached or when the activity is finishing; dismiss is only called on a
        // dialog that is showing.
        if(getActivity()==null || getActivity().isFinishing()){
            return;
        }
        if(loadingDialog!=null &&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }
    public FocusState getLeftFocus() {
        return parentFragment != null ? parentFragment.getLeftFocus() : FocusState.systemFocus;
    }
    public FocusState getRightFocus() {
        return parentFragment != null ? parentFragment.getRightFocus() : FocusState.systemFocus;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        beforeInit();
        attached = true;

        // The views are built here rather than in onCreateView, so rootPage already exists in
        // onCreate overrides such as EmptyResultFragment's.
        rootPage = new RelativeView(getActivity());
        rootPage.setBackgroundResource2(R.color.app_page_bg_color);
        rootPage.setId(getContainerId());

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootPage.getView2().setLayoutParams(lp);
        rootPage.applyLayoutParams();
        // Order matters: title widgets first, then subclass content, then onViewsReady.
        initTitleBar();
        initContent();
        onViewsReady();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returns the view built in onAttach instead of inflating one, so it must have no parent;
        // onDestroyView ensures that.
        return rootPage.getView2();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootPage != null){
            // Removing the view from its old container lets a later onCreateView return it again,
            // since an Android View can have only one parent.
            ViewGroup vg = (ViewGroup) rootPage.getView2().getParent();
            if (vg != null)
                vg.removeView(rootPage.getView2());
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The flag is cleared on stop, not on detach.
        attached = false;
    }

}
