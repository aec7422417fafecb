/*
 * Hands out the shared ApiClient objects: one backed by GsonApiClient and one by HttpApiClient,
 * each taken from that class's own lazily created singleton.
 */
package com.talbezo.karaoke.gson;

import com.talbezo.karaoke.json3.ApiClient;
import com.talbezo.karaoke.json.impl.GsonApiClient;
import com.talbezo.karaoke.json.impl.HttpApiClient;

public class ApiFactory {
    private static ApiFactory instance;
    private ApiFactory() {
    }

    /**
     * The lock is taken only while no instance exists yet, and the second check stops two racing
     * callers from each building one.
     */
    public static ApiFactory getInstance() {
        if (instance == null) {
            synchronized (ApiFactory.class) {
                if (instance == null)
                    instance = new ApiFactory();
            }
        }
        return instance;
    }

    public ApiClient getGsonClient() {
        return GsonApiClient.getInstance();
    }
    
    public ApiClient getHttpClient(){
    	return HttpApiClient.getInstance();
    }
}
