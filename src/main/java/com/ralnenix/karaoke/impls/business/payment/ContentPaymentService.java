/*
 * Sends a content payment request and returns the reply as a ContentPaymentResult. onRequestResult
 * records the tag, callback and request type through startRequest, then posts the user, content,
 * play type and content type to ApiUrls.payUrl. parseResponse builds the result for the recorded
 * type and hands it to postResult.
 */
package com.ralnenix.karaoke.impls.business.payment;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.transport.BaseRequest;
import com.ralnenix.karaoke.interfaces.callback.ItemInfo;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.request.RequestListener;
import com.talbezo.karaoke.api.ApiUrls;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.json2.JsonAccessorImpl;

public class ContentPaymentService extends BaseRequest implements RequestListener {
    PaymentType requestType;

    public ContentPaymentService(Context context) {
        super(context);
    }

    @Override
    public void onRequestResult(int userId, int contentId, String playType, String contentType,
                                TypedCallback<ContentPaymentResult> callback,
                                Object object) {
        // Must run before sendRequest so that requestType is set when parseResponse checks it.
        startRequest(object, callback, PaymentType.content_payment);
        JsonAccessorImpl jsonAccessor = new JsonAccessorImpl();
        jsonAccessor.putInt("userId", userId);
        jsonAccessor.putInt("contentId", contentId);
        jsonAccessor.putObject("playType", playType);
        jsonAccessor.putObject("contentType", contentType);
        sendRequest(ApiUrls.payUrl, jsonAccessor);
    }

    @Override
    protected void parseResponse(JsonAccessor jsonAccessor) {
        // There is no callback check here, so postResult is called even when requestType is unset,
        // with a null model.
        ItemInfo model = null;
        if (requestType == PaymentType.content_payment) {
            model = new ContentPaymentResult();
            model.parseJson(jsonAccessor);
        }
        postResult(model);
    }

    private void startRequest(Object tag, TypedCallback<?> callback, PaymentType type) {
        super.execute(tag, callback);
        this.requestType = type;
    }

    /**
     * The only request type; it tags requests so parseResponse knows which result class to build.
     */
    private enum PaymentType {content_payment}
}
