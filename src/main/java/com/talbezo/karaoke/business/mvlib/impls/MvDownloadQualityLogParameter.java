/*
 * Request object for a download quality log entry. The constructor copies the given url into both
 * url and downurl, so the two match unless one is reassigned later.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class MvDownloadQualityLogParameter
        extends TLBaseParamas {

    public int    id;
    public String downurl;
    public String url;
    public String speed;
    public String time;

    public MvDownloadQualityLogParameter(int id, String url, String time, String pSpeed) {
        this.id = id;
        this.url = url;
        this.time = time;
        speed = pSpeed;
        downurl = url;
    }
}
