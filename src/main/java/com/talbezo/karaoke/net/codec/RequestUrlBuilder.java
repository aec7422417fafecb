package com.talbezo.karaoke.net.codec;

import com.talbezo.karaoke.business.base.http.sign.SignHelper;

/**
 * Builds the query part of a signed GET request: path?request=base64(json)&sign=...&type=...
 * The host is put in front by the caller.
 */
public class RequestUrlBuilder {

    private RequestUrlBuilder() {
    }

    public static String build(String paramsJson, String path) throws Exception {
        return SignHelper.buildSignedUrl(paramsJson, path);
    }
}
