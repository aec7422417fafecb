package com.ralnenix.kalaok.qrcode;

/**
 * The modules of an encoded code: get(x, y) is true for a dark module.
 */
public final class QrMatrix {
    private final com.google.zxing.common.BitMatrix matrix;

    QrMatrix(com.google.zxing.common.BitMatrix matrix) {
        this.matrix = matrix;
    }

    public int getWidth() {
        return matrix.getWidth();
    }

    public int getHeight() {
        return matrix.getHeight();
    }

    public boolean get(int x, int y) {
        return matrix.get(x, y);
    }
}
