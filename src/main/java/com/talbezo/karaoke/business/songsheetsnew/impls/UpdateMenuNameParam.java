/*
 * Holds the sheet id, the new name and the type id that are sent when renaming a song sheet or
 * play list. The constructor sets all three.
 */
package com.talbezo.karaoke.business.songsheetsnew.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * 改变歌单/播放单名字
 *
 */

public class UpdateMenuNameParam extends TLBaseParamas {

    /**
     * id：歌单id
     */
    private int id;

    /**
     * name：歌单名字
     */
    private String name;

    private int contentMenuTypeId;

    public UpdateMenuNameParam(int id, String name, int contentMenuTypeId) {
        this.id = id;
        this.name = name;
        this.contentMenuTypeId = contentMenuTypeId;
    }
}
