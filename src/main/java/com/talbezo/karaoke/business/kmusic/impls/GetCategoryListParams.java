/*
 * Same shape as the column request parameters: an id, a sort value, and a start with a length,
 * stored unchanged.
 */
package com.talbezo.karaoke.business.kmusic.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class GetCategoryListParams extends TLBaseParamas {
    int id;
    int sort;
    int start;
    int length;

    public GetCategoryListParams(int id, int sort, int start, int length) {
        this.id = id;
        this.sort = sort;
        this.start = start;
        this.length = length;
    }
}
