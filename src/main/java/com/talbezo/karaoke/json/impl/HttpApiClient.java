/*
 * Implements ApiClient using Gson for parameter serialization and plain mapping. Responses are
 * instead built by letting the response object parse its own JSON through paseJson.
 */
package com.talbezo.karaoke.json.impl;

import com.google.gson.Gson;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.base.impls.TLBaseParamas;
import com.talbezo.karaoke.json3.ApiClient;
import com.talbezo.karaoke.model.base.BaseModel;

public class HttpApiClient implements ApiClient {
    private static volatile ApiClient instance;
    Gson gson;

    private HttpApiClient() {
        gson = new Gson();
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (HttpApiClient.class) {
                if (instance == null)
                    instance = new HttpApiClient();
            }
        }
        return instance;
    }

    @Override
    public <T extends BaseModel> T parseModel(String json, Class<T> tClass) {

        return null;
    }

    @Override
    public <T extends TLBaseParamas> String toJson(T t) {
        return gson.toJson(t);
    }

    /**
     * A no-argument instance is tried first, and Gson builds one from the JSON only when
     * reflection fails. Either way, paseJson then receives the raw JSON. So the field values come
     * from the response class's own parsing, layered over any fields Gson filled in the fallback
     * case.
     */
    @Override
    public <T extends BaseHttpRespons> T parseResponse(String json, Class<T> tClass) {
        T t = null;
        try {
            t = tClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (t == null) {
            t = gson.fromJson(json, tClass);
        }
        t.paseJson(json);
        return t;
    }

    @Override
    public <T> T fromJson(String json, Class<T> tClass) {
        return gson.fromJson(json, tClass);
    }
}
