/*
 * Singleton that issues the IM token, chat id and login chain requests through the doTask call
 * inherited from NetworkTaskExecutor. Each method pairs a TeleUrls endpoint with its response
 * class, passes true and false as doTask's flags and returns its Future; unlike ConfigServiceImpl,
 * it passes no client argument.
 */
package com.talbezo.karaoke.business.imcontrol.impls;

import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.NetworkTaskExecutor;
import com.talbezo.karaoke.business.base.impls.TLBaseParamas;
import com.talbezo.karaoke.api.ApiUrls.TeleUrls;

import java.util.concurrent.Future;

public class ImControlService extends NetworkTaskExecutor {

    private static volatile ImControlService instance = null;

    /**
     * The volatile field plus the second null check under the class lock mean only one instance is
     * built, and other threads see it fully constructed.
     */
    public static ImControlService getInstance() {
        if (instance == null) {
            synchronized (ImControlService.class) {
                if (instance == null)
                    instance = new ImControlService();
            }
        }
        return instance;
    }

    //获取token
    public Future getToken(TLBaseParamas params,ResultCallback<GetTokenResponse> callback){
        return doTask(callback, TeleUrls.tokenUrl, params, GetTokenResponse.class, true, false);
    }

    //获取chat id
    public Future getUrlChatId(TLBaseParamas params,ResultCallback<GetUrlChatIdResponse> callback) {
        return doTask(callback, TeleUrls.chartIdUrl, params, GetUrlChatIdResponse.class, true, false);
    }

    //获取长链
    public Future getLoginChain(TLBaseParamas params,ResultCallback<GetLoginChainResponse> callback) {
        return doTask(callback, TeleUrls.isLongChainUrl, params, GetLoginChainResponse.class, true, false);
    }
}
