/*
 * Request parameters for a play time upload, holding the list of play time records.
 */
package com.talbezo.karaoke.business.maidian.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;
import com.talbezo.karaoke.model.upload.UploadPlayTimeModel;

import java.util.ArrayList;

/*播放时长上报实体*/
public class UpPlayTimeParams extends TLBaseParamas {
    ArrayList<UploadPlayTimeModel> list;
    public UpPlayTimeParams(ArrayList<UploadPlayTimeModel>  list){
        // Keeps the caller's list itself, so later changes to that list show here.
        this.list = list;
    }
}
