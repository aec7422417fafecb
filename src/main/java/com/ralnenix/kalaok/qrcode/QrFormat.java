package com.ralnenix.kalaok.qrcode;

/**
 * Code formats the encoder can write; each stands for the zxing format of the same name.
 */
public enum QrFormat {
    QR_CODE;

    com.google.zxing.BarcodeFormat toZxing() {
        return com.google.zxing.BarcodeFormat.valueOf(name());
    }
}
