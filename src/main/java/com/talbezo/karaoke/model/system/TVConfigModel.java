/*
 * Groups TV-side control values: links, voice-search tips, login and binding limits, download
 * urls, names for two-stage pages, VIP expiry messages and microphone expiry. It only holds data,
 * and nested objects are null until assigned.
 */
package com.talbezo.karaoke.model.system;

import com.talbezo.karaoke.model.base.BaseModel;

/**
 * @ClassName TVConfigModel
 * 电视控制字段 model
 */
public class TVConfigModel extends BaseModel {
    public String logOutUrl;
    public VoiceSearchTips voiceSearchTips;
    public BindingOnLineLimit bindingOnLineLimit;
    public FromUserInfo fromUserInfo;
    public DownloadUrl downloadUrl;
    public TwoStageModel twoStage;
    /**
     * This field shares its name with its type, and Java tells the two apart by context.
     */
    public vipExpirationMsg vipExpirationMsg;
    public MicConfigModel micConfig;

    /**
     * A non-static inner class, so creating one with new needs an enclosing TVConfigModel
     * instance; the same holds for VoiceSearchTips and SearchConfigInfoModel.
     */
    public class TwoStageModel extends BaseModel {
        public String topName;
        public String activityName;
        public String geRenZhongXinName;//个人中心
    }

    public class VoiceSearchTips extends BaseModel {
        /**
         * Both tip lists are plain String arrays and stay null until assigned.
         */
        public String[] dancingVoiceSearchTips;
        public String[] homeVoiceSearchTips;
    }

    public SearchConfigInfoModel searchConfigInfo;

    public class SearchConfigInfoModel extends BaseModel {
        public String photosIphone;//手机语音控制图片iphone
        public String photosAndroid;//手机语音控制图片android
        public String tips;//介绍
        public String tips1;//条件1
        public String tips2;//条件2
        public String tips3;//条件3
        public String tips4;//条件4
        public String appDownloadUrl;//appDownloadUrl
        public String keyboardTips;//手机键盘状态对应介绍
    }

    /**
     * Limit values for download and online use after login, each with a status and tips text.
     */
    public LoginDownloadLimit loginDownloadLimit;
    public LoginOnLineLimit loginOnLineLimit;
    public String instructions;//电视端说明的链接地址
}
