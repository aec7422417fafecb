/*
 * Holds a search reply, which is a count and a list of MvLibSongModel entries, and has no parsing
 * override here.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.ralnenix.karaoke.MvLibSongModel;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

import java.util.ArrayList;

/**
 * 查询广场舞返回参数
 *
 */
public class UgcSearchSquareDanceListResponse extends BaseHttpRespons {
    public int count;
    public ArrayList<MvLibSongModel> list;
}
