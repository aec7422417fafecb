/*
 * Model that redeclares parseJson and exposes an int sort key. It nests a TeachCateType enum with
 * four constants.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.talbezo.karaoke.json.JsonAccessor;

public interface IMusicTeachInfoCateModel extends IModel {

    @Override
    public void parseJson(JsonAccessor jsonParser);

    public int getSortKey();

    public enum TeachCateType {
        song,
        category,
        chorusSong,
        usingcategory
    }
}
