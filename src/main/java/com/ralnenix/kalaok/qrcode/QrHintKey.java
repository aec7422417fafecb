package com.ralnenix.kalaok.qrcode;

/**
 * Encoding hints; each stands for the zxing hint of the same name.
 */
public enum QrHintKey {
    CHARACTER_SET;

    com.google.zxing.EncodeHintType toZxing() {
        return com.google.zxing.EncodeHintType.valueOf(name());
    }
}
