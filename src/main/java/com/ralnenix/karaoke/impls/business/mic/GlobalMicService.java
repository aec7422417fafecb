/*
 * Requests global mic download details and delivers them as a GlobalMicResult. download calls
 * startRequest, which passes the tag and callback to BaseRequest.execute and records the request
 * type, then posts chip and machineType to MicConfig.globalMicDownloadPath. parseResponse uses the
 * recorded type to choose the result class and hands the parsed model to postResult.
 */
package com.ralnenix.karaoke.impls.business.mic;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.transport.BaseRequest;
import com.ralnenix.karaoke.interfaces.callback.ItemInfo;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.mic.MicDownItem;
import com.ralnenix.karaoke.interfaces.mic.MicDownloader;
import com.ralnenix.karaoke.interfaces.status.ErrorType;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.json2.JsonAccessorImpl;

public class GlobalMicService extends BaseRequest implements MicDownloader {


    /**
     * Set by startRequest and read by parseResponse to pick the result class, so it must be set
     * before sendRequest.
     */
    MicRequestType requestType;


    private enum MicRequestType {
        golbalMic
    }

    public GlobalMicService(Context context) {
        super(context);
    }

    @Override
    public void download(MicDownRequest mic, TypedCallback<MicDownItem> micCallback, Object tag) {
        startRequest(tag, micCallback, MicRequestType.golbalMic);
        JsonAccessorImpl jsonAccessor = new JsonAccessorImpl();
        // common is always sent with the fixed value test, alongside the chip and machine type
        // from the request.
        jsonAccessor.putObject("common", "test");
        jsonAccessor.putObject("chip", mic.getChip());
        jsonAccessor.putObject("machineType", mic.getMachineType());
        sendRequest(MicConfig.globalMicDownloadPath, jsonAccessor);
    }

    @Override
    public void onError(ErrorType errorType, String errorString, int deviceCode,
                        Object tag) {
        super.onError(errorType, errorString, deviceCode, tag);
    }

    @Override
    public void getDescription() {
        super.getDescription();
    }

    @Override
    public void onMessage(String message) {
        super.onMessage(message);
    }


    @Override
    protected void parseResponse(JsonAccessor jsonAccessor) {
        // With no callback, nothing is parsed or posted.
        if (callback != null) {
            ItemInfo model = null;
            if (requestType == MicRequestType.golbalMic) {
                model = new GlobalMicResult();
                model.parseJson(jsonAccessor);
            }
            // If requestType is not golbalMic, model is still null here and null is posted.
            postResult(model);
        }
    }

    protected void startRequest(Object tag, TypedCallback<?> callback, MicRequestType type) {
        super.execute(tag, callback);
        this.requestType = type;
    }
}
