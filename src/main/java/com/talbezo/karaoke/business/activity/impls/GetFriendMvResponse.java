/*
 * Response holding a UGC list, a total and an activity model; it adds fields only and does not
 * override any parsing.
 */
package com.talbezo.karaoke.business.activity.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.activity.CommunityActivityModel;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;

import java.util.ArrayList;

/**
 * 参与话题好友的视频
 */
public class GetFriendMvResponse extends BaseHttpRespons {
    public ArrayList<CommunityUgcModel> list = new ArrayList<>();



    public int total;


    public CommunityActivityModel model;
}
