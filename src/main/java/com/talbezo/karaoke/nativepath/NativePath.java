/*
 * Holds the native library directory; it is empty until NativePathManager.init sets it.
 */
package com.talbezo.karaoke.nativepath;

/**
 * jni路径
 */
public class NativePath {
    public static String path = "";
}
