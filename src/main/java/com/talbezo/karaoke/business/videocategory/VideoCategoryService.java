/*
 * Declares asynchronous video queries. Each method takes a parameter object and a callback typed
 * to its response, and returns a raw Future that the caller can keep.
 */
package com.talbezo.karaoke.business.videocategory;

import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.ugc.impls.VideoCategorySearchParams;
import com.talbezo.karaoke.business.videocategory.impls.VideoCategoryResponse;
import com.talbezo.karaoke.business.videocategory.impls.VideoCategoryTypeParams;
import com.talbezo.karaoke.business.videocategory.impls.VideoResponse;
import com.talbezo.karaoke.business.videocategory.impls.VoiceVidioSearchParams;

import java.util.concurrent.Future;

/**
 * Four of the five methods deliver a VideoResponse, and only getVideoCategories uses
 * VideoCategoryResponse. Three methods take VideoCategoryTypeParams, so one parameter type drives
 * both the category lookup and the two list fetches.
 */
public interface VideoCategoryService {

    /**
     * 搜索品类
     */
    Future searchVideos(VideoCategorySearchParams params, ResultCallback<VideoResponse> callback);

    /**
     * 查询品类
     */
    Future getVideoCategories(VideoCategoryTypeParams params, ResultCallback<VideoCategoryResponse> callback);

    /**
     * 搜索语音视频
     */
    Future searchVoiceVideos(VoiceVidioSearchParams params, ResultCallback<VideoResponse> callback);

    /**
     * 按类型获取视频列表
     */
    Future getVideoListByType(VideoCategoryTypeParams params, ResultCallback<VideoResponse> callback);

    /**
     * 获取视频列表
     */
    Future getVideoListByCategory(VideoCategoryTypeParams params, ResultCallback<VideoResponse> callback);


}
