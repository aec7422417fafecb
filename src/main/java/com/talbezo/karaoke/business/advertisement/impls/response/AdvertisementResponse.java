/*
 * Reply to an advertisement call: on top of the shared BaseHttpRespons status fields it carries
 * its own errorCode, requestId and timeDifference, and a data block with the ad list, priority and
 * config.
 */
package com.talbezo.karaoke.business.advertisement.impls.response;

import com.talbezo.karaoke.app.IProguard;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.advertisement.AdsEntity;
import com.talbezo.karaoke.model.advertisement.ConfigEntity;
import com.talbezo.karaoke.model.advertisement.PriorityEntity;

import java.util.List;

public class AdvertisementResponse extends BaseHttpRespons implements IProguard {

    public int errorCode;
    public String requestId;
    public long timeDifference;
    // 自定义data类
    public DataEntity data;

    public static class DataEntity implements IProguard {

        public List<AdsEntity> ads;
        public PriorityEntity priority;
        public ConfigEntity config;
    }


}
