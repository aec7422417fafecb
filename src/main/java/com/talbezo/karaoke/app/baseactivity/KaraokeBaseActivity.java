/*
 * Base class for the app's screens. It fixes the order in which subclasses build their views and
 * load data, ties an optional presenter's lifecycle to the activity's, and reports page views and
 * button presses to DataCountManager. onPause and onResume add and remove the activity as a
 * NetworkMonitor listener. They also flip the resumed flag, which gates toasts, the loading dialog
 * and network callbacks. dispatchKeyEvent first lets subclasses consume d-pad presses, then
 * reports confirm-key presses on views that carry a DataCountManager tag.
 */
package com.talbezo.karaoke.app.baseactivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.talbezo.karaoke.app.presenter.BasePresenter;
import com.talbezo.karaoke.datacount.DataCountManager;
import com.talbezo.karaoke.datacount.DataCountModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.util.NetworkMonitor;
import com.talbezo.karaoke.widget.dialog.LoadingDialog;

import me.lxw.dtl.ui.UIBaseFragmentActivity;

public abstract class KaraokeBaseActivity<T extends BasePresenter> extends
        UIBaseFragmentActivity implements NetworkMonitor.NetworkListener {

    /**
     * Starts true, so toasts and the loading dialog work during onCreate before the first
     * onResume. onPause sets it to false and onResume sets it back to true.
     */
    protected boolean resumed = true;
    protected LoadingDialog dialog;

    /**
     * While this stays empty, onResume skips the page-view report. onPause still copies it into
     * DataCountManager.fromPage.
     */
    protected String pageName = "";
    /**
     * Sent as the numeric argument of the page-view DataCountModel.
     */
    protected int pageId = 0;

    /**
     * Null unless a subclass assigns it in one of the onCreate hooks. While it stays null, every
     * lifecycle call to the presenter is skipped.
     */
    protected T presenter;

    /**
     * 方向键处理，返回true表示已消费该按键事件
     */
    protected boolean onUpKey() {
        // The default false lets dispatchKeyEvent pass the key on to the superclass; the same
        // holds for the other three direction hooks.
        return false;
    }

    protected boolean onDownKey() {
        return false;
    }

    protected boolean onLeftKey() {
        return false;
    }

    protected boolean onRightKey() {
        return false;
    }

    /**
     * 加载数据
     */
    protected void loadData() {

    }

    /**
     * 创建界面
     */
    protected abstract void createView();

    /**
     * prepare data
     */
    protected void prepare() {

    }

    /**
     * 界面初始化之前调用的方法
     */
    protected void initWindow() {

    }

    /**
     * init views
     */
    protected abstract void initViews();

    /**
     * 给控件绑定数据
     */
    protected abstract void bindViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // prepare and initWindow run before the dialog and views exist, so they cannot use either.
        // createView, initViews and bindViews then run in that fixed order, and loadData runs
        // last, once the views are bound.
        prepare();
        initWindow();
        dialog = new LoadingDialog(this);

        createView();
        initViews();
        bindViews();

        loadData();

        // Runs after loadData, so a presenter assigned in any earlier hook is created once the
        // views and the initial load are in place.
        if (presenter != null) {
            presenter.create();
        }
    }

    @Override
    protected void onDestroy() {
        // The superclass is torn down first, then the subclass hook runs, then the presenter is
        // destroyed.
        super.onDestroy();
        beforeDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // DataCountManager.fromPage is a static field, so the value outlives this activity. An
        // empty pageName is stored as it is.
        DataCountManager.fromPage = pageName;
        resumed = false;
        NetworkMonitor.getInstance(this).removeListener(this);
        // resumed is already false at this point, so showLoading cannot show the dialog again
        // until the next onResume.
        hideLoading();
        beforePause();
        if (presenter != null) {
            presenter.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page-view event is reported on every resume, not only the first, as long as pageName
        // is non-empty.
        if (!TextUtils.isEmpty(pageName)) {
            DataCountManager.getInstance().report(
                    new DataCountModel(pageName, "",
                            DataCountModel.EventType.pv, pageId));
        }
        resumed = true;
        // Registration pairs with the removal in onPause, so network changes reach onShown only
        // while the screen is in the foreground. afterResume runs after the registration.
        NetworkMonitor.getInstance(this).addListener(this);
        afterResume();
        if (presenter != null) {
            presenter.resume();
        }
    }

    protected void afterResume() {

    }

    protected void beforePause() {

    }

    protected void beforeDestroy() {

    }

    @Override
    public void onStateChanged(boolean connected, boolean wifi) {
        // Callbacks that arrive while the activity is paused are dropped, not queued.
        if (resumed) {
            onShown(connected, wifi);
        }

    }

    public void onShown(boolean connected, boolean wifi) {

    }

    protected void showToast(String message) {
        if (resumed) {
            ToastHelper.showAppMessage(this, message);
        }
    }

    protected void showLoading() {
        if (resumed && dialog != null) {
            // The back listener is set again on each show. When the dialog calls it, the whole
            // activity finishes, not just the dialog.
            dialog.setBackListener(new LoadingDialog.BackListener() {

                @Override
                public void onBack() {
                    finish();
                }
            });
            dialog.show();
        }
    }

    protected void hideLoading() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are inspected, so each press is handled once; key-up events go
        // straight to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // A true result consumes the press and returns before super.dispatchKeyEvent,
                    // so the superclass never sees this key event.
                    if (onLeftKey()) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (onRightKey()) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (onUpKey()) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (onDownKey()) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // For a focused GridView or ListView, the reported view is the selected child,
                    // not the list. For example, focus on a ListView with its third row selected
                    // reports that row's tags.
                    View currentView = getCurrentFocus();
                    if (currentView != null) {
                        if (currentView instanceof GridView) {
                            GridView gridView = (GridView) currentView;
                            currentView = gridView.getSelectedView();
                        } else if (currentView instanceof ListView) {
                            ListView listView = (ListView) currentView;
                            currentView = listView.getSelectedView();
                        }
                    }
                    // A view is reported only if it has a tagId tag. tag1Id is then unboxed to an
                    // int, so such a view must also carry a non-null Integer under tag1Id.
                    if (currentView != null
                            && currentView.getTag(DataCountManager.tagId) != null) {
                        String buttonId = (String) currentView
                                .getTag(DataCountManager.tagId);
                        int tag = (int) currentView
                                .getTag(DataCountManager.tag1Id);
                        // An empty buttonId is skipped. Reporting never consumes the event, so
                        // enter and centre presses always fall through to the superclass.
                        if (!TextUtils.isEmpty(buttonId)) {
                            DataCountManager.getInstance().report(
                                    new DataCountModel(pageName, buttonId,
                                            DataCountModel.EventType.buttonClick,
                                            tag));
                        }
                    }
                    break;
                default:

                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
