/*
 * Carries a category id, a type id and a start and length pair as the request fields for the
 * category calls.
 */
package com.talbezo.karaoke.business.videocategory.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class VideoCategoryTypeParams extends TLBaseParamas {

    /**
     * Set from the constructor's categoryId argument.
     */
    int id;
    int typeId;
    int start;
    int length;

    public VideoCategoryTypeParams(int categoryId,int typeId,int start,int length){
        this.id=categoryId;
        this.typeId=typeId;
        this.start=start;
        this.length=length;
    }

}
