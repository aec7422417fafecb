/*
 * Implements the song sheet interface as one shared instance that turns each call into a network
 * task. Each method passes its callback, a URL from ApiUrls.ContentMenuUrls, the request
 * parameters and a response class to the inherited doTask. It always passes the flags true and
 * false, and it returns the Future that doTask gives back. In each method, the class literal
 * matches the callback's type parameter.
 */
package com.talbezo.karaoke.business.songsheetsnew.impls;

import com.talbezo.karaoke.api.ApiUrls;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.base.impls.NetworkTaskExecutor;
import com.talbezo.karaoke.business.songsheetsnew.SongSheetNewApi;

import java.util.concurrent.Future;

/**
 * 歌单接口Impls
 *
 */

public class SongSheetNewImpl extends NetworkTaskExecutor implements SongSheetNewApi {

    /**
     * Created lazily by getInstance and then shared by every caller. It is null until the first
     * call.
     */
    private static SongSheetNewApi instance;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private SongSheetNewImpl() {
    }

    public static SongSheetNewApi getInstance() {
        // The outer check skips the lock once the instance exists, so later calls do not
        // synchronize.
        if (instance == null) {
            synchronized (SongSheetNewImpl.class) {
                // Checked again under the class lock, so two threads that both saw null do not
                // each build an instance.
                if (instance == null) {
                    instance = new SongSheetNewImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public Future createContentMenu(CreateContentMenuParam param, ResultCallback<BaseHttpRespons> callback) {
    // Create, delete, rename, add-song and remove-song parse their replies as plain
    // BaseHttpRespons. Only the two list lookups and getTab use their own response subclasses.
    return  doTask(callback, ApiUrls.ContentMenuUrls.createContentMenuUrl, param, BaseHttpRespons.class, true, false);
    }
    @Override
    public Future getContentMenus(GetContentMenusParam param, ResultCallback<GetContentMenusResponse> callback) {
      return doTask(callback, ApiUrls.ContentMenuUrls.myContentMenusUrl, param, GetContentMenusResponse.class, true, false);

    }

    @Override
    public Future getContentMenuSongList(GetContentMenuSongListParam param, ResultCallback<GetContentMenuSongListResponse> callback) {

      return   doTask(callback, ApiUrls.ContentMenuUrls.myContentMenuSongListUrl, param, GetContentMenuSongListResponse.class, true, false);
    }

    @Override
    public Future deleteContentMenu(DeleteContentMenuParam param, ResultCallback<BaseHttpRespons> callback) {
     return   doTask(callback, ApiUrls.ContentMenuUrls.deleteContentMenuUrl, param, BaseHttpRespons.class, true, false);
    }

    @Override
    public Future updateMenuName(UpdateMenuNameParam param, ResultCallback<BaseHttpRespons> callback) {
     return   doTask(callback, ApiUrls.ContentMenuUrls.updateMenuNameUrl, param, BaseHttpRespons.class, true, false);
     }

    @Override
    public Future addContentMenuSong(AddContentMenuSongParam param, ResultCallback<BaseHttpRespons> callback) {
       return doTask(callback, ApiUrls.ContentMenuUrls.addMyContentMenuSongUrl, param, BaseHttpRespons.class, true, false);
    }

    @Override
    public Future deleteContentMenuSong(DeleteContentMenuSongParam param, ResultCallback<BaseHttpRespons> callback) {
       return doTask(callback, ApiUrls.ContentMenuUrls.deleteMyContentMenuSongUrl, param, BaseHttpRespons.class, true, false);

    }

    @Override
    public Future getTab(GetTabParam param, ResultCallback<GetTabResponse> callback) {
       return doTask(callback, ApiUrls.ContentMenuUrls.contentMenuClientUrl, param, GetTabResponse.class, true, false);
    }
}
