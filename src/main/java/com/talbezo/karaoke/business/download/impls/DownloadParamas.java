/*
 * Download request parameters: an id, a type and a fromId string, all set by the constructor.
 */
package com.talbezo.karaoke.business.download.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class DownloadParamas extends TLBaseParamas{

    int id;
    int type;
    String fromId;
    public DownloadParamas(int id,int type,String fromId){
        this.id=id;
        this.type=type;
        this.fromId=fromId;
    }
}
