/*
 * Reports module usage to Umeng analytics through UmengAgent. Module ids map to Chinese display
 * names in moduleNames, which is filled once in the constructor. The single instance is created
 * when InstanceHolder is first loaded. onModuleStart and onModuleEnd bracket a page view under the
 * module's name, and onModuleClick sends a click event keyed by the id.
 */
package com.ralnenix.karaoke.tv.stats;

import android.content.Context;

import com.ralnenix.karaoke.tv.KaraokeApplication;
import com.ralnenix.karaoke.umeng.UmengAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟埋点
 */
public class ModuleStatistics {

    /**
     * Ids are sparse, so names are looked up by key. An id missing from the map gives a null name
     * everywhere it is used.
     */
    private Map<Integer, String> moduleNames = new HashMap<>();

    /**
     * One start time shared by all modules, so a second onModuleStart overwrites it before the
     * first module ends.
     */
    private long startTime;

    private Context context;

    private ModuleStatistics(){
        // Taken once in the constructor and reused for every report.
        context = KaraokeApplication.getAppContext2();
        initModuleNames();
    }

    public static ModuleStatistics getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private final static ModuleStatistics instance = new ModuleStatistics();
    }

    /**
     * The event id is the module id as a decimal string. For example, 12 sends event "12" with
     * type "click" and effectName "广场舞".
     */
    private void reportEvent(int modelId,String type){
        Map<String,String > parmers = new HashMap<>();
        parmers.put("type",type);
        parmers.put("effectName",moduleNames.get(modelId));
        UmengAgent.onEventWithParams(context, String.valueOf(modelId),parmers);
    }

    private void initModuleNames() {
        moduleNames.put(25, "首页");   //首页
        moduleNames.put(14, "免费专区");     //免费专区
        moduleNames.put(13, "本地伴奏");
        moduleNames.put(15, "拼音点歌");
        moduleNames.put(20727, "热门单曲");
        moduleNames.put(43619, "合唱");
        moduleNames.put(44111, "儿歌");
        moduleNames.put(44112, "怀旧");
        moduleNames.put(49939, "精选歌单");
        moduleNames.put(48631, "高清专区");
        moduleNames.put(33094, "新歌速递");
        moduleNames.put(44113, "戏曲");
        moduleNames.put(49947, "日韩");
        moduleNames.put(49945, "欧美");
        moduleNames.put(52601, "推荐歌单");
        moduleNames.put(7, "歌星点歌");
        moduleNames.put(12, "广场舞");
        moduleNames.put(23, "声乐教学");
        moduleNames.put(10, "瑜伽健身");
        moduleNames.put(11, "儿童王国");
        moduleNames.put(10000, "麦克风模块");
        moduleNames.put(10001, "麦克风199");
        moduleNames.put(10002, "麦克风499");
        moduleNames.put(10003, "订购");
        moduleNames.put(10004, "最近演唱");
        moduleNames.put(10005, "个人主页");
        moduleNames.put(10006, "收藏");
        moduleNames.put(10007, "设置");
        moduleNames.put(17, "商城");
        moduleNames.put(18, "排行榜");
        moduleNames.put(19, "活动");
        moduleNames.put(20, "YY直播");
        moduleNames.put(21, "歌友直播");
        moduleNames.put(22, "我的K歌房");
        moduleNames.put(24, "会员");
        moduleNames.put(26, "活动公告");
        moduleNames.put(27, "参加活动");
        moduleNames.put(28, "留言板");
        moduleNames.put(29, "作品限制");
        moduleNames.put(30, "升降调");
        moduleNames.put(31, "切歌");
        moduleNames.put(32, "原唱/伴唱");
        moduleNames.put(33, "音效");
        moduleNames.put(34, "重唱");
        moduleNames.put(35, "开启摄像头");
        moduleNames.put(36, "UGC选集");
        moduleNames.put(37, "我的账户");
        moduleNames.put(38, "预览");
        moduleNames.put(39, "预览中的重唱按钮");
        moduleNames.put(40, "下载设置");
        moduleNames.put(41, "下载手机版");
        moduleNames.put(42, "循环本段");
        moduleNames.put(43, "播放记录");
        moduleNames.put(45, "会员广告");
        moduleNames.put(46, "Ta的主页");
        moduleNames.put(47, "分享");
    }

    /**
     * The page name passed to UmengAgent comes from the same map, so start and end need the same
     * modelId for the names to pair up.
     */
    public void onModuleStart(int modelId) {
        startTime=System.currentTimeMillis();
        UmengAgent.onPageStart(moduleNames.get(modelId));
        UmengAgent.onResume(context);
    }

    public void onModuleEnd(int modelId) {
        int time = (int)((System.currentTimeMillis()-startTime)/1000);
        Map<String,String> params = new HashMap<>();
        params.put("moduleName", moduleNames.get(modelId));
        // Ends the page under the name looked up for modelId and then sends the pause call with
        // the stored context.
        UmengAgent.onPageEnd(moduleNames.get(modelId));
        UmengAgent.onPause(context);
    }

    public void onModuleClick(int modelId) {
        // Clicks carry no timing and only reuse the shared event path.
        reportEvent(modelId,"click");
    }
}
