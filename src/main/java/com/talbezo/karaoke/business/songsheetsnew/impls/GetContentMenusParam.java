/*
 * Holds a type id plus a start offset and a page length, used to fetch one page of song sheets.
 * The constructor stores all three as given, with no checks.
 */
package com.talbezo.karaoke.business.songsheetsnew.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * 刷新我的歌单
 *
 */

public class GetContentMenusParam extends TLBaseParamas {

    /**
     *
     * contentMenuTypeId    圈子id
     *
     * */

    private int contentMenuTypeId;

    /**
     *
     * start   开始
     *
     * */

    private int start;

    /**
     *
     * length    长度（每一页长度）
     *
     * */

    private int length;


    public GetContentMenusParam(int contentMenuTypeId,int start,int length){
        this.contentMenuTypeId = contentMenuTypeId;
        this.start= start;
        this.length = length;

    }


}
