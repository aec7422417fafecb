/*
 * CompletionListener that also receives a content request, given by user id, content id, play type
 * and content type, together with a TypedCallback for ContentPaymentResult and an untyped tag.
 */
package com.ralnenix.karaoke.interfaces.request;

import com.ralnenix.karaoke.impls.business.payment.ContentPaymentResult;
import com.ralnenix.karaoke.interfaces.callback.CompletionListener;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;

public interface RequestListener extends CompletionListener{
	void onRequestResult(int userId, int contentId, String playType, String contentType, TypedCallback<ContentPaymentResult> callback, Object tag);
}
