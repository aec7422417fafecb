/*
 * Turns a list response into song models: base fields are read first, then each element of the
 * "list" array adds exactly one MvLibSongModel to songs, so the list grows by the array length.
 */
package com.ralnenix.karaoke.impls.business.dance;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.interfaces.community.CommunityItem;
import com.talbezo.karaoke.gson.ApiFactory;
import com.talbezo.karaoke.json.JsonAccessor;

import java.util.ArrayList;

public class MvLibSongListResponse extends BaseResponse implements CommunityItem {
	ArrayList<MvLibSongModel> songs = new ArrayList<MvLibSongModel>();

	@Override
	public void parseJson(JsonAccessor item) {
		super.parseJson(item);
		JsonAccessor[] list = item.getJsonArray("list");
		if (list != null) {
			for (JsonAccessor row : list) {
				MvLibSongModel model = new MvLibSongModel();
				if (row.has("ugc")) {
					row.getJsonObject("ugc");
				} else if (row.has("song")) {
					JsonAccessor songJson = row.getJsonObject("song");
					// Gson fills the mapped fields from the song object's JSON text, then
					// parseJson reads the same object again; rows without "song" keep the empty
					// model.
					model = ApiFactory.getInstance().getGsonClient().fromJson(songJson.toString(), MvLibSongModel.class);
					model.parseJson(songJson);
				}
				songs.add(model);
			}
		}
	}
}
