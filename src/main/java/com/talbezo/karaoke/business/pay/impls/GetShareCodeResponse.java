/*
 * getShareCode reply: url and describe strings plus an int expireSeconds.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class GetShareCodeResponse extends BaseHttpRespons {
    public String url;
    public String describe;
    public int expireSeconds;
}
