package com.talbezo.karaoke.model.listen;

import com.talbezo.karaoke.model.base.BaseModel;
import com.talbezo.karaoke.model.mvlib.CpModel;

/**
 * Play details of one listen-track: its audio url, lyric (text or a link to it), image and the
 * content provider it comes from. Filled by Gson from the response's "data".
 */
public class LSSongInfoModel extends BaseModel {
    public String url;
    public String lyric;
    public String image;
    public CpModel cp;

    public String getUrl() {
        return url;
    }

    public String getLyric() {
        return lyric;
    }

    public String getImage() {
        return image;
    }
}
