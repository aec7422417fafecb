/*
 * Implements ApiClient by passing every conversion straight to one Gson object, created once with
 * the singleton. parseModel catches parse failures; the other methods let them reach the caller.
 */
package com.talbezo.karaoke.json.impl;

import com.google.gson.Gson;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.base.impls.TLBaseParamas;
import com.talbezo.karaoke.json3.ApiClient;
import com.talbezo.karaoke.model.base.BaseModel;

public class GsonApiClient implements ApiClient {
    private static volatile ApiClient instance;
    Gson gson;

    private GsonApiClient() {
        gson = new Gson();
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (GsonApiClient.class) {
                if (instance == null)
                    instance = new GsonApiClient();
            }
        }
        return instance;
    }

    /**
     * Any exception from Gson, such as malformed JSON, is swallowed here, so callers get null both
     * for bad input and for a JSON null literal.
     */
    @Override
    public <T extends BaseModel> T parseModel(String json, Class<T> tClass) {
        T t = null;
        try {
            t = gson.fromJson(json, tClass);
        } catch (Exception e) {

        }
        return t;
    }

    @Override
    public <T extends TLBaseParamas> String toJson(T t) {
        return gson.toJson(t);
    }

    /**
     * Unlike parseModel, a parse failure here reaches the caller as Gson's exception.
     */
    @Override
    public <T extends BaseHttpRespons> T parseResponse(String json, Class<T> tClass) {
        return gson.fromJson(json, tClass);
    }

    @Override
    public <T> T fromJson(String json, Class<T> tClass) {
        return gson.fromJson(json, tClass);
    }
}
