/*
 * Describes a live room as public fields: identity, type, price, attestation details, limits, and
 * a user held as a CommunityUserModel.
 */
package com.talbezo.karaoke.model.live;

import com.talbezo.karaoke.model.base.BaseModel;
import com.talbezo.karaoke.model.user.CommunityUserModel;

public class LiveRoomModel extends BaseModel{

    public int id;
    public String name;
    public String image;
    public int type;
    public int number;
    public int attestType;
    public int price;
    public String attestUrl;
    public int uploadLimit;
    public int isPass;
    public CommunityUserModel user;
    public int selectSong;
}
