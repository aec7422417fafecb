/*
 * Loads images from the app's assets. loadBitmap opens the asset, decodes it with BitmapFactory
 * and closes the stream, and loadDrawable wraps that bitmap in a drawable. Neither method throws
 * on a bad asset: one that can't be opened or decoded yields null from both.
 */
package com.ralnenix.views;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.InputStream;

public class AssetImages {

	public static Drawable loadDrawable(Context ctx, String fileName) {
		android.graphics.drawable.Drawable drawable = null;
		Bitmap bitmap = loadBitmap(ctx, fileName);
		if (bitmap != null) {
			// A name containing ".9." becomes a NinePatchDrawable with empty padding if the bitmap
			// carries a valid chunk. Otherwise, and for any other name, it becomes a plain
			// BitmapDrawable.
			if (fileName.indexOf(".9.") >= 0) {
				byte[] chunk = bitmap.getNinePatchChunk();
				if (NinePatch.isNinePatchChunk(chunk)) {
					drawable = new NinePatchDrawable(ctx.getResources(), bitmap, chunk, new Rect(), null);
				}
				else {
					drawable = new android.graphics.drawable.BitmapDrawable(ctx.getResources(), bitmap);
				}
			}
			else
				drawable = new android.graphics.drawable.BitmapDrawable(ctx.getResources(), bitmap);
		}
		return drawable;
	}

	/**
	 * Swallows any open failure and returns null, which loadBitmap treats as a missing asset.
	 */
	private static InputStream openStream(String fileName, AssetManager am) {
		InputStream in = null;
		try {
			in = am.open(fileName);
		} catch (Exception e) {
		}
		return in;
	}

	public static Bitmap loadBitmap(Context ctx, String fileName) {
		AssetManager am = ctx.getAssets();
		InputStream in = openStream(fileName, am);
		Bitmap bitmap = null;
		if (in != null) {
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

}
