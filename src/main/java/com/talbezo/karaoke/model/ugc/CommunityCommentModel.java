/*
 * Builds a comment from JSON and carries it between Android components as a Parcelable. paseJson
 * lets the base class parse first. It then fills either the emoji model or the text content,
 * chosen by getContentType, and nests a user model when one is present. The parcel constructor
 * reads fields in exactly the order writeToParcel writes them, and CREATOR routes the framework to
 * that constructor. isTop and isDeleted both read the same status code.
 */
package com.talbezo.karaoke.model.ugc;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.gson.ApiFactory;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.base.BaseModel;
import com.talbezo.karaoke.model.user.CommunityUserModel;

public class CommunityCommentModel extends BaseModel {

    public String contentM;

    public int replyNum;

    public CommunityUserModel user;
    public String time;
    public int id;
    public int contentType;
    public int status;
    public EmojiModel emoji;

    @Override
    public void paseJson(String jsonString) {
        super.paseJson(jsonString);
        JsonAccessorImpl jsonAccessor = new JsonAccessorImpl(jsonString);

        // The branch reads contentType as it stands after super.paseJson, since this method never
        // assigns it; with the default 0 the comment is handled as text.
        if (getContentType() == CommunityCommentType.emoji) {
            //如果是表情评论
            String emojiJson = jsonAccessor.getJsonObject2("content").toString();
            // The content object is turned back into a string and handed to the shared Gson
            // client, which maps its keys onto EmojiModel fields by name.
            emoji = ApiFactory.getInstance().getGsonClient().fromJson(emojiJson, EmojiModel.class);
        } else {
            //其他评论的内容是文字
            contentM = jsonAccessor.getString("content");
        }

        if (jsonAccessor.has("user")) {
            // An existing user is reused, so repeated parses update the same object instead of
            // replacing it.
            if (user == null) {
                user = new CommunityUserModel();
            }
            user.paseJson(jsonAccessor.getJsonObject2("user").toString());
        }
    }

    public CommunityCommentType getContentType() {
        // Code 5 maps to emoji, 2 to image and 3 to voice; 0 and any other value, such as 1 or 4,
        // fall back to text.
        return contentType == 0 ? CommunityCommentType.text :
                contentType == 2 ? CommunityCommentType.image :
                        contentType == 3 ? CommunityCommentType.voice :
                                contentType == 5 ? CommunityCommentType.emoji : CommunityCommentType.text;
    }

    public boolean isTop() {
        return status == 1;
    }

    public boolean isDeleted() {
        return status == 2;
    }

    public enum CommunityCommentType {
        text,
        image,
        voice,
        emoji
    }

    public CommunityCommentModel() {
    }

    /**
     * Reads in the same order writeToParcel writes: id, content, time, replyNum, contentType,
     * status, user, emoji. Any mismatch shifts every later field.
     */
    protected CommunityCommentModel(Parcel in) {
        this.id = in.readInt();
        this.contentM = in.readString();
        this.time = in.readString();
        this.replyNum = in.readInt();
        this.contentType = in.readInt();
        this.status = in.readInt();
        this.user = in.readParcelable(CommunityUserModel.class.getClassLoader());
        this.emoji = in.readParcelable(EmojiModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.contentM);
        dest.writeString(this.time);
        dest.writeInt(this.replyNum);
        dest.writeInt(this.contentType);
        dest.writeInt(this.status);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.emoji, flags);
    }

    public static final Parcelable.Creator<CommunityCommentModel> CREATOR = new Parcelable.Creator<CommunityCommentModel>() {
        public CommunityCommentModel createFromParcel(Parcel source) {
            return new CommunityCommentModel(source);
        }

        public CommunityCommentModel[] newArray(int size) {
            return new CommunityCommentModel[size];
        }
    };
}
