/*
 * Turns a configured home-screen entry into navigation: a JSON object with type, sortkey, name and
 * showType fields plus a nested content object. dispatchEntry pulls those fields out with
 * defaults, then routeAction matches the type string against a chain of constants and starts the
 * matching screen or playback. Local entry types are handled before any connectivity check. The
 * rest show a retry dialog when the network is down, and that retry re-enters routeAction with the
 * same arguments. Free song and video entries go through PaymentHelper before playing, while shop,
 * UGC and activity-list entries fetch remote data and navigate inside the callback.
 */
package com.ralnenix.karaoke.tv.mainsky;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.advertisement.H5AdvActivity;
import com.ralnenix.karaoke.impls.model.CommunityRankModel;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.community.CommunityUgcDetail;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.activity.activityinfo.ActivityInfoActivity;
import com.ralnenix.karaoke.tv.activity.activityinfo.WebViewActivity;
import com.ralnenix.karaoke.tv.activity.activityxml.ActivityActivity;
import com.ralnenix.karaoke.tv.dance.DanceContainerActivity;
import com.ralnenix.karaoke.tv.dance.local.SquareDanceLocalActivity;
import com.ralnenix.karaoke.tv.img.ImgActivity;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.karaoke.tv.mvlib.LocalAccompanimentActivity;
import com.ralnenix.karaoke.tv.mvlib.adapter.MvAdapterModes;
import com.ralnenix.karaoke.tv.mysonglistnew.MySongListNewActivity;
import com.ralnenix.karaoke.tv.play.ugc.UgcPlayActivity;
import com.ralnenix.karaoke.tv.playrecorder.PlayRecordXMLActivity;
import com.ralnenix.karaoke.tv.rank.RankXmlActivity;
import com.ralnenix.karaoke.tv.rank.RankXmlNewActivity;
import com.ralnenix.karaoke.tv.setting.PersonSettingActivity;
import com.ralnenix.karaoke.tv.shengyue.MusicTeachInfoActivity;
import com.ralnenix.karaoke.tv.shengyue.MusicTeacheActivity;
import com.ralnenix.karaoke.tv.shop.NewShopInfoActivity;
import com.ralnenix.karaoke.tv.shop.ShopActivity;
import com.ralnenix.karaoke.tv.squaredances.SquareAppreciationTeachActivity;
import com.ralnenix.karaoke.tv.squaredances.SquareDancePlayXMLActivity;
import com.ralnenix.karaoke.tv.stats.ModuleStatistics;
import com.ralnenix.karaoke.tv.userinfo.SingGeneralActivity;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.PaymentHelper;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.api.AppInfo;
import com.talbezo.karaoke.business.activity.impls.ActivityApiImpl;
import com.talbezo.karaoke.business.activity.impls.GetActivityMd5ListParams;
import com.talbezo.karaoke.business.activity.impls.GetActivityMd5ListResponse;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.mall.impls.DevicesListParamas;
import com.talbezo.karaoke.business.mall.impls.DevicesListRespons;
import com.talbezo.karaoke.business.mall.impls.MallApiImpl;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.mall.NewShopModel;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.model.videocategory.VideoModel;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;

public class MainSkyRouter {
    /**
     * Set before the activity-list request starts and cleared in both the success and failure
     * callbacks, so repeated taps while a request is pending start no second request; it is
     * package-private, so code in the same package can read or reset it.
     */
    static boolean activityListLoading = false;

    /**
     * Only an id is available here, so the device/shop list is fetched and searched for the
     * matching NewShopModel before the info screen can be opened with a full model; the request
     * carries the app's versionCode alongside the fixed values shown.
     */
    private static void openShopInfo(Activity activity,final int id){
        MallApiImpl.getInstance().fetchDevicesList(new DevicesListParamas(2, AppInfo.versionCode, 0), new ResultCallback<DevicesListRespons>() {
                                       @Override
                                       public void onSuccess(DevicesListRespons devicesListRespons) {
                                           // Linear scan over the returned list: the first model
                                           // whose id matches opens the info screen and the loop
                                           // stops; when nothing matches, nothing is opened and no
                                           // message is shown.
                                           for(NewShopModel model : devicesListRespons.list){
                                               if(id == model.id){
                                                   NewShopInfoActivity.start(activity, model);
                                                   break;
                                               }
                                           }
                                       }
                                       @Override
                                       public void onFailure(String code, String message) {
                                           // A failed request only shows the server-supplied
                                           // message as a toast and does not navigate.
                                           ToastHelper.showAppMessage(activity, message);
                                       }
                                   }
        );
    }

