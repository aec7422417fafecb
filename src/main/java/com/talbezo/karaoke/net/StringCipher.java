package com.talbezo.karaoke.net;

import java.io.IOException;

public interface StringCipher {

    /**
     * @throws IOException 处理过程中可能抛出IOException异常
     */
    String get(String url) throws IOException;

    /**
     * @throws IOException 处理过程中可能抛出IOException异常
     */
    String post(String params, String url) throws IOException;

    /** Same as get: fetches the url with a GET and returns the body. */
    default String request(String url) throws IOException {
        return get(url);
    }

    /** Same as get: fetches the url (e.g. a lyric file) with a GET and returns the body. */
    default String decrypt(String url) throws IOException {
        return get(url);
    }
}
