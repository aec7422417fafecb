/*
 * Shows a grid of video categories under a parent id taken from the intent. The first page loads
 * in onCreate, and later pages are appended when the grid's load-more listener fires. Picking a
 * category checks the network, runs a PaymentHelper check for that category, and opens
 * MusicTeachInfoActivity on pay success or pay failure. One LoadingDialog, whose back action
 * finishes the screen, covers each request. onResume and onPause bracket this screen's time for
 * ModuleStatistics.
 */
package com.ralnenix.karaoke.tv.shengyue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.cache.LocalDao;
import com.ralnenix.karaoke.tv.impls.base.BaseXmlActivity;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.karaoke.tv.shengyue.adapter.VideoCategoryAdapter;
import com.ralnenix.karaoke.tv.stats.ClickStatUploader;
import com.ralnenix.karaoke.tv.stats.ModuleStatistics;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.util.PaymentHelper;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.videocategory.impls.VideoCategoryBusinessImpl;
import com.talbezo.karaoke.business.videocategory.impls.VideoCategoryResponse;
import com.talbezo.karaoke.business.videocategory.impls.VideoCategoryTypeParams;
import com.talbezo.karaoke.model.videocategory.VideoCategoryModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.widget.animation.OnToggleListener;
import com.talbezo.karaoke.widget.gridview.TlcyGridView;

/**
 * 声乐教学
 */
public class MusicTeacheActivity extends BaseXmlActivity{
	private TlcyGridView gridView;
	private VideoCategoryAdapter adapter;
	private LoadingDialog loadingDialog;
	private int totalCount;
	private int parentId;

	private TextView titleView;
	private VideoCategoryModel selectedCategory;
	private int requestCode = 5003;
	private String title = "声乐教学";
	/**
	 * Static, so its value is shared by every instance. readArguments sets it true for parent id
	 * -7 and false for -5; other ids leave it unchanged.
	 */
	public static boolean firstRun = true;
	String contentType = PaymentHelper.MediaType.VIDEO_CATEGORY_TYPE;
	// 加载更多完成时需要通知的回调
	OnToggleListener.ToggleCallback loadMoreCallback;

	/**
	 * A type of "more" appends the result and shows a "no more" toast when the page is empty; any
	 * other type replaces the grid's items. A non-empty category name from the server overrides
	 * the title. For example, a load-more with 24 items already shown passes an offset of 24.
	 */
	private void loadCategories(int loffset, int lmax, int lparent, final String type) {
		showLoading();
		VideoCategoryBusinessImpl.getInstance().getVideoCategories(new VideoCategoryTypeParams(lparent,lmax,loffset,24), new ResultCallback<VideoCategoryResponse>() {
			@Override
			public void onSuccess(VideoCategoryResponse result) {
				if (result != null && result.category != null && !TextUtils.isEmpty(result.category.categoryName)) {
					titleView.setText(result.category.categoryName);
				}

				totalCount = result.count;
				if(type.equals("more")) {
					if (result.list.size() == 0 ) {
						ToastHelper.showAppMessage(getActivity(), getActivity().getResources().getString(R.string.no_more_tip));
					}
					adapter.addItems(result.list);
				}else{
					adapter.setItems(result.list);
				}
				hideLoading();
				// loadMoreCallback is only set by load-more, but it is never cleared, so every
				// later load also calls it. It is called on success and on failure, so the grid's
				// load-more state always ends.
				if(loadMoreCallback!=null) {
					loadMoreCallback.onFinished();
				}
			}

			@Override
			public void onFailure(String code, String reason) {
				hideLoading();
				if(loadMoreCallback!=null) {
					loadMoreCallback.onFinished();
				}
			}
		});
	}


	/**
	 * Puts parentId and effectName into the intent under the keys that readArguments reads back.
	 */
	public static void start(Activity activity, int parentId,String effectName,String karaokehome) {
		Intent intent = new Intent(activity, MusicTeacheActivity.class);
		intent.putExtra("parentId", parentId);
		intent.putExtra("effectName",effectName);
		intent.putExtra("karaoke_home",karaokehome);
		activity.startActivity(intent);
	}

