/*
 * Wraps an org.json JSONObject and turns each lookup error into a fallback value instead of an
 * exception: null for strings, objects and arrays, -1 for numbers and false for booleans. A stored
 * -1 therefore looks like a missing key, so check has when the difference matters. Nested objects
 * and array elements are wrapped in new accessors around the JSONObjects they hold.
 */
package com.talbezo.karaoke.json2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.talbezo.karaoke.json.JsonAccessor;

public class JsonAccessorImpl implements com.talbezo.karaoke.json.JsonAccessor {
	JSONObject json = null;

	public JsonAccessorImpl() {
		json = new JSONObject();
	}

	/**
	 * On a parse error json stays null; every getter then falls back, the put methods return false
	 * and toString returns null.
	 */
	public JsonAccessorImpl(String source) {
		try {
			json = new JSONObject(source);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public JsonAccessorImpl(JSONObject jsonObject) {
		json = jsonObject;
	}

	@Override
	public String getString(String key) {
		String value = null;
		try {
			// Any value type is turned into text, so 5 becomes '5'.
			value = json.get(key).toString();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return value;
	}

	public boolean putInt(String key, int value) {
		try {
			json.put(key, value);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean putObject(String key, Object value) {
		try {
			json.put(key, value);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public long getLong(String key) {
		long value = -1;
		try {
			value = json.getLong(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	@Override
	public int getInt(String key) {
		int value = -1;
		try {
			value = json.getInt(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	@Override
	public boolean has(String key) {
		boolean found = false;
		try {
			found = json.has(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return found;
	}

	@Override
	public boolean getBoolean(String key) {
		boolean value = false;
		try {
			value = json.getBoolean(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	@Override
	public JsonAccessorImpl getJsonObject(String key) {
		return getJsonObject2(key);
	}

	@Override
	public JsonAccessorImpl[] getJsonArray(String key) {
		return getJsonArray2(key);
	}

	@Override
	public String[] getStringArray(String key) {
		String[] values = null;
		try {
			JSONArray array = json.getJSONArray(key);
			// The array is assigned before it is filled, so if an element fails, the array is
			// still returned with that slot and all later ones null.
			values = new String[array.length()];
			for (int i = 0; i < values.length; i++) {
				values[i] = array.getString(i);
			}
		} catch (Exception e) {
		}

		return values;
	}

	public JsonAccessorImpl getJsonObject2(String key) {
		JsonAccessorImpl accessor = null;
		try {
			accessor = new JsonAccessorImpl(json.getJSONObject(key));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return accessor;
	}

	public JsonAccessorImpl[] getJsonArray2(String key) {
		JsonAccessorImpl[] accessors = null;
		try {
			JSONArray array = json.getJSONArray(key);
			// As in getStringArray, an element that is not an object leaves that slot and all
			// later ones null.
			accessors = new JsonAccessorImpl[array.length()];
			for (int i = 0; i < accessors.length; i++) {
				accessors[i] = new JsonAccessorImpl(
						array.getJSONObject(i));
			}
		} catch (Exception e) {
		}

		return accessors;
	}

	/** Same as getJsonArray2, under the name the response parsers call. */
	public JsonAccessorImpl[] getArray(String key) {
		return getJsonArray2(key);
	}

	/**
	 * The objects of an array as a list, in order; empty when the key is missing or not an array.
	 */
	public ArrayList<JsonAccessorImpl> getList(String key) {
		ArrayList<JsonAccessorImpl> list = new ArrayList<JsonAccessorImpl>();
		JsonAccessorImpl[] items = getJsonArray2(key);
		if (items != null) {
			for (JsonAccessorImpl item : items) {
				// Null slots left by getJsonArray2 are skipped, so the list may be shorter than
				// the JSON array.
				if (item != null) {
					list.add(item);
				}
			}
		}
		return list;
	}

	@Override
	public String toString() {
		return json == null ? null : json.toString();
	}
}
