/*
 * Shows an activity web page in a WebView set up for a TV remote, with a JavaScript bridge and
 * login-aware callbacks. onCreate runs initSettings, which finds the WebView, applies its settings
 * and registers the bridge, and then setupWebView, which installs clients and loads the page. That
 * order is needed because setupWebView uses the WebView that initSettings looks up. Back is handed
 * to the page's goBack() while the page can go back, onResume reloads when the bridge asks for it,
 * and login changes trigger the bridge callback once the delegate is logged in.
 */
package com.ralnenix.karaoke.tv.activity.activityinfo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.talbezo.karaoke.business.login.listener.LoginStatusListener;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;

public class WebViewActivity extends Activity implements LoginStatusListener {
	private WebView webView;// 网页
	private WebViewJsBridge jsBridge;//js接口
	/**
	 * Set when the main frame gets an HTTP error response; after that, Back is left to the
	 * activity instead of the page.
	 */
	private boolean httpErrorOccurred;
	private boolean backNavEnabled = true;// h5直接带是否启用返回
	
	/**
	 * Starts this activity with the address stored under the extra url_show_activity.
	 */
	public static void launch(Activity activity, String url) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url_show_activity", url);
		ActivityUtils.startActivity(activity, intent);
	}

	protected void setupWebView() {
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				// Shows the alert text as a long toast, then lets the default handling run.
				Toast.makeText(WebViewActivity.this,message, Toast.LENGTH_LONG).show();
				return super.onJsAlert(view, url, message, result);
			}
			@Override
			public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}
			@Override
			public void onRequestFocus(WebView view) {
				view.requestFocus();
				super.onRequestFocus(view);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Focus is requested again after every load so remote keys keep reaching the page.
				webView.requestFocus();
				super.onPageFinished(view, url);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				System.out.println("onReceivedError : " + description);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				// Only main-frame errors count; a failed sub-resource such as an image does not
				// turn off page back handling.
				if (request.isForMainFrame()) {
					httpErrorOccurred = true;
				}
				super.onReceivedHttpError(view, request, errorResponse);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation loads in this same WebView; returning true tells it the host
				// handled the URL.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setFocusable(true);// 获取焦点
		webView.requestFocus();
		webView.setFocusableInTouchMode(true);// 触摸获取焦点
		webView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);// 焦点传给webveiw控件够用就行
		
		Uri uri = Uri.parse("http://shoptest.example/mobileWeb/templates/activity/tv/index.html");
		// The address as written has no query, so this parameter is absent and backNavEnabled
		// keeps its default true; h5GoBack=1 keeps it true, and any other number turns page back
		// handling off.
		String backNavState = uri.getQueryParameter("h5GoBack");//获取参数查看是否需要自己实现后退按键响应事件
		if (!TextUtils.isEmpty(backNavState)) {
			backNavEnabled = Integer.parseInt(backNavState.trim()) == 1;// 0:h5关闭活动后退按钮由原生处理 1:h5启动接管
		}
		
		webView.loadUrl("http://shoptest.example/mobileWeb/templates/activity/tv/index.html");
	}
	
	protected void initSettings() {
		webView = (WebView) findViewById(R.id.wv_activity);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true); // 开启javascript
		webSettings.setSupportZoom(true); // 支持缩放
		webSettings.setBuiltInZoomControls(true); // 启用内置缩放
		webSettings.setDisplayZoomControls(false); // 不显示缩放按钮
		webSettings.setTextZoom(100);// 文字缩放100%
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setLoadsImagesAutomatically(true);// 图片打开
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 是否允许JS打开新的窗口,页面弹框
		webSettings.setAllowFileAccess(true);// 设置可以访问文件
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存工作模式( 不使用缓存
		webSettings.setAppCacheEnabled(false);// 应用缓存API是否可用
		webSettings.setAppCachePath(this.getApplicationContext().getDir("html5cache", MODE_PRIVATE).getPath());// 应用缓存路径
		webSettings.setDatabaseEnabled(false);// 关闭数据库存储
		webSettings.setDatabasePath(this.getApplicationContext().getDir("html5database", MODE_PRIVATE).getPath());// 数据库存储路径
		webSettings.setDomStorageEnabled(false);// 关闭DOM存储
		jsBridge = new WebViewJsBridge(this, webView);
		// Page scripts reach the bridge under the name tlkgJsModl.
		webView.addJavascriptInterface(jsBridge, "tlkgJsModl");
		webView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_info);

		initSettings();
		setupWebView();
		LoginServiceManager.getInstance().addLoginListener(this);
	}
	
	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
		LoginServiceManager.getInstance().removeLoginListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBackHandle = false;
		// E.g. with backNavEnabled true, no main-frame error and history to return to, Back runs
		// goBack() in the page and is consumed; otherwise the default handling runs, giving the
		// activity its normal back behaviour.
		if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) && backNavEnabled && !httpErrorOccurred && webView.canGoBack()) {// 接管后退事件
			isBackHandle = true;
			webView.loadUrl("javascript:goBack()");
		} else {
			isBackHandle = super.onKeyDown(keyCode, event);
		}
		return isBackHandle;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// When the bridge's reloadOnReturn flag is set, it is cleared before reloading, so the
		// reload happens once per return.
		if(jsBridge.reloadOnReturn){
			jsBridge.reloadOnReturn = false;
			webView.reload();
		}
		jsBridge.reloadPage2();
	}

	@Override
	public void onStatusChanged() {
		// Called by LoginServiceManager on login changes after onCreate registered this activity;
		// the bridge callback runs only when the delegate is logged in.
		if (LoginServiceManager.getInstance().isDelegateLoggedIn()) {
			jsBridge.runCallback();
		}
	}
}