    /**
     * Fetches the full UGC detail for the id, then starts UgcPlayActivity with a one-item playlist
     * positioned at index 0, not shuffled.
     */
    private static void playUgcById(final Activity activity, final int ugcId, int type, String name){
        ServiceLocator.getVideoModule().loadUgcDetail(ugcId, new TypedCallback<CommunityUgcDetail>() {
                    @Override
                    public void onTypedResult(CommunityUgcDetail communityUgcDetail, Object o) {
                        CommunityUgcModel model = communityUgcDetail.getUgc();
                        ArrayList<CommunityUgcModel> list = new ArrayList<>();
                        list.add(model);
                        // Playback starts only when the detail actually carries a ugc model;
                        // otherwise the callback returns silently.
                        if(model != null){
                            UgcPlayActivity.startPlaylist(activity, list, 0, false);
                        }
                    }

                    @Override
                    public void onResult(ErrorResult errorResult, Object o) {
                        // onResult is treated as the error path and only surfaces the message;
                        // onError does nothing at all.
                        ToastHelper.showAppMessage(activity, errorResult.getMessage());
                    }

                    @Override
                    public void onError(Object o) {
                    }
                }, "");
    }

    /**
     * Reads the entry fields with defaults and then delegates to routeAction. A null JSON object
     * is ignored, strings default to empty, content defaults to null and ints default to 0 when
     * their keys are absent.
     */
    public static void dispatchEntry(final Activity activity, JsonAccessorImpl entryJson) {
        if (entryJson == null) {
            return;
        }
        String type = "";
        if (entryJson.has("type")) {
            type = entryJson.getString("type");
        }
        String sortkey = "";
        if (entryJson.has("sortkey")) {
            sortkey = entryJson.getString("sortkey");
        }
        String name = "";
        if (entryJson.has("name")) {
            name = entryJson.getString("name");
        }
        JsonAccessorImpl content = null;
        if (entryJson.has("content")) {
            content = entryJson.getJsonObject2("content");
        }
        // Name fallback order is the entry's own name, then content.effectName, then content.name.
        // For example, an entry with no name and content {"effectName":"A","name":"B"} resolves to
        // "A".
        if (TextUtils.isEmpty(name) && content != null && content.has("effectName")) {
            name = content.getString("effectName");
        }
        if (TextUtils.isEmpty(name) && content != null && content.has("name")) {
            name = content.getString("name");
        }
        int id = 0;
        // The id comes only from content, so it stays 0 when content or its id key is missing;
        // several routes treat 0 specially or pass it on as is.
        if(content != null && content.has("id")){
            id = content.getInt("id");
        }

        int showType = 0;
        if(entryJson.has("showType")){
            showType = entryJson.getInt("showType");
        }

        int childrenShowType = 0;
        int playType = 0;
        if(content != null){
            // The whole content JSON is lowercased and re-parsed so the two keys below match
            // regardless of case. For example, "childrenShowType":3 and "ChildrenShowType":3 both
            // read as 3. String values are lowercased too, but only these two ints are read from
            // the copy.
            JsonAccessorImpl json = new JsonAccessorImpl(content.toString().toLowerCase());
            if(json != null && json.has("childrenshowtype")){
                childrenShowType = json.getInt("childrenshowtype");
            }
            if(json != null && json.has("playtype")){
                playType = json.getInt("playtype");
            }
        }
        // Everything extracted above is handed to routeAction, which does the type matching and
        // any network check.
        routeAction(activity, type, sortkey, name, content, id, showType, childrenShowType, playType);
    }


