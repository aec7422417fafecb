/*
 * Holds one square-dance note entry (type, start, end, id, name and an online fee), which paseJson
 * fills from a JSON string. Entries of type 6 count as ads, and SquareDancePlayModel orders the
 * other entries by start.
 */
package com.talbezo.karaoke.model.square;

import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.base.BaseModel;

public class SquareDanceModel extends BaseModel {
	int type;
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	int id;
	int end;
	int start;
	String name;

	public String getMvPath() {
		return "";
	}

	public int getPrice() {
		return 0;
	}

	public int getOnlineFee() {
		return onlineFee;
	}

	/**
	 * onlineFee changes only through this setter, because paseJson never reads it; it defaults to
	 * 0.
	 */
	public void setOnlieFee(int onlineFee) {
		this.onlineFee = onlineFee;
	}

	private int onlineFee = 0;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Calls the base parser first, then copies each key only when it is present, so a missing key
	 * leaves its field as it was (0 or null on a fresh object). For {"type":6,"start":30}, type
	 * becomes 6 and start 30, while end, id and name keep their values.
	 */
	@Override
	public void paseJson(String jsonStr) {
		super.paseJson(jsonStr);
		JsonAccessorImpl jsonAccessor = new JsonAccessorImpl(jsonStr);
		if (jsonAccessor.has("type")) {
			type = jsonAccessor.getInt("type");
		}

		if (jsonAccessor.has("end")) {
			end = jsonAccessor.getInt("end");
		}
		if (jsonAccessor.has("start")) {
			start = jsonAccessor.getInt("start");
		}
		if (jsonAccessor.has("id")) {
			id = jsonAccessor.getInt("id");
		}
		if (jsonAccessor.has("name")) {
			name = jsonAccessor.getString("name");
		}
	}

	// 类型 6 为广告
	public boolean isAd() {
		return type == 6;
	}
}
