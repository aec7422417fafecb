package com.ralnenix.karaoke.interfaces.model;

import android.os.Parcelable;

import com.talbezo.karaoke.json.JsonAccessor;

/**
 * Every model is Parcelable and must also fill itself from JSON through parseJson.
 */
public interface IModel extends Parcelable {
    /**
     * Parses the json.
     *
     * @param jsonParser the json parser
     */
    public void parseJson(JsonAccessor jsonParser);
}
