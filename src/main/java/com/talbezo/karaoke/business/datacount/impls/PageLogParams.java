/*
 * Page log upload parameters: a list of DataCountModel entries plus deviceTime, the milliseconds
 * since epoch when the object was built.
 */
package com.talbezo.karaoke.business.datacount.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;
import com.talbezo.karaoke.datacount.DataCountModel;

import java.util.ArrayList;

public class PageLogParams extends TLBaseParamas {

    public ArrayList<DataCountModel> content;

    public long deviceTime;

    public PageLogParams(ArrayList<DataCountModel> content){
        this.content=content;
        deviceTime=System.currentTimeMillis();
    }

}
