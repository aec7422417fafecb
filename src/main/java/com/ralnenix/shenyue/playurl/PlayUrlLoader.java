/*
 * Requests the play data for an id; the result arrives as a VideoInfo on the typed callback.
 */
package com.ralnenix.shenyue.playurl;

import com.ralnenix.karaoke.interfaces.callback.CompletionListener;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.shenyue.model2.VideoInfo;

public interface PlayUrlLoader extends CompletionListener {

	void requestPlayUrl(int id, TypedCallback<VideoInfo> callback, Object tag);

}
