/*
 * Groups connection details (an ip with TCP and UDP ports and a session id) with room identity and
 * settings as public fields. @SuppressLint silences the lint check asking for a Parcelable
 * CREATOR, which this class does not declare.
 */
package com.talbezo.karaoke.model.live;

import android.annotation.SuppressLint;

import com.talbezo.karaoke.model.base.BaseModel;

@SuppressLint("ParcelCreator")
public class LiveRoomEnterModel extends BaseModel {

    public String ip;
    public int tcpPort;
    public int udpPort;
    public String sessionId;
    public int userid;
    public int version;
    public int entryLimit;
    public int selectSong;
    public String content;
    public int id;
    public String name;
    public String image;
    public int isFirst;
    public int number;
    public String res_content;

}
