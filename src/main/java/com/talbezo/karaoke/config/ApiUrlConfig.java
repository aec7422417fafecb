/*
 * Holds one shared object that, once enabled, reads a saved JSON config file on a background
 * thread and rewrites the static endpoint path fields of the ApiUrls holder classes. Callers must
 * first call setLoadEnabled(true) and then startLoad; without the first call, startLoad does
 * nothing. loadConfig parses the file with the Gson client from ApiFactory into a
 * ConfigContentModel and keeps its interfaces map in urlOverrides. resolveUrl then looks up each
 * field's key in that map and falls back to a built-in relative path when the key is missing or
 * maps to an empty string. Any read or parse failure leaves every field as it was.
 */
package com.talbezo.karaoke.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonParseException;

import com.talbezo.karaoke.api.ApiUrls;
import com.talbezo.karaoke.api.ApiUrls.ActivityUrls;
import com.talbezo.karaoke.api.ApiUrls.AdUrls;
import com.talbezo.karaoke.api.ApiUrls.AuthUrls;
import com.talbezo.karaoke.api.ApiUrls.ChildrenUrls;
import com.talbezo.karaoke.api.ApiUrls.ClientLogUrls;
import com.talbezo.karaoke.api.ApiUrls.ContentMenuUrls;
import com.talbezo.karaoke.api.ApiUrls.ContentUrls;
import com.talbezo.karaoke.api.ApiUrls.CpAlbumUrls;
import com.talbezo.karaoke.api.ApiUrls.HomeUrls;
import com.talbezo.karaoke.api.ApiUrls.PlayCountUrls;
import com.talbezo.karaoke.api.ApiUrls.RoomUrls;
import com.talbezo.karaoke.api.ApiUrls.SystemUrls;
import com.talbezo.karaoke.api.ApiUrls.TeleUrls;
import com.talbezo.karaoke.api.ApiUrls.TopUrls;
import com.talbezo.karaoke.api.ApiUrls.TvApiUrls;
import com.talbezo.karaoke.api.ApiUrls.TvConfigUrls;
import com.talbezo.karaoke.api.ApiUrls.TvStoreUrls;
import com.talbezo.karaoke.api.ApiUrls.TvUrls;
import com.talbezo.karaoke.api.ApiUrls.UploadUrls;
import com.talbezo.karaoke.api.ApiUrls.VideoCategoryUrls;
import com.talbezo.karaoke.api.ApiUrls.VideoUrls;
import com.talbezo.karaoke.api.ApiUrls.VipUrls;
import com.talbezo.karaoke.gson.ApiFactory;
import com.talbezo.karaoke.model.solibrary.ConfigContentModel;

import java.util.HashMap;

public class ApiUrlConfig {

    /**
     * Checked only by startLoad and false by default, so a new instance never loads until
     * setLoadEnabled(true) is called.
     */
    private boolean loadEnabled;
    /**
     * Config key to path map, taken as is from the parsed model's interfaces. It is null until the
     * first successful load and is replaced whole, not merged, by each later one; resolveUrl
     * treats null and empty alike.
     */
    private HashMap<String, String> urlOverrides;
    Context context;
    /**
     * Static and package-visible; assigned only inside getInstance, on the first call that finds
     * it null.
     */
    static ApiUrlConfig instance;

    /**
     * Private, so getInstance is the only way code outside this class gets an instance.
     */
    private ApiUrlConfig() {
    }

