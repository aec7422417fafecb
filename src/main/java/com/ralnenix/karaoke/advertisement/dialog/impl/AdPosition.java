/*
 * Names the app screens that can show a fullscreen marketing popup and gives each one the fixed
 * position code string returned by getCode.
 */
package com.ralnenix.karaoke.advertisement.dialog.impl;

public enum AdPosition {
    HOME("TV_POPUP_FULLSCREEN"), //首页
    SHOPPING("TV_POPUP_MALL_FULLSCREEN"),//积分商城
    VIP("TV_POPUP_MEMBER_FULLSCREEN"),//会员中心
    SONGS("TV_POPUP_KSONG_FULLSCREEN"),//歌单
    ;

    private String code;

    private AdPosition(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
