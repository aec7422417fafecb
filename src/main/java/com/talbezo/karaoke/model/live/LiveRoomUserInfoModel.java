/*
 * Holds four int values for a user: ticket, diamond, coin and a prohibition type.
 */
package com.talbezo.karaoke.model.live;

import com.talbezo.karaoke.model.base.BaseModel;

public class LiveRoomUserInfoModel extends BaseModel {
    public int ticket;
    public int diamond;
    public int coin;
    public int prohibitionType;
}
