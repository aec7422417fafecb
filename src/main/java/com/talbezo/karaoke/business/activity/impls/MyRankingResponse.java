/*
 * Ranking result parsed for getMyRanking; the data list starts empty rather than null.
 */
package com.talbezo.karaoke.business.activity.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.activity.RankModel;

import java.util.ArrayList;

/**
 * 我的排名
 */
public class MyRankingResponse extends BaseHttpRespons {

    public ArrayList<RankModel> data = new ArrayList<>();
}
