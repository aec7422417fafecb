/*
 * Holds the relative request paths of the server API as static strings, grouped into the top-level
 * class and nested classes by area. Each value is a path only: it starts with a slash and has no
 * scheme, host or query, so a caller has to put a base address in front of it before use. None of
 * the fields is final, so any code can reassign one at runtime, and every later reader of that
 * field then sees the new path. Several strings are held by more than one field; the comments at
 * those fields name the copies.
 */
package com.talbezo.karaoke.api;

/**
 * API接口地址类
 *
 */
public class ApiUrls {
    /**
     * 从服务器获取分类信息
     */
    public static String categoryUrl = "/tian/content/getCategoryUrl.action";
    /**
     * The category path above and the song, chorus and search paths in this block are all under
     * /tian/content. The exception is myDownListUrl, which ends the block.
     */
    public static String songUrl = "/tian/content/getSongUrl.action";
    public static String chorusSongUrl = "/tian/content/getChorusSongUrl.action";
    public static String deletePlayLogUrl = "/tian/content/delPlayLog.action";
    /**
     * This is the only path in ApiUrls under /tlcysns instead of /tian, so a search-and-replace on
     * the /tian prefix would not reach it.
     */
    public static String feedBackUrl = "/tlcysns/user/feedBack.action";
    public static String mainCategoryUrl = "/tian/content/getMainCategory.action";
    public static String chorusUrl = "/tian/content/getChorus.action";
    public static String friendsChorusUrl = "/tian/content/friendsChorus.action";
    public static String hotKeyWordUrl = "/tian/content/hotKeyWord.action";
    public static String searchChorusUrl = "/tian/content/searchChorus.action";
    public static String searchCategoryUrl = "/tian/content/searchCategory.action";
    /**
     * ContentUrls.categoryInfoUrl holds the same string, and ContentUrls.filterCategoryUrl holds
     * the same string as the next field. Each copy is a separate non-final field, so reassigning
     * one leaves the other as it was.
     */
    public static String categoryInfoUrl = "/tian/content/getCategoryInfo.action";
    public static String filterCategoryUrl = "/tian/content/filterCategory.action";
    /**
     * This path is under /tian/ugc although it sits with the content paths. ugcMyDownListUrl,
     * ugcMyDownListV2Url and ContentUrls.myDownListUrl hold the identical string.
     */
    public static String myDownListUrl = "/tian/ugc/getMyDownList.action";

    /**
     * Login and account paths, all under /tian/user except guizhouOtherLoginUrl.
     */
    public static String imeiLoginUrl = "/tian/user/imeilogin.action";
    public static String tokenLoginUrl = "/tian/user/tokenlogin.action";
    public static String otherLoginUrl = "/tian/user/otherlogin.action";
    /**
     * This is the only path in ApiUrls placed directly under the root, with no /tian, /api,
     * /activity or /tlcysns directory in front of it.
     */
    public static String guizhouOtherLoginUrl = "/guizhouotherlogin.action";
    public static String tclLoginUrl = "/tian/user/tcllogin.action";
    public static String manufacturersBindingStatusUrl = "/tian/user/getManufacturersBindingStatus.action";
    public static String bindingTvTokenUrl = "/tian/user/getBindingTVToken.action";
    public static String tokenByCodeUrl = "/tian/user/getTokenByCode.action";
    public static String weixinQrcodeStatusUrl = "/tian/user/getWeiXinQRcodeStatus.action";
    /**
     * phoneVerifyCodeUrl, verifyPhoneLoginUrl, checkVerifyPhoneNumUrl and bindPhoneNumUrl are the
     * four phone-number paths, and all of them are under /tian/user.
     */
    public static String phoneVerifyCodeUrl = "/tian/user/phoneVerifyCode.action";
    public static String verifyPhoneLoginUrl = "/tian/user/verifyPhoneLogin.action";
    public static String checkVerifyPhoneNumUrl = "/tian/user/checkVerifyPhoneNum.action";
    public static String bindPhoneNumUrl = "/tian/user/bindPhoneNum.action";
    public static String removeUserUrl = "/tian/user/removeUser.action";
    public static String weixinPublicScanCodeUrl = "/tian/user/weixinPublicScanCodeUrl.action";
    /**
     * Pairs by name with weixinQrcodeStatusUrl earlier in this block. snsQrcodeUrl and
     * loginAuthorizeQrcodeUrl are further QR code paths in other blocks.
     */
    public static String weixinQrcodeUrl = "/tian/user/getWeiXinQRcode.action";

