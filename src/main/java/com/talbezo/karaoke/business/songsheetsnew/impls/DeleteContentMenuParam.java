/*
 * Carries the one song sheet id used to delete that sheet.
 */
package com.talbezo.karaoke.business.songsheetsnew.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * 根据歌单id 删除歌单
 */

public class DeleteContentMenuParam extends TLBaseParamas {

    /**
     * id  歌单id
     */
    private int id;

    public DeleteContentMenuParam(int id) {
        this.id = id;
    }
}
