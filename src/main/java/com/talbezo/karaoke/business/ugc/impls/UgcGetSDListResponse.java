/*
 * Holds a reply whose only added field, typeList, is a list of CommunitySDlistModel, and has no
 * parsing override.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.ugc.CommunitySDlistModel;

import java.util.ArrayList;

/**
 * gcw广场舞列表查询相应
 *
 */

public class UgcGetSDListResponse extends BaseHttpRespons {
    public ArrayList<CommunitySDlistModel> typeList;
}