    /**
     * This block mixes /tian/system and /tian/clientLog paths. The other clientLog paths are
     * playLogUrl, downloadLogUrl, both ClientLogUrls fields and three of the four UploadUrls
     * fields.
     */
    public static String micLogUrl = "/tian/system/miclogNew.action";
    public static String haierLineinOffUrl = "/tian/system/getHaierLineinOff.action";
    public static String upPlayTimeUrl = "/tian/clientLog/upPlayTime.action";
    public static String launcherClickNumUrl = "/tian/clientLog/lancherClickNum.action";

    /**
     * The only /tian/vip path in the top-level class; the other two vip paths are in VipUrls.
     */
    public static String userVipInfoUrl = "/tian/vip/getUserVipInfo.action";

    /**
     * These paths are grouped together but spread over the home, attention, ugc, user, album and
     * pay directories, so a field's block does not tell you its server directory.
     */
    public static String userInfoUrl = "/tian/home/userinfo.action";
    public static String userBaseInfoUrl = "/tian/home/userBaseInfo.action";
    public static String attentionListUrl = "/tian/attention/getAttentionList.action";
    public static String fansListUrl = "/tian/attention/getFansList.action";
    public static String addAttentionUrl = "/tian/attention/addAttention.action";
    public static String deleteAttentionUrl = "/tian/attention/deleteAttention.action";
    public static String deleteUgcUrl = "/tian/ugc/deleteUgc.action";
    public static String changeInfoUrl = "/tian/user/changeInfo.action";
    public static String userAlbumPicListUrl = "/tian/album/getUserAlbumPicList.action";
    public static String amountUrl = "/tian/user/getAmount.action";
    /**
     * These three fields share a name prefix. The other pay paths with Diamond in the field name
     * are createWeixinQrPayDiamondUrl and createTclOrderDiamondUrl.
     */
    public static String huanPayOrderUrl = "/tian/pay/getHuanPayOrder.action";
    public static String huanPayOrderStateUrl = "/tian/pay/getHuanPayOrderState.action";
    public static String createHuanPayDiamondUrl = "/tian/pay/createHuanPayChaEforDiamond.action";


    /**
     * Request and state paths pair up by name: aliPayRequestScanCodeUrl with
     * aliPayStatesScanCodeUrl, and weixinRequestScanCodeUrl with weixinPayStatesScanCodeUrl.
     */
    public static String aliPayRequestScanCodeUrl = "/tian/pay/aliPayRequestScanCode.action";
    public static String aliPayStatesScanCodeUrl = "/tian/pay/aliPayStatesScanCode.action";
    public static String paymentListUrl = "/tian/pay/getPaymentList.action";
    public static String weixinRequestScanCodeUrl = "/tian/pay/weiXinRequestScanCode.action";
    public static String weixinPayStatesScanCodeUrl = "/tian/pay/weiXinPayStatesScanCode.action";
    public static String orderVipUrl = "/tian/pay/orderVip.action";
    public static String createWeixinQrPayDiamondUrl = "/tian/pay/createWexinQRPayChaEForDiamond.action";

    /**
     * paymentListNewUrl and paymentListUrl are distinct paths (getPaymentListNew and
     * getPaymentList), so switching a caller from one to the other changes the endpoint it
     * reaches.
     */
    public static String orderDescriptionUrl = "/tian/pay/getOrderDescription.action";
    public static String paymentListNewUrl = "/tian/pay/getPaymentListNew.action";
    public static String requestScanCodeUrl = "/tian/pay/requestScanCode.action";
    public static String requestStatusCodeUrl = "/tian/pay/requestStatusCode.action";

