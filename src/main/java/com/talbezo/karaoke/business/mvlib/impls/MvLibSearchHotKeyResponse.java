/*
 * Reads the reply's list value, after the base parse, as one raw string into keyListString. If
 * list is absent the field keeps its prior value, which is null on a new instance.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.json2.JsonAccessorImpl;

public class MvLibSearchHotKeyResponse
        extends BaseHttpRespons {
    public String keyListString;

    @Override public void paseJson(String text) {
        super.paseJson(text);
        JsonAccessorImpl accessor = new JsonAccessorImpl(text);
        if (accessor.has("list")) {
            keyListString = accessor.getString("list");
        }
    }
}
