/*
 * Holds one interstitial advert as parsed from a JSON object, and carries it between Android
 * components as a Parcelable. parseJson fills only the fields whose keys are present, reading the
 * nested "toview" object and splitting the "position" and "size" strings into the integer pairs
 * x/y and adFloatWidth/adFloatHeight. path, isMd5Complete, isShow and showNum are never read from
 * JSON and change only through their setters or the parcel. The Parcel constructor and
 * writeToParcel must list all 28 fields in exactly the same order, or every later value is read
 * into the wrong field.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcelable;
import android.os.Parcel;
import android.text.TextUtils;

import com.ralnenix.karaoke.interfaces.model.IFullAdverModel;
import com.talbezo.karaoke.json.JsonAccessor;

/**
 * 插屏广告
 * */
public class FullAdverModel extends BaseModel implements IFullAdverModel {
	public static int NOCHECKED = 0;
	public static int CHECKED = 1;
	private int id;
	private int ad_code;

	private String timestamp;
	private String md5file;
	private String path;
	private int type;
	private int longtime;
	private String url;
	private String name;
	private int rank;
	private String toviewType;
	private String toviewContent;
	private String position;
	private int ratio;
	private String starttime;
	private String endtime;
	private String size;
	/**
	 * Stays 0 unless the JSON carries a "sort" key or setSort is called.
	 */
	private int sort = 0;
	private int flag;
	private int isMd5Complete = 0;
	private boolean isShow = false;
	/**
	 * Defaults to 1; nothing in parseJson changes it, so only setShowTypeClient or the parcel
	 * does.
	 */
	private int showTypeClient = 1;
	private int vipShow;



	/**
	 * x and y are derived from position by parseJson and setPosition; they stay 0 when position
	 * has no dot or its parts are not integers.
	 */
	private int x = 0;
	private int y = 0;
	/**
	 * Derived from size by parseJson; stays 0 when size is empty, has no '*' or its parts are not
	 * integers.
	 */
	private int adFloatWidth = 0;
	private int adFloatHeight = 0;


	public int getAdFloatHeight() {
		return adFloatHeight;
	}

	public int getAdFloatWidth() {
		return adFloatWidth;
	}

	public int getCode() {
		return ad_code;
	}

	public String getEndtime() {
		return endtime;
	}

	public int getFlag() {
		return flag;
	}

	public int getId() {
		return id;
	}

	public int getIsMd5Complete() {
		return isMd5Complete;
	}

