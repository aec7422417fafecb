/*
 * Callback pair for an image ad: either there is none, or its URL is ready.
 */
package com.ralnenix.karaoke.advertisement.base;

public interface AdImageListener {

	public void onNoAd();

	public void onImageReady(String imageUrl);

}
