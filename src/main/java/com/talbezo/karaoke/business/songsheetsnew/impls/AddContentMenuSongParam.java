/*
 * Holds the song id and the song sheet id that are sent when adding one song to a sheet. The
 * constructor sets both, and the class has no accessors.
 */
package com.talbezo.karaoke.business.songsheetsnew.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * 根据歌单id 添加歌曲到歌单
 *
 */

public class AddContentMenuSongParam extends TLBaseParamas {

    /**
     * contentId：歌曲id
     */
    private int contentId;

    /**
     * contentMenuId:歌单id
     */
    private int contentMenuId;

    public AddContentMenuSongParam(int contentId, int contentMenuId) {
        this.contentId = contentId;
        this.contentMenuId = contentMenuId;
    }
}
