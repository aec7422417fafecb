/*
 * Parses a response with the shared base fields, then keeps the "list" entry as a raw string in
 * listJson instead of turning it into models.
 */
package com.ralnenix.karaoke.impls.business.mvlib;

import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibRequest;
import com.talbezo.karaoke.json.JsonAccessor;

public class MvLibListResponse extends BaseResponse implements MvLibRequest {

    public MvLibListResponse() {
    }

    @Override
    public void parseJson(JsonAccessor jsonAccessor) {
        super.parseJson(jsonAccessor);
        listJson = jsonAccessor.getString("list");
    }

    String listJson;

}
