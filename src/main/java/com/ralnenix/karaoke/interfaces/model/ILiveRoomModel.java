/*
 * IModel subtype whose only member redeclares the inherited parseJson method.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.talbezo.karaoke.json.JsonAccessor;

public interface ILiveRoomModel extends IModel {

	@Override
	public void parseJson(JsonAccessor jsonParser);

}
