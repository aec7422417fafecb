/*
 * Parses one square-dance play response: an online stream URL with its lastTime and size, a
 * background image, a note list split into regular entries and ads, and an optional cp object.
 * parseJson reads "online", then "backgroundImage", then "noteList", then "cp", and finally sorts
 * the regular entries by start time. Only the scalar fields and cpModel go through a Parcel.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcelable;
import android.os.Parcel;
import com.ralnenix.karaoke.interfaces.model.ISquareDancePlayModel;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.model.mvlib.CpModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;

public class SquareDancePlayModel extends BaseModel implements ISquareDancePlayModel {

    private ArrayList<SquareDanceModel> list;
    private ArrayList<SquareDanceModel> adList;
    private String backgroundImage;
    private String url;
    private int lastTime;
    private int size;
    public CpModel cpModel;

    /**
     * Sorts the given list in place by ascending start with Collections.sort, which is stable, so
     * entries with equal start keep their parsed order. Example: starts 30, 10, 30 become 10, 30,
     * 30, with the two 30s in their original order.
     */
    protected void doSquareDanceModel(ArrayList<SquareDanceModel> list) {

        Collections.sort(list, new Comparator<SquareDanceModel>() {
            @Override
            public int compare(SquareDanceModel lhs, SquareDanceModel rhs) {
                // Returns -1, 1 or 0 from explicit comparisons instead of subtracting the two
                // starts, so very large or negative start values cannot overflow the result.
                return lhs.getStart() < rhs.getStart() ? -1 : (lhs.getStart() > rhs.getStart() ? 1 : 0);
            }
        });

    }

    @Override
    public ArrayList<SquareDanceModel> getAdList() {
        return adList;
    }

    @Override
    public String getBackgroundImage() {
        return backgroundImage;
    }

    public int getLastTime() {
        return lastTime;
    }

    @Override
    public ArrayList<SquareDanceModel> getList() {
        return list;
    }

    public int getSize() {
        return size;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void parseJson(JsonAccessor json) {
        // lastTime and size are read only from inside "online", never from the top level.
        if (json.has("online")) {
            JsonAccessor jsonAccessor = json.getJsonObject("online");
            if (jsonAccessor.has("url")) {
                try {
                    this.url = jsonAccessor.getString("url");
                    // The "url" value may itself be a JSON array encoded as a string; if it parses
                    // and is non-empty, its first element replaces the raw text, so the string
                    // ["a","b"] yields url "a". If the text is not an array, the JSONException is
                    // caught and url keeps the raw string; an empty array "[]" also leaves the raw
                    // text.
                    JSONArray jsonArray = new JSONArray(this.url);
                    if (jsonArray.length() > 0) {
                        this.url = (String) jsonArray.get(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (jsonAccessor.has("lastTime")) {
                this.lastTime = jsonAccessor.getInt("lastTime");
            }

            if (jsonAccessor.has("size")) {
                this.size = jsonAccessor.getInt("size");
            }

        }

        if (json.has("backgroundImage")) {
            this.backgroundImage = json.getString("backgroundImage");
        }

        if (json.has("noteList")) {
            JsonAccessor[] jsonArray = json.getJsonArray("noteList");
            // Both lists are created only for a non-empty noteList. If the key is absent or the
            // array is empty, list and adList stay null, or keep what an earlier call set.
            if (jsonArray.length > 0) {
                list = new ArrayList<SquareDanceModel>();
                adList = new ArrayList<SquareDanceModel>();
                for (int i = 0; i < jsonArray.length; i++) {
                    SquareDanceModel square = new SquareDanceModel();
                    square.parseJson(jsonArray[i]);
                    // Each entry goes into exactly one list, chosen by isAd; adList keeps the JSON
                    // order and is never sorted.
                    if (!square.isAd()) {
                        list.add(square);
                    } else {
                        adList.add(square);
                    }
                }
            }
        }

        if (json.has("cp")) {
            cpModel = new CpModel();
            // CpModel is filled from the string form of the "cp" object through its own paseJson.
            cpModel.paseJson(json.getJsonObject("cp").toString());
        }

        // The null check covers the case where no non-empty noteList has been parsed, so there is
        // nothing to sort.
        if (this.list != null) {

            doSquareDanceModel(list);
        }
    }

    @Override
    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }

    @Override
    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    public SquareDancePlayModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them. list, adList are not parceled.
     */
    protected SquareDancePlayModel(Parcel in) {
        this.backgroundImage = in.readString();
        this.url = in.readString();
        this.lastTime = in.readInt();
        this.size = in.readInt();
        this.cpModel = in.readParcelable(CpModel.class.getClassLoader());
    }

    /**
     * Five values in the order the parcel constructor reads them. cpModel goes through
     * writeParcelable, so a null cpModel comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.backgroundImage);
        dest.writeString(this.url);
        dest.writeInt(this.lastTime);
        dest.writeInt(this.size);
        dest.writeParcelable(this.cpModel, flags);
    }

    public static final Parcelable.Creator<SquareDancePlayModel> CREATOR = new Parcelable.Creator<SquareDancePlayModel>() {
        @Override
        public SquareDancePlayModel createFromParcel(Parcel source) {
            return new SquareDancePlayModel(source);
        }

        @Override
        public SquareDancePlayModel[] newArray(int size) {
            return new SquareDancePlayModel[size];
        }
    };
}
