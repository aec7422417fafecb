/*
 * Holds one flower record on user-generated content: the sender, a count, its text, a public flag
 * and a date. It is parsed from JSON and passed between components as a Parcelable. parseJson
 * reads every key without checking that it is present and builds the sender through ModelFactory.
 * All eight fields are parceled in one shared order.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcelable;
import android.os.Parcel;
import com.ralnenix.karaoke.factory.ModelFactory;
import com.ralnenix.karaoke.interfaces.model.IUgcFlowerModel;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.model.user.CommunityUserModel;

public class UgcFlowerModel extends BaseModel implements IUgcFlowerModel {

    String content;

    int id;

    int isPublic;

    int number;

    String text;

    String time;

    CommunityUserModel user;

    int userId;

    @Override
    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }

    @Override
    public CommunityUserModel getUser() {
        return user;
    }

    /**
     * Only the value 1 counts as public; 0 or any other number reads as not public.
     */
    public boolean isPublic() {
        return isPublic==1;
    }

    /**
     * Every key is read without a has check, so the JSON is expected to carry all of them. Several
     * keys differ from the field names: "userid" fills userId, "num" fills number, "numtxt" fills
     * text and "date" fills time.
     */
    @Override
    public void parseJson(JsonAccessor json) {
        id=json.getInt("id");
        userId=json.getInt("userid");

        // The user object comes from ModelFactory and is filled from the string form of the "user"
        // sub-object through its own paseJson.
        user= ModelFactory.getInstance().getCommunityUserModel();
        user.paseJson(json.getJsonObject("user").toString());
        number=json.getInt("num");
        text=json.getString("numtxt");
        content=json.getString("content");
        isPublic=json.getInt("isPublic");
        time=json.getString("date");
    }

    /**
     * Plain accessor for the parsed "userid" value, named without a get prefix.
     */
    public int userId() {
        return userId;
    }

    public UgcFlowerModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected UgcFlowerModel(Parcel in) {
        this.content = in.readString();
        this.id = in.readInt();
        this.isPublic = in.readInt();
        this.number = in.readInt();
        this.text = in.readString();
        this.time = in.readString();
        this.user = in.readParcelable(CommunityUserModel.class.getClassLoader());
        this.userId = in.readInt();
    }

    /**
     * user is written as a nested Parcelable between time and userId; the parcel constructor reads
     * it at the same position with CommunityUserModel's class loader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeInt(this.id);
        dest.writeInt(this.isPublic);
        dest.writeInt(this.number);
        dest.writeString(this.text);
        dest.writeString(this.time);
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.userId);
    }

    public static final Parcelable.Creator<UgcFlowerModel> CREATOR = new Parcelable.Creator<UgcFlowerModel>() {
        @Override
        public UgcFlowerModel createFromParcel(Parcel source) {
            return new UgcFlowerModel(source);
        }

        @Override
        public UgcFlowerModel[] newArray(int size) {
            return new UgcFlowerModel[size];
        }
    };
}
