/*
 * Response type adding one public MvLibCategory field to BaseHttpRespons.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.mvlib.MvLibCategory;

public class MvLibCategoryInfoResponse
        extends BaseHttpRespons {
    public MvLibCategory mvLibCategory;

}
