/*
 * Paging request parameters: start, length, id and a common string come from the constructor,
 * while sort stays at zero.
 */
package com.talbezo.karaoke.business.childrenkingdom.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class LittleSingleParames extends TLBaseParamas {
    int sort=0;
    int start;
    int length;
    int id;
    String common;

    public LittleSingleParames(int start,int length,int id,String common){
        this.start=start;
        this.length=length;
        this.id=id;
        this.common=common;
    }

}
