/*
 * Holds user profile fields at package access, plus num and authorityid, which are private and
 * have no accessor in this class.
 */
package com.talbezo.karaoke.model.live;

import com.talbezo.karaoke.model.base.BaseModel;

public class OfferUserModel extends BaseModel {

    int sex;
    int id;
    int level;
    int attest;
    String name;
    String image;
    String birthday;
    int constellation;

    private int num;

    private int authorityid;
}
