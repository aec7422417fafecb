/*
 * Holds one message in a private chat, tagged as sent or received text through CHATTYPE. Its data
 * comes from one of the two setData methods, each of which stamps time from the current clock.
 * parseJson is empty, so JSON input leaves the model unchanged. isShowChatTime starts true and
 * only its setter changes it.
 */
package com.ralnenix.karaoke.impls.model;

import android.annotation.SuppressLint;

import com.ralnenix.karaoke.interfaces.model.ContentInfo;
import com.talbezo.karaoke.json.JsonAccessor;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("ParcelCreator")
public class PrivateChatModel extends BaseModel {
    public enum CHATTYPE {
        //文本发送
        SENTTEXT,
        //文本接受
        RECEIVETEXT
    }

    private CHATTYPE chatType;
    private boolean isShowChatTime = true;
    private String name;
    String head;
    private int userId;
    private String text;
    private String time;

    public CHATTYPE getChatType() {
        return chatType;
    }

    /**
     * Builds a new SimpleDateFormat on each call, using the device's default time zone. It gives
     * year-month-day followed by hours, minutes and seconds on a 24-hour clock.
     */
    public String getCurrentTime() {

        Date curDate = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(curDate);
    }

    public String getHead() {
        return head;
    }

    public boolean getIsShowChatTime() {
        return isShowChatTime;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public void parseJson(JsonAccessor json) {

    }

    public void setChatType(CHATTYPE chatType) {
        this.chatType = chatType;

    }

    /**
     * The time is taken from the clock at the moment of the call, not from any argument.
     */
    public void setData(int userid, String name, String head, String text) {

        this.userId = userid;
        this.name = name;
        this.text = text;
        this.head = head;
        time = getCurrentTime();

    }

    /**
     * Takes the user id from getCount, the message text from getUrl and the head from getValue of
     * the ContentInfo. The time comes from the clock, not from info.
     */
    public void setData(ContentInfo info) {

        this.userId = info.getCount();
        this.name = info.getName();
        this.text = info.getUrl();
        time = getCurrentTime();
        head = info.getValue();

    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setIsShowChatTime(boolean isShowChatTime) {
        this.isShowChatTime = isShowChatTime;
    }
}
