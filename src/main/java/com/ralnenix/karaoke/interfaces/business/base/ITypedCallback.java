package com.ralnenix.karaoke.interfaces.business.base;

import com.ralnenix.karaoke.interfaces.callback.TypedCallback;

/**
 * The same typed callback as TypedCallback, under the name some callers use.
 */
public interface ITypedCallback<Type> extends TypedCallback<Type> {
}
