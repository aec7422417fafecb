/*
 * Read-only access to a JSON object by key, with nested objects and arrays returned as further
 * accessors.
 */
package com.talbezo.karaoke.json;

import java.io.Serializable;

public interface JsonAccessor extends Serializable {
	String getString(String key);

	boolean has(String key);

	long getLong(String key);

	int getInt(String key);

	boolean getBoolean(String key);

	JsonAccessor getJsonObject(String key);

	JsonAccessor[] getJsonArray(String key);

	String[] getStringArray(String key);

	@Override
	String toString();
}
