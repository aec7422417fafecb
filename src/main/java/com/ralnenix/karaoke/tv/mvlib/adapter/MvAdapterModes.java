/*
 * Four non-final static int mode values; only MODE_NONE is negative.
 */
package com.ralnenix.karaoke.tv.mvlib.adapter;

public class MvAdapterModes {
    public static int MODE_PLAIN = 1;
    public static int MODE_RANKED = 2;
    public static int MODE_FILTERED = 3;
    public static int MODE_NONE = -53;
}
