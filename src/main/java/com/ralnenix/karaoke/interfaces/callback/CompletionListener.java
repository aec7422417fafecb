/*
 * A single no-argument hook, onComplete, which CommunityApi and MicDownloader inherit.
 */
package com.ralnenix.karaoke.interfaces.callback;

public interface CompletionListener {
	public void onComplete();
}
