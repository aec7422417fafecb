/*
 * Holds the name and type id that are sent when creating a song sheet. Both are set by the
 * constructor, and a null name is stored as given.
 */
package com.talbezo.karaoke.business.songsheetsnew.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * 创建歌单
 *
 */

public class CreateContentMenuParam extends TLBaseParamas {

    /**
     * name：歌单名称
     */
    private String name;
    /**
     * contentMenuTypeId:圈子id
     */
    private int contentMenuTypeId;

    public CreateContentMenuParam(String name, int contentMenuTypeId) {
        this.name = name;
        this.contentMenuTypeId = contentMenuTypeId;
    }
}
