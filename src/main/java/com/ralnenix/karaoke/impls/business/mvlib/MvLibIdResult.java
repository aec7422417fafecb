/*
 * Parses a response that carries a single id on top of the base fields; getId returns 0 when the
 * id key is absent.
 */
package com.ralnenix.karaoke.impls.business.mvlib;

import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.talbezo.karaoke.json.JsonAccessor;

public class MvLibIdResult extends BaseResponse {
    int id;

    @Override
    public void parseJson(JsonAccessor jsonAccessor) {
        super.parseJson(jsonAccessor);
        if (jsonAccessor.has("id")) {
            id = jsonAccessor.getInt("id");
        }
    }

    public int getId() {
        return id;
    }
}
