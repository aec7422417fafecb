package com.ralnenix.karaoke.impls.model;

import com.talbezo.karaoke.json.JsonAccessor;

/**
 * Base of the models filled from the R-API JSON: the shared Parcelable BaseModel (tag,
 * describeContents, writeToParcel) plus the parseJson hook that subclasses fill in.
 */
public class BaseModel extends com.talbezo.karaoke.model.base.BaseModel {

    public BaseModel() {
    }

    /** Nothing to read at this level; subclasses read their own keys. */
    public void parseJson(JsonAccessor json) {
    }
}