    /**
     * Mixed block: gift, pay, user and content paths first, then the order, status and result
     * paths, all under /tian/pay.
     */
    public static String receiveGiftNumUrl = "/tian/gift/receivegiftnum.action";
    public static String aliPayDiscrepancyScanCodeUrl = "/tian/pay/aliPayDiscrepancyScanCode.action";
    public static String snsQrcodeUrl = "/tian/user/getSNSQRcode.action";
    /**
     * The only /tian path in ApiUrls with an extra directory between content and the action name;
     * the neighbouring payUrl has none.
     */
    public static String needPayUrl = "/tian/content/v48/needPay.action";
    public static String payUrl = "/tian/content/pay.action";
    public static String createTclOrderUrl = "/tian/pay/createTCLOrder.action";
    public static String tclLhqPayUrl = "/tian/pay/tclLhqPay.action";
    public static String tclOrderStatusUrl = "/tian/pay/getTclOrderStatus.action";
    public static String createTclOrderDiamondUrl = "/tian/pay/createTCLOrderChaEForDiamond.action";
    public static String createGuizhouPayOrderUrl = "/tian/pay/createGuizhouGunagdianPayOrder.action";
    public static String orderStatusUrl = "/tian/pay/getOrderStatus.action";
    public static String guizhouMoneyUrl = "/tian/pay/getGuizhouGuangdianMoney.action";
    public static String upPayResultUrl = "/tian/pay/uppayresult.action";

    /**
     * Order and status paths under /tian/pay, followed by a video play-log path that
     * VideoUrls.vedioPlayLogUrl repeats as a separate field.
     */
    public static String sharpOrderUrl = "/tian/pay/getSharpOrder.action";
    public static String sharpOrderStatusUrl = "/tian/pay/getSharpOrderStatus.action";
    public static String coocaaOrderUrl = "/tian/pay/getCoocaaOrder.action";
    public static String coocaaVipStatusUrl = "/tian/pay/getCoocaaVipStatus.action";
    public static String vedioPlayLogUrl = "/tian/vedio/getVedioPlayLog.action";

    /**
     * Both fields hold the same string as myDownListUrl and ContentUrls.myDownListUrl. The V2 in
     * the second name does not change the path.
     */
    public static String ugcMyDownListUrl = "/tian/ugc/getMyDownList.action";
    public static String ugcMyDownListV2Url = "/tian/ugc/getMyDownList.action";

    public static String searchVediosUrl = "/tian/vedio/searchVedios.action";
    /**
     * This field and the next hold the same path, and VideoUrls.hottestSquareDancesUrl holds it a
     * third time.
     */
    public static String hottestSquareDancesUrl = "/tian/vedio/getHottestSquareDances.action";
    public static String hottestSquareDancesAltUrl = "/tian/vedio/getHottestSquareDances.action";

    /**
     * This path is under /tian/content although its neighbours above are /tian/vedio paths.
     */
    public static String hottestDanceSongsUrl = "/tian/content/getHottestDanceSongs.action";
    /**
     * This path ends in searchUrl.action. PlayCountUrls.searchUrl and ContentUrls.searchUrl share
     * the field name but both hold search.action, so the enclosing class decides which endpoint a
     * reference reaches.
     */
    public static String searchUrl = "/tian/content/searchUrl.action";

    /**
     * UGC and gift paths: the ugc and gift directories alternate here, and ugcCommentListUrl is
     * under /tian/comment.
     */
    public static String ugcUrl = "/tian/ugc/getUgcUrl.action";
    public static String mvInfoUrl = "/tian/ugc/getMvInfo.action";
    public static String sendMvFlowerUrl = "/tian/gift/sendMvFlower.action";
    public static String sendGiftUrl = "/tian/gift/sendGift.action";
    public static String flowerListUrl = "/tian/ugc/getFlowerList.action";
    public static String ugcCommentListUrl = "/tian/comment/getUgcCommentList.action";
    public static String giftListUrl = "/tian/ugc/getGiftList.action";
    public static String checkUgcUrl = "/tian/ugc/checkUgc.action";
    public static String mvListUrl = "/tian/ugc/getMvList.action";
    public static String addUgcUrl = "/tian/ugc/addUgc.action";

    /**
     * vedioPlayUrl and vedioPlayUrlNew are different actions. VideoUrls.vedioPlayUrl holds the
     * same string as the first of them.
     */
    public static String vedioPlayUrl = "/tian/vedio/getVedioPlayUrl.action";
    public static String vedioPlayUrlNew = "/tian/vedio/getVedioPlayUrlNew.action";
    /**
     * Although both names are about play logs, playLogUrl is a /tian/clientLog path and
     * batchInsertPlayLogsUrl is under /tian/vedio.
     */
    public static String playLogUrl = "/tian/clientLog/playlog.action";
    public static String batchInsertPlayLogsUrl = "/tian/vedio/batchInsertPlayLogs.action";

