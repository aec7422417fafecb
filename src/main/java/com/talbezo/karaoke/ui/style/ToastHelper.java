/*
 * Shows short messages as toasts in several styles. Text, string-resource and custom-view toasts
 * go through a lazily created singleton that keeps the one current Toast and cancels it before
 * each new one, so only the latest stays visible. Each of these builds a full-width view at the
 * top of the screen, from the toastlayout layout or from the caller's view. A separate throttled
 * path builds its own Toast and limits how often it fires through a shared static timestamp.
 * Styled toasts are handed to FancyToast with scaled padding.
 */
package com.talbezo.karaoke.ui.style;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.util.ScreenUtils;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.List;

public class ToastHelper {

	/**
	 * Time in milliseconds of the last throttled toast, shared by every showToastThrottled call
	 * whatever its resource; starting at 0 lets the first call through.
	 */
	protected static  long lastToastTime = 0;

	/**
	 * 样式吐司
	 * @param activity
	 * @param textString  吐司文本
	 * @param backgroundColor  背景颜色
	 * @param textColor  文本颜色
	 * @param paddingLeft  左间距 (按屏幕缩放)
	 * @param paddingTop  上间距 (按屏幕缩放)
	 * @param paddingRight  右间距 (按屏幕缩放)
	 * @param paddingBottom  下间距 (按屏幕缩放)
	 * @param view  view
	 */
	public static  void showToast(Activity activity, String textString,
							int backgroundColor, int textColor, int paddingLeft, int paddingTop,
									int paddingRight, int paddingBottom, ViewGroup view) {
		showToastWithStyle(activity, textString, backgroundColor, textColor,
				paddingLeft, paddingTop, paddingRight, paddingBottom, view);
	}

	/**
	 * 配置文本资源吐司
	 *
	 * @param context
	 * @param resId
	 */
	public static void showResToast(Context context, int resId) {
		// A null context is ignored and nothing is shown.
		if (context != null)
			ToastHelper.getInstance().displayResString(context, resId);
	}


