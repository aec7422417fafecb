package com.talbezo.karaoke.model.member;

import com.talbezo.karaoke.model.advertisement.AdsEntity;
import com.talbezo.karaoke.model.base.BaseModel;

/**
 * Advert shown on the member page: the image url and where a click leads (toview). Filled by Gson.
 */
public class MemberAdverModel extends BaseModel {
    public String url;
    public AdsEntity.ToviewEntity toview;

    public String getUrl() {
        return url;
    }
}
