/*
 * Converts the caller's hints to zxing hints by enum name, runs zxing's QRCodeWriter, and wraps
 * the result in this package's BitMatrix; a null hint map means no hints.
 */
package com.ralnenix.kalaok.qrcode;

import java.util.EnumMap;
import java.util.Map;

/**
 * Encodes text as a QR code with zxing's QRCodeWriter.
 */
public final class QRCodeWriter {

    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map hints)
            throws WriterException {
        Map<com.google.zxing.EncodeHintType, Object> zxingHints = new EnumMap<>(com.google.zxing.EncodeHintType.class);
        if (hints != null) {
            // Each key is cast to EncodeHintType outside the try, so a key of another type fails
            // with ClassCastException rather than WriterException; values pass through untouched.
            for (Object entry : hints.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                zxingHints.put(((EncodeHintType) e.getKey()).toZxing(), e.getValue());
            }
        }
        try {
            return new BitMatrix(new com.google.zxing.qrcode.QRCodeWriter().encode(contents, format.toZxing(), width, height, zxingHints));
        } catch (com.google.zxing.WriterException | IllegalArgumentException e) {
            throw new WriterException(e);
        }
    }
}
