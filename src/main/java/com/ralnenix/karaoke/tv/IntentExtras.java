/*
 * Static slots, three of which IntentRouter.routeIntent fills from launch-intent extras.
 */
package com.ralnenix.karaoke.tv;

public class IntentExtras {
	public static String keyToView = "";
	public static int idToView = 0;
	public static String ralnenixKey;
	public static String nameToView;
}
