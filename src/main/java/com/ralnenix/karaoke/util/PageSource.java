package com.ralnenix.karaoke.util;

/**
 * The page a share code leads to; getCode() is the type sent with the share-code request.
 */
public enum PageSource {
    PERSONAL_HOMEPAGE(1),
    UGC_COMMENTS(2),
    UGC_SHARE(3);

    private final int code;

    PageSource(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