    /**
     * Acts only when content has onlineFee equal to 0; any other fee, or a missing fee key, does
     * nothing. It then builds a one-item VideoModel list and goes through the payment check.
     */
    private static void playVideoIfFree(final Activity activity, final String name, final JsonAccessorImpl content, final int id){
        if (content.has("onlineFee")) {
            int fee = content.getInt("onlineFee");
            if (fee == 0) {
                // playtype defaults to 1 here, and this lookup uses the exact "playtype" key on
                // the original content rather than dispatchEntry's lowercased copy.
                int playtype = 1;
                if(content.has("playtype")){
                    playtype = content.getInt("playtype");
                }
                VideoModel model = new VideoModel();
                model.id = id;
                model.name = name;
                model.onlineFee = fee;
                ArrayList<VideoModel> list = new ArrayList<VideoModel>();
                list.add(model);
                // The list is built regardless, but playback is skipped when id is 0, the value
                // dispatchEntry uses when content had no id.
                if(id != 0) {
                    playVideoList(activity, list, playtype);
                }
            }
        }
    }

    /**
     * Returns when content is null or has no onlineFee. A fee of 0 builds a single MvLibSongModel
     * and sends it through the payment check in playMvSong.
     */
    private static void playMvIfFree(final Activity activity, final String name, final JsonAccessorImpl content, final int id, final int localPlayType){
        if (content == null || !content.has("onlineFee")) {
            return;
        }
        int fee = content.getInt("onlineFee");
        if (fee == 0) {
            MvLibSongModel mvLibSongModel = new MvLibSongModel();
            mvLibSongModel.setId(id);
            // The song's name comes from content.effectName, not from the resolved name parameter;
            // that parameter is forwarded to playMvSong separately.
            mvLibSongModel.setName(content.getString("effectName"));
            mvLibSongModel.setOnlieFee(fee);
            playMvSong(mvLibSongModel,activity,localPlayType,name);
        }
    }


    /**
     * Offline, only a disconnection toast is shown and no payment check runs. Online, a
     * PaymentHelper is built for the first video's id as an online video, so the list must be
     * non-empty.
     */
    private static void playVideoList(final Activity activity, final ArrayList<VideoModel> list, int videoPlayType){
        final String paySource = PaymentHelper.PlaySource.ONLINE_SOURCE;
        final String mediaType = PaymentHelper.MediaType.VIDEO_TYPE;
        if (!ClientParams.isNetworkConnected(activity)) {
            ToastHelper.showAppMessage(activity, activity.getResources().getString(R.string.uitext_network_disconnection));
        } else {
            final PaymentHelper payment = new PaymentHelper(activity,list.get(0).id, paySource,  mediaType, 1, 0);
            payment.checkPaymentState();
            payment.setCallback(new PaymentHelper.PaymentCallback() {
                @Override
                public void onPaySuccess() {
                    // A successful payment starts square-dance playback of the list from index 0.
                    SquareDancePlayXMLActivity.startPlay(activity, list, 0);
                }

                @Override
                public void onPayFailed() {
                    // A failed payment starts the same playback as success; only cancellation
                    // leaves the user where they are.
                    SquareDancePlayXMLActivity.startPlay(activity, list, 0);
                }

                @Override
                public void onPayCancelled() {
                }

            });
        }
    }

