/*
 * Renders a string as a QR code drawn directly onto the view. setText stores the content and
 * invalidates the view. onDraw then calls createQrBitmap with the view's height, which encodes the
 * text into a bit matrix and paints each set module in codeColor on a transparent background. The
 * resulting square bitmap is drawn at the top-left corner and is rebuilt on every draw rather than
 * cached.
 */
package com.talbezo.karaoke.widget.code;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ralnenix.kalaok.qrcode.BarcodeFormat;
import com.ralnenix.kalaok.qrcode.BitMatrix;
import com.ralnenix.kalaok.qrcode.EncodeHintType;
import com.ralnenix.kalaok.qrcode.QRCodeWriter;
import com.ralnenix.kalaok.qrcode.WriterException;

import java.util.Hashtable;

public class TLCodeView extends View {
    /**
     * Opaque white by default; it is read only inside createQrBitmap, so a new value appears at
     * the next redraw.
     */
    private int codeColor = 0xFFFFFFFF;
    private Paint paint = new Paint();
    String text = "";

    public TLCodeView(Context context) {
        this(context, null);
    }

    public TLCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Bitmap createQrBitmap(String content, int size) throws WriterException {
        // 定义二维码参数
        Hashtable hints = new Hashtable();
        // The UTF-8 hint lets non-ASCII content encode correctly.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 设置字符编码
        // 生成二维码
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        BitMatrix bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        // 把二维码矩阵转换成像素数组(有码的点填入二维码颜色, 其余为透明)
        int[] pixels = new int[bitMatrix.getWidth() * bitMatrix.getHeight()];
        for (int y = 0; y < bitMatrix.getHeight(); y++) {
            for (int x = 0; x < bitMatrix.getWidth(); x++) {
                if (bitMatrix.get(x, y)) {
                    pixels[y * bitMatrix.getWidth() + x] = codeColor;
                }
            }
        }
        // 生成二维码图片
        Bitmap bitmap = Bitmap.createBitmap(bitMatrix.getWidth(), bitMatrix.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, bitMatrix.getWidth(), 0, 0, bitMatrix.getWidth(), bitMatrix.getHeight());
        // Unfiltered scaling keeps module edges sharp and makes the result exactly size by size,
        // whatever the matrix dimensions.
        return Bitmap.createScaledBitmap(bitmap, size, size, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Drawing is skipped when the text is empty or the height is zero, as before the first
            // layout.
            if (!TextUtils.isEmpty(text) && getHeight() != 0)
                canvas.drawBitmap(createQrBitmap(text, getHeight()), 0, 0, paint);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // resolveSize is given the spec's own size, so the view takes all the space offered under
        // both exact and at-most specs.
        setMeasuredDimension(resolveSize(MeasureSpec.getSize(widthMeasureSpec), widthMeasureSpec),
                resolveSize(MeasureSpec.getSize(heightMeasureSpec), heightMeasureSpec));
    }

    public void setCodeColor(int codeColor) {
        this.codeColor = codeColor;
    }

    public void setText(String text) {
        // null becomes a fixed fallback string so a code still shows; an empty string is kept and
        // draws nothing.
        if (text == null)
            text = "http://www.default.example";
        this.text = text;
        invalidate();
    }
}
