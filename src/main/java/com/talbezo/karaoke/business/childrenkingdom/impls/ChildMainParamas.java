/*
 * Request parameters holding a parent id and a common string, both set through the constructor.
 */
package com.talbezo.karaoke.business.childrenkingdom.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class ChildMainParamas extends TLBaseParamas{

    int parentId=1;
    String common;
    public ChildMainParamas(int parentId,String common){
        this.parentId=parentId;
        this.common=common;
    }
}
