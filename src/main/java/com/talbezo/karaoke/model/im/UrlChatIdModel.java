/*
 * Holds a chat id, a URL and two message strings and passes them through an Android Parcel. Only
 * msg1 and msg2 have setters, so chatId and url can be read but not set by code outside the
 * package.
 */
package com.talbezo.karaoke.model.im;

import android.os.Parcel;

import com.talbezo.karaoke.model.base.BaseModel;

public class UrlChatIdModel extends BaseModel {
    String chatId;
    String url;
    String msg1;
    public String msg11;
    String msg2;

    public void setMsg1(String msg1) {
        this.msg1 = msg1;
    }



    public void setMsg2(String msg2) {
        this.msg2 = msg2;
    }



    public String getMsg1() {
        return msg1;
    }

    public String getMsg2() {
        return msg2;
    }

    public UrlChatIdModel(){}

    public String getChatId() {
        return chatId;
    }
    public String getUrl() {
        return url;
    }
    protected UrlChatIdModel(Parcel in) {
        // The read order must match writeToParcel exactly (chatId, url, msg1, msg2); any mismatch
        // shifts every later string into the wrong field.
        chatId = in.readString();
        url = in.readString();
        msg1 = in.readString();
        msg2 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chatId);
        dest.writeString(url);
        dest.writeString(msg1);
        dest.writeString(msg2);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UrlChatIdModel> CREATOR = new Creator<UrlChatIdModel>() {
        @Override
        public UrlChatIdModel createFromParcel(Parcel in) {
            return new UrlChatIdModel(in);
        }

        @Override
        public UrlChatIdModel[] newArray(int size) {
            return new UrlChatIdModel[size];
        }
    };
}
