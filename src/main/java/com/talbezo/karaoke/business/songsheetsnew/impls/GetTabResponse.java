/*
 * Response that carries the list of song sheet tags. The list starts empty rather than null.
 */
package com.talbezo.karaoke.business.songsheetsnew.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.songsheetnenw.SongSheetTabModel;

import java.util.ArrayList;

/**
 *获取标签Model类
 */

public class GetTabResponse extends BaseHttpRespons{

    public ArrayList<SongSheetTabModel> tab = new ArrayList<SongSheetTabModel>();
}
