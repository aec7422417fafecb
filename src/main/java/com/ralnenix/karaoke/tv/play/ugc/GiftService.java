/*
 * Gift list requests implemented by GiftBusiness; each call takes a TypedCallback typed to
 * GiftListResponse and a caller tag.
 */
package com.ralnenix.karaoke.tv.play.ugc;

import com.ralnenix.karaoke.interfaces.callback.CompletionListener;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;

public interface GiftService extends CompletionListener {

	void loadGiftList(int id, int flag, TypedCallback<GiftListResponse> callback, Object tag);

	void loadGiftStore(int i, int from,TypedCallback<GiftListResponse> callback, Object tag);

}
