/*
 * Groups contribution, flower and gift totals with a list of RoyalBoxModel entries, and adds no
 * parsing or parcel code of its own.
 */
package com.talbezo.karaoke.model.ugc;

import com.talbezo.karaoke.model.base.BaseModel;

import java.util.ArrayList;

public class ContributionInfoModel extends BaseModel {

    public int contribution;
    public int flowerNum;
    public int giftNum;
    public ArrayList<RoyalBoxModel> vipList;

}