	public boolean getIsShow() {
		return isShow;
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

	public String getPath() {
		return path;
	}

	public String getPosition() {
		return position;
	}

	public int getRank() {
		return rank;
	}

	public int getRatio() {
		return ratio;
	}

	/**
	 * showNum is declared further down beside its setter; it is filled only by setShowNum or the
	 * parcel.
	 */
	public int getShowNum() {
		return showNum;
	}

	public int getShowTypeClient() {
		return showTypeClient;
	}

	public String getSize() {
		return size;
	}

	public int getSort() {
		return sort;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getToviewContent() {
		return toviewContent;
	}

	public String getToviewType() {
		return toviewType;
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

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	@Override
	public void parseJson(JsonAccessor ja) {
		// A null accessor leaves every field unchanged, and a missing key keeps the field's
		// current value, so the same object can be refreshed from partial JSON.
		if (ja != null) {
			if (ja.has("id"))
				this.id = ja.getInt("id");
			if (ja.has("ad_code"))
				this.ad_code = ja.getInt("ad_code");
			if (ja.has("sort")) {
				sort = ja.getInt("sort");
			}
			if (ja.has("timestamp"))
				this.timestamp = ja.getString("timestamp");
			// The JSON keys are camelCase ("endTime", "startTime") while the fields are lower
			// case.
			if (ja.has("endTime"))
				this.endtime = ja.getString("endTime");
			if (ja.has("flag"))
				this.flag = ja.getInt("flag");
			if (ja.has("md5file"))
				this.md5file = ja.getString("md5file");
			if (ja.has("name"))
				this.name = ja.getString("name");
			if (ja.has("longtime"))
				this.longtime = ja.getInt("longtime");
			if (ja.has("rank"))
				this.rank = ja.getInt("rank");
			if (ja.has("ratio"))
				this.ratio = ja.getInt("ratio");
			if (ja.has("startTime"))
				this.starttime = ja.getString("startTime");
			// The target of the advert comes from a nested object; toviewType and toviewContent
			// are only set when that object is non-null and carries "type" and "content".
			if (ja.has("toview")) {
				JsonAccessor jsonAccessor = ja.getJsonObject("toview");
				if (jsonAccessor != null) {
					if (jsonAccessor.has("type"))
						this.toviewType = jsonAccessor.getString("type");
					if (jsonAccessor.has("content")) {
						this.toviewContent = jsonAccessor.getString("content");
					}
				}
			}
			if (ja.has("position")) {
				this.position = ja.getString("position");

				// The dot is escaped because split takes a regex. Example: "120.45" gives x=120,
				// y=45; "120" has one part and leaves x and y as they were; "a.45" throws on the
				// first parse and the catch sets both back to 0.
				String[] posArray =  position.split("\\.");
				if (posArray.length > 1){
					try {
						x = Integer.parseInt(posArray[0]);
						y = Integer.parseInt(posArray[1]);
					} catch (Exception e) {
						x = 0;
						y = 0;
					}
				}
			}

			if (ja.has("type"))
				this.type = ja.getInt("type");
			if (ja.has("url"))
				this.url = ja.getString("url");
			if(ja.has("vipShow")){
				this.vipShow=ja.getInt("vipShow");
			}
			// Example: "300*200" splits on the escaped '*' into width 300 and height 200;
			// "300x200" yields one part and leaves both unchanged.
			if (ja.has("size")){
				size = ja.getString("size");

				if (!TextUtils.isEmpty(size)){
					String[] sizes = size.split("\\*");
					if (sizes.length > 1){
						try {
							adFloatWidth = Integer.parseInt(sizes[0]);
							adFloatHeight = Integer.parseInt(sizes[1]);
						} catch (Exception e) {
							adFloatWidth = 0;
							adFloatHeight = 0;
						}
					}
				}
			}
		}
	}

	public void setCode(int ad_code) {
		this.ad_code = ad_code;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsMd5Complete(int isMd5Complete) {
		this.isMd5Complete = isMd5Complete;
	}

	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
	}

	public void setLongtime(int longtime) {
		this.longtime = longtime;
	}

	public void setMd5file(String md5file) {
		this.md5file = md5file;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * An empty or null position is ignored, keeping the old position and x/y; otherwise it parses
	 * the same way as in parseJson.
	 */
	public void setPosition(String position) {
		if (TextUtils.isEmpty(position)){
			return;
		}

		this.position = position;

		String[] strings = position.split("\\.");
		if (strings.length > 1){
			try {
				x = Integer.parseInt(strings[0]);
				y = Integer.parseInt(strings[1]);
			} catch (Exception e) {
				x = 0;
				y = 0;
			}
		}
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	private int showNum;

	public void setShowNum(int showNum) {
		this.showNum = showNum;
	}

	public void setShowTypeClient(int showTypeClient) {
		this.showTypeClient = showTypeClient;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setToviewContent(String toviewContent) {
		this.toviewContent = toviewContent;
	}

	public void setToviewType(String toviewType) {
		this.toviewType = toviewType;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVipShow(int vipShow) {
		this.vipShow = vipShow;
	}

	public FullAdverModel() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected FullAdverModel(Parcel in) {
		// Each read must mirror the matching write in writeToParcel, type for type, including
		// isShow which travels as a single byte.
		this.id = in.readInt();
		this.ad_code = in.readInt();
		this.timestamp = in.readString();
		this.md5file = in.readString();
		this.path = in.readString();
		this.type = in.readInt();
		this.longtime = in.readInt();
		this.url = in.readString();
		this.name = in.readString();
		this.rank = in.readInt();
		this.toviewType = in.readString();
		this.toviewContent = in.readString();
		this.position = in.readString();
		this.ratio = in.readInt();
		this.starttime = in.readString();
		this.endtime = in.readString();
		this.size = in.readString();
		this.sort = in.readInt();
		this.flag = in.readInt();
		this.isMd5Complete = in.readInt();
		this.isShow = in.readByte() != 0;
		this.showTypeClient = in.readInt();
		this.vipShow = in.readInt();
		this.x = in.readInt();
		this.y = in.readInt();
		this.adFloatWidth = in.readInt();
		this.adFloatHeight = in.readInt();
		this.showNum = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(this.ad_code);
		dest.writeString(this.timestamp);
		dest.writeString(this.md5file);
		dest.writeString(this.path);
		dest.writeInt(this.type);
		dest.writeInt(this.longtime);
		dest.writeString(this.url);
		dest.writeString(this.name);
		dest.writeInt(this.rank);
		dest.writeString(this.toviewType);
		dest.writeString(this.toviewContent);
		dest.writeString(this.position);
		dest.writeInt(this.ratio);
		dest.writeString(this.starttime);
		dest.writeString(this.endtime);
		dest.writeString(this.size);
		dest.writeInt(this.sort);
		dest.writeInt(this.flag);
		dest.writeInt(this.isMd5Complete);
		// Parcel has no plain boolean write here, so the flag is sent as 1 or 0 and read back as
		// "not 0".
		dest.writeByte(this.isShow ? (byte) 1 : (byte) 0);
		dest.writeInt(this.showTypeClient);
		dest.writeInt(this.vipShow);
		dest.writeInt(this.x);
		dest.writeInt(this.y);
		dest.writeInt(this.adFloatWidth);
		dest.writeInt(this.adFloatHeight);
		dest.writeInt(this.showNum);
	}

	/**
	 * Lets Android rebuild the advert and arrays of it from a parcel through the protected
	 * constructor.
	 */
	public static final Parcelable.Creator<FullAdverModel> CREATOR = new Parcelable.Creator<FullAdverModel>() {
		@Override
		public FullAdverModel createFromParcel(Parcel source) {
			return new FullAdverModel(source);
		}

		@Override
		public FullAdverModel[] newArray(int size) {
			return new FullAdverModel[size];
		}
	};
}
