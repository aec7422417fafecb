/*
 * Base for layout-driven activities. onCreate runs the initView and initData hooks, creates a
 * LoadingDialog whose Back finishes the activity, and registers on ActivityStack. isForeground is
 * true between onResume and onPause and gates the loading dialog, error toasts and the network
 * dialog. While in the foreground the activity listens to NetworkMonitor and reports a page view
 * on each resume. dispatchKeyEvent offers D-pad, enter and menu keys to overridable handlers that
 * return false, meaning not consumed. On Enter it first reports a click for the focused view's
 * tag.
 */
package com.ralnenix.karaoke.tv.impls.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.ActivityStack;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.ui.widget.ConfirmDialog;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.ralnenix.karaoke.util.DialogHelper;
import com.talbezo.karaoke.datacount.DataCountManager;
import com.talbezo.karaoke.datacount.DataCountModel;
import com.talbezo.karaoke.util.NetworkMonitor;
import com.talbezo.karaoke.ui.style.ToastHelper;

import me.lxw.dtl.ui.UIBaseActivity;

public abstract class BaseXmlActivity extends UIBaseActivity implements NetworkMonitor.NetworkListener {

	protected BaseDialog loadingDialog;
    /**
     * With an empty name no page view is reported on resume. The name also labels click reports
     * and is copied to DataCountManager.fromPage on pause.
     */
    protected String pageName = "";
	protected int pageParam = 0;
	/**
	 * Starts true before the first onResume and is cleared in onPause.
	 */
	protected boolean isForeground = true;
	/**
	 * Created on the first connection loss and reused afterwards, so repeated losses show the same
	 * dialog again.
	 */
	ConfirmDialog netDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both hooks run before loadingDialog exists, so a showLoading call from them finds null
        // and does nothing.
        initView();
        initData();

		loadingDialog = new LoadingDialog(this);
		((LoadingDialog)loadingDialog).setListener(new LoadingDialog.BackListener() {
			@Override
			public void onBack() {
				finish();
			}
		});

		ActivityStack.getInstance().pushActivity(this);
    }


    protected void initView(){};
    protected void initData(){};
	protected Activity getActivity(){return this;}

	/**
	 * The dialog is shown only while in the foreground, not finishing and not already visible.
	 */
	public void showLoading() {
		if(isForeground)
		{
			if(loadingDialog != null) {
				if(!isFinishing()) {
					if(!loadingDialog.isShowing()) {
						loadingDialog.show();
					}
				}
			}
		}
	}


	/**
	 * Unlike showLoading, this does not check isForeground, which lets onPause use it.
	 */
	public void hideLoading() {
		if(loadingDialog != null) {
			if(!isFinishing()) {
				loadingDialog.dismiss();
			}
		}
	}

	protected void showError(String info) {
		if(isForeground)
		{
			ToastHelper.showAppMessage(this,info);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if (handleLeftKey())
						return true;
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if (handleRightKey())
						return true;
					break;
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_DPAD_CENTER:
					// For a GridView or ListView the selected item is used instead of the list
					// itself. A non-empty string tag under tagId is reported as a button click,
					// with tag1 defaulting to 0 when absent. The report happens before
					// handleEnterKeyXml and whether or not it consumes the key.
					View mView = getCurrentFocus();
					if (mView != null){
						if (mView instanceof GridView) {
							mView = ((GridView) mView).getSelectedView();
						} else if (mView instanceof ListView) {
							mView = ((ListView) mView).getSelectedView();
						}
					}
					if (mView!=null && mView.getTag(DataCountManager.tagId) !=null) {
						String tag = (String) mView.getTag(DataCountManager.tagId);
						int tag1 = 0;
						if (mView.getTag(DataCountManager.tag1Id) != null)
							tag1 = (int) mView.getTag(DataCountManager.tag1Id);
						if (!TextUtils.isEmpty(tag)) {
							DataCountManager.getInstance().report(new DataCountModel(pageName, tag, DataCountModel.EventType.buttonClick, tag1));
						}
					}
					if (handleEnterKeyXml())
						return true;
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if (handleDownKey())
						return true;
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					if (handleUpKey())
						return true;
					break;
				case KeyEvent.KEYCODE_MENU:
					if (handleMenuKeyXml())
						return true;
					break;
				case KeyEvent.KEYCODE_BACK:
					// Back presses call Navigator.handleHomeIntent and then fall through, so the
					// framework still handles Back.
					Navigator.handleHomeIntent(this);
					break;
				default:break;
			}
		}else if(event.getAction() == KeyEvent.ACTION_UP){
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_UP:
					// The up-key release returns this hook's result directly, so
					// super.dispatchKeyEvent does not receive that release.
					return handleUpKeyUp();
				default:break;
			}
		}
		// A second pass for left and right on both press and release, with the raw event. On a
		// press, handleLeftKey and handleRightKey have already had the first chance.
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (handleLeftKeyEvent(event))
					return true;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (handleRightKeyEvent(event))
					return true;
				break;
		}
		return super.dispatchKeyEvent(event);
	}
	protected boolean handleUpKeyUp() {
    	return false;
	}

	protected boolean handleUpKey() {
    	return false;
	}
	protected boolean handleLeftKey(){
    	return false;
	}
	protected boolean handleLeftKeyEvent(KeyEvent event) {
		return false;
	}
	protected boolean handleRightKeyEvent(KeyEvent event) {
		return false;
	}
	protected boolean handleRightKey(){
    	return false;
	}
	protected boolean handleEnterKeyXml(){
		return false;
	}
	protected boolean handleMenuKeyXml(){
		return false;
	}
	protected boolean handleDownKey(){
    	return false;
	}

	public void onNetworkStatus(boolean connected, boolean isMobileNet) {

	}
	@Override
	public void onStateChanged(final boolean availabe, boolean isMobileNet) {
		// onNetworkStatus is called on every change, even in the background. The dialog logic
		// below acts only on loss while in the foreground, and a restored connection dismisses a
		// visible dialog.
		onNetworkStatus(availabe, isMobileNet);
		if (!availabe) {
			if (isForeground) {
				if (netDialog == null) {
					netDialog = DialogHelper.showActivityTextDialog(this,
							getString(R.string.net_disconnect),getString(R.string.try_connect),
					           getString(R.string.cancel_connect), new OwnerCallback() {
								@Override
								public void bindOwner(ViewNode owner) {
									onRetryConnect();
								}
							},  new OwnerCallback() {
								@Override
								public void bindOwner(ViewNode owner) {

								}
							});
				}else{
					if(!netDialog.isShowing()) {
						netDialog.show();
					}
				}

			}
		} else {
			if(netDialog != null && netDialog.isShowing()){
				netDialog.dismiss();
			}
		}
	}
	public void onRetryConnect(){

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().finishActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Records this page's name in DataCountManager.fromPage when it leaves the foreground.
		DataCountManager.fromPage = pageName;
		isForeground = false;

		// The listener is removed here and added again in onResume, so network changes only reach
		// the activity in front.
		NetworkMonitor.getInstance(this).removeListener(this);

		hideLoading();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(pageName)){
			// A page view is reported on every resume, not just the first, and only when pageName
			// is set.
			DataCountManager.getInstance().report(new DataCountModel(pageName, "", DataCountModel.EventType.pv, pageParam));
		}
		isForeground = true;

		NetworkMonitor.getInstance(this).addListener(this);
	}
}