    /**
     * Mixes /tian/user and /tian/system paths.
     */
    public static String matchingChipUrl = "/tian/user/getMatchingChip.action";
    public static String monitorSupportUrl = "/tian/system/getMonitorSupport.action";
    public static String supportUrl = "/tian/user/getSupport.action";

    /**
     * A QR code path and its status path, paired by name and both under /tian/user.
     */
    public static String loginAuthorizeQrcodeUrl = "/tian/user/getLoginAuthorizeQRcode.action";
    public static String loginAuthorizeQrcodeStatusUrl = "/tian/user/getLoginAuthorizeQRcodeStatus.action";

    public static String logOutUrl = "/tian/user/logOut.action";

    /**
     * The track-list path here and ListenUrls.geDanTrackListUrl end in the same action name but
     * sit in different directories, so they are not interchangeable.
     */
    public static String taiheCategoryListUrl = "/tian/taihe/categoryList.action";
    public static String taiheTrackListUrl = "/tian/taihe/getTrackListByCatgory.action";

    public static String downloadLogUrl = "/tian/clientLog/dwonlog.action";

    /**
     * All fourteen paths are under /tian/listen. topListUrl and searchSongUrl reuse field names
     * from TopUrls and ContentUrls but hold different paths.
     */
    public static final class ListenUrls {
        public static String geDanCategoryListUrl = "/tian/listen/geDan/categoryList.action";
        public static String geDanTrackListUrl = "/tian/listen/geDan/getTrackListByCatgory.action";
        public static String radioListUrl = "/tian/listen/radio/radioList.action";
        public static String radioListByCategoryUrl = "/tian/listen/radio/radioListByCatgory.action";
        public static String topListUrl = "/tian/listen/top/list.action";
        public static String topSongListUrl = "/tian/listen/top/songList.action";
        public static String radioSongListUrl = "/tian/listen/radio/songList.action";
        public static String albumListUrl = "/tian/listen/album/list.action";
        public static String albumSongListUrl = "/tian/listen/album/songList.action";
        public static String geDanSongListUrl = "/tian/listen/geDan/songList.action";
        public static String mergeUrl = "/tian/listen/merge.action";
        public static String trackLinkUrl = "/tian/listen/trackLink.action";
        public static String artistSongListUrl = "/tian/listen/artist/songList.action";
        public static String searchSongUrl = "/tian/listen/searchsong.action";
    }

    /**
     * Three paths under /tian/tele.
     */
    public static final class TeleUrls {
        public static String tokenUrl = "/tian/tele/getToken.action";
        public static String isLongChainUrl = "/tian/tele/isLongChain.action";
        public static String chartIdUrl = "/tian/tele/getChartId.action";
    }

    /**
     * Both paths are under /tian/clientLog.
     */
    public static final class ClientLogUrls {
        public static String pageLogUrl = "/tian/clientLog/getPageLog.action";
        public static String pageButtonLogUrl = "/tian/clientLog/getPageButtonLog.action";
    }

    /**
     * Sound config and general config each have a data path and a version path. serviceTermsUrl is
     * the one entry here under /tian/help instead of /tian/system.
     */
    public static final class SystemUrls {
        public static String soundConfigUrl = "/tian/system/getSoundConfig.action";
        public static String soundConfigVersionUrl = "/tian/system/getSoundConfigVersion.action";
        public static String configUrl = "/tian/system/getConfig.action";
        public static String configVersionUrl = "/tian/system/getConfigVersion.action";
        public static String serviceTermsUrl = "/tian/help/getServiceTerms.action";
    }

    /**
     * topInfoUrl and topInfoAltUrl hold the same string. cultraViewPushUrl is the only /tian/oauth
     * path in ApiUrls.
     */
    public static final class TopUrls {
        public static String topInfoUrl = "/tian/top/topinfo.action";
        public static String topInfoAltUrl = "/tian/top/topinfo.action";
        public static String cultraViewPushUrl = "/tian/oauth/cultraviewpush.action";
        public static String topListUrl = "/tian/top/topList.action";
        public static String topListInfoUrl = "/tian/top/topListInfo.action";
    }

