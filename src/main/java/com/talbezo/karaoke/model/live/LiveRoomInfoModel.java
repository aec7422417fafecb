/*
 * Extends the room model with more settings, share links and a group; it redeclares uploadLimit
 * and selectSong, which hides the parent's fields.
 */
package com.talbezo.karaoke.model.live;

public class LiveRoomInfoModel extends LiveRoomModel {
    public String res_content;
    public int version;
    public int entryLimit;
    public int selectSong;
    public int size;
    public String content;
    public String createTime;
    public String shareUrl;
    public String weiXinUrl;
    public int isPay;
    public Group group;
    public int uploadLimit;
    public int managerMaiFirst;

    /**
     * Group is an inner, non-static class, so creating one needs an enclosing instance.
     */
    public class Group{

        public int groupId;
        public int groupStatus;
    }
}
