/*
 * Request params for checkPaymentState that name the user, the content and its play type, with
 * contentType carried alongside; the constructor stores all four as given.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class CheckPaymentStateParams extends TLBaseParamas {
    //用户id
    int userId;
    //内容id
    int contentId;
    //播放类型
    String playType;
    String contentType;

    public CheckPaymentStateParams(int userId, int contentId, String playType, String contentType) {
        this.userId = userId;
        this.contentId = contentId;
        this.playType = playType;
        this.contentType = contentType;
    }
}
