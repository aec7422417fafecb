/*
 * Parses a square-dance play response. The online block supplies url, lastTime and size,
 * backgroundImage is copied, and each noteList entry becomes a SquareDanceModel. Entries are split
 * into ads and regular notes, and the regular list is then sorted by start time.
 */
package com.talbezo.karaoke.model.square;

import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.base.BaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;

public class SquareDancePlayModel extends BaseModel {
	private int lastTime, size;
	private String url;

	private ArrayList<SquareDanceModel> adList;
	private ArrayList<SquareDanceModel> list;
	private String backgroundImage;

	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	/**
	 * Fields are overwritten only for keys that are present, and the base parser is not called
	 * here. list and adList are created only when noteList has at least one entry; otherwise they
	 * keep their previous value, which is null on a fresh object.
	 */
	@Override
	public void paseJson(String jsonStr) {
		JsonAccessorImpl jsonAccessor = new JsonAccessorImpl(jsonStr);
		if (jsonAccessor.has("online")) {
			JsonAccessorImpl noteInfo = jsonAccessor.getJsonObject2("online");
			if (noteInfo.has("url")) {
				try {
					url = noteInfo.getString("url");
					// url 字段可能是 JSON 数组，取第一项
					JSONArray jsArray = new JSONArray(url);
					if( jsArray.length() > 0 ){
						url = (String) jsArray.get(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (noteInfo.has("lastTime")) {
				lastTime = noteInfo.getInt("lastTime");
			}
			if (noteInfo.has("size")) {
				size = noteInfo.getInt("size");
			}
		}
		if (jsonAccessor.has("backgroundImage")) {
			backgroundImage = jsonAccessor.getString("backgroundImage");
		}
		if (jsonAccessor.has("noteList")) {
			JsonAccessorImpl[] infos = jsonAccessor.getJsonArray2("noteList");
			if (infos.length > 0) {
				list = new ArrayList<SquareDanceModel>();
				adList = new ArrayList<SquareDanceModel>();
				SquareDanceModel itemModel;
				// Example: entries with start 30 and type 1, start 10 and type 6, and start 5 and
				// type 1 give list [5, 30] after sorting and adList [10].
				for (int i = 0; i < infos.length; i++) {
					itemModel = new SquareDanceModel();
					itemModel.paseJson(infos[i].toString());
					if (!itemModel.isAd()) {
						list.add(itemModel);
					} else {
						adList.add(itemModel);
					}
				}
			}
		}
		// The null check is needed because list exists only when noteList was non-empty; adList is
		// never sorted.
		if (null != list) {
			doSquareDanceModel(list);
		}
	}

	// 按开始时间升序排序
	protected void doSquareDanceModel(ArrayList<SquareDanceModel> list) {
		Collections.sort(list, new Comparator<SquareDanceModel>() {

			@Override
			public int compare(SquareDanceModel o1, SquareDanceModel o2) {
				// Uses explicit branches instead of subtraction, so extreme start values cannot
				// overflow. Collections.sort is stable, so entries with equal starts keep their
				// JSON order.
				if (o1.getStart() < o2.getStart()) {
					return -1;
				} else if (o1.getStart() > o2.getStart()) {
					return 1;
				}
				return 0;
			}
		});

	}

}