	/**
	 * 配置文本资源吐司，间隔时间内只显示一次
	 *
	 * @param context
	 * @param resId
	 * @param interval 最小间隔 (毫秒)
	 */
	public static void showToastThrottled(Context context, int resId, long interval) {
		long currentTime = System.currentTimeMillis();
		// Example: interval 2000 and last toast at 10000. A call at 11500 gives 1500 < 2000 and
		// returns; a call at 12000 gives 2000 and is shown.
		if (currentTime - lastToastTime < interval) {
			return;
		} else {
			// The timestamp moves before the context check, so a call with a null context still
			// starts a new interval and suppresses the calls that follow it.
			lastToastTime = System.currentTimeMillis();
		}

		if (context != null) {
			// This Toast is local rather than the singleton's toast field, so it does not cancel
			// the current toast and cancel() cannot dismiss it.
			Toast toast = new Toast(context);
			WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			manager.getDefaultDisplay().getMetrics(metrics);
			// Height is scaled through ScreenAdapter here, while displayText and displayResString
			// pass 100 pixels unscaled.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(metrics.widthPixels,
					ScreenAdapter.scaleInt(100));
			params.setMargins(0, 0, 0, 0);
			View v = ScreenAdapter.inflate(R.layout.toastlayout, null);
			TextView textView = (TextView) v.findViewById(R.id.toastText);
			textView.setText(context.getResources().getString(resId));
			v.setLayoutParams(params);
			toast.setView(v);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
			toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			toast.show();
		}
	}
	/**
	 * 配置view资源吐司
	 *
	 * @param context
	 * @param view
	 */
	public static void showViewToast(Context context, View view) {
		// No null check here; displayView itself ignores a null context.
		ToastHelper.getInstance().displayView(context, view);
	}

	/**
	 * 配置字符串资源吐司（应用在后台时不显示）
	 * @param context
	 * @param message
	 */
	public static void showTextToast(Context context, String message){
		// Messages are dropped while the app's process is not in the foreground.
		if(!isAppInBackground(context)){
			ToastHelper.getInstance().displayText(context, message);
		}
	}


	/**
	 *
	 * 输出吐司
	 * @param activity Activity 或 Dialog
	 * @param textString 吐司显示的字符串
	 * @param backgroundColor 背景颜色
	 * @param textColor 吐司字体颜色  (color 值)
	 * @param paddingLeft  左间距
	 * @param paddingTop 上间距
	 * @param paddingRight 右间距
	 * @param paddingBottom 下间距
	 * @param viewGroup
	 */
	protected static void showToastWithStyle(Object activity, String textString,
											 int backgroundColor, int textColor, int paddingLeft, int paddingTop,
											 int paddingRight, int paddingBottom, ViewGroup viewGroup) {

		// 获取上下文
		Context mContext = null;
		// Only an Activity or a Dialog yields a context, taken as its application context; any
		// other object returns without showing anything.
		if (activity instanceof Activity) {
			mContext = ((Activity) activity).getApplicationContext();
		} else if (activity instanceof Dialog) {
			mContext = ((Dialog) activity).getContext()
					.getApplicationContext();
		} else {
			return;
		}

		// 构建吐司样式
		FancyStyle.FancyBuilder builder = new FancyStyle.FancyBuilder();
		builder.setBackGroudColor(backgroundColor);
		// 设置padding
        builder.setTextPaddingRight(ScreenUtils.scaleWidth(mContext, paddingRight));
        // All four paddings are scaled with the application context resolved above, so that
        // context must exist before these calls.
        builder.setTextPaddingBottom(ScreenUtils.scaleWidth(mContext, paddingBottom));
        builder.setTextPaddingTop(ScreenUtils.scaleWidth(mContext, paddingTop));
        builder.setTextPaddingLeft(ScreenUtils.scaleWidth(mContext, paddingLeft));
        // 设置文字颜色
        builder.setTextColor(textColor);

		// 创建并显示toast
        FancyToast.makeToast(activity, textString, builder.builder(), viewGroup)
                .setParameter(new Parameter.Builder()
                        .setDuration(1000)
                        .builder())
                .show();

	}

	/**
	 * 判断应用是否不在前台
	 * @param context
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	public static boolean isAppInBackground(Context context)
	{
		// Scans the running processes for the one named after the package and reports background
		// when its importance is anything but foreground. If no entry matches, the app counts as
		// foreground and false is returned.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo procInfo : procInfos)
		{
			if (procInfo.processName.equals(context.getPackageName()))
			{
				return (procInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
			}
		}

		return false;
	}

	/**
	 * The toast last shown by displayView, displayText or displayResString; each of them cancels
	 * it before replacing it.
	 */
	private Toast toast;
	private static ToastHelper instance;

	private ToastHelper() {

	}

	/**
	 * Creates the instance on first use; the second null check inside the lock stops two threads
	 * that both saw null from each creating one.
	 */
	public static ToastHelper getInstance()
	{
		if (instance == null)
		{
			synchronized (ToastHelper.class)
			{
				if (instance == null)
				{
					instance = new ToastHelper();
				}
			}
		}

		return instance;
	}

	private void displayView(Context context, View view) {
		if (context != null) {
			if (toast != null) {
				// The current toast is cancelled even when view is null, so a null view just
				// dismisses it.
				toast.cancel();
			}

			if (view != null) {
				toast = new Toast(context);
				WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics metrics = new DisplayMetrics();
				manager.getDefaultDisplay().getMetrics(metrics);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(metrics.widthPixels,
						ScreenAdapter.scaleInt( 100));
				params.setMargins(0, 0, 0, 0);
				view.setLayoutParams(params);
				toast.setView(view);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
				toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				toast.show();
			}
		}
	}

	/**
	 * 直接显示字符串
	 *
	 * @param context
	 * @param text
	 */
	public static void showAppMessage(Context context, String text) {
		// getApplicationContext is called before displayText's null check, so context must not be
		// null here.
		getInstance().displayText(
				context.getApplicationContext(), text);

	}

	/**
	 * 直接显示字符串
	 *
	 * @param context
	 * @param text
	 */
	public static void showMessage(Context context, String text) {
		showAppMessage(context, text);

	}

	private void displayText(Context context, String text) {
		// Returns before cancelling, so a null context leaves the current toast on screen.
		if (context == null)
			return;
		if (toast != null) {
			toast.cancel();
		}
		// Null or empty text cancels the current toast and shows nothing new.
		if (!TextUtils.isEmpty(text)) {

			toast = new Toast(context);
			WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			manager.getDefaultDisplay().getMetrics(metrics);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(metrics.widthPixels,
					100);
			params.setMargins(0, 0, 0, 0);
			View v = ScreenAdapter.inflate(R.layout.toastlayout, null);
			TextView textView = (TextView) v.findViewById(R.id.toastText);
			textView.setText(text);
			v.setLayoutParams(params);
			toast.setView(v);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
			toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			toast.show();

		}
	}

	/**
	 * 取消
	 */
	public void cancel() {
		// Cancels only the singleton's current toast; throttled and styled toasts are not
		// affected.
		if (toast != null) {
			toast.cancel();
		}
	}

	public void displayResString(Context context, int resId) {
		if (context == null)
			return;
		if (toast != null) {
			toast.cancel();
		}
		if (context != null) {
			toast = new Toast(context);
			WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			manager.getDefaultDisplay().getMetrics(metrics);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(metrics.widthPixels,
					100);
			params.setMargins(0, 0, 0, 0);
			View v = ScreenAdapter.inflate(R.layout.toastlayout, null);
			TextView textView = (TextView) v.findViewById(R.id.toastText);
			// getString throws Resources.NotFoundException for an id that does not exist.
			textView.setText(context.getResources().getString(resId));
			v.setLayoutParams(params);
			toast.setView(v);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
			toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			toast.show();
		}
	}

}
