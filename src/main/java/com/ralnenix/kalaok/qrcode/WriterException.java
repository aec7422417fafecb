package com.ralnenix.kalaok.qrcode;

/**
 * Thrown when the content cannot be encoded.
 */
public class WriterException extends Exception {
    public WriterException(Throwable cause) {
        super(cause);
    }
}
