/*
 * Loading and message callbacks shared by the play-record views.
 */
package com.ralnenix.karaoke.tv.playrecorder;

public interface PlayRecordView {

    /**
     * 显示加载框
     */
    void showLoading7();

    /**
     * 隐藏加载框
     */
    void hideLoading7();

    /**
     * 显示信息
     * @param message
     */
    void showMessage(String message);
}
