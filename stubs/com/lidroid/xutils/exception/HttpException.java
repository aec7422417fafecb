// Stand-in for xUtils 2's HttpException (com.lidroid.xutils.exception.HttpException): the HTTP
// status code of a failed request, or 0 when no response came.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
