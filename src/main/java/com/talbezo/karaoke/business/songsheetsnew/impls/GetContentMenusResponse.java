/*
 * Response that carries a list of song sheets in the field named tabs, which starts as an empty
 * list.
 */
package com.talbezo.karaoke.business.songsheetsnew.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.songsheetnenw.ContentMenusModel;

import java.util.ArrayList;

/**
 * 根据标签名 获取歌单列表
 *
 */

public class GetContentMenusResponse extends BaseHttpRespons{

    public ArrayList<ContentMenusModel> tabs = new ArrayList<ContentMenusModel>(); //歌单列表
}