    /**
     * Requests official DANCE activities in the START, VOTE, UNSTART and END states. Exactly one
     * result opens that activity's detail directly; zero or several results open the dance
     * activity list titled with name.
     */
    public static void openActivityList(final Context context, final String name){

        if (!activityListLoading) {
            activityListLoading = true;
            ActivityApiImpl.getInstance().getActivityMd5List(new GetActivityMd5ListParams("OFFICIAL", "START,VOTE,UNSTART,END",
                    "DANCE", 0, 2), new ResultCallback<GetActivityMd5ListResponse>() {
                @Override
                public void onSuccess(GetActivityMd5ListResponse getActivityMd5ListResponse) {
                    activityListLoading = false;
                    if (getActivityMd5ListResponse.data.size() == 1) {
                        // The single activity is opened through launchAdv with the DANCE category,
                        // an empty password, and the activity's own id and name.
                        ActivityInfoActivity.launchAdv(context, "DANCE", "", getActivityMd5ListResponse.data.get(0).id, getActivityMd5ListResponse.data.get(0).name);
                    } else {
                        // The context is cast to Activity here, so callers must pass an Activity
                        // or this path throws ClassCastException.
                        ActivityActivity.startDanceActivity((Activity) context, name);
                    }
                }

                @Override
                public void onFailure(String code, String message) {
                    // The flag is also cleared on failure, so a later tap can retry after the
                    // toast.
                    activityListLoading = false;
                    ToastHelper.showAppMessage(context, message);
                }

            });
        }
    }

    /**
     * Follows the same flow as playVideoList, but registers the payment as an online song for the
     * model's id and plays it as a single MV afterwards.
     */
    private static void playMvSong(final MvLibSongModel model, final Activity activity, final int localPlayType, final String name) {

        final String paySource = PaymentHelper.PlaySource.ONLINE_SOURCE;
        final String mediaType = PaymentHelper.MediaType.SONG_TYPE;

        // 先判断网络
        if (!ClientParams.isNetworkConnected(activity)) {
            ToastHelper.showAppMessage(activity, activity.getResources().getString(R.string.uitext_network_disconnection));
        } else {
            // The payment check is keyed by the song id that playMvIfFree copied from the entry.
            final PaymentHelper payment = new PaymentHelper(activity, model.getId(), paySource, mediaType, 1, 0);
            payment.checkPaymentState();
            payment.setCallback(new PaymentHelper.PaymentCallback() {
                @Override
                public void onPaySuccess() {
                    playSingleMv(activity, model);
                }

                @Override
                public void onPayFailed() {
                    // Payment failure still plays the MV, matching the success path; cancellation
                    // does nothing.
                    playSingleMv(activity, model);
                }

                @Override
                public void onPayCancelled() {
                }
            });
        }
    }

    /**
     * Wraps the song in a one-item list and hands it to Navigator.playZdySongs in plain adapter
     * mode with an empty string and the fixed flags shown.
     */
    private static void playSingleMv(Activity activity, MvLibSongModel mvLibSong) {
        ArrayList<MvLibSongModel> list = new ArrayList<MvLibSongModel>();
        list.add(mvLibSong);
        Navigator.playZdySongs(activity, 1, MvAdapterModes.MODE_PLAIN, "", mvLibSong, list, 1, false, false,true);
    }

    /**
     * The third argument is named type, but routeAction passes the entry's content id into it.
     * loadMoreType and the content's own type key both default to -1 when absent.
     */
    private static void openRankList(Activity activity, String name, JsonAccessorImpl content, int type){
        if(content != null){
            int loadMoreType = -1;
            if(content.has("loadMoreType")){
                loadMoreType = content.getInt("loadMoreType");
            }
            int style = -1;
            if(content.has("type")){
                style = content.getInt("type");
            }

            // The detailed rank screen opens only when none of the three values is -1. For
            // example, content {"loadMoreType":1,"type":2} with id 5 gives RankXmlActivity(1, 5,
            // 2, name), while a missing key falls back to the new rank screen with just the name.
            // An id of 0 is not -1, so it still passes.
            if(loadMoreType != -1 && style != -1 && type != -1) {
                RankXmlActivity.startRankXml(activity, loadMoreType, type, style, name);
            }else {
                RankXmlNewActivity.startRankXmlNew(activity, name);
            }
        }else {
            RankXmlNewActivity.startRankXmlNew(activity, name);
        }
        // The module click is recorded on every path, including the fallbacks.
        ModuleStatistics.getInstance().onModuleClick(18);
    }

