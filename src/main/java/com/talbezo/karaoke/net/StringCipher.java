package com.talbezo.karaoke.net;

import java.io.IOException;

public interface StringCipher {

    /**
     * @throws IOException 处理过程中可能抛出IOException异常
     */
    String encrypt(String requestParams) throws IOException;

    /**
     * @throws IOException 处理过程中可能抛出IOException异常
     */
    String encryptWithKey(String requestParams, String apiKey) throws IOException;

    /** Same as encrypt: fetches the url with a GET and returns the body. */
    default String request(String url) throws IOException {
        return encrypt(url);
    }

    /** Same as encrypt: fetches the url (e.g. a lyric file) with a GET and returns the body. */
    default String decrypt(String url) throws IOException {
        return encrypt(url);
    }
}
