/*
 * IModel subtype whose only member redeclares the inherited parseJson method.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.talbezo.karaoke.json.JsonAccessor;

public interface IYYRoomModel extends IModel{
    @Override
    void parseJson(JsonAccessor jsonParser);
}
