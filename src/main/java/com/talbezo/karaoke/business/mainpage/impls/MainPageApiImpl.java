/*
 * Lazily created singleton that sends the main page requests through the inherited doTask, each
 * with its URL from ApiUrls.HomeUrls, its parameters, response class and callback. The image and
 * list-to-view calls also pass the ApiClient taken from ApiFactory when the instance is built.
 */
package com.talbezo.karaoke.business.mainpage.impls;

import com.talbezo.karaoke.api.ApiUrls;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.NetworkTaskExecutor;
import com.talbezo.karaoke.business.base.impls.TLBaseParamas;
import com.talbezo.karaoke.business.mainpage.MainPageApi;
import com.talbezo.karaoke.json3.ApiClient;
import com.talbezo.karaoke.gson.ApiFactory;

import java.util.concurrent.Future;

public class MainPageApiImpl extends NetworkTaskExecutor implements MainPageApi {
    /**
     * volatile lets threads that read the field outside the lock in getInstance see a fully built
     * instance.
     */
    private static volatile MainPageApi instance;
    private ApiClient httpClient = ApiFactory.getInstance().getHttpClient();
    public static MainPageApi getInstance() {
        // The second null check inside the lock keeps two racing threads from creating two
        // instances.
        if (instance == null) {
            synchronized (MainPageApiImpl.class) {
                if (instance == null) {
                    instance = new MainPageApiImpl();
                }

            }
        }
        return instance;
    }

    @Override
    public Future fetchDownloadLink(ResultCallback<DownLoadLinkRespons> callback) {
        // Sends a fresh TLBaseParamas because this request carries no extra fields.
        return doTask(callback, ApiUrls.HomeUrls.downloadLinkUrl, new TLBaseParamas(), DownLoadLinkRespons.class, true, false);
    }

    /*分类图片    */
    @Override
    public Future fetchNewHomeImage(NewHomeImageParams param, ResultCallback<NewHomeImageRespons> callback) {
        return doTask(callback, ApiUrls.HomeUrls.tvHomeImageUrl, param, NewHomeImageRespons.class, true, false, httpClient);
    }


    @Override
    public Future fetchListToView(NewHomeImageParams param, ResultCallback<ListToViewResponse> callback) {
        return doTask(callback, ApiUrls.HomeUrls.listToviewUrl, param, ListToViewResponse.class, true, false, httpClient);
    }



}
