/*
 * Declares the three main page requests; each takes a typed callback and returns a Future, and the
 * image and list-to-view calls share NewHomeImageParams.
 */
package com.talbezo.karaoke.business.mainpage;

import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.mainpage.impls.DownLoadLinkRespons;
import com.talbezo.karaoke.business.mainpage.impls.ListToViewResponse;
import com.talbezo.karaoke.business.mainpage.impls.NewHomeImageParams;
import com.talbezo.karaoke.business.mainpage.impls.NewHomeImageRespons;

import java.util.concurrent.Future;

public interface MainPageApi {
    /**
     * Takes no parameters besides the callback.
     */
    public Future fetchDownloadLink(ResultCallback<DownLoadLinkRespons> callback);
    public Future fetchNewHomeImage(NewHomeImageParams param, ResultCallback<NewHomeImageRespons> callback);
    public Future fetchListToView(NewHomeImageParams param, ResultCallback<ListToViewResponse> callback);
}
