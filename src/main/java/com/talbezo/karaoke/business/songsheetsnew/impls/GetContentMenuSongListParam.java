/*
 * Holds a song sheet id plus a start offset and a length, used to page through that sheet's songs.
 * The constructor stores all three without checking their range.
 */
package com.talbezo.karaoke.business.songsheetsnew.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * 根据歌单id 获取歌曲列表
 *
 */

public class GetContentMenuSongListParam extends TLBaseParamas {

    /**
     *
     * contentMenuId    歌单id
     *
     * */

    private int contentMenuId;

    /**
     *
     * start   开始
     *
     * */

    private int start;

    /**
     *
     * length    长度
     *
     * */

    private int length;


    public GetContentMenuSongListParam(int contentMenuId,int start,int length){
        this.contentMenuId = contentMenuId;
        this.start= start;
        this.length = length;

    }


}
