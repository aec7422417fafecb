/*
 * Parses a play-URL response. The nested online object supplies the URL, lastTime and size, and
 * its presence also gates the ad segments and background image. A top-level cp object supplies a
 * CpModel. Segments from noteList are kept only if flagged as ads, and are then sorted by start
 * time.
 */
package com.ralnenix.shenyue.model2;

import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.impls.model.SquareDanceModel;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.model.mvlib.CpModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;

public class OnlineVideoInfo extends BaseResponse implements VideoInfo {

	private String playUrl;
	private int lastTime;
	private int size;
	private ArrayList<SquareDanceModel> danceList;
	public CpModel cpModel;
	private String backgroundImage;

	@Override
	public void parseJson(JsonAccessor entry) {
		super.parseJson(entry);
		if (entry.has("online")) {
			JsonAccessor online = entry.getJsonObject("online");
			if (online.has("url")) {
				try {
					playUrl = online.getString("url");
					// The url value may itself be a JSON array text; then its first element
					// becomes the URL, so ["a","b"] yields a. A plain URL fails to parse, the
					// exception is caught and the raw string is kept.
					JSONArray jsonArray = new JSONArray(playUrl);
					if (jsonArray.length() > 0) {
						playUrl = (String) jsonArray.get(0);
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (online.has("lastTime")) {
				this.lastTime = online.getInt("lastTime");
			}
			if (online.has("size")) {
				this.size = online.getInt("size");
			}
			//广告列表
			if (entry.has("noteList")) {
				JsonAccessor[] noteList = entry.getJsonArray("noteList");
				if (noteList.length > 0) {
					danceList = new ArrayList<>();
					for (int i = 0; i < noteList.length; i++) {
						SquareDanceModel danceModel = new SquareDanceModel();
						danceModel.parseJson(noteList[i]);
						// Segments not marked as ads are dropped here.
						if (danceModel.isAd()) {
							danceList.add(danceModel);
						}
					}

				}
			}

			if (entry.has("backgroundImage")) {
				this.backgroundImage = entry.getString("backgroundImage");
			}

			if (danceList != null) {
				sortDanceList(danceList);
			}
		}

		//角标url获取
		if (entry.has("cp")) {
			cpModel = new CpModel();
			cpModel.paseJson(entry.getJsonObject("cp").toString());
		}

	}

	//排序
	protected void sortDanceList(ArrayList<SquareDanceModel> danceList) {
		Collections.sort(danceList, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				return compareByStart((SquareDanceModel) lhs, (SquareDanceModel) rhs);
			}

			public int compareByStart(SquareDanceModel arg0, SquareDanceModel arg1) {
				if (arg0.getStart() < arg1.getStart()) {
					return -1;
				}
				else if (arg0.getStart() > arg1.getStart()) {
					return 1;
				}
				else {
					return 0;
				}
			}
		});
	}

	@Override
	public String getPlayUrl() {
		return playUrl;
	}

	@Override
	public ArrayList<SquareDanceModel> getDanceList() {
		return danceList;
	}

	@Override
	public String getBackgroundImage() {
		return backgroundImage;
	}

}
