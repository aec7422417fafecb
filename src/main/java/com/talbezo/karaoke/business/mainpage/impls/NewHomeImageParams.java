/*
 * Request parameters for the home image and list-to-view requests, holding a parent id and a style
 * fixed in the constructor.
 */
package com.talbezo.karaoke.business.mainpage.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class NewHomeImageParams extends TLBaseParamas {
    private int parentId;
    private int style;

    public NewHomeImageParams(int parentId, int style){
        this.parentId = parentId;
        this.style = style;
    }
}
