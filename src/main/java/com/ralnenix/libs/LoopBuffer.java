/*
 * Static native buffer calls keyed by the long handle that init(size) returns. put and read copy
 * between Java arrays and that buffer, while the outside methods take only lengths and use the
 * array given to setOutsideBuffer. load requests flag and logs the result at error level before
 * returning it.
 */
package com.ralnenix.libs;

import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.config.SoManager;

public class LoopBuffer {
    public static String flag = "loop";

	public static native long init(int size);

	public static native int put(byte[] src, int size, long handler);

	public static native int read(byte[] dst, int size, long handler);
	
	public static native int stepRead(int step, long handler);
	
	public static native int avail(long handler);
	
	public static native int retain(long handler);

	public static native void release(long handler);
	
	public static native void clear(long handler);

	public static native void setOutsideBuffer(byte[] src, long handler);

	public static native int outsideWrite(int len, long handler);

	public static native int outsideRead(int len, long handler);

    public static boolean load() {
        boolean flagbool = SoManager.getInstance().loadSo(flag);
            Logger.error("wlong","LoopBuffer--load="+flagbool);
        return flagbool;
    }
}
