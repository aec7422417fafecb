/*
 * Represents one comment in the community area, filled from a JSON object through parseJson or
 * rebuilt from a Parcel. parseJson stores the numeric contentType first. getContentType then turns
 * that number into the ContentType enum, which decides whether the content key is read as an emoji
 * object or as plain text. The single status number drives both isTop and isDeleted. writeToParcel
 * and the Parcel constructor move the same eight fields in the same order.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IEmojiModel;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.model.user.CommunityUserModel;

public class CommunityCommentModel extends BaseModel implements ICommunityCommentModel, Parcelable {


    private int id;
    private String content;
    private String time;
    private int replyNumber;
    private int contentType; //0：文本／2：图片／3：语音／5：表情
    /**
     * 1 makes isTop true and 2 makes isDeleted true; any other value makes both false.
     */
    private int status;
    private CommunityUserModel user;
    private EmojiModel emoji;

    public CommunityCommentModel() {
    }


    @Override
    public void parseJson(JsonAccessor json) {
        id = json.getInt("id");
        time = json.getString("time");
        replyNumber = json.getInt("replyNum");
        contentType = json.getInt("contentType");
        status = json.getInt("status");
        user = new CommunityUserModel();
        user= CommunityUserModel.paseString(json.getJsonObject("user").toString());
        // contentType must already be assigned, because getContentType reads the field. With code
        // 5, content is parsed as an emoji object and the content string is not set. With any
        // other code, content is read as a string and emoji is not set.
        if (getContentType() == ContentType.emoji) {
            emoji = new EmojiModel();
            emoji.parseJson(json.getJsonObject("content"));
        }
        else {
            content = json.getString("content");
        }
    }

    public int getId() {
        return id;
    }

    @Override
    public String getContent() {
        return content;
    }

    public boolean isTop() {
        return status == 1;
    }

    public boolean isDeleted() {
        return status == 2;
    }

    public int getReplyNumber() {
        return replyNumber;
    }

    @Override
    public String getTime() {
        return time;
    }

    @Override
    public ContentType getContentType() {
        // Unknown codes fall back to text: for example 1 or 4 both give ContentType.text, while 0,
        // 2, 3 and 5 map to text, image, voice and emoji.
        return contentType == 0 ? ContentType.text : contentType == 2 ? ContentType.image : contentType == 3 ? ContentType.voice : contentType == 5 ? ContentType.emoji : ContentType.text;
    }

    @Override
    public CommunityUserModel getUser() {
        return user;
    }

    @Override
    public IEmojiModel getEmoji() {
        return emoji;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The raw contentType int is parceled, not the enum, so the mapping in getContentType applies
     * again after unparceling. The Parcel constructor reads the same eight values in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.content);
        dest.writeString(this.time);
        dest.writeInt(this.replyNumber);
        dest.writeInt(this.contentType);
        dest.writeInt(this.status);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.emoji, flags);
    }

    protected CommunityCommentModel(Parcel in) {
        this.id = in.readInt();
        this.content = in.readString();
        this.time = in.readString();
        this.replyNumber = in.readInt();
        this.contentType = in.readInt();
        this.status = in.readInt();
        this.user = in.readParcelable(ICommunityUserModel.class.getClassLoader());
        this.emoji = in.readParcelable(IEmojiModel.class.getClassLoader());
    }

    /**
     * Public static CREATOR that Android looks up by name to rebuild the comment through the
     * Parcel constructor.
     */
    public static final Creator<CommunityCommentModel> CREATOR = new Creator<CommunityCommentModel>() {
        public CommunityCommentModel createFromParcel(Parcel source) {
            return new CommunityCommentModel(source);
        }

        public CommunityCommentModel[] newArray(int size) {
            return new CommunityCommentModel[size];
        }
    };
}