    /**
     * Checks for null once without a lock, then again while holding the class lock before
     * constructing. Two threads that both see null on the first check therefore build only one
     * object between them.
     */
    public static ApiUrlConfig getInstance() {
        if (instance == null) {
            synchronized (ApiUrlConfig.class) {
                if (instance == null) {
                    instance = new ApiUrlConfig();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The flag is read once, on entry to startLoad. Setting it to false afterwards does not stop a
     * load that has already started.
     */
    public void setLoadEnabled(boolean enabled) {
        this.loadEnabled = enabled;
    }

    /**
     * Returns at once, before the file is read. A caller cannot assume the URL fields are updated
     * when this returns; they change later, on the new thread.
     */
    public void startLoad() {
        if (!loadEnabled) {
            return;
        }
        // Starts a fresh thread on every enabled call. Because loadConfig is synchronized on this
        // instance, overlapping calls apply the file one after another rather than interleaving
        // their field writes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadConfig();
            }
        }).start();
    }

    // Returns the configured path for the key, or the fallback when none is set.
    private String resolveUrl(String key, String fallback) {
        // Before any successful load the map is null, so every lookup yields its fallback without
        // touching the map.
        if (urlOverrides == null || urlOverrides.size() == 0) {
            return fallback;
        }
        String override = urlOverrides.get(key);
        // An override counts only when it is non-null and non-empty. For example, with the map
        // holding "tian_room_getRoomList" → "/v2/rooms", the call returns "/v2/rooms"; if it holds
        // "", or lacks the key, the call returns "/tian/room/getRoomList.action".
        return (override != null && !"".equals(override)) ? override : fallback;
    }

    // Reads the saved config file and applies its interface paths to the URL holders.
    private synchronized void loadConfig() {
        // The directory and file name are joined by plain string concatenation, so any path
        // separator must already be part of configDir.
        String body = ConfigFile.readFile(ConfigFile.configDir + ConfigFile.CONFIG_FILE);

        // A null or zero-length body ends the load with no field changed, which also covers a
        // config file that has not been written yet.
        if (TextUtils.isEmpty(body)) {
            return;
        }

        // Malformed JSON makes Gson throw. The method then returns before any field or
        // urlOverrides is touched.
        ConfigContentModel model;
        try {
            // Deserializes the whole body into ConfigContentModel; only its interfaces map is used
            // here.
            model = ApiFactory.getInstance().getGsonClient().fromJson(
                    body, ConfigContentModel.class);
        } catch (JsonParseException e) {
            return;
        }
        // Gson returns null when the JSON text is the literal null. A model with no interfaces, or
        // an empty map, also stops the load, so an earlier override map and the fields built from
        // it survive.
        if (model == null || model.interfaces == null || model.interfaces.size() <= 0) {
            return;
        }

        // Must be set before the resolveUrl calls below, which read this field rather than taking
        // the map as an argument. A key missing from the new map resets its field to the fallback;
        // it does not keep the path from an earlier load.
        urlOverrides = model.interfaces;

        // In entries such as this one, the key is the fallback path with slashes turned into
        // underscores, without the leading slash and the ".action" suffix. Each call still passes
        // its own key explicitly, so the key is never derived from the path.
        AdUrls.publicTvAdvertListUrl = resolveUrl("tian_home_getPublicTvAdvertList", "/tian/home/getPublicTvAdvertList.action");
        // These fallbacks have no ".action" suffix, unlike most of the other groups.
        TvUrls.tvFullScreensUrl = resolveUrl("api_v1_tvFullScreens", "/api/v1/tvFullScreens");
        TvUrls.tvOnlinePlayUrl = resolveUrl("api_v1_tvOnlinePlay", "/api/v1/tvOnlinePlay");
        TvUrls.tvPlayPauseUrl = resolveUrl("api_v1_tvPlayPause", "/api/v1/tvPlayPause");
        TvUrls.tvRecordPageUrl = resolveUrl("api_v1_tvRecordPage", "/api/v1/tvRecordPage");
        TvUrls.tvPlaySuspensionUrl = resolveUrl("api_v1_tvPlaySuspension", "/api/v1/tvPlaySuspension");
        // These eight album paths are assigned fixed strings, not resolved, so no config key can
        // change them. They are still assigned only after a successful parse, because an early
        // return skips them.
        CpAlbumUrls.myAlbumUrl = "/tian/cpcontent/getMyAlbum.action";
        CpAlbumUrls.updateUserAlbumUrl = "/tian/cpcontent/updateUserAlbum.action";
        CpAlbumUrls.deleteUserAlbumUrl = "/tian/cpcontent/deleteUserAlbum.action";
        CpAlbumUrls.addUserAlbumSongUrl = "/tian/cpcontent/addUserAlbumSong.action";
        CpAlbumUrls.userAlbumInfoUrl = "/tian/cpcontent/getUserAlbumInfo.action";
        CpAlbumUrls.deleteUserAlbumSongUrl = "/tian/cpcontent/deleteUserAlbumSong.action";
        CpAlbumUrls.updateUserAlbumSongsUrl = "/tian/cpcontent/updateUserAlbumSongs.action";
        CpAlbumUrls.addUserAlbumUrl = "/tian/cpcontent/addUserAlbum.action";
        // Each content menu path is resolved from its own key, so a config file can move one menu
        // endpoint without affecting the others.
        ContentMenuUrls.contentMenuClientUrl = resolveUrl("tian_content_getContentMenuClient", "/tian/content/getContentMenuClient.action");
        ContentMenuUrls.myContentMenusUrl = resolveUrl("tian_content_getMyContentMenus", "/tian/content/getMyContentMenus.action");
        ContentMenuUrls.createContentMenuUrl = resolveUrl("tian_content_createContentMenu", "/tian/content/createContentMenu.action");
        ContentMenuUrls.updateMenuNameUrl = resolveUrl("tian_content_updateMenuName", "/tian/content/updateMenuName.action");
        ContentMenuUrls.deleteContentMenuUrl = resolveUrl("tian_content_deleteContentMenu", "/tian/content/deleteContentMenu.action");
        ContentMenuUrls.deleteMyContentMenuSongUrl = resolveUrl("tian_content_deleteMyContentMenuSong", "/tian/content/deleteMyContentMenuSong.action");
        ContentMenuUrls.addMyContentMenuSongUrl = resolveUrl("tian_content_addMyContentMenuSong", "/tian/content/addMyContentMenuSong.action");
        ContentMenuUrls.myContentMenuSongListUrl = resolveUrl("tian_content_getMyContentMenuSongList", "/tian/content/getMyContentMenuSongList.action");
        ActivityUrls.activityListUrl = resolveUrl("tian_activity_getActivityList", "/tian/activity/getActivityList.action");
        // The activity paths mix two key styles: "tian_..." keys for ".action" endpoints and
        // "activity_md5_..." keys for paths with no suffix.
        ActivityUrls.activitiesListMd5Url = resolveUrl("activity_md5_activities_list", "/activity/md5/activities/list");
        ActivityUrls.activitiesMd5Url = resolveUrl("activity_md5_activities", "/activity/md5/activities");
        ActivityUrls.activityMvListUrl = resolveUrl("tian_activity_activityMvList", "/tian/activity/activityMvList.action");
        ActivityUrls.activitiesUserMvsUrl = resolveUrl("activity_md5_activities_usermvs", "/activity/md5/activities/usermvs");
        ActivityUrls.votesTargetListUrl = resolveUrl("activity_md5_votes_target_list", "/activity/md5/votes/target/list");
        ActivityUrls.activityCommentListUrl = resolveUrl("tian_comment_getActivityCommentList", "/tian/comment/getActivityCommentList.action");
        ActivityUrls.activitiesUserMvsAltUrl = resolveUrl("activity_md5_activities_usermvs_rank_byUser", "/activity/md5/activities/usermvs");
        ActivityUrls.ruleSongsUrl = resolveUrl("tian_activity_getRuleSongs", "/tian/activity/getRuleSongs.action");
        ActivityUrls.activitySearchUrl = resolveUrl("tian_activity_searchUrl", "/tian/activity/searchUrl.action");
        // The same key and fallback are used again further down for activityWebAltUrl, so both
        // fields always end up with the same value.
        ActivityUrls.activityWebUrl = resolveUrl("tian_activity_activityWeb", "/tian/activity/activityWeb.action");
        ActivityUrls.friendMvUrl = resolveUrl("tian_activity_getFriendMvhttp", "/tian/activity/getFriendMv.action");
        ActivityUrls.usermvsMd5Url = resolveUrl("activity_md5_usermvs", "/activity/md5/usermvs");
        ActivityUrls.usermvsRankByUserUrl = resolveUrl("activity_md5_activities_usermvs_rank_byUser", "/activity/md5/activities/usermvs/rank/byUser.action");
        ActivityUrls.activityWebAltUrl = resolveUrl("tian_activity_activityWeb", "/tian/activity/activityWeb.action");
        // childrenKingdomHomeUrl and vedioCategoryUrl keep the key spelling "vedio" used by the
        // path. A config file must match each key exactly, because lookup is an ordinary HashMap
        // get.
        ChildrenUrls.childrenKingdomHomeUrl = resolveUrl("tian_vedio_childrenkingdomhome", "/tian/vedio/childrenkingdomhome.action");
        // Shares its key and fallback with ApiUrls.categoryUrl further down, so one config entry
        // sets both.
        ChildrenUrls.categoryUrl = resolveUrl("tian_content_getCategoryUrl", "/tian/content/getCategoryUrl.action");
        VideoCategoryUrls.vedioCategoryUrl = resolveUrl("tian_vedio_getVedioCategory", "/tian/vedio/getVedioCategory.action");
        VideoCategoryUrls.voiceSearchVedioUrl = resolveUrl("tian_vedio_voiceSearchVedio", "/tian/vedio/voiceSearchVedio.action");
        VideoCategoryUrls.vedioPlayTypesUrl = resolveUrl("tian_vedio_getVedioPlayTypes", "/tian/vedio/getVedioPlayTypes.action");
        // Shares the key "tian_system_getSystemOff" with RoomUrls.systemOffUrl below, so one
        // override updates both holders.
        TvConfigUrls.systemOffUrl = resolveUrl("tian_system_getSystemOff", "/tian/system/getSystemOff.action");
        TvConfigUrls.tvConfigUrl = resolveUrl("tian_system_getTVConfig", "/tian/system/getTVConfig.action");
        // The home image and download link keys start with different segments, "home" and "user",
        // so a config file can override them independently.
        HomeUrls.tvHomeImageUrl = resolveUrl("tian_home_getTvHomeImage", "/tian/home/getTvHomeImage.action");
        HomeUrls.downloadLinkUrl = resolveUrl("tian_user_getDownloadLink", "/tian/user/getDownloadLink.action");
        // Uses exactly the same five keys and fallbacks as the TvUrls group above, so TvApiUrls
        // and TvUrls always hold the same five paths after a load.
        TvApiUrls.tvFullScreensUrl = resolveUrl("api_v1_tvFullScreens", "/api/v1/tvFullScreens");
        TvApiUrls.tvOnlinePlayUrl = resolveUrl("api_v1_tvOnlinePlay", "/api/v1/tvOnlinePlay");
        TvApiUrls.tvPlayPauseUrl = resolveUrl("api_v1_tvPlayPause", "/api/v1/tvPlayPause");
        TvApiUrls.tvPlaySuspensionUrl = resolveUrl("api_v1_tvPlaySuspension", "/api/v1/tvPlaySuspension");
        TvApiUrls.tvRecordPageUrl = resolveUrl("api_v1_tvRecordPage", "/api/v1/tvRecordPage");
        // Each room path is resolved from its own key. A config file that lists only some of these
        // keys leaves the rest at their fallbacks.
        RoomUrls.roomListUrl = resolveUrl("tian_room_getRoomList", "/tian/room/getRoomList.action");
        RoomUrls.roomInfoUrl = resolveUrl("tian_room_getRoomInfo", "/tian/room/getRoomInfo.action");
        RoomUrls.entryRoomUrl = resolveUrl("tian_room_entryRoom.", "/tian/room/entryRoom.action");
        RoomUrls.payRoomUrl = resolveUrl("tian_room_payRoom", "/tian/room/payRoom.action");
        RoomUrls.searchRoomByTypeUrl = resolveUrl("tian_room_searchRoomByType", "/tian/room/searchRoomByType.action");
        RoomUrls.orderMaiUrl = resolveUrl("tian_room_orderMai", "/tian/room/orderMai.action");
        RoomUrls.maiUserInfoListUrl = resolveUrl("tian_room_getMaiUserInfoList", "/tian/room/getMaiUserInfoList.action");
        RoomUrls.entryMyRoomUrl = resolveUrl("tian_room_entryMyRoom", "/tian/room/entryMyRoom.action");
        RoomUrls.entryMyDancingRoomUrl = resolveUrl("tian_room_entryMyDancingRoom", "/tian/room/entryMyDancingRoom.action");
        RoomUrls.updateRoomUrl = resolveUrl("tian_room_updateRoom", "/tian/room/updateRoom.action");
        // The gift list and gift store paths live under "/tian/gift/" but are stored in RoomUrls.
        RoomUrls.roomLiveGiftListUrl = resolveUrl("tian_gift_getRoomLiveGiftList", "/tian/gift/getRoomLiveGiftList.action");
        RoomUrls.giftStoreUrl = resolveUrl("tian_gift_getGiftStore", "/tian/gift/getGiftStore.action");
        RoomUrls.outRoomInfoUrl = resolveUrl("tian_room_getOutRoomInfo", "/tian/room/getOutRoomInfo.action");
        RoomUrls.sendEntryRoomAuthMessagesUrl = resolveUrl("tian_room_sendEntryRoomAuthMessages", "/tian/room/sendEntryRoomAuthMessages.action");
        RoomUrls.userDataUrl = resolveUrl("tian_room_userData", "/tian/room/userData.action");
        RoomUrls.topWealthAllUrl = resolveUrl("tian_room_topWealthAll", "/tian/room/topWealthAll.action");
        // Same key and fallback as TvConfigUrls.systemOffUrl, so the two fields never differ after
        // a load.
        RoomUrls.systemOffUrl = resolveUrl("tian_system_getSystemOff", "/tian/system/getSystemOff.action");
        // Only one authentication path is resolved into AuthUrls.
        AuthUrls.authenticationUrl = resolveUrl("tian_user_authentication", "/tian/user/authentication.action");
        // devicesInfoUrl and devicesListUrl resolve "tian_gift_..." keys even though they are
        // stored in TvStoreUrls.
        TvStoreUrls.tvStoreInfoUrl = resolveUrl("tian_tvStore_getTvStoreInfo", "/tian/tvStore/getTvStoreInfo.action");
        TvStoreUrls.tvStoreTypesUrl = resolveUrl("tian_tvStore_getTvStoreTypes", "/tian/tvStore/getTvStoreTypes.action");
        TvStoreUrls.devicesInfoUrl = resolveUrl("tian_gift_getDevicesinfo", "/tian/gift/getDevicesinfo.action");
        TvStoreUrls.devicesListUrl = resolveUrl("tian_gift_getDevicesList", "/tian/gift/getDevicesList.action");
        TvStoreUrls.tvStoreListUrl = resolveUrl("tian_tvStore_getTvStoreList", "/tian/tvStore/getTvStoreList.action");
        // The download-count path uses a "tian_content_..." key, so content overrides in the
        // config file also reach VipUrls.
        VipUrls.activationVipUrl = resolveUrl("tian_vip_activationVip", "/tian/vip/activationVip.action");
        VipUrls.vipStoreListUrl = resolveUrl("tian_vip_vipStoreList", "/tian/vip/vipStoreList.action");
        VipUrls.myDownloadTimesUrl = resolveUrl("tian_content_getMyDownloadTimes", "/tian/content/getMyDownloadTimes.action");
        // Several keys in this group, such as "tian_content_filterCategory" and
        // "tian_ugc_getMyDownList", are read again for ApiUrls fields below. A single config entry
        // updates every field that names its key.
        ContentUrls.filterCategoryUrl = resolveUrl("tian_content_filterCategory", "/tian/content/filterCategory.action");
        ContentUrls.categoryInfoUrl = resolveUrl("tian_content_getCategoryInfo", "/tian/content/getCategoryInfo.action");
        ContentUrls.myDownListUrl = resolveUrl("tian_ugc_getMyDownList", "/tian/ugc/getMyDownList.action");
        ContentUrls.songsInfoUrl = resolveUrl("tian_content_getSongsInfo", "/tian/content/getSongsInfo.action");
        // songUrlTv resolves "tian_content_getSongUrlNew", while ApiUrls.songUrl below resolves
        // "tian_content_getSongUrl". These are separate keys, and overriding one leaves the other
        // at its fallback.
        ContentUrls.songUrlTv = resolveUrl("tian_content_getSongUrlNew", "/tian/content/getSongUrlNew.action");
        ContentUrls.songShelfStateUrl = resolveUrl("tian_content_getSongShelfState", "/tian/content/getSongShelfState.action");
        ContentUrls.insertUserSongUrl = resolveUrl("tian_content_insertUserSong", "/tian/content/insertUserSong.action");
        ContentUrls.deleteUserSongUrl = resolveUrl("tian_content_deleteUserSong", "/tian/content/deleteUserSong.action");
        ContentUrls.selectUserSongListUrl = resolveUrl("tian_content_selectUserSongList", "/tian/content/selectUserSongList.action");
        ContentUrls.batchInsertUserSongUrl = resolveUrl("tian_content_batchInsertUserSong", "/tian/content/batchInsertUserSong.action");
        ContentUrls.selectAlbumListUrl = resolveUrl("tian_content_selectAlbumList", "/tian/content/selectAlbumList.action");
        ContentUrls.insertAlbumUrl = resolveUrl("tian_content_insertAlbum", "/tian/content/insertAlbum.action");
        ContentUrls.selectAlbumSongListUrl = resolveUrl("tian_content_selectAlbumSongList", "/tian/content/selectAlbumSongList.action");
        ContentUrls.updateAlbumUrl = resolveUrl("tian_content_updateAlbum", "/tian/content/updateAlbum.action");
        ContentUrls.insertAlbumSongUrl = resolveUrl("tian_content_insertAlbumSong", "/tian/content/insertAlbumSong.action");
        ContentUrls.deleteAlbumUrl = resolveUrl("tian_content_deleteAlbum", "/tian/content/deleteAlbum.action");
        ContentUrls.deleteAlbumSongUrl = resolveUrl("tian_content_deleteAlbumSong", "/tian/content/deleteAlbumSong.action");
        ContentUrls.batchInsertAlbumSongUrl = resolveUrl("tian_content_batchInsertAlbumSong", "/tian/content/batchInsertAlbumSong.action");
        ContentUrls.songListUrl = resolveUrl("tian_content_getSongList", "/tian/content/getSongList.action");
        ContentUrls.searchSongUrl = resolveUrl("tian_content_searchSong", "/tian/content/searchSong.action");
        ContentUrls.categoryUrl = resolveUrl("tian_content_getCategory", "/tian/content/getCategory.action");
        ContentUrls.songPlayUrl = resolveUrl("tian_content_getSongPlayUrl", "/tian/content/getSongPlayUrl.action");
        ContentUrls.recommendContentUrl = resolveUrl("tian_content_getRecommendContent", "/tian/content/getRecommendContent.action");
        ContentUrls.searchUrl = resolveUrl("tian_content_search", "/tian/content/search.action");
        // PlayCountUrls.searchUrl shares the key "tian_content_search" with ContentUrls.searchUrl,
        // so both receive the same override.
        PlayCountUrls.vedioPlayCountUrl = resolveUrl("tian_vedio_getVedioPlayCount", "/tian/vedio/getVedioPlayCount.action");
        PlayCountUrls.searchUrl = resolveUrl("tian_content_search", "/tian/content/search.action");
        // The token path resolves a "tian_upload_..." key; the info and log paths resolve
        // "tian_clientLog_..." keys.
        UploadUrls.uploadTokenUrl = resolveUrl("tian_upload_getuploadtoken", "/tian/upload/getuploadtoken.action");
        UploadUrls.uploadInfoUrl = resolveUrl("tian_clientLog_uploadInfo", "/tian/clientLog/uploadInfo.action");
        UploadUrls.uploadLogUrl = resolveUrl("tian_clientLog_uploadlog", "/tian/clientLog/uploadlog.action");
        // Both video paths are resolved again for ApiUrls further down with the same keys and
        // fallbacks, so the holders stay equal.
        VideoUrls.vedioPlayLogUrl = resolveUrl("tian_vedio_getVedioPlayLog", "/tian/vedio/getVedioPlayLog.action");
        VideoUrls.vedioPlayUrl = resolveUrl("tian_vedio_getVedioPlayUrl", "/tian/vedio/getVedioPlayUrl.action");
        VideoUrls.hottestSquareDancesUrl = resolveUrl("tian_vedio_getHottestSquareDances", "/tian/vedio/getHottestSquareDances.action");
        // The remaining fields are static members of ApiUrls itself rather than of its nested
        // holders.
        ApiUrls.categoryUrl = resolveUrl("tian_content_getCategoryUrl", "/tian/content/getCategoryUrl.action");
        ApiUrls.songUrl = resolveUrl("tian_content_getSongUrl", "/tian/content/getSongUrl.action");
        ApiUrls.chorusSongUrl = resolveUrl("tian_content_getChorusSongUrl", "/tian/content/getChorusSongUrl.action");
        // Unlike the others in this group, this key and path use the "tlcysns" prefix instead of
        // "tian".
        ApiUrls.feedBackUrl = resolveUrl("tlcysns_user_feedBack", "/tlcysns/user/feedBack.action");
        ApiUrls.mainCategoryUrl = resolveUrl("tian_content_getMainCategory", "/tian/content/getMainCategory.action");
        ApiUrls.chorusUrl = resolveUrl("tian_content_getChorus", "/tian/content/getChorus.action");
        ApiUrls.friendsChorusUrl = resolveUrl("tian_content_friendsChorus", "/tian/content/friendsChorus.action");
        ApiUrls.hotKeyWordUrl = resolveUrl("tian_content_hotKeyWord", "/tian/content/hotKeyWord.action");
        ApiUrls.searchChorusUrl = resolveUrl("tian_content_searchChorus", "/tian/content/searchChorus.action");
        ApiUrls.searchCategoryUrl = resolveUrl("tian_content_searchCategory", "/tian/content/searchCategory.action");
        ApiUrls.categoryInfoUrl = resolveUrl("tian_content_getCategoryInfo", "/tian/content/getCategoryInfo.action");
        ApiUrls.filterCategoryUrl = resolveUrl("tian_content_filterCategory", "/tian/content/filterCategory.action");
        ApiUrls.myDownListUrl = resolveUrl("tian_ugc_getMyDownList", "/tian/ugc/getMyDownList.action");
        // This key contains slashes where the other login keys contain underscores. Lookup is an
        // exact match, so a config file must use this spelling to override imeiLoginUrl.
        ApiUrls.imeiLoginUrl = resolveUrl("tian/user/imeilogin", "/tian/user/imeilogin.action");
        ApiUrls.tokenLoginUrl = resolveUrl("tian_user_tokenlogin", "/tian/user/tokenlogin.action");
        ApiUrls.otherLoginUrl = resolveUrl("tian_user_otherlogin", "/tian/user/otherlogin.action");
        ApiUrls.tclLoginUrl = resolveUrl("tian_user_tcllogin", "/tian/user/tcllogin.action");
        ApiUrls.manufacturersBindingStatusUrl = resolveUrl("tian_user_getManufacturersBindingStatus", "/tian/user/getManufacturersBindingStatus.action");
        ApiUrls.bindingTvTokenUrl = resolveUrl("tian_user_getBindingTVToken", "/tian/user/getBindingTVToken.action");
        ApiUrls.tokenByCodeUrl = resolveUrl("tian_user_getTokenByCode", "/tian/user/getTokenByCode.action");
        ApiUrls.weixinQrcodeStatusUrl = resolveUrl("tian_user_getWeiXinQRcodeStatus", "/tian/user/getWeiXinQRcodeStatus.action");
        ApiUrls.phoneVerifyCodeUrl = resolveUrl("tian_user_phoneVerifyCode", "/tian/user/phoneVerifyCode.action");
        ApiUrls.verifyPhoneLoginUrl = resolveUrl("tian_user_verifyPhoneLogin", "/tian/user/verifyPhoneLogin.action");
        ApiUrls.checkVerifyPhoneNumUrl = resolveUrl("tian_user_checkVerifyPhoneNum", "/tian/user/checkVerifyPhoneNum.action");
        ApiUrls.bindPhoneNumUrl = resolveUrl("tian_user_bindPhoneNum", "/tian/user/bindPhoneNum.action");
        ApiUrls.removeUserUrl = resolveUrl("tian_user_removeUser", "/tian/user/removeUser.action");
        ApiUrls.weixinPublicScanCodeUrl = resolveUrl("tian_user_weixinPublicScanCodeUrl", "/tian/user/weixinPublicScanCodeUrl.action");
        ApiUrls.weixinQrcodeUrl = resolveUrl("tian_user_getWeiXinQRcode", "/tian/user/getWeiXinQRcode.action");
        // Client log endpoints here are resolved into ApiUrls; the page log endpoints are resolved
        // separately into ClientLogUrls near the end.
        ApiUrls.micLogUrl = resolveUrl("tian_clientLog_miclog", "/tian/clientLog/miclog.action");
        ApiUrls.haierLineinOffUrl = resolveUrl("tian_system_getHaierLineinOff", "/tian/system/getHaierLineinOff.action");
        ApiUrls.upPlayTimeUrl = resolveUrl("tian_clientLog_upPlayTime", "/tian/clientLog/upPlayTime.action");
        ApiUrls.launcherClickNumUrl = resolveUrl("tian_clientLog_lancherClickNum", "/tian/clientLog/lancherClickNum.action");
        // The user info and social list paths each resolve their own key, so one can be moved
        // without the others.
        ApiUrls.userInfoUrl = resolveUrl("tian_home_userinfo", "/tian/home/userinfo.action");
        ApiUrls.userBaseInfoUrl = resolveUrl("tian_home_userBaseInfo", "/tian/home/userBaseInfo.action");
        ApiUrls.attentionListUrl = resolveUrl("tian_attention_getAttentionList", "/tian/attention/getAttentionList.action");
        ApiUrls.fansListUrl = resolveUrl("tian_attention_getFansList", "/tian/attention/getFansList.action");
        ApiUrls.addAttentionUrl = resolveUrl("tian_attention_addAttention", "/tian/attention/addAttention.action");
        ApiUrls.deleteAttentionUrl = resolveUrl("tian_attention_deleteAttention", "/tian/attention/deleteAttention.action");
        ApiUrls.deleteUgcUrl = resolveUrl("tian_ugc_deleteUgc", "/tian/ugc/deleteUgc.action");
        ApiUrls.changeInfoUrl = resolveUrl("tian_user_changeInfo", "/tian/user/changeInfo.action");
        ApiUrls.userAlbumPicListUrl = resolveUrl("tian_album_getUserAlbumPicList", "/tian/album/getUserAlbumPicList.action");
        // Payment and order paths each resolve their own key. Where a key and a path differ in
        // letter case, such as "tian_pay_createWexinQRPayChaEForDiamond", the key must match that
        // spelling exactly for the override to apply.
        ApiUrls.amountUrl = resolveUrl("tian_user_getAmount", "/tian/user/getAmount.action");
        ApiUrls.huanPayOrderUrl = resolveUrl("tian_pay_getHuanPayOrder", "/tian/pay/getHuanPayOrder.action");
        ApiUrls.huanPayOrderStateUrl = resolveUrl("tian_pay_getHuanPayOrderState", "/tian/pay/getHuanPayOrderState.action");
        ApiUrls.createHuanPayDiamondUrl = resolveUrl("tian_pay_createHuanPayChaEforDiamond", "/tian/pay/createHuanPayChaEforDiamond.action");
        ApiUrls.aliPayRequestScanCodeUrl = resolveUrl("tian_pay_aliPayRequestScanCode", "/tian/pay/aliPayRequestScanCode.action");
        ApiUrls.aliPayStatesScanCodeUrl = resolveUrl("tian_pay_aliPayStatesScanCode", "/tian/pay/aliPayStatesScanCode.action");
        ApiUrls.paymentListUrl = resolveUrl("tian_pay_getPaymentList", "/tian/pay/getPaymentList.action");
        ApiUrls.weixinRequestScanCodeUrl = resolveUrl("tian_pay_weiXinRequestScanCode", "/tian/pay/weiXinRequestScanCode.action");
        ApiUrls.weixinPayStatesScanCodeUrl = resolveUrl("tian_pay_weiXinPayStatesScanCode", "/tian/pay/weiXinPayStatesScanCode.action");
        ApiUrls.orderVipUrl = resolveUrl("tian_pay_orderVip", "/tian/pay/orderVip.action");
        ApiUrls.createWeixinQrPayDiamondUrl = resolveUrl("tian_pay_createWexinQRPayChaEForDiamond", "/tian/pay/createWexinQRPayChaEForDiamond.action");
        ApiUrls.orderDescriptionUrl = resolveUrl("tian_pay_getOrderDescription", "/tian/pay/getOrderDescription.action");
        ApiUrls.paymentListNewUrl = resolveUrl("tian_pay_getPaymentListNew", "/tian/pay/getPaymentListNew.action");
        ApiUrls.requestScanCodeUrl = resolveUrl("tian_pay_requestScanCode", "/tian/pay/requestScanCode.action");
        ApiUrls.requestStatusCodeUrl = resolveUrl("tian_pay_requestStatusCode", "/tian/pay/requestStatusCode.action");
        // A gift count endpoint placed among the payment paths; it resolves a "tian_gift_..." key.
        ApiUrls.receiveGiftNumUrl = resolveUrl("tian_gift_receivegiftnum", "/tian/gift/receivegiftnum.action");
        ApiUrls.aliPayDiscrepancyScanCodeUrl = resolveUrl("tian_pay_aliPayDiscrepancyScanCode", "/tian/pay/aliPayDiscrepancyScanCode.action");
        ApiUrls.snsQrcodeUrl = resolveUrl("tian_user_getSNSQRcode", "/tian/user/getSNSQRcode.action");
        ApiUrls.needPayUrl = resolveUrl("tian_content_needPay", "/tian/content/needPay.action");
        ApiUrls.payUrl = resolveUrl("tian_content_pay", "/tian/content/pay.action");
        ApiUrls.createTclOrderUrl = resolveUrl("tian_pay_createTCLOrder", "/tian/pay/createTCLOrder.action");
        ApiUrls.tclLhqPayUrl = resolveUrl("tian_pay_tclLhqPay", "/tian/pay/tclLhqPay.action");
        ApiUrls.tclOrderStatusUrl = resolveUrl("tian_pay_getTclOrderStatus", "/tian/pay/getTclOrderStatus.action");
        ApiUrls.createTclOrderDiamondUrl = resolveUrl("tian_pay_createTCLOrderChaEForDiamond", "/tian/pay/createTCLOrderChaEForDiamond.action");
        // The next three resolutions read keys already used above: "tian_vedio_getVedioPlayLog"
        // for VideoUrls and "tian_ugc_getMyDownList" for ContentUrls. One entry therefore updates
        // all of the matching fields.
        ApiUrls.vedioPlayLogUrl = resolveUrl("tian_vedio_getVedioPlayLog", "/tian/vedio/getVedioPlayLog.action");
        ApiUrls.ugcMyDownListUrl = resolveUrl("tian_ugc_getMyDownList", "/tian/ugc/getMyDownList.action");
        ApiUrls.ugcMyDownListV2Url = resolveUrl("tian_ugc_getMyDownList", "/tian/ugc/getMyDownList.action");
        ApiUrls.searchVediosUrl = resolveUrl("tian_vedio_searchVedios", "/tian/vedio/searchVedios.action");
        // Both square dance fields and VideoUrls.hottestSquareDancesUrl resolve the same key with
        // the same fallback, so all three always match.
        ApiUrls.hottestSquareDancesUrl = resolveUrl("tian_vedio_getHottestSquareDances", "/tian/vedio/getHottestSquareDances.action");
        ApiUrls.hottestSquareDancesAltUrl = resolveUrl("tian_vedio_getHottestSquareDances", "/tian/vedio/getHottestSquareDances.action");
        ApiUrls.hottestDanceSongsUrl = resolveUrl("tian_content_getHottestDanceSongs", "/tian/content/getHottestDanceSongs.action");
        // Resolves "tian_content_searchUrl", a different key from the "tian_content_search" used
        // by ContentUrls.searchUrl and PlayCountUrls.searchUrl. An override for one leaves this
        // field unaffected.
        ApiUrls.searchUrl = resolveUrl("tian_content_searchUrl", "/tian/content/searchUrl.action");
        ApiUrls.ugcUrl = resolveUrl("tian_ugc_getUgcUrl", "/tian/ugc/getUgcUrl.action");
        ApiUrls.mvInfoUrl = resolveUrl("tian_ugc_getMvInfo", "/tian/ugc/getMvInfo.action");
        ApiUrls.sendMvFlowerUrl = resolveUrl("tian_gift_sendMvFlower", "/tian/gift/sendMvFlower.action");
        ApiUrls.sendGiftUrl = resolveUrl("tian_gift_sendGift", "/tian/gift/sendGift.action");
        ApiUrls.flowerListUrl = resolveUrl("tian_ugc_getFlowerList", "/tian/ugc/getFlowerList.action");
        ApiUrls.ugcCommentListUrl = resolveUrl("tian_comment_getUgcCommentList", "/tian/comment/getUgcCommentList.action");
        ApiUrls.giftListUrl = resolveUrl("tian_ugc_getGiftList", "/tian/ugc/getGiftList.action");
        ApiUrls.checkUgcUrl = resolveUrl("tian_ugc_checkUgc", "/tian/ugc/checkUgc.action");
        ApiUrls.mvListUrl = resolveUrl("tian_ugc_getMvList", "/tian/ugc/getMvList.action");
        ApiUrls.addUgcUrl = resolveUrl("tian_ugc_addUgc", "/tian/ugc/addUgc.action");
        // vedioPlayUrl and vedioPlayUrlNew use separate keys, so each can be overridden alone.
        ApiUrls.vedioPlayUrl = resolveUrl("tian_vedio_getVedioPlayUrl", "/tian/vedio/getVedioPlayUrl.action");
        ApiUrls.vedioPlayUrlNew = resolveUrl("tian_vedio_getVedioPlayUrlNew", "/tian/vedio/getVedioPlayUrlNew.action");
        ApiUrls.playLogUrl = resolveUrl("tian_clientLog_playlog", "/tian/clientLog/playlog.action");
        ApiUrls.batchInsertPlayLogsUrl = resolveUrl("tian_vedio_batchInsertPlayLogs", "/tian/vedio/batchInsertPlayLogs.action");
        ApiUrls.matchingChipUrl = resolveUrl("tian_user_getMatchingChip", "/tian/user/getMatchingChip.action");
        ApiUrls.supportUrl = resolveUrl("tian_user_getSupport", "/tian/user/getSupport.action");
        ApiUrls.loginAuthorizeQrcodeUrl = resolveUrl("tian_user_getLoginAuthorizeQRcode", "/tian/user/getLoginAuthorizeQRcode.action");
        ApiUrls.loginAuthorizeQrcodeStatusUrl = resolveUrl("tian_user_getLoginAuthorizeQRcodeStatus", "/tian/user/getLoginAuthorizeQRcodeStatus.action");
        ApiUrls.logOutUrl = resolveUrl("tian_user_logOut", "/tian/user/logOut.action");
        // topInfoUrl and topInfoAltUrl resolve the same key with the same fallback, so both always
        // hold the same path.
        TopUrls.topInfoUrl = resolveUrl("tian_top_topinfo", "/tian/top/topinfo.action");
        TopUrls.topInfoAltUrl = resolveUrl("tian_top_topinfo", "/tian/top/topinfo.action");
        // This path sits under "/tian/oauth/" but is stored in TopUrls.
        TopUrls.cultraViewPushUrl = resolveUrl("tian_oauth_cultraviewpush", "/tian/oauth/cultraviewpush.action");
        TopUrls.topListUrl = resolveUrl("tian_top_topList", "/tian/top/topList.action");
        TopUrls.topListInfoUrl = resolveUrl("tian_top_topListInfo", "/tian/top/topListInfo.action");
        // The config endpoint path is itself one of the fields this file can override.
        SystemUrls.configUrl = resolveUrl("tian_system_getConfig", "/tian/system/getConfig.action");
        // The page log and button log paths resolve their own keys, separate from the client log
        // keys used for ApiUrls above.
        ClientLogUrls.pageLogUrl = resolveUrl("tian_clientLog_getPageLog", "/tian/clientLog/getPageLog.action");
        ClientLogUrls.pageButtonLogUrl = resolveUrl("tian_clientLog_getPageButtonLog", "/tian/clientLog/getPageButtonLog.action");
        // These fallbacks start with "/Tv/" rather than "/tian/" and have no suffix. Their keys
        // use the "telecontroller_Tv_" prefix instead of replacing every slash in the path.
        TeleUrls.tokenUrl = resolveUrl("telecontroller_Tv_getToken", "/Tv/getToken");
        TeleUrls.isLongChainUrl = resolveUrl("telecontroller_Tv_isLongChain", "/Tv/isLongChain");
        TeleUrls.chartIdUrl = resolveUrl("telecontroller_Tv_getUrlChatId", "/Tv/getUrlChatId");
    }
}
