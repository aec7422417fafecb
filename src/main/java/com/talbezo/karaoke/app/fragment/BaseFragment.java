/*
 * Base class for the app's fragments. onCreateView creates the loading dialog and runs the
 * subclass hooks in a fixed order, then creates an optional presenter. onPause and onResume toggle
 * a foreground flag, add and remove the NetworkMonitor listener and forward to the presenter.
 * Unlike the activity base class, it sends no page or click reports and has no key handling.
 */
package com.talbezo.karaoke.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbezo.karaoke.app.presenter.BasePresenter;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.util.NetworkMonitor;
import com.talbezo.karaoke.widget.dialog.LoadingDialog;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment
		implements NetworkMonitor.NetworkListener {

	/**
	 * 加载对话框
	 */
	protected LoadingDialog dialog;
	/**
	 * 界面是否处于前台
	 */
	protected boolean resumed = true;

	protected T presenter;

	/**
	 * prepare data
	 */
	protected abstract void prepare();

	/**
	 * 创建视图
	 */
	protected abstract View createView();

	/**
	 * 加载数据
	 */
	protected void loadData() {

	}

	/**
	 * bind views
	 */
	protected abstract void bindViews();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The dialog and the hook sequence run on every onCreateView, so if the fragment's view is
		// created again it gets a new dialog and presenter.create() runs again.
		dialog = new LoadingDialog(getActivity());

		prepare();
		// createView's result is what this method returns as the fragment's view. bindViews and
		// loadData run before the framework attaches that view.
		View view = createView();
		bindViews();
		loadData();

		if (presenter != null) {
			presenter.create();
		}

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		beforeDestroy();
		if (presenter != null) {
			presenter.destroy();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
		NetworkMonitor.getInstance(getActivity()).removeListener(this);
		// Dismissing here, once resumed is false, means showExitDialog cannot show the dialog
		// again until the next onResume.
		dismissExitDialog();
		beforePause();
		if (presenter != null) {
			presenter.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		// Registration pairs with the removal in onPause, so onShown fires only while the fragment
		// is resumed.
		NetworkMonitor.getInstance(getActivity()).addListener(this);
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
		if (resumed) {
			onShown(connected, wifi);
		}

	}

	public void onShown(boolean connected, boolean wifi) {

	}

	protected void showToast(String message) {
		if (resumed) {
			ToastHelper.showAppMessage(getActivity(), message);
		}
	}

	/**
	 * 显示退出的对话框
	 */
	protected void showExitDialog() {
		if (resumed && dialog != null) {
			dialog.setBackListener(new LoadingDialog.BackListener() {

				@Override
				public void onBack() {
					// Finishes the hosting activity, not just the dialog or the fragment.
					getActivity().finish();
				}
			});
			dialog.show();
		}
	}

	/**
	 * 关闭对话框
	 */
	protected void dismissExitDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
