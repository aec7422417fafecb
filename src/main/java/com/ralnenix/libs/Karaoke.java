/*
 * Static native calls only; this class loads no library and keeps no state.
 */
package com.ralnenix.libs;

import android.content.Context;

public class Karaoke {

	public static native void init(Context context, int mode, int masklen);

	public static native String getKaraoke(byte[] data, int layer, int mode, int startTime, int length);

	public static native int isCheck(Context context);

}