	private void readArguments(){
		Intent intent = getIntent();
		// Defaults to -1 when the extra is absent.
		parentId = intent.getIntExtra("parentId", -1);

		if (parentId == -7){
			firstRun = true;
		}else if (parentId == -5){
			firstRun = false;
		}

		title = intent.getStringExtra("effectName");

		// A missing or empty effectName falls back to the string resource title.
		if (TextUtils.isEmpty(title)){
			title = getString(R.string.musicteach_title);
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.musicteach_titlename);
		titleView.setText(title);
		gridView = (TlcyGridView) findViewById(R.id.music_gridView);
		gridView.setAnimation(true);
		adapter = new VideoCategoryAdapter();
		gridView.setAdapter(adapter);
		gridView.setLoadMoreListener(new OnToggleListener() {
			@Override
			public void onToggle(boolean on, ToggleCallback callback) {
				loadMoreCallback=callback;
				// The current item count is used as the offset, so each load-more asks for the
				// next page after what is shown.
				loadCategories(adapter.getCount(), 0, parentId, "more");
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				if (!ClientParams.isNetworkConnected(MusicTeacheActivity.this)) {
					ToastHelper.showAppMessage(MusicTeacheActivity.this, getResources()
							.getString(R.string.uitext_network_disconnection));
					return;
				}
				// The category is looked up by position in the adapter's own list and kept for
				// openCategory and its callbacks.
				selectedCategory = adapter.getItems().get(position);
				if (!ClientParams.isNetworkConnected(MusicTeacheActivity.this)) {
					ToastHelper.showAppMessage(MusicTeacheActivity.this, getResources()
							.getString(R.string.uitext_network_disconnection));
					return;
				}

				// The content type is reset to the category type before each open, so the payment
				// check is always made for the category.
				contentType = PaymentHelper.MediaType.VIDEO_CATEGORY_TYPE;
				openCategory();
			}
		});
	}

	public void showLoading() {
		// The dialog is created once and then reused. Pressing back while it shows finishes this
		// activity.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setListener(new LoadingDialog.BackListener() {
				@Override
				public void onBack() {
					finish();
				}
			});
		}
		loadingDialog.show();
	}

	public void hideLoading() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	@Override
	public void onNetworkStatus(boolean connected, boolean isWifi) {

	}

	@Override
	public void onRetryConnect() {

	}

	private void openCategory() {
		if (!ClientParams.isNetworkConnected(MusicTeacheActivity.this)) {
			ToastHelper.showAppMessage(MusicTeacheActivity.this, getString(R.string.uitext_network_disconnection));
		} else {

			// The payment check is for the selected category. Pay success and pay failure both
			// open MusicTeachInfoActivity with its id and name; a cancel stays here.
			PaymentHelper paymentHelper = new PaymentHelper(this,selectedCategory.id,"ONLINE",contentType,-1,requestCode);
			paymentHelper.checkPaymentState();

			paymentHelper.setCallback(new PaymentHelper.PaymentCallback() {
				@Override
				public void onPaySuccess() {
					MusicTeachInfoActivity.launch(MusicTeacheActivity.this, selectedCategory.id, selectedCategory.categoryName);
				}
				@Override
				public void onPayFailed() {
					MusicTeachInfoActivity.launch(MusicTeacheActivity.this, selectedCategory.id, selectedCategory.categoryName);

				}
				@Override
				public void onPayCancelled() {

				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.musicteacher_activity);
		readArguments();
		initViews();
		loadCategories(0, 0, parentId, "load");

		// The click statistic for module 23 is recorded only when the activity was started with
		// this exact action string.
		if ("com.ralnenix.karaoke.tv.MusicTeacheActivity".equals(getIntent().getAction())) {
			LocalDao dbHelper = new LocalDao(this);
			ClickStatUploader.getInstance().recordClick(dbHelper, 23, 23, "音乐教学");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Pairs with onResume, so module 23's time is counted only while the screen is in the
	 * foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		ModuleStatistics.getInstance().onModuleEnd(23);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ModuleStatistics.getInstance().onModuleStart(23);
	}
}
