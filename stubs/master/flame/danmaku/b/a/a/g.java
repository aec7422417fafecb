// Stand-in for the obfuscated danmaku library's cache bitmap holder
// (master.flame.danmaku.b.a.a.g, a DrawingCacheHolder): a bitmap and the Canvas drawing on it.
package master.flame.danmaku.b.a.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class g {

    /** Canvas over the bitmap. */
    public Canvas a;

    public Bitmap bitmap;

    public int width;

    public int height;

    /** Makes (or keeps, when large enough) a bitmap of width by height. */
    public void build(int width, int height, int density) {
        if (bitmap == null || bitmap.getWidth() < width || bitmap.getHeight() < height) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
            if (density > 0) {
                bitmap.setDensity(density);
            }
            a = new Canvas(bitmap);
        } else {
            bitmap.eraseColor(0);
        }
        this.width = width;
        this.height = height;
    }

    /**
     * Limits the cached area for a displayer of displayerWidth by displayerHeight whose caches may
     * not exceed maxCacheWidth by maxCacheHeight: a larger bitmap is clipped to that size.
     */
    public void a(int displayerWidth, int displayerHeight, int maxCacheWidth, int maxCacheHeight) {
        if (a == null) {
            return;
        }
        int w = Math.min(width, maxCacheWidth > 0 ? maxCacheWidth : width);
        int h = Math.min(height, maxCacheHeight > 0 ? maxCacheHeight : height);
        a.clipRect(0, 0, w, h);
    }
}
