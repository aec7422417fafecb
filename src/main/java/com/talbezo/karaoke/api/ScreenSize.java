/*
 * Keeps the screen width, the screen height and a display mode in static fields shared across the
 * process. Width and height start at 1920 and 1440 until a setter replaces them, and the display
 * mode starts at 0.
 */
package com.talbezo.karaoke.api;

public class ScreenSize {
	
	private static int screenWidth = 1920;
	private static int screenHeight = 1440;
	private static int displayMode;
	
	public static int getDisplayMode() {
		return displayMode;
	}
	public static void setDisplayMode(int mode) {
        displayMode = mode;
    }
	
	public static int getScreenWidth() {
		return screenWidth;
	}
	public static void setScreenHeight(int height){
		ScreenSize.screenHeight = height;
	}
	public static int getScreenHeight() {
		return screenHeight;
	}
	public static void setScreenWidth(int width){
		ScreenSize.screenWidth = width;
	}

}
