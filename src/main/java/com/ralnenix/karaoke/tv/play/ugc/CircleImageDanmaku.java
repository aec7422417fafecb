/*
 * Draws an item as a translucent rounded pill that holds a circular avatar and one line of white
 * text. The item's e value is read as a map with a "content" string and an "image" bitmap. The
 * measuring a(d, TextPaint, boolean) sets o and p from the text width and avatar size. The drawing
 * a(d, Canvas, float, float) uses those same o and p as the pill's extent, so measuring must come
 * first. When content is empty, o and p are left as they were and nothing is drawn.
 */
package com.ralnenix.karaoke.tv.play.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;

import me.lxw.dtl.view.ScreenAdapter;

import java.util.Map;

import master.flame.danmaku.b.a.d;
import master.flame.danmaku.b.a.a.j;

public class CircleImageDanmaku extends j {

   /**
    * ARGB values: opaque white for the text and black at alpha 0x99 for the pill.
    */
   private int textColor = 0xffffffff;
   private int backgroundColor = 0x99000000;
   /**
    * Each size is a design value passed through ScreenAdapter.scaleInt when the object is built.
    */
   private int iconMargin = ScreenAdapter.scaleInt(10);
   private int paddingRight = ScreenAdapter.scaleInt(10);
   private int iconSize = ScreenAdapter.scaleInt(80);
   private int textSize = ScreenAdapter.scaleInt(28);
   private int cornerRadius = ScreenAdapter.scaleInt(50);
   private int avatarSize = ScreenAdapter.scaleInt(48);
   private int strokeWidth = ScreenAdapter.scaleInt(1);

   /**
    * This paint is shared by all draw calls; the draw method resets its size and colour each time.
    */
   private final Paint paint = new Paint();

   public CircleImageDanmaku(Context context) {
   }
   
   @Override
   public void a(d danmaku, String s, Canvas canvas, float x, float y, Paint paint) {
   }

   @Override
   public void a(d danmaku, String s, Canvas canvas, float x, float y, TextPaint textPaint, boolean b) {
   }

   @Override
   public void a(d danmaku, android.text.TextPaint textPaint, boolean b) {
      Map<String,Object> map = ((Map<String,Object>)danmaku.e);
      String content = ((String)map.get("content"));
      if (!TextUtils.isEmpty(content)) {
         textPaint.setTextSize(textSize);
         // At unit scale, 100 px of text gives 100 + 48 + 2 + 10 + 10 = 170 for o, and p becomes
         // 48 + 2 = 50.
         danmaku.o = textPaint.measureText(content) + avatarSize + 2 * strokeWidth + iconMargin + paddingRight;
         danmaku.p = avatarSize + 2 * strokeWidth;
      }
   }

   private Bitmap makeCircleBitmap(Bitmap bitmap) {
      // Both sides are avatarSize, so r is always avatarSize as well.
      int _56 = avatarSize;
      int _56_ = avatarSize;

      final int r;
      if (_56 > _56_) {
         r = _56_;
      } else {
         r = _56;
      }

      Bitmap temp = Bitmap.createBitmap(_56, _56_, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(temp);

      Paint paint = new Paint();
      paint.setAntiAlias(true);
      RectF rect = new RectF(0, 0, r, r);
      // A rounded rect with radius r/2 on an r-by-r square is a filled circle, and it serves as
      // the mask.
      canvas.drawRoundRect(rect, r >> 1, r >> 1, paint);

      // SRC_IN keeps the image's pixels only where the circle was drawn, and the whole source is
      // scaled into rect.
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      canvas.drawBitmap(bitmap, null, rect, paint);

      return temp;
   }

   @Override
   protected void a(d danmaku, Canvas canvas, float x, float y) {
      Map<String,Object> map = ((Map<String,Object>)danmaku.e);
      String content = ((String)map.get("content"));
      Bitmap image = ((Bitmap)map.get("image"));
      if(!TextUtils.isEmpty(content)) {
         paint.setTextSize(textSize);
         Rect bounds = new Rect();
         paint.getTextBounds(content, 0, content.length(), bounds);

         paint.setColor(backgroundColor);
         paint.setAntiAlias(true);
         canvas.drawRoundRect(new RectF(x, y, x + danmaku.o, y + danmaku.p), cornerRadius, cornerRadius, paint);
         // A new circular bitmap is built on every draw, offset one pixel from the pill's top-left
         // corner.
         canvas.drawBitmap(makeCircleBitmap(image), x + 1, y + 1, null);

         paint.setColor(textColor);
         // The text starts to the right of the avatar and its margin. Its baseline is the pill's
         // vertical middle plus half the text size, minus 5 px.
         canvas.drawText(content, x + avatarSize + 2 * strokeWidth + iconMargin, y + danmaku.p / 2.0F + textSize / 2 - 5, paint);
      }
   }

   @Override
   public void a() {
   }
}
