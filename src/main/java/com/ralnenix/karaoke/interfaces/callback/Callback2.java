package com.ralnenix.karaoke.interfaces.callback;

import com.ralnenix.karaoke.interfaces.status.ErrorResult;

/**
 * Untyped callback. Results arrive as an ErrorResult plus an arbitrary object.
 */
public interface Callback2 {

	public default void onResult(ErrorResult errorResult, Object object) {
		onError(errorResult, object);
	}

	// Implementations receive the failure under one of the names below; each hands on to the next,
	// so whichever one a callback overrides is the one called.

	/** Same as onResult. */
	public default void onError(ErrorResult errorResult, Object object) {
		onFailure(errorResult, object);
	}

	/** Same as onResult. */
	public default void onFailure(ErrorResult errorResult, Object object) {
		onErrorResult(errorResult, object);
	}

	/** Same as onResult. */
	public default void onErrorResult(ErrorResult errorResult, Object object) {
		onTypedError(errorResult, object);
	}

	/** Same as onResult. */
	public default void onTypedError(ErrorResult errorResult, Object object) {
	}

	/**
	 * Errors arrive here with only an object and no ErrorResult.
	 */
	public default void onError(Object object) {
		onComplete(object);
	}

	/** Same as onError(Object). */
	public default void onComplete(Object object) {
		onTypedComplete(object);
	}

	/** Same as onError(Object). */
	public default void onTypedComplete(Object object) {
		onStart(object);
	}

	/** Same as onError(Object); the request task calls it as the request starts. */
	public default void onStart(Object object) {
		onTypedStart(object);
	}

	/** Same as onError(Object). */
	public default void onTypedStart(Object object) {
	}

}
