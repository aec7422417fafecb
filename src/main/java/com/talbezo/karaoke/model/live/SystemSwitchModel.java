/*
 * Collects feature switches as public int fields, one per feature, such as rooms, gifts, adverts
 * and the mall.
 */
package com.talbezo.karaoke.model.live;

import com.talbezo.karaoke.model.base.BaseModel;

public class SystemSwitchModel extends BaseModel {

    public int off;
    public int yyroom_off;
    public int room_live_gift_off;
    public int adverts_youmeng;
    public int advertsWall_limei;
    public int chinaunicom_ring;
    public int kgestore_off;
    public int musicGuide_off;
    public int bigEvent_off;
    //听歌显示商城
    public int mall_off;
}
