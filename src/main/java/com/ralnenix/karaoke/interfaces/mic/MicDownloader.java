/*
 * One request, download, takes a MicDownRequest and reports a MicDownItem to the typed callback.
 * The no-argument onComplete comes from CompletionListener.
 */
package com.ralnenix.karaoke.interfaces.mic;

import com.ralnenix.karaoke.impls.business.mic.MicDownRequest;
import com.ralnenix.karaoke.interfaces.callback.CompletionListener;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;

public interface MicDownloader extends CompletionListener {

	public void download(MicDownRequest micDownRequest, TypedCallback<MicDownItem> callback, Object object);


}
