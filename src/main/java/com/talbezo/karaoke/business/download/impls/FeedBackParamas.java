/*
 * Feedback request parameters holding a type and a result code, set by the constructor.
 */
package com.talbezo.karaoke.business.download.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class FeedBackParamas extends TLBaseParamas {

    int type;
    int result;

    public FeedBackParamas(int type,int result){
        this.type=type;
        this.result=result;
    }

}
