package com.ralnenix.karaoke.interfaces.callback;

/**
 * Extending Callback2 means implementers must also handle onResult and onError, not only the typed
 * result.
 */
public interface TypedCallback<Type> extends Callback2 {

	/**
	 * The item is the typed result. The object is passed along with it unchanged by this contract.
	 */
	public default void onTypedResult(Type item, Object object) {
		onSuccess(item, object);
	}

	// Implementations receive the result under one of the names below; each hands on to the next,
	// so whichever one a callback overrides is the one called.

	/** Same as onTypedResult. */
	public default void onSuccess(Type item, Object object) {
		onResult(item, object);
	}

	/** Same as onTypedResult. */
	public default void onResult(Type item, Object object) {
	}

}