    /**
     * Each of the three fields repeats a top-level field with the same name and value, as a
     * separate copy.
     */
    public static final class VideoUrls {
        public static String vedioPlayLogUrl = "/tian/vedio/getVedioPlayLog.action";
        public static String vedioPlayUrl = "/tian/vedio/getVedioPlayUrl.action";
        public static String hottestSquareDancesUrl = "/tian/vedio/getHottestSquareDances.action";
    }

    /**
     * uploadTokenUrl is under /tian/upload; the other three are /tian/clientLog paths.
     */
    public static final class UploadUrls {
        public static String uploadTokenUrl = "/tian/upload/getuploadtoken.action";
        public static String uploadInfoUrl = "/tian/clientLog/uploadInfo.action";
        public static String uploadLogUrl = "/tian/clientLog/uploadlog.action";
        public static String uploadAppUsingLogUrl = "/tian/clientLog/uploadAppUsingLog.action";
    }

    /**
     * vedioPlayCountUrl is a /tian/vedio path. searchUrl holds the same string as
     * ContentUrls.searchUrl.
     */
    public static final class PlayCountUrls {
        public static String vedioPlayCountUrl = "/tian/vedio/getVedioPlayCount.action";
        public static String searchUrl = "/tian/content/search.action";
    }

    /**
     * The first three fields repeat the top-level filterCategoryUrl, categoryInfoUrl and
     * myDownListUrl. The rest appear only here, except searchUrl, which PlayCountUrls also holds.
     */
    public static final class ContentUrls {
        public static String filterCategoryUrl = "/tian/content/filterCategory.action";
        public static String categoryInfoUrl = "/tian/content/getCategoryInfo.action";
        public static String myDownListUrl = "/tian/ugc/getMyDownList.action";

        public static String songsInfoUrl = "/tian/content/getSongsInfo.action";
        public static String songUrlTv = "/tian/content/getSongUrlTV.action";
        public static String songShelfStateUrl = "/tian/content/getSongShelfState.action";
        public static String insertUserSongUrl = "/tian/content/insertUserSong.action";
        public static String deleteUserSongUrl = "/tian/content/deleteUserSong.action";
        public static String selectUserSongListUrl = "/tian/content/selectUserSongList.action";
        public static String batchInsertUserSongUrl = "/tian/content/batchInsertUserSong.action";
        public static String selectAlbumListUrl = "/tian/content/selectAlbumList.action";
        public static String insertAlbumUrl = "/tian/content/insertAlbum.action";
        public static String selectAlbumSongListUrl = "/tian/content/selectAlbumSongList.action";
        public static String updateAlbumUrl = "/tian/content/updateAlbum.action";
        public static String insertAlbumSongUrl = "/tian/content/insertAlbumSong.action";
        public static String deleteAlbumUrl = "/tian/content/deleteAlbum.action";
        public static String deleteAlbumSongUrl = "/tian/content/deleteAlbumSong.action";
        public static String batchInsertAlbumSongUrl = "/tian/content/batchInsertAlbumSong.action";
        public static String songListUrl = "/tian/content/getSongList.action";
        public static String searchSongUrl = "/tian/content/searchSong.action";
        /**
         * getCategory.action differs from the top-level categoryUrl and ChildrenUrls.categoryUrl,
         * which both hold getCategoryUrl.action.
         */
        public static String categoryUrl = "/tian/content/getCategory.action";
        public static String songPlayUrl = "/tian/content/getSongPlayUrl.action";
        public static String recommendContentUrl = "/tian/content/getRecommendContent.action";
        public static String searchUrl = "/tian/content/search.action";
        public static String hotSongsUrl = "/tian/content/hotSongs.action";
        public static String listSongsUrl = "/tian/content/listSongs.action";
    }

    /**
     * myDownloadTimesUrl is a /tian/content path, unlike the two /tian/vip entries.
     */
    public static final class VipUrls {
        public static String activationVipUrl = "/tian/vip/activationVip.action";
        public static String vipStoreListUrl = "/tian/vip/vipStoreList.action";
        public static String myDownloadTimesUrl = "/tian/content/getMyDownloadTimes.action";
    }

