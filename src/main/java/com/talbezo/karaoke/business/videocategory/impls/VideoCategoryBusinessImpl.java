/*
 * Keeps one lazily created instance that serves video category requests. Each public method passes
 * four things to the inherited doTask: its params object, an endpoint from ApiUrls, the class the
 * reply is parsed into and the callback. Every call also passes the flags true and false, and
 * returns doTask's Future. The instance is the only state held here.
 */
package com.talbezo.karaoke.business.videocategory.impls;

import com.talbezo.karaoke.api.ApiUrls;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.NetworkTaskExecutor;
import com.talbezo.karaoke.business.ugc.impls.VideoCategorySearchParams;
import com.talbezo.karaoke.business.videocategory.VideoCategoryService;

import java.util.concurrent.Future;

public class VideoCategoryBusinessImpl extends NetworkTaskExecutor implements VideoCategoryService {

    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully built object, not a
     * half-published reference.
     */
    private static volatile VideoCategoryService instance;

    /**
     * Double-checked creation: the outer test avoids locking once the instance exists, and the
     * inner test stops two threads that both saw null from each building one.
     */
    public static VideoCategoryService getInstance() {
        if (instance == null){
            synchronized (VideoCategoryBusinessImpl.class){
                if (instance == null){
                    instance = new VideoCategoryBusinessImpl();
                }
            }
        }
        return instance ;
    }

    /**
     * Private, so getInstance is the only way to obtain this service.
     */
    private VideoCategoryBusinessImpl() {
        super();
    }

    @Override
    public Future searchVideos(VideoCategorySearchParams params, ResultCallback<VideoResponse>
            callback) {



        return doTask(callback, ApiUrls.searchVediosUrl, params,VideoResponse.class,true,false);
    }

    @Override
    public Future getVideoCategories(VideoCategoryTypeParams params, ResultCallback<VideoCategoryResponse> callback) {

        // Parsed into VideoCategoryResponse, whose childType tells whether typeList or list and
        // count came back.
        return doTask(callback, ApiUrls.VideoCategoryUrls.vedioCategoryUrl,params,VideoCategoryResponse.class,true,false);
    }


    @Override
    public Future searchVoiceVideos(VoiceVidioSearchParams params, ResultCallback<VideoResponse>
            callback) {
        return doTask(callback, ApiUrls.VideoCategoryUrls.voiceSearchVedioUrl, params,VideoResponse.class,true,false);
    }


    @Override
    public Future getVideoListByType(VideoCategoryTypeParams params, ResultCallback<VideoResponse> callback) {
        // Same endpoint as getVideoCategories, but the reply is parsed as VideoResponse, whose
        // list holds VideoModel items instead of VideoCategoryModel.
        return doTask(callback, ApiUrls.VideoCategoryUrls.vedioCategoryUrl,params,VideoResponse.class,true,false);
    }

    @Override
    public Future getVideoListByCategory(VideoCategoryTypeParams params, ResultCallback<VideoResponse> callback) {
        // Sends to ApiUrls.VideoUrls.hottestSquareDancesUrl rather than a VideoCategoryUrls entry,
        // while taking the same params type as the other category calls.
        return doTask(callback, ApiUrls.VideoUrls.hottestSquareDancesUrl, params,VideoResponse.class,true,false);
    }
}
