/*
 * Collects play record types from a response's "list" array, one factory-supplied model per
 * element, and also reads the common base fields. getPlayRecordTypes returns the list, which stays
 * empty when "list" is absent or empty.
 */
package com.ralnenix.karaoke.impls.business.dance;

import com.ralnenix.karaoke.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.interfaces.community.SquareDanceRecordTypes;
import com.ralnenix.karaoke.interfaces.model.ISquareDancePlayRecordTypeModel;
import com.talbezo.karaoke.json.JsonAccessor;

import java.util.ArrayList;

public class SquareDancePlayRecordTypesResponse extends BaseResponse implements SquareDanceRecordTypes {
	private ArrayList<ISquareDancePlayRecordTypeModel> recordTypes;

	public SquareDancePlayRecordTypesResponse() {
		recordTypes = new ArrayList<ISquareDancePlayRecordTypeModel>();
	}

	@Override
	public void parseJson(JsonAccessor item) {
		JsonAccessor[] lists = null;
		if (item.has("list")){
			lists = item.getJsonArray("list");
		}

		if (null != lists && lists.length > 0) {
			for (JsonAccessor type : lists) {
				ISquareDancePlayRecordTypeModel recordType = ModelFactory.getInstance().getSquareDancePlayRecordTypeModel();
				recordType.parseJson(type);
				recordTypes.add(recordType);
			}
		}

		// Base fields are parsed after the list here; the base parser reads other keys and never
		// touches recordTypes.
		super.parseJson(item);
	}

	@Override
	public ArrayList<ISquareDancePlayRecordTypeModel> getPlayRecordTypes() {
		// Returns the field itself, not a copy, and the list is never cleared, so a second
		// parseJson appends to the earlier entries.
		return recordTypes;
	}
}
