/*
 * IM response whose data field holds a UrlChatIdModel, exposed read-only through getData with no
 * setter.
 */
package com.talbezo.karaoke.business.imcontrol.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.im.UrlChatIdModel;

public class GetUrlChatIdResponse  extends BaseHttpRespons {
    private UrlChatIdModel data;

    public UrlChatIdModel getData() {
        return data;
    }
}
