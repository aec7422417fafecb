/*
 * IM response whose data field holds an ImTokenModel, exposed read-only through getData with no
 * setter.
 */
package com.talbezo.karaoke.business.imcontrol.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.im.ImTokenModel;

public class GetTokenResponse  extends BaseHttpRespons {
    private ImTokenModel data;

    public ImTokenModel getData() {
        return data;
    }
}
