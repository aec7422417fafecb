package com.talbezo.karaoke.nativepath;

import android.content.Context;

/**
 * 设置jni的相关路径
 */
public interface NativePathListener {
    /**
     * 初始化jni的相关路径
     */
    void init(Context context);
}
