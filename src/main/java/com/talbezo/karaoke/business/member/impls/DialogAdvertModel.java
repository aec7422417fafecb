/*
 * Model for one dialog advertisement entry, filled from a JSON object by parseJson and then read
 * through getters; rank is the only field with a setter. parseJson copies each top-level key only
 * when it is present. It unpacks the nested toview object into the type and text of a left and a
 * right button, and hands the starttime and endtime objects to DialogAdvertTimeModel for their
 * date parts. DialogAdvertResult builds one instance per element of its list array.
 */
package com.talbezo.karaoke.business.member.impls;

import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.model.base.BaseModel;

public class DialogAdvertModel extends BaseModel {

	private int id;
	/** 内容的类型 **/
	private int type;
	/** 内容的类型 **/
	private int contentType;
	/** 内容的名称 **/
	private String name;
	/** 点开内容的链接 **/
	private String url;
	/** 内容的优先级 **/
	private int rank;
	/** 图片名称 **/
	private String md5file;
	/** 开始时间 **/
	private DialogAdvertTimeModel startTimeModel;
	/**
	 * Raw JSON of the start time, kept alongside startTimeModel, which is parsed from this
	 * object's string form.
	 */
	private JsonAccessor starttime;
	/** 截止时间 **/
	private DialogAdvertTimeModel endTimeModel;
	private JsonAccessor endtime;
	/** toview 的内容 **/
	private JsonAccessor toViewJson;
	/**
	 * Left and right sub-objects of toview; their type and text are also copied into the String
	 * fields below.
	 */
	private JsonAccessor toViewLeftJson;
	private JsonAccessor toViewRightJson;

	private String toViewTypeLeft;

	private String toViewTypeRight;
	/**
	 * toview 里左右按钮的 text
	 **/
	private String toViewLeftButton;

	private String toViewRightButton;

	private int ratio;

	private int vipShow;

	private int flag;

	/**
	 * 显示时长
	 */
	private int longtime;

	public int getContentType() {
		return contentType;
	}

	public DialogAdvertTimeModel getEndTimeModel() {
		return endTimeModel;
	}

	public JsonAccessor getEndtime() {
		return endtime;
	}

	public int getFlag() {
		return flag;
	}

	public int getId() {
		return id;
	}

	public int getLongtime() {
		return longtime;
	}

	public String getMd5file() {
		return md5file;
	}

	public String getName() {
		return name;
	}

	public int getRank() {
		return rank;
	}

	public int getRatio() {
		return ratio;
	}

	public DialogAdvertTimeModel getStartTimeModel() {
		return startTimeModel;
	}

	public JsonAccessor getStarttime() {
		return starttime;
	}

	public JsonAccessor getToViewJson() {
		return toViewJson;
	}

	public String getToViewLeftButton() {
		return toViewLeftButton;
	}

	public JsonAccessor getToViewLeftJson() {
		return toViewLeftJson;
	}

	public String getToViewRightButton() {
		return toViewRightButton;
	}

	public JsonAccessor getToViewRightJson() {
		return toViewRightJson;
	}

	public String getToViewTypeLeft() {
		return toViewTypeLeft;
	}

	public String getToViewTypeRight() {
		return toViewTypeRight;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public int getVipShow() {
		return vipShow;
	}

	/**
	 * Keys absent from json leave their field untouched. On a fresh instance, ints therefore stay
	 * 0 and Strings stay null. Calling this twice on one instance merges the two objects, with
	 * later values winning.
	 */
	public void parseJson(JsonAccessor json) {

		if (json.has("id")) {
			this.id = json.getInt("id");
		}
		if (json.has("contentType")) {
			this.contentType = json.getInt("contentType");
		}
		if (json.has("name")) {
			this.name = json.getString("name");
		}
		if (json.has("url")) {
			this.url = json.getString("url");
		}
		if (json.has("rank")) {
			this.rank = json.getInt("rank");
		}
		if (json.has("type")) {
			this.type = json.getInt("type");
		}

		if (json.has("ratio")) {
			this.ratio = json.getInt("ratio");
		}

		if (json.has("vipShow")) {
			this.vipShow = json.getInt("vipShow");
		}

		if (json.has("longtime")) {
			this.longtime = json.getInt("longtime");
		}
		if (json.has("md5file")) {
			this.md5file = json.getString("md5file");
		}
		if (json.has("flag")) {
			this.flag = json.getInt("flag");
		}

		// Left and right are read independently: a toview object with only a right entry fills
		// only the right-hand fields, and toViewJson is kept even when neither side is present.
		if (json.has("toview")) {
			toViewJson = json.getJsonObject("toview");
			if (toViewJson.has("left")) {
				toViewLeftJson = toViewJson.getJsonObject("left");

				if (toViewLeftJson.has("type")) {
					toViewTypeLeft = toViewLeftJson.getString("type");
				}
				if (toViewLeftJson.has("text")) {
					toViewLeftButton = toViewLeftJson.getString("text");
				}

			}

			if (toViewJson.has("right")) {
				toViewRightJson = toViewJson.getJsonObject("right");

				if (toViewRightJson.has("type")) {
					toViewTypeRight = toViewRightJson.getString("type");
				}
				if (toViewRightJson.has("text")) {
					toViewRightButton = toViewRightJson.getString("text");
				}
			}

		}

		// The time object is turned back into a string because DialogAdvertTimeModel.paseJson
		// takes a JSON string and builds its own accessor from it.
		if (json.has("starttime")) {
			starttime = json.getJsonObject("starttime");
			startTimeModel = new DialogAdvertTimeModel();
			startTimeModel.paseJson(starttime.toString());
		}
		if (json.has("endtime")) {
			endtime = json.getJsonObject("endtime");

			endTimeModel = new DialogAdvertTimeModel();
			endTimeModel.paseJson(endtime.toString());
		}

	}

	public void setRank(int rank) {
		this.rank = rank;
	}

}
