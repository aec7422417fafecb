/*
 * Holds one ranking section with a title, image, ranking type and a list of either UGC items or
 * users. paseJson fills it from a JSON string and picks which list to populate from the type read
 * earlier in the same call. The Parcelable pair copies all ten fields, lists included, in one
 * fixed order.
 */
package com.talbezo.karaoke.model.rank;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.base.BaseModel;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.model.user.CommunityUserModel;

import java.util.ArrayList;

public class RankHomeNewModel extends BaseModel {
    public String child;
    public int id;
    public String nickname;
    public String name;
    public String image;
    public int login;
    /**
     * Starts empty so paseJson can append without a null check; the Parcel constructor replaces
     * both lists.
     */
    public ArrayList<CommunityUgcModel> ugcList = new ArrayList<CommunityUgcModel>();
    public ArrayList<CommunityUserModel> userList = new ArrayList<CommunityUserModel>();
    public int type = 0;//类型 0 = UGC 1 = 用户
    public int topType = 0;//榜单类型 1 点歌榜 2 出镜榜3 最热榜单 4 助攻榜 5 作品榜 6 MV榜 7 出镜新星榜 8 点歌新星榜 100是数量榜
    public static final Parcelable.Creator<RankHomeNewModel> CREATOR = new Parcelable.Creator<RankHomeNewModel>() {
        @Override
        public RankHomeNewModel createFromParcel(Parcel source) {
            return new RankHomeNewModel(source);
        }

        @Override
        public RankHomeNewModel[] newArray(int size) {
            return new RankHomeNewModel[size];
        }
    };

    public RankHomeNewModel() {
        super();
    }

    protected RankHomeNewModel(Parcel in) {
        child = in.readString();
        id = in.readInt();
        nickname = in.readString();
        name = in.readString();
        image = in.readString();
        login = in.readInt();
        ugcList = in.createTypedArrayList(CommunityUgcModel.CREATOR);
        userList = in.createTypedArrayList(CommunityUserModel.CREATOR);
        type = in.readInt();
        topType = in.readInt();
    }

    @Override
    public void paseJson(String json) {
        super.paseJson(json);
        // Each key is applied only when present, so missing keys leave current values such as type
        // 0 and topType 0 in place; login is never set here.
        JsonAccessorImpl jsona = new JsonAccessorImpl(json);
        if (jsona.has("child")) {
            child = jsona.getString("child");
        }
        if (jsona.has("id")) {
            id = jsona.getInt("id");
        }
        if (jsona.has("nickname")) {
            nickname = jsona.getString("nickname");
        }
        if (jsona.has("name")) {
            name = jsona.getString("name");
        }
        if (jsona.has("image")) {
            image = jsona.getString("image");
        }
        if (jsona.has("type")) {
            type = jsona.getInt("type");
        }
        // The JSON key is all lowercase while the field is camelCase.
        if (jsona.has("toptype")) {
            topType = jsona.getInt("toptype");
        }
        // type has already been updated from the JSON at this point, so a payload with type 1
        // fills userList, and types other than 0 and 1 leave both lists untouched.
        if (type == 0) {
            if (jsona.has("list")) {
                JsonAccessorImpl[] items = jsona.getJsonArray2("list");
                // An absent or empty list ends parsing; nothing follows it, so no other field is
                // skipped.
                if (items == null || items.length == 0) {
                    return;
                }
                int length = items.length;
                for (int i = 0; i < length; i++) {
                    JsonAccessorImpl item = items[i];
                    CommunityUgcModel ugcModel = new CommunityUgcModel();
                    ugcModel.paseJson(String.valueOf(item));
                    // Items are appended, so calling paseJson twice on one instance doubles the
                    // list.
                    ugcList.add(ugcModel);
                }
            }
        } else if (type == 1) {
            if (jsona.has("list")) {
                JsonAccessorImpl[] items = jsona.getJsonArray2("list");
                if (items == null || items.length == 0) {
                    return;
                }
                int length = items.length;
                for (int i = 0; i < length; i++) {
                    JsonAccessorImpl item = items[i];
                    Gson gson = new Gson();
                    // Gson first fills the user's fields from the item's JSON text, then the
                    // model's own paseJson applies its parsing on top.
                    CommunityUserModel userModel = gson.fromJson(item.toString(), CommunityUserModel.class);
                    userModel.paseJson(String.valueOf(item));
                    userList.add(userModel);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the order the Parcel constructor reads; the typed lists are rebuilt there
        // through the element classes' CREATOR fields.
        dest.writeString(child);
        dest.writeInt(id);
        dest.writeString(nickname);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeInt(login);
        dest.writeTypedList(ugcList);
        dest.writeTypedList(userList);
        dest.writeInt(type);
        dest.writeInt(topType);
    }
}
