/*
 * Lazily creates one factory whose getCipher hands out the OkHttpDownloader singleton typed as
 * StringCipher. Callers then depend only on the interface, and every call returns whatever
 * OkHttpDownloader.getInstance yields.
 */
package com.talbezo.karaoke.net.factory;

import com.talbezo.karaoke.net.StringCipher;
import com.talbezo.karaoke.net.download.OkHttpDownloader;

public class CipherFactory {

    private static CipherFactory instance;

    private CipherFactory(){}

    /**
     * Double-checked creation: the outer test avoids the lock once built, and the inner test stops
     * two threads that both saw null from each creating one.
     */
    public static CipherFactory getInstance(){
        if (instance == null){
            synchronized (CipherFactory.class){
                if (instance == null){
                    instance = new CipherFactory();
                }
            }
        }
        return instance;
    }

    public StringCipher getCipher(){
        return OkHttpDownloader.getInstance();
    }



}
