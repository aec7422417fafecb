package com.ralnenix.kalaok.qrcode;

/**
 * Thrown when the content cannot be encoded.
 */
public class QrWriterException extends Exception {
    public QrWriterException(Throwable cause) {
        super(cause);
    }
}