    /**
     * A null or empty type does nothing. The first four types open local screens without any
     * network check. Every other type first needs connectivity, and then the chained equals tests
     * pick one destination, falling back to DanceContainerActivity for unknown types.
     */
    private static void routeAction(final Activity activity, final String type, final String sortkey, final String name, final JsonAccessorImpl content, final int id, final int showType, final int childrenShowType, final int playType) {
        if (type != null && !type.isEmpty()) {
            if (type.equals("M_ZDY_LOCAL_MUSIC")) {//我的伴奏
                LocalAccompanimentActivity.launch(activity, name);
            } else if (type.equals("M_ZDY_YIDIANGEQU")) {//已点歌曲
                Navigator.openSelectedMusicList(activity, name, false);
            } else if (type.equals("M_ZDY_SHEZHI")) {//设置
                PersonSettingActivity.start(activity, name);
                ModuleStatistics.getInstance().onModuleClick(10007);
            } else if (type.equals("M_ZDY_LOCAL_DANCE_MUSIC")) {//我的舞曲
                SquareDanceLocalActivity.start(activity, name);
            } else if (!ClientParams.isNetworkConnected(activity)) {//网络状态
                //提示用户网络不通
                DialogHelper.showActivityTwoButtonDialog(0, activity, me.lxw.dtl.view.ScreenAdapter.getString(R.string.net_disconnect, new Object[0]),
                        me.lxw.dtl.view.ScreenAdapter.getString(R.string.try_connect, new Object[0]), me.lxw.dtl.view.ScreenAdapter.getString(R.string.cancel_connect, new Object[0]),
                    new OwnerCallback() {

                        // The confirm button re-runs routeAction with identical arguments, so the
                        // entry proceeds if the network is back, or the same dialog appears again
                        // if it is not.
                        @Override
                        public void bindOwner(ViewNode viewNode) {
                            routeAction(activity, type, sortkey, name, content, id, showType, childrenShowType, playType);
                        }
                    }
                        , new OwnerCallback() {

                            // The cancel button just dismisses the dialog without navigating.
                            @Override
                            public void bindOwner(ViewNode viewNode) {
                            }
                        });
            } else {
                // -------------- 需要网络的处理 ----------------
                if (type.equals("M_ZDY_DIANGE")) {
                    // Opens song search with its default arguments rather than anything taken from
                    // the entry.
                    Navigator.openMusicSearch(activity, 0, null, false);
                    ModuleStatistics.getInstance().onModuleClick(15);
                } else if (type.equals("M_ZDY_HUIYUAN")) {
                    Navigator.checkMemberAndOpen(activity);
                } else if (type.equals("M_ZDY_USER_INFO")) {//个人信息
                    Navigator.openPersonalCenter(activity, name);
                    ModuleStatistics.getInstance().onModuleClick(10005);
                } else if (type.equals("M_ZDY_MALL")) {//商城
                    ShopActivity.startWithTitle(activity, name);
                    ModuleStatistics.getInstance().onModuleClick(17);
                } else if(type.equals("M_ZDY_MALL_INFO")){
                    // Reads id directly from content instead of the id parameter, and does nothing
                    // when content is null.
                    if(content != null){
                        NewShopInfoActivity.start(activity, content.getInt("id"));
                        ModuleStatistics.getInstance().onModuleClick(17);
                    }
                }
                else if (type.equals("M_ZDY_RANKING_LIST")) {
                    openRankList(activity, name, content, id);
                }
                else if(type.equals("M_ZDY_GUANGCHANGWU")){
                    if(content != null){
                        // Both this branch and the next open the same container screen with the
                        // content id; only the statistics code differs (12 here, 11 below).
                        DanceContainerActivity.start(activity, name, content.getInt("id"));
                        ModuleStatistics.getInstance().onModuleClick(12);
                    }
                }else if(type.equals("M_ZDY_ERTONGWANGGUO")){
                    if (content != null) {
                        DanceContainerActivity.start(activity, name, content.getInt("id"));
                        ModuleStatistics.getInstance().onModuleClick(11);
                    }
                }else if(type.equals("M_ZDY_ACTIVITY")){
                    // Opens the UGC activity list directly, while M_ZDY_WQACTIVITY below goes
                    // through the remote fetch in openActivityList; both record module 19.
                    ActivityActivity.startUgcActivity(activity, name);
                    ModuleStatistics.getInstance().onModuleClick(19);
                }else if(type.equals("M_ZDY_ACTIVITY_H5")){
                    // url stays null when content lacks it, and WebViewActivity is still launched
                    // with that null value.
                    String url = null;
                    if(content != null && content.has("url")){
                        url = content.getString("url");
                    }
                    WebViewActivity.launch(activity, url);
                } else if(type.equals("M_ZDY_WQACTIVITY")){
                    openActivityList(activity,name);
                    ModuleStatistics.getInstance().onModuleClick(19);
                }else if(type.equals("M_ZDY_SHYJX")){
                    MusicTeacheActivity.start(activity, id, name,"");
                    ModuleStatistics.getInstance().onModuleClick(23);
                }else if(type.equals("M_ZDY_BS")){
                    // Receives the whole content object, so the activity screen reads whatever
                    // fields it needs from it.
                    ActivityInfoActivity.launch(activity, content);
                }else if(type.equals("M_ZDY_CONTENT_MENU")) {
                    MySongListNewActivity.startWithParams(activity, "", content.getInt("id"), false);
                }else if(type.equals("M_ZDY_VEDIO_PLAY_HISTORY")){
                    //舞曲播放历史
                    PlayRecordXMLActivity.start(activity, name, 1);
                }else if(type.equals("M_ZDY_DOWNLOAD")){
                    Navigator.openSongPlayRecord(activity, name, 2, false);
                    ModuleStatistics.getInstance().onModuleClick(10004);
                }else if(type.equals("M_ZDY_YINYUEJIANSHEN")){
                    // Opens the same container screen as the dance entries above, with statistics
                    // code 10.
                    DanceContainerActivity.start(activity, name, content.getInt("id"));
                    ModuleStatistics.getInstance().onModuleClick(10);
                } else if(type.equals("M_ZDY_PLAY_SONG")){
                    // showType is passed on as the local play type for the free-song check.
                    playMvIfFree(activity, name, content, id, showType);
                }else if(type.equals("M_ZDY_HD")){
                    if(content != null){
                        final String password = content.getString("pass_word");
                        // Unlike openActivityList, the category is empty and the password,
                        // activity_id and activity_name all come from content.
                        ActivityInfoActivity.launchAdv(activity, "", password, content.getInt("activity_id"), content.getString("activity_name"));
                    }
                }
                else if(type.equals("M_ZDY_PLAY_UGC")){
                    // Fetches UGC detail before playing; compare M_ZDY_UGC_PLAY below, which plays
                    // a stub model without fetching.
                    playUgcById(activity, id, showType, name);
                } else if(type.equals("M_ZDY_PLAY_GUANGCHANGWU")){ //广场舞播放
                    playVideoIfFree(activity, name, content, id);
                }else if(type.equals("M_ZDY_SHOPINFO")){
                    // The id here is treated as the shop item id to search for in the fetched
                    // list.
                    openShopInfo(activity, id);
                }else if(type.equals("M_ZDY_VIDEO_CATEGORY")){
                    // childrenShowType comes from dispatchEntry's lowercased copy of content.
                    Navigator.openMusicTeachOrDance(activity, id, childrenShowType, name);
                }else if(type.equals("M_ZDY_CATEGORY")){
                    // This is the only branch that uses sortkey.
                    Navigator.openMvLibCategory(activity, id, childrenShowType, name, sortkey);
                }else if(type.equals("M_ZDY_DANCE_MUSIC")){
                    Navigator.openDanceMusic(activity, childrenShowType, id, name);
                }else if(type.equals("M_ZDY_UGC_PLAY")){
                    // Builds a stub model holding only the id and name and plays it at index 0
                    // using playType from the lowercased content.
                    ArrayList<CommunityUgcModel> infoList = new ArrayList<>();
                    CommunityUgcModel model = new CommunityUgcModel();
                    model.id = id;
                    model.name = name;
                    infoList.add(model);
                    Navigator.playUgcList(activity, infoList, 0, playType, name);
                }else if(type.equals("M_ZDY_VIDEO_PLAY")){
                    // Builds the same kind of id-and-name stub, but for video playback.
                    ArrayList<VideoModel> videoModelArrayList = new ArrayList<>();
                    VideoModel videoModel = new VideoModel();
                    videoModel.id = id;
                    videoModel.name = name;
                    videoModelArrayList.add(videoModel);
                    Navigator.playVideoModels(activity, videoModelArrayList, 0, playType);
                }else if (type.equals("M_ZDY_SONG_PLAY")){
                    // Builds an id-and-name stub song and passes it both as the current song and
                    // as the one-item list.
                    ArrayList<MvLibSongModel> songList = new ArrayList<>();
                    MvLibSongModel song = new MvLibSongModel();
                    song.id = id;
                    song.name = name;
                    songList.add(song);
                    Navigator.playSongs(activity,song, songList,playType,false,false,true);
                } else if (type.equals("M_ZDY_SYJX_INFO")) {
                    // All four keys must be present; if any is missing, nothing opens.
                    if (content.has("id") && content.has("effectName") && content.has("description") && content.has("imageurl")) {
                        MusicTeachInfoActivity.launchWithDescription(activity, content.getInt("id"), content.getString("effectName"), content.getString("description"), content.getString("imageurl"));
                    }
                }
                else if(type.equals("M_ZDY_TOP_INFO")){//top榜
                    // Builds the RankXmlActivity intent by hand. The CommunityRankModel instance
                    // is used only for the int-to-type conversion below.
                    CommunityRankModel model = new CommunityRankModel();
                    if (content.has("id")) {
                        int typeTmp = content.getInt("id");
                        String nameTmp = name;
                        // The effectName fallback applies only when name is null, not when it is
                        // an empty string.
                        if (nameTmp == null) {
                            if (content.has("effectName")) {
                                nameTmp = content.getString("effectName");
                            }
                        }
                        int pageTypeTmp = 0;
                        if (content.has("type")) {
                            pageTypeTmp = content.getInt("type");
                        }
                        Intent i = new Intent(activity, RankXmlActivity.class);
                        i.putExtra("isRankHome", false);
                        i.putExtra("id", typeTmp);
                        i.putExtra("effectName", nameTmp);
                        // The content's int type is converted to a rank type enum, and its ordinal
                        // is sent, so the receiving side must map ordinals back in the same enum
                        // order. A missing type key converts 0.
                        i.putExtra("type", model.communityRankTypeIntToType(pageTypeTmp).ordinal());
                        activity.startActivity(i);
                    }
                } else if(type.equals("M_ZDY_IMG_PREVIEW")){ //图片预览
                    if (content.has("url")) {
                        // Shows the image at content.url with the flag false; an entry without url
                        // does nothing.
                        ImgActivity.start(activity, content.getString("url"), false);
                    }


                } else if(type.equals("M_ZDY_VIDEO_CATEGORY")){
                    SquareAppreciationTeachActivity.start(activity, id, name);
                }else if (type.equals("M_ZDY_TOP_TIANLAICHANGJIANG")) {//天籟唱将
                    // Opens the screen with the entry's id and resolved name.
                    SingGeneralActivity.start(activity, id, name);
                }else if(type.equals("M_ZDY_WEBINAPP")) {//内置网页
                    if(content.has("url")){
                        // Opens the in-app page at content.url with the flag false; nothing
                        // happens when url is missing.
                        H5AdvActivity.start(activity, content.getString("url"), false);
                    }
                }else if(type.equals("M_ZDY_WEBINAPP")) {//内置网页
                    if(content.has("url")){
                        H5AdvActivity.start(activity, content.getString("url"), true);
                    }
                }else if(type.equals("M_ZDY_LISTENER")){
                    // Opens the listen screen with the entry's name and id plus the fixed values
                    // shown.
                    Navigator.openListen(activity, name, id, 1, false);
                }
                else {
                    // Any type not matched above falls back to the dance container screen with the
                    // entry's name and id, which may be 0.
                    DanceContainerActivity.start(activity, name, id);
                }
            }
        }

    }

}
