/*
 * Carries one public request value, parentId, which the constructor sets.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * 视听品类
 */

public class VideoPlayTypesParams extends TLBaseParamas {

    public int parentId;


    public VideoPlayTypesParams(int parentId) {
        this.parentId = parentId;
    }
}
