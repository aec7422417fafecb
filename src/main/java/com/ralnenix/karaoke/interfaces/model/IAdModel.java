/*
 * Model type whose only member redeclares the parseJson method inherited from IModel.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.talbezo.karaoke.json.JsonAccessor;

public interface IAdModel extends IModel {

    @Override
    void parseJson(JsonAccessor jsonParser);
}
