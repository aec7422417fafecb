/*
 * Bridges GLSurfaceView rendering to a single static listener: each Renderer callback, and
 * setBitmapData, is forwarded to the listener when one is set and dropped otherwise. The class
 * also declares static native drawing entry points alongside these callbacks.
 */
package com.ralnenix.surface;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class NativeRender implements GLSurfaceView.Renderer

{
	
	
	//--------------回调------------------
	
	static NativeRenderListener listener;
	
	/**
	 * The listener is static, so it serves every NativeRender instance and setBitmapData; a later
	 * call replaces it for all of them.
	 */
	public static void setListener(NativeRenderListener listener){
		NativeRender.listener = listener;
	}
	
	public interface NativeRenderListener{
		void onSurfaceCreated();
		void onDrawFrame();
		void onSurfaceChanged(int width,int height);
		void onSetBitmap(Bitmap bitmap);
	}

	public static void setBitmapData(Bitmap data){
		if(listener!=null){
			listener.onSetBitmap(data);
		}
	}

	/**
	 * GLSurfaceView calls this on its rendering thread, so the listener's work runs there too.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		if(listener!=null){
			listener.onDrawFrame();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if(listener!=null){
			listener.onSurfaceChanged(width,height);
		}
	}
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		if(listener!=null){
			listener.onSurfaceCreated();
		}
	}

	/**
	 * Implemented in native code; calling any of these before the library is loaded throws
	 * UnsatisfiedLinkError.
	 */
	public static native void setBitmap(Bitmap bitmap);

	public static native void onDrawFrame();

	public static native void onSurfaceChanged(int width, int height);

	public static native void onSurfaceCreated();
	
	public static native void setBitmapNew(Bitmap bitmap);
	
	public static native void onDrawFrameNew();

	public static native void onSurfaceChangedNew(int width, int height);

	public static native void onSurfaceCreatedNew();
	
	

	private static native void setRGB(byte[] data, int width, int height);

	private static native void setRGBNew(byte[] data, int width, int height);

}
