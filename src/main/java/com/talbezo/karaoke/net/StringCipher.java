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
}
