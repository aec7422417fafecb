package com.ralnenix.karaoke.interfaces.callback;

import com.ralnenix.karaoke.interfaces.status.ErrorResult;

/**
 * Untyped callback. Results arrive as an ErrorResult plus an arbitrary object.
 */
public interface Callback2 {

	public void onResult(ErrorResult errorResult, Object object);

	/**
	 * Errors arrive here with only an object and no ErrorResult.
	 */
	public void onError(Object object);

}
