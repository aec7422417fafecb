/*
 * IM response whose data field holds a LoginChainModel, exposed read-only through getData with no
 * setter.
 */
package com.talbezo.karaoke.business.imcontrol.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.im.LoginChainModel;

public class GetLoginChainResponse  extends BaseHttpRespons {
    private LoginChainModel data;

    public LoginChainModel getData() {
        return data;
    }
}
