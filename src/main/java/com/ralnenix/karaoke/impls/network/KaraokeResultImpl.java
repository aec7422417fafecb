/*
 * Holds an error type, message, code and payload set in the constructor and returned unchanged by
 * the ErrorResult getters.
 */
package com.ralnenix.karaoke.impls.network;

import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.interfaces.status.ErrorType;

public class KaraokeResultImpl implements ErrorResult {
    Object data;
    /**
     * The field named callback holds the ErrorType that getErrorType returns.
     */
    ErrorType callback;
    String message;
    int code;

    public KaraokeResultImpl(ErrorType callback, String message, int code, Object data) {
        this.callback = callback;
        this.message = message;
        this.code = code;
        this.data = data;
    }

    @Override
    public ErrorType getErrorType() {
        return callback;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public Object getData() {
        return data;
    }
}
