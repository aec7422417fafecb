/*
 * Receives score values as shorts; TlkgServiceManager passes five per callback, with len 0.
 */
package com.ralnenix.jni;

public interface IServiceScoreDate {

    /**
     * 记分数据接口
     */
    void ScoreDate(short[] scorerawdata, int len);

}
