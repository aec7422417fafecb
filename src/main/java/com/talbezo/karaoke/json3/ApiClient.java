/*
 * Declares the JSON conversions the app uses: model parsing, request-parameter serialization,
 * response parsing and a general field-name mapping. Each generic method is bounded by its own
 * base type.
 */
package com.talbezo.karaoke.json3;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.base.impls.TLBaseParamas;
import com.talbezo.karaoke.model.base.BaseModel;

public interface ApiClient {
    public <T extends BaseModel> T parseModel(String json, Class<T> tClass);

    public <T extends TLBaseParamas> String toJson(T t);
    
    public <T extends BaseHttpRespons> T parseResponse(String json, Class<T> tClass);

    /** Maps JSON onto any class by its field names. */
    public <T> T fromJson(String json, Class<T> tClass);
}
