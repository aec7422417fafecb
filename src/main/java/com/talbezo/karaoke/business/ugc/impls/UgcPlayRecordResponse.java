/*
 * Holds a play-record reply, which is a count and a list of CommunityUgcModel, and has no parsing
 * override here.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;

import java.util.ArrayList;

/**
 * 播放记录
 */
public class UgcPlayRecordResponse extends BaseHttpRespons {
    public int count;
    public ArrayList<CommunityUgcModel> list;
}
