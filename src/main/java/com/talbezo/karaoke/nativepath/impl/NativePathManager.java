/*
 * Singleton that, on init, creates a jniPath directory under the app's files dir and publishes its
 * absolute path in NativePath.path.
 */
package com.talbezo.karaoke.nativepath.impl;

import android.content.Context;

import com.talbezo.karaoke.nativepath.NativePath;
import com.talbezo.karaoke.nativepath.NativePathListener;

import java.io.File;

/**
 * jni相关路径的统一管理
 */
public class NativePathManager implements NativePathListener {
    public static Context context;

    private static NativePathManager instance;
    private NativePathListener listener;

    private NativePathManager() {
    }

    public static NativePathManager getInstance() {
        if (instance == null) {
            synchronized (NativePathManager.class) {
                if (instance == null) {
                    instance = new NativePathManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Context context) {
        // context is static, so this assignment is shared by every user of the class.
        this.context = context;
        // The leading slash still places the directory inside getFilesDir.
        File file = new File(this.context.getFilesDir(), "/jniPath");
        if (!file.exists()) {
            file.mkdirs();
        }
        NativePath.path = file.getAbsolutePath();
        if (listener != null) {
            listener.init(this.context);
        }
    }
}
