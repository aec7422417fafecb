/*
 * Typed twin of QRCodeWriter: hint keys map to zxing hints by name, a null map means no hints, and
 * the zxing matrix comes back as a QrMatrix.
 */
package com.ralnenix.kalaok.qrcode;

import java.util.EnumMap;
import java.util.Map;

/**
 * Encodes text as a QR code with zxing's QRCodeWriter.
 */
public final class QrEncoder {

    public QrMatrix encode(String contents, QrFormat format, int width, int height, Map<QrHintKey, Object> hints)
            throws QrWriterException {
        Map<com.google.zxing.EncodeHintType, Object> zxingHints = new EnumMap<>(com.google.zxing.EncodeHintType.class);
        if (hints != null) {
            for (Map.Entry<QrHintKey, Object> e : hints.entrySet()) {
                zxingHints.put(e.getKey().toZxing(), e.getValue());
            }
        }
        // zxing's checked WriterException and its IllegalArgumentException (for instance for empty
        // contents or a negative size) both reach callers as QrWriterException.
        try {
            return new QrMatrix(new com.google.zxing.qrcode.QRCodeWriter().encode(contents, format.toZxing(), width, height, zxingHints));
        } catch (com.google.zxing.WriterException | IllegalArgumentException e) {
            throw new QrWriterException(e);
        }
    }
}