    /**
     * devicesInfoUrl and devicesListUrl are under /tian/gift; the other three are under
     * /tian/tvStore.
     */
    public static final class TvStoreUrls {
        public static String tvStoreInfoUrl = "/tian/tvStore/getTvStoreInfo.action";
        public static String tvStoreTypesUrl = "/tian/tvStore/getTvStoreTypes.action";
        public static String devicesInfoUrl = "/tian/gift/getDevicesinfo.action";
        public static String devicesListUrl = "/tian/gift/getDevicesList.action";
        public static String tvStoreListUrl = "/tian/tvStore/getTvStoreList.action";
    }

    public static final class AuthUrls {
        public static String authenticationUrl = "/tian/user/authentication.action";
    }

    /**
     * Room paths under /tian/room, except the two gift paths under /tian/gift and systemOffUrl
     * under /tian/system. TvConfigUrls.systemOffUrl holds the same string as systemOffUrl.
     */
    public static final class RoomUrls {
        public static String roomListUrl = "/tian/room/getRoomList.action";
        public static String roomInfoUrl = "/tian/room/getRoomInfo.action";
        public static String entryRoomUrl = "/tian/room/entryRoom.action";
        public static String payRoomUrl = "/tian/room/payRoom.action";
        public static String searchRoomByTypeUrl = "/tian/room/searchRoomByType.action";
        public static String orderMaiUrl = "/tian/room/orderMai.action";
        public static String maiUserInfoListUrl = "/tian/room/getMaiUserInfoList.action";
        public static String entryMyRoomUrl = "/tian/room/entryMyRoom.action";
        public static String entryMyDancingRoomUrl = "/tian/room/entryMyDancingRoom.action";
        public static String updateRoomUrl = "/tian/room/updateRoom.action";
        public static String roomLiveGiftListUrl = "/tian/gift/getRoomLiveGiftList.action";
        public static String giftStoreUrl = "/tian/gift/getGiftStore.action";
        public static String outRoomInfoUrl = "/tian/room/getOutRoomInfo.action";
        public static String sendEntryRoomAuthMessagesUrl = "/tian/room/sendEntryRoomAuthMessages.action";
        public static String userDataUrl = "/tian/room/userData.action";
        public static String topWealthAllUrl = "/tian/room/topWealthAll.action";
        public static String systemOffUrl = "/tian/system/getSystemOff.action";
    }

    /**
     * Paths under /api/v1 with no .action suffix. TvUrls holds all five values again and adds
     * tvMarketingUrl.
     */
    public static final class TvApiUrls {
        public static String tvFullScreensUrl = "/api/v1/tvFullScreens";
        public static String tvOnlinePlayUrl = "/api/v1/tvOnlinePlay";
        public static String tvPlayPauseUrl = "/api/v1/tvPlayPause";
        public static String tvPlaySuspensionUrl = "/api/v1/tvPlaySuspension";
        public static String tvRecordPageUrl = "/api/v1/tvRecordPage";
    }

    /**
     * Three fields in three directories: home, user and content.
     */
    public static final class HomeUrls {
        public static String tvHomeImageUrl = "/tian/home/getTvHomeImage.action";
        public static String downloadLinkUrl = "/tian/user/getDownloadLink.action";
        public static String listToviewUrl = "/tian/content/listToview.action";
    }

    public static final class TvConfigUrls {
        public static String systemOffUrl = "/tian/system/getSystemOff.action";
        public static String tvConfigUrl = "/tian/system/getTVConfig.action";
    }

    /**
     * All three are under /tian/vedio.
     */
    public static final class VideoCategoryUrls {
        public static String vedioCategoryUrl = "/tian/vedio/getVedioCategory.action";
        public static String voiceSearchVedioUrl = "/tian/vedio/voiceSearchVedio.action";
        public static String vedioPlayTypesUrl = "/tian/vedio/getVedioPlayTypes.action";
    }

    /**
     * categoryUrl here equals the top-level categoryUrl, not ContentUrls.categoryUrl.
     */
    public static final class ChildrenUrls {
        public static String childrenKingdomHomeUrl = "/tian/vedio/childrenkingdomhome.action";
        public static String categoryUrl = "/tian/content/getCategoryUrl.action";
    }

