/*
 * Response body for one song sheet: its name, image, child count and song list.
 */
package com.talbezo.karaoke.business.songsheetsnew.impls;

import com.ralnenix.karaoke.MvLibSongModel;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

import java.util.ArrayList;

/**
 * 根据歌单id 获取歌曲列表
 *
 */

public class GetContentMenuSongListResponse extends BaseHttpRespons{

    public String name;  //歌单名字
    public String image;
    public int childCount;
    /**
     * Created empty, so code that reads it before it is filled sees zero songs rather than null.
     */
    public ArrayList<MvLibSongModel> list  = new ArrayList<MvLibSongModel>(); //歌曲信息

}
