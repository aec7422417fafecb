/*
 * Holds the song id and the sheet id that are sent when removing one song from a sheet. The
 * constructor takes the song id first.
 */
package com.talbezo.karaoke.business.songsheetsnew.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * 根据歌单id 从歌单删除单首歌曲
 *
 */

public class DeleteContentMenuSongParam extends TLBaseParamas {

    /**
     * contentId：歌曲id
     */
    private int contentId;

    /**
     * contentMenuId:歌单id
     */
    private int contentMenuId;

    public DeleteContentMenuSongParam(int contentId, int contentMenuId) {
        this.contentId = contentId;
        this.contentMenuId = contentMenuId;
    }
}
