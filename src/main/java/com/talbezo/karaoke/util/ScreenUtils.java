/*
 * Converts sizes designed for a 1920 by 1080 layout to the current display by scaling in
 * proportion to the real width or height. Both scaling methods read the live display metrics on
 * every call. A null context falls back to fixed sizes.
 */
package com.talbezo.karaoke.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {
    static int designWidth=1920;
	 public static float scaleWidth(Context context,float preValue){
		 float value;
		 //屏幕宽度
		 int screenWidth = getScreenWidth(context);
		 // Example: on a 1280-pixel-wide screen, 30 becomes 30 * 1280 / 1920 = 20.
		 value=(screenWidth*preValue)/designWidth;
		 return value;
	 }

	 public static int getScreenWidth(Context context){
		 int value;
		 if(context!=null){
		 WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		 DisplayMetrics dm = new DisplayMetrics();
		 wm.getDefaultDisplay().getMetrics(dm);
		 value = dm.widthPixels;
		 }else{
			 value = 1920;
		 }
		 return value;
	 }

	 public static int scaleWidth(Context context,int preValue){
		 int value=0;
		 //屏幕宽度
		 int screenWidth = getScreenWidth(context);
		 // Integer division truncates, so on a 1280-pixel-wide screen 25 becomes 16, not 16.67.
		 value=(screenWidth*preValue)/designWidth;
		 return value;
	 }

	 public static int getScreenHeight(Context context){
		 int value;
		 if(context!=null){
		 WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		 DisplayMetrics dm = new DisplayMetrics();
		 wm.getDefaultDisplay().getMetrics(dm);
		 value = dm.heightPixels;
		 }else{
			 // With a null context the height falls back to 1280 rather than 1080, so
			 // scaleHeight(null, 108) returns 128.
			 value = 1280;
		 }
		 return value;
	 }

	 public static int scaleHeight(Context context,int preValue){
		 int value=0;
		 //屏幕高度
		 int screenHeight = getScreenHeight(context);
		 value=(screenHeight*preValue)/1080;
		 return value;
	 }

}
