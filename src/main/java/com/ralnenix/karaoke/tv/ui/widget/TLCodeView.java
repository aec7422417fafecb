/*
 * Renders a QR code for its text as a square the height of the view, and can fetch a share link to
 * show. requestShareCode asks the pay API for a share code, and on success the returned URL
 * becomes the text, which invalidates the view. onDraw re-encodes the text into a bitmap on every
 * draw. The optional container and description views are shown and brought to front when a link
 * arrives. The dark module colour is static, so all instances share it.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.kalaok.qrcode.QrEncoder;
import com.ralnenix.kalaok.qrcode.QrFormat;
import com.ralnenix.kalaok.qrcode.QrHintKey;
import com.ralnenix.kalaok.qrcode.QrMatrix;
import com.ralnenix.kalaok.qrcode.QrWriterException;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.pay.impls.GetShareCodeResponse;
import com.talbezo.karaoke.business.pay.impls.PayApiImpl;
import com.talbezo.karaoke.business.pay.impls.ShareCodeParams;

import java.util.Hashtable;

public class TLCodeView extends View {
    private Paint paint = new Paint();
    private static int codeColor = Color.BLACK;
    String text = "";
    String shareUrl;
    RelativeLayout container;
    private int expireSeconds;

    public TLCodeView(Context context) {
        this(context, null);
    }

    public TLCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Encodes the content as UTF-8 into a module matrix of width by width, paints set modules in
     * codeColor and leaves the rest as 0, which is fully transparent in ARGB_8888. The bitmap is
     * then scaled to a width-sided square without filtering. QrWriterException is thrown when
     * encoding fails.
     */
    public static Bitmap createQrBitmap(String content, int width)
            throws QrWriterException {
        // 配置参数
        Hashtable<QrHintKey, Object> hints = new Hashtable<QrHintKey, Object>();
        // 设置编码字符集
        hints.put(QrHintKey.CHARACTER_SET, "utf-8");
        // 图像数据转换，使用了矩阵转换
        QrEncoder qrcodeWriter = new QrEncoder();
        QrMatrix bitMatrix = qrcodeWriter.encode(content, QrFormat.QR_CODE, width, width,
                hints);
        int matrixWidth = bitMatrix.getWidth();
        int matrixHeight = bitMatrix.getHeight();
        int[] pixels = new int[matrixWidth * matrixHeight];
        // 下面这里按照二维码的算法，逐个生成二维码的图片，
        // 两个for循环是图片横列扫描的结果
        for (int y = 0; y < matrixHeight; y++) {
            for (int x = 0; x < matrixWidth; x++) {
                if (bitMatrix.get(x, y)) {
                    pixels[y * matrixWidth + x] = codeColor;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);

        return Bitmap.createScaledBitmap(bitmap, width, width, false);
    }

    /**
     * Returns whatever shareUrl holds when this method returns, and the success callback
     * overwrites it. An empty URL or a failure changes nothing.
     */
    public String requestShareCode(int spcId, int expireSeconds, final TextView discription) {
        PayApiImpl.getInstance().getShareCode(new ShareCodeParams(spcId, expireSeconds),
                new ResultCallback<GetShareCodeResponse>() {

                    @Override
                    public void onSuccess(GetShareCodeResponse data) {

                        if (!TextUtils.isEmpty(data.url)) {
                            shareUrl = data.url;

                            if (container != null) {
                                container.setVisibility(View.VISIBLE);
                                if (discription != null)
                                    discription.setVisibility(View.VISIBLE);
                            }
                            TLCodeView.this.setText(data.url);
                            if (container != null) {
                                container.bringToFront();
                                container.setBackgroundColor(TLCodeView.this.getResources().getColor(R.color.white));
                                if (discription != null)
                                    discription.bringToFront();

                            }
                            if (discription != null) {
                                String desc = data.describe;
                                discription.setText(TextUtils.isEmpty(desc) ? getContext().getResources()
                                        .getString(R.string.liveroom_dialog_share_down) : desc);
                            }
                            TLCodeView.this.expireSeconds = data.expireSeconds;

                        }

                    }

                    @Override
                    public void onFailure(String errorId, String describe) {

                    }
                });
        return shareUrl;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        {
            try {
                // Nothing is drawn until there is text and layout has given a non-zero height.
                // Encoding errors are printed and the frame stays blank.
                if (!TextUtils.isEmpty(text) && getHeight() != 0) {
                    Bitmap bitmap = createQrBitmap(text, getHeight());
                    canvas.drawBitmap(bitmap, 0, 0, paint);
                }
            } catch (QrWriterException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Takes the full size offered by each measure spec, with no content-based size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(resolveSize(specSizeWidth, widthMeasureSpec),
                resolveSize(specSizeHeight, heightMeasureSpec));

    }

    /**
     * Writes the static colour, so every instance uses it from its next draw on.
     */
    public void setCodeColor(int color) {
        TLCodeView.codeColor = color;
    }

    public void setCodeviewRl(RelativeLayout view) {
        container = view;
    }

    /**
     * A null text is replaced by a fixed default address, so there is always something to encode.
     */
    public void setText(String text) {
        if (text == null)
            text = "http://www.songshare.example";
        this.text = text;
        this.invalidate();
    }
}
