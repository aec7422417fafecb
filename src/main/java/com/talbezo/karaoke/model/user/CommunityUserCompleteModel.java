/*
 * Extends the community user with account counters and VIP flags. paseJson runs the parent's parse
 * first, then copies a subset of counters from the same JSON string. Each key is copied only when
 * present, so absent keys keep the prior value, which is 0 on a fresh object.
 */
package com.talbezo.karaoke.model.user;

import com.talbezo.karaoke.json2.JsonAccessorImpl;

public class CommunityUserCompleteModel extends CommunityUserModel {
    public String token;
    public int tlId;
    public String email;
    public String accountName;
    public int followNumber; //关注数量
    public int fansNumber; //粉丝数量
    public int ugcNumber; //作品数量
    public int singleUgcNumber; //单人作品数量
    public int chorusUgcNumber; //合唱作品数量
    public int forwardUgcNumber; //转发用户生成节目
    public int chorusResNumber; // 与用户合唱次数
    public int flowerNumber; //鲜花数量
    public int blackNumber; //黑名单数量
    public String homePageUrl; //个人主页url
    public int activityNumber; //个人参与的活动次数
    public int is_month_vip; //是否是包月会员(1、是 0、否)
    public int is_year_vip; //是否是包年会员(1、是 0、否)
    public int tv_vip; //是否是vip会员(1、是 0、否)
    public String tv_vip_endtime; //vip会员到期时间
    public int source;
    public int mvNum;
    public int danceMvNum;
    public int playNumber;
    public int giftNum;// 礼物数量
    public int tv_vip_type; //vip会员类型

    public int pictureNumber ;
    public int groupNumber ;

    public int commentNumber; //未读评论数量
    public int messageNumber; // 未读消息数量

    /**
     * True when any of the three flags equals 1. For example, is_month_vip = 1 with the other two
     * at 0 gives true.
     */
    public boolean isTvVip() {
        return tv_vip == 1 || is_month_vip == 1 || is_year_vip == 1;
    }

    public CommunityUserCompleteModel() {
        super();
    }

    @Override
    public void paseJson(String string) {
        // The parent parse runs first, so base identity fields are set before these counters are
        // added on top.
        super.paseJson(string);

        JsonAccessorImpl json = new JsonAccessorImpl(string);

        if (json.has("mvNum")) {
            this.mvNum = json.getInt("mvNum");
        }
        // Several JSON keys map to differently named fields: playNum to playNumber, attentionNum
        // to followNumber, fansNum to fansNumber, singlemvNum to singleUgcNumber, and chorusmvNum
        // to chorusUgcNumber.
        if (json.has("playNum")) {
            this.playNumber = json.getInt("playNum");
        }
        if (json.has("danceMvNum")) {
            this.danceMvNum = json.getInt("danceMvNum");
        }

        if (json.has("attentionNum")) {
            this.followNumber = json.getInt("attentionNum");
        }

        if (json.has("fansNum")) {
            this.fansNumber = json.getInt("fansNum");
        }

        if (json.has("source")) {
            this.source = json.getInt("source");
        }

        if (json.has("tlId")) {
            this.tlId = json.getInt("tlId");
        }

        if (json.has("singlemvNum")) {
            this.singleUgcNumber = json.getInt("singlemvNum");
        }

        if (json.has("chorusmvNum")) {
            this.chorusUgcNumber = json.getInt("chorusmvNum");
        }

        if (json.has("giftNum")) {
            this.giftNum = json.getInt("giftNum");
        }
        if (json.has("tv_vip_type")) {
            this.tv_vip_type = json.getInt("tv_vip_type");
        }

    }

}
