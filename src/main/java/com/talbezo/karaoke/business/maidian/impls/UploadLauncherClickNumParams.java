/*
 * Request parameters for uploadLauncherClickNum, wrapping the list of launcher click records.
 */
package com.talbezo.karaoke.business.maidian.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;
import com.talbezo.karaoke.model.upload.UpLoadLancherClickNumModel;

import java.util.ArrayList;

/*上报点击数据*/
public class UploadLauncherClickNumParams extends TLBaseParamas {
    ArrayList<UpLoadLancherClickNumModel> list;
    public UploadLauncherClickNumParams(ArrayList<UpLoadLancherClickNumModel>  list){
        // Stores the caller's list reference, not a copy; a null list stays null.
        this.list = list;
    }

}
