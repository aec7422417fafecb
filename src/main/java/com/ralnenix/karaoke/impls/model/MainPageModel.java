/*
 * Turns one JSON object into a section of a main page. parseJson first decides from the keys
 * whether the object is a single ad or a titled section. It then records the matching PageType and
 * appends one parsed model per source entry to list. Callers read the result through getType and
 * getList, and the element class in the list depends on that type. A copy rebuilt by CREATOR has
 * an empty list and a null type.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcelable;
import android.os.Parcel;
import com.ralnenix.karaoke.interfaces.model.IAdModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityModel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomModel;
import com.ralnenix.karaoke.interfaces.model.IMainPageModel;
import com.ralnenix.karaoke.interfaces.model.IYYRoomModel;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.model.user.CommunityUserModel;
import com.talbezo.karaoke.gson.ApiFactory;

import java.util.ArrayList;

public class MainPageModel extends BaseModel implements IMainPageModel {

    /**
     * Holds elements of mixed classes. parseJson only appends to this list, so a second call on
     * the same instance keeps the entries from the first call.
     */
    private ArrayList<Object> list = new ArrayList<>();
    private int icon;
    private int id;
    private String name;
    /**
     * Stays null until parseJson picks a case. It also stays null when "type" is outside 1 to 5.
     */
    private PageType type;

    @Override
    public Object getTag() {
        return null;
    }

    @Override
    public void setTag(Object tag) {

    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public ArrayList<Object> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    @Override
    public void parseJson(JsonAccessor json) {
        // An object without "icon" is treated as an ad. The whole object goes to AdModel and that
        // one model is appended, while icon, id and name keep their current values.
        if (!json.has("icon")) {
            type = PageType.ad;
            IAdModel adModel = new AdModel();
            adModel.parseJson(json);
            list.add(adModel);


        } else {
            icon = json.getInt("icon");
            id = json.getInt("id");
            name = json.getString("name");
            // Types 1 to 5 each choose a PageType and a model class for every element of
            // "ugcList". Any other value leaves type unset and adds nothing, though icon, id and
            // name are already stored.
            if (json.getInt("type") == 1) {
                type = PageType.yyroom;
                JsonAccessor[] ugcList = json.getJsonArray("ugcList");
                for (JsonAccessor jsonAccessor : ugcList) {
                    IYYRoomModel model = new YYRoomModel();
                    model.parseJson(jsonAccessor);
                    list.add(model);

                }
            } else if (json.getInt("type") == 2) {
                type = PageType.live;
                JsonAccessor[] ugcList = json.getJsonArray("ugcList");

                for (JsonAccessor jsonAccessor : ugcList) {
                    ILiveRoomModel model = new LiveRoomModel();
                    model.parseJson(jsonAccessor);
                    list.add(model);
                }
            } else if (json.getInt("type") == 3) {
                type = PageType.activity;
                JsonAccessor[] ugcList = json.getJsonArray("ugcList");

                for (JsonAccessor jsonAccessor : ugcList) {
                    ICommunityActivityModel model = new CommunityActivityModel();
                    model.parseJson(jsonAccessor);
                    list.add(model);
                }
            } else if (json.getInt("type") == 4) {
                type = PageType.ugc;
                JsonAccessor[] ugcList = json.getJsonArray("ugcList");

                for (JsonAccessor jsonAccessor : ugcList) {
                    // Type 4 builds each element through the shared Gson client, then also passes
                    // the same text to paseJson on that instance. Type 5 uses paseJson alone.
                    CommunityUgcModel model = ApiFactory.getInstance().getGsonClient()
                            .fromJson(jsonAccessor.toString(), CommunityUgcModel.class);
                    model.paseJson(jsonAccessor.toString());
                    list.add(model);

                }
            } else if (json.getInt("type") == 5) {
                type = PageType.user;
                JsonAccessor[] ugcList = json.getJsonArray("ugcList");

                for (JsonAccessor jsonAccessor : ugcList) {
                    CommunityUserModel model = new CommunityUserModel();
                    model.paseJson(jsonAccessor.toString());
                    list.add(model);
                }
            }
        }

    }

    /**
     * Tells callers the element class in getList. ad gives IAdModel, yyroom gives IYYRoomModel,
     * live gives ILiveRoomModel, activity gives ICommunityActivityModel, ugc gives
     * CommunityUgcModel and user gives CommunityUserModel.
     */
    public PageType getType() {
        return type;
    }

    public MainPageModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them. list, type are not parceled.
     */
    protected MainPageModel(Parcel in) {
        this.icon = in.readInt();
        this.id = in.readInt();
        this.name = in.readString();
    }

    /**
     * The write order icon, id, name must match the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.icon);
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    public static final Parcelable.Creator<MainPageModel> CREATOR = new Parcelable.Creator<MainPageModel>() {
        @Override
        public MainPageModel createFromParcel(Parcel source) {
            return new MainPageModel(source);
        }

        @Override
        public MainPageModel[] newArray(int size) {
            return new MainPageModel[size];
        }
    };
}
