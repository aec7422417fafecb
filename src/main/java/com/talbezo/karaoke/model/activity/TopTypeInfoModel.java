/*
 * Holds the details of an activity ranking card as plain public fields, with no parsing or parcel
 * code of its own.
 */
package com.talbezo.karaoke.model.activity;

import com.talbezo.karaoke.model.base.BaseModel;

/**
 * 活动排名card详情
 */
public class TopTypeInfoModel  extends BaseModel {
    public int id;
    public int activityId;
    public String name;
    public String icon;
    public String activityTopType;
    public String content;


    public TopTypeInfoModel() {

    }
}
