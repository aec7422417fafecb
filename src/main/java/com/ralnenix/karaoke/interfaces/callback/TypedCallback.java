package com.ralnenix.karaoke.interfaces.callback;

/**
 * Extending Callback2 means implementers must also handle onResult and onError, not only the typed
 * result.
 */
public interface TypedCallback<Type> extends Callback2 {

	/**
	 * The item is the typed result. The object is passed along with it unchanged by this contract.
	 */
	public void onTypedResult(Type item, Object object);

}
