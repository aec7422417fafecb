package com.talbezo.karaoke.business.person;

import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.person.impls.AddFollowParams;
import com.talbezo.karaoke.business.person.impls.DeleteUgcParams;
import com.talbezo.karaoke.business.person.impls.FanParams;
import com.talbezo.karaoke.business.person.impls.FollowParams;
import com.talbezo.karaoke.business.person.impls.HomePageGiftListParams;
import com.talbezo.karaoke.business.person.impls.HomePageParams;
import com.talbezo.karaoke.business.person.impls.UserGetFansRespons;
import com.talbezo.karaoke.business.person.impls.UserGetFollowsRespons;
import com.talbezo.karaoke.business.person.impls.UserGetGiftResponse;
import com.talbezo.karaoke.business.person.impls.UserGetHomePageNewRespons;
import com.talbezo.karaoke.business.person.impls.UserGetHomePageRespons;
import com.talbezo.karaoke.business.person.impls.UserVipStatusParams;
import com.talbezo.karaoke.business.person.impls.UserVipStatusResponse;
import com.talbezo.karaoke.business.person.impls.WeixinLoginOrBindCodeParamas;
import com.talbezo.karaoke.business.person.impls.WeixinScanCodeParamas;
import com.talbezo.karaoke.business.person.impls.WeixinScanCodeRespons;

import java.util.concurrent.Future;

/**
 * Person Module
 */
public interface PersonApi {

    /**
     * 获取用户主页
     *
     * @param params   参数对象
     * @param callback 回调接口
     * @return 异步任务
     */
    Future getHomePage(HomePageParams params, ResultCallback<UserGetHomePageRespons> callback);

    /**
     * 获取用户粉丝列表
     *
     * @param params   参数对象
     * @param callback 回调接口
     * @return 异步任务
     */
    Future getFans(FanParams params, ResultCallback<UserGetFansRespons> callback);

    /**
     * 获取用户的关注列表
     *
     * @param params   参数对象
     * @param callback 回调接口
     * @return 异步任务
     */
    Future getFollows(FollowParams params, ResultCallback<UserGetFollowsRespons> callback);

    /**
     * 关注歌手或用户
     *
     * @param params   参数对象
     * @param callback 回调接口
     * @return 异步任务
     */
    Future addFollow(AddFollowParams params, ResultCallback<BaseHttpRespons> callback);

    /**
     * 获取微信登录或绑定二维码
     *
     * @param params   参数对象
     * @param callback 回调接口
     * @return 异步任务
     */
    Future weixinLoginOrBindCode(WeixinLoginOrBindCodeParamas params, ResultCallback<WeixinScanCodeRespons> callback);


    /**
     * 获取当前用户会员状态
     *
     * @param paxVipStatusParams 参数对象
     * @param callback           回调接口
     * @return 异步任务
     */
    Future getUserVipStatus(UserVipStatusParams paxVipStatusParams, ResultCallback<UserVipStatusResponse> callback);


    /**
     * 获取微信登录二维码
     *
     * @param paramas  参数对象
     * @param callback 回调接口
     * @return 异步任务
     */
    Future getWeixinScanCode(WeixinScanCodeParamas paramas, ResultCallback<WeixinScanCodeRespons> callback);

    /**
     * 取消关注歌手或用户
     *
     * @param params   参数对象
     * @param callback 回调接口
     * @return 异步任务
     */
    Future removeFollow(AddFollowParams params, ResultCallback<BaseHttpRespons> callback);

    /**
     * 删除UGC
     *
     * @param params   参数对象
     * @param callback 回调接口
     * @return 异步任务
     */
    Future deleteUgc(DeleteUgcParams params, ResultCallback<BaseHttpRespons> callback);

    /**
     * 获取个人主页礼物列表
     *
     * @param params   参数对象
     * @param callback 回调接口
     * @return 异步任务
     */
    Future getHomePageGiftList(HomePageGiftListParams params, ResultCallback<UserGetGiftResponse> callback);

    /**
     * 获取个人主页信息
     *
     * @param params   参数对象
     * @param callback 回调接口
     * @return 异步任务
     */
    Future getHomePageNew(HomePageParams params, ResultCallback<UserGetHomePageNewRespons> callback);

    /** Same as weixinLoginOrBindCode, under the name some callers use. */
    default Future getWeixinLoginOrBindCode(WeixinLoginOrBindCodeParamas params, ResultCallback<WeixinScanCodeRespons> callback) {
        return weixinLoginOrBindCode(params, callback);
    }
}