    /**
     * Mixes /tian/activity and /tian/comment paths with /activity/md5 paths. The md5 paths have no
     * .action suffix except usermvsRankByUserUrl. Two pairs repeat a value: activitiesUserMvsUrl
     * with activitiesUserMvsAltUrl, and activityWebUrl with activityWebAltUrl.
     */
    public static final class ActivityUrls {
        public static String activityListUrl = "/tian/activity/getActivityList.action";
        public static String activitiesListMd5Url = "/activity/md5/activities/list";
        public static String activitiesMd5Url = "/activity/md5/activities";
        public static String activityMvListUrl = "/tian/activity/activityMvList.action";
        public static String activitiesUserMvsUrl = "/activity/md5/activities/usermvs";
        public static String votesTargetListUrl = "/activity/md5/votes/target/list";
        public static String activityCommentListUrl = "/tian/comment/getActivityCommentList.action";
        public static String activitiesUserMvsAltUrl = "/activity/md5/activities/usermvs";
        public static String ruleSongsUrl = "/tian/activity/getRuleSongs.action";
        public static String activitySearchUrl = "/tian/activity/searchUrl.action";
        public static String activityWebUrl = "/tian/activity/activityWeb.action";
        public static String friendMvUrl = "/tian/activity/getFriendMv.action";
        public static String usermvsMd5Url = "/activity/md5/usermvs";
        public static String usermvsRankByUserUrl = "/activity/md5/activities/usermvs/rank/byUser.action";
        public static String activityWebAltUrl = "/tian/activity/activityWeb.action";
    }

    /**
     * Paths to create, rename and delete menus and to add, delete and list their songs, all under
     * /tian/content.
     */
    public static final class ContentMenuUrls {
        public static String contentMenuClientUrl = "/tian/content/getContentMenuClient.action";
        public static String myContentMenusUrl = "/tian/content/getMyContentMenus.action";
        public static String createContentMenuUrl = "/tian/content/createContentMenu.action";
        public static String updateMenuNameUrl = "/tian/content/updateMenuName.action";
        public static String deleteContentMenuUrl = "/tian/content/deleteContentMenu.action";
        public static String deleteMyContentMenuSongUrl = "/tian/content/deleteMyContentMenuSong.action";
        public static String addMyContentMenuSongUrl = "/tian/content/addMyContentMenuSong.action";
        public static String myContentMenuSongListUrl = "/tian/content/getMyContentMenuSongList.action";
    }

    /**
     * All under /tian/cpcontent; no other fields in ApiUrls use that directory.
     */
    public static final class CpAlbumUrls {
        public static String myAlbumUrl = "/tian/cpcontent/getMyAlbum.action";
        public static String updateUserAlbumUrl = "/tian/cpcontent/updateUserAlbum.action";
        public static String deleteUserAlbumUrl = "/tian/cpcontent/deleteUserAlbum.action";
        public static String addUserAlbumSongUrl = "/tian/cpcontent/addUserAlbumSong.action";
        public static String userAlbumInfoUrl = "/tian/cpcontent/getUserAlbumInfo.action";
        public static String deleteUserAlbumSongUrl = "/tian/cpcontent/deleteUserAlbumSong.action";
        public static String updateUserAlbumSongsUrl = "/tian/cpcontent/updateUserAlbumSongs.action";
        public static String addUserAlbumUrl = "/tian/cpcontent/addUserAlbum.action";
    }

    /**
     * Repeats the five TvApiUrls paths in a different order and adds tvMarketingUrl, the only
     * value not also in TvApiUrls.
     */
    public static final class TvUrls {
        public static String tvFullScreensUrl = "/api/v1/tvFullScreens";
        public static String tvOnlinePlayUrl = "/api/v1/tvOnlinePlay";
        public static String tvPlayPauseUrl = "/api/v1/tvPlayPause";
        public static String tvRecordPageUrl = "/api/v1/tvRecordPage";
        public static String tvPlaySuspensionUrl = "/api/v1/tvPlaySuspension";
        public static String tvMarketingUrl = "/api/v1/tvMarketing";
    }

    public static final class AdUrls {
        public static String publicTvAdvertListUrl = "/tian/home/getPublicTvAdvertList.action";
    }
}
