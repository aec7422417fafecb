/*
 * Singleton implementation of ConfigService that turns each lookup into a doTask call inherited
 * from NetworkTaskExecutor, pairing a SystemUrls endpoint with the response class to build.
 * Customer service and version config pass the Gson client from ApiFactory, while sound config and
 * secondary config pass its HTTP client. Every call passes true and false for doTask's two flags
 * and returns the Future that doTask gives back.
 */
package com.talbezo.karaoke.business.config.impls;

import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.NetworkTaskExecutor;
import com.talbezo.karaoke.business.base.impls.TLBaseParamas;
import com.talbezo.karaoke.business.config.ConfigService;
import com.talbezo.karaoke.api.ApiUrls.SystemUrls;
import com.talbezo.karaoke.gson.ApiFactory;

import java.util.concurrent.Future;

/**
 * 系统配置实现类
 */
public class ConfigServiceImpl extends NetworkTaskExecutor implements ConfigService{
    private static ConfigService instance;

    /**
     * Creates the instance lazily; the second null check inside the class lock stops two threads
     * that both saw null from each building one.
     */
    public static ConfigService getInstance() {
        if (instance == null) {
            synchronized (ConfigServiceImpl.class) {
                if (instance == null) {
                    instance = new ConfigServiceImpl();
                }
            }
        }
        return instance;
    }

    //获取客服
    @Override
    public Future getCustomerService(TLBaseParamas paramas,ResultCallback<CustomerServiceRespons> callback){
        return doTask(callback, SystemUrls.serviceTermsUrl,paramas,CustomerServiceRespons.class,true,false,ApiFactory.getInstance().getGsonClient());
    }

    @Override
    public Future getConfig(ConfigParams params, ResultCallback<ConfigRespons> callback) {
        return doTask(callback, SystemUrls.soundConfigUrl, params, ConfigRespons.class, true, false, ApiFactory.getInstance().getHttpClient());
    }

    @Override
    public Future getSecondaryConfig( ConfigParams params, ResultCallback<ConfigRespons> callback){
        return doTask(callback,SystemUrls.configUrl, params, ConfigRespons.class, true, false, ApiFactory.getInstance().getHttpClient());
    }

    @Override
    public Future getVersionConfig(ConfigParams params, ResultCallback<VersonConfigRespons> callback){
        return doTask(callback,SystemUrls.configVersionUrl, params, VersonConfigRespons.class, true , false,ApiFactory.getInstance().getGsonClient());
    }
}
