/*
 * Holds the parent id that is sent when fetching song sheet tags.
 */
package com.talbezo.karaoke.business.songsheetsnew.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 *获取标签
 */

public class GetTabParam extends TLBaseParamas {

    /**
     *
     * parentId    父类ID
     *
     * */

    private int parentId;

    public GetTabParam(int parentId){
        this.parentId = parentId;

    }


}
