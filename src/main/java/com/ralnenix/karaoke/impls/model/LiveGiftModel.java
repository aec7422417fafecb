/*
 * Describes a gift that can be sent in a live room, with an optional inner FlashModel holding its
 * animation geometry and timings. parseJson logs the raw JSON, fills the fields whose keys are
 * present, and builds a FlashModel from the nested "flash" object when there is one. Two gifts are
 * equal when they have the same id, and hashCode returns that id so hashed collections agree with
 * equals. Neither class writes any field to a parcel.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.util.Log;

import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.talbezo.karaoke.json.JsonAccessor;

public class LiveGiftModel extends BaseModel implements ILiveGiftModel {
	/**
	 * Inner, non-static class, so it is created from a LiveGiftModel instance, as parseJson does.
	 */
	public class FlashModel extends BaseModel implements IFlashModel {
		public FlashModel() {
		}

		float beginX;
		float beginY;
		float finishX;
		float finishY;
		int singleTime;
		int movingTime;
		int showTime;
		int flyTime;

		int width;
		int height;

		String bigImage;
		String imageMd5;

		public float getBeginX() {
			return beginX;
		}

		public float getBeginY() {
			return beginY;
		}

		public float getFinishX() {
			return finishX;
		}

		public float getFinishY() {
			return finishY;
		}

		public int getFlyTime() {
			return flyTime;
		}

		public int getHeight() {
			return height;
		}

		public int getMovingTime() {
			return movingTime;
		}

		public int getShowTime() {
			return showTime;
		}

		public int getSingleTime() {
			return singleTime;
		}

		public int getWidth() {
			return width;
		}

		public String getBigImage() {
			return bigImage;
		}

		public String getImageMd5() {
			return imageMd5;
		}

		@Override
		public void parseJson(JsonAccessor ja) {
			// "showtime" arrives as a string of seconds and is kept in milliseconds; for example
			// "1.5" becomes 1500.
			if (ja.has("showtime"))
				showTime = (int)(Float.parseFloat(ja.getString("showtime")) * 1000);

			if (ja.has("movingtime")) {
				movingTime = ja.getInt("movingtime");
			}

			// The text between the first character and the first comma is the width, and the text
			// from after the comma up to but not including the last character is the height; for
			// example "[120,80]" gives width 120 and height 80. A value with no comma makes
			// indexOf return -1 and the substring call throws.
			if (ja.has("picsize")) {
				String w = ja.getString("picsize");
				int index = w.indexOf(",");
				width = Integer.parseInt(w.substring(1, index));
				height = Integer.parseInt(w.substring(index + 1, w.length() - 1));
			}

			if (ja.has("singleTime")) {
				// Same seconds-to-milliseconds scaling as showtime; "0.25" becomes 250.
				singleTime = (int)(Float.parseFloat(ja.getString("singleTime")) * 1000);
			}

			// Uses the same wrapped "x,y" layout as picsize but parses floats, for example
			// "[0.1,0.5]" gives beginX 0.1 and beginY 0.5.
			if (ja.has("begainpoint")) {
				String begin = ja.getString("begainpoint");
				int index = begin.indexOf(",");
				beginX = Float.parseFloat(begin.substring(1, index));
				beginY = Float.parseFloat(begin.substring(index + 1, begin.length() - 1));
			}

			if (ja.has("finishpoint")) {
				String finish = ja.getString("finishpoint");
				int index = finish.indexOf(",");
				finishX = Float.parseFloat(finish.substring(1, index));
				finishY = Float.parseFloat(finish.substring(index + 1, finish.length() - 1));
			}

			// Unlike showtime and singleTime, flyTime and movingTime are read as plain integers
			// with no scaling.
			if (ja.has("flyTime")) {
				flyTime = ja.getInt("flyTime");
			}

			if (ja.has("bigImage")) {
				bigImage = ja.getString("bigImage");
			}

			if (ja.has("imageMd5")) {
				imageMd5 = ja.getString("imageMd5");
			}
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public void setSingleTime(int singleTime) {
			this.singleTime = singleTime;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {

		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LiveGiftModel other = (LiveGiftModel)obj;
		// Comparing ids alone: when this id is 0 the other must also be 0, otherwise the ids must
		// match; name, price and every other field are ignored.
		if (id == 0) {
			if (other.id != 0)
				return false;
		} else if (id != other.id)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Matches equals, which compares only id, so equal gifts always share a hash code.
		return id;
	}

	int id;
	String name;
	String image;
	int price;
	int playType;
	String zip;
	int continuity;
	IFlashModel flashModel;

	String giftLable;
	int limitTime;
	int limitNum;
	int payType;

	public LiveGiftModel() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getContinuity() {
		return continuity;
	}

	public IFlashModel getFlashModel() {
		return flashModel;
	}

	public String getGiftLable() {
		return giftLable;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getImage() {
		return image;
	}

	@Override
	public int getLimitNum() {
		return limitNum;
	}

	@Override
	public int getLimitTime() {
		return limitTime;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getPayType() {
		return payType;
	}

	public int getPlayType() {
		return playType;
	}

	@Override
	public int getPrice() {
		return price;
	}

	public String getZipPath() {
		return zip;
	}

	@Override
	public void parseJson(JsonAccessor ja) {
		// Logs the whole incoming JSON at error level under the "live" tag on every parse.
		Log.e("live", ja.toString());

		if (ja.has("id"))
			id = ja.getInt("id");
		if (ja.has("name"))
			name = ja.getString("name");
		if (ja.has("limitNum"))
			limitNum = ja.getInt("limitNum");
		if (ja.has("image"))
			image = ja.getString("image");
		if (ja.has("price"))
			price = ja.getInt("price");
		if (ja.has("playType"))
			playType = ja.getInt("playType");

		if (ja.has("payType"))
			payType = ja.getInt("payType");

		// flashModel stays null when the gift has no "flash" object.
		if (ja.has("flash")) {
			flashModel = new FlashModel();
			flashModel.parseJson(ja.getJsonObject("flash"));
		}

		if (ja.has("zip"))
			zip = ja.getString("zip");

		if (ja.has("continuity"))
			continuity = ja.getInt("continuity");

		if (ja.has("giftLable"))
			giftLable = ja.getString("giftLable");

		if (ja.has("limitTime"))
			limitTime = ja.getInt("limitTime");
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

}
