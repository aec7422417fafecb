/*
 * Plain data holder of ids, counts and text fields, with a nested CommunityUserModel.
 */
package com.talbezo.karaoke.model.user;

import com.talbezo.karaoke.model.base.BaseModel;

public class UgcFlowerModel extends BaseModel {
    public int isPublic, userid, id, num;
    public String content, date, numtxt;
    public CommunityUserModel user;
}
