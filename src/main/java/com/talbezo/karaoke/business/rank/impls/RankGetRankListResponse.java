/*
 * Response type for getRankList, listing CommunityRankModel entries; this class adds no parsing of
 * its own.
 */
package com.talbezo.karaoke.business.rank.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.rank.CommunityRankModel;

import java.util.ArrayList;

public class RankGetRankListResponse extends BaseHttpRespons {

	public ArrayList<CommunityRankModel> list;
}
