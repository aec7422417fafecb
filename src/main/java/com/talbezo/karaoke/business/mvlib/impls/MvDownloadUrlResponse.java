/*
 * Response type with a price and separate FileUrlModel entries for score, origin, mv, lyric,
 * newLyric and accompany, plus a cp field of the nested CpInfo type.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.mvlib.FileUrlModel;

public class MvDownloadUrlResponse
        extends BaseHttpRespons {

    public int          price;
    public FileUrlModel score;
    public FileUrlModel origin;
    public FileUrlModel mv;
    public FileUrlModel lyric;
    public FileUrlModel newLyric;
    public FileUrlModel accompany;
    public CpInfo       cp;

    static class CpInfo {

    }
}
