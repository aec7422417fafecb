/*
 * Paging parameters for selecting user songs: a page number and a pageSize, both private and fixed
 * at construction.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class SelectUserSongParams extends TLBaseParamas {

    private int page;
    private int pageSize;

    public SelectUserSongParams(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }
}
