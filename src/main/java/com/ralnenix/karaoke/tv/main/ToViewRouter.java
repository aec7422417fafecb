/*
 * Turns a launch Intent that carries a "toviewkey" extra into a jump to one app screen, and falls
 * back to the main TV screen otherwise. handleToView copies the target, id, name and ralnenix_key
 * extras into static pending fields. openTarget then posts a Runnable that runs 10 ms later,
 * compares the pending target with the string constants and literal keys, and builds that screen's
 * Intent or calls a Navigator or screen helper. Afterwards it clears the pending target. The
 * pending fields are static and shared by every call, so a second call made before the Runnable
 * runs overwrites what the first one stored.
 */
package com.ralnenix.karaoke.tv.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.model.CommunityRankModel;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.activity.activityinfo.ActivityInfoActivity;
import com.ralnenix.karaoke.tv.activity.activityxml.ActivityActivity;
import com.ralnenix.karaoke.tv.dance.DanceContainerActivity;
import com.ralnenix.karaoke.tv.dance.play.DanceGeneralPlayActivity;
import com.ralnenix.karaoke.tv.mvlib.LocalAccompanimentActivity;
import com.ralnenix.karaoke.tv.mysonglistnew.MySongListNewActivity;
import com.ralnenix.karaoke.tv.play.KaraokePlayActivity;
import com.ralnenix.karaoke.tv.play.ugc.UgcPlayActivity;
import com.ralnenix.karaoke.tv.playrecorder.PlayRecordXMLActivity;
import com.ralnenix.karaoke.tv.rank.RankXmlActivity;
import com.ralnenix.karaoke.tv.rank.RankXmlNewActivity;
import com.ralnenix.karaoke.tv.setting.DownloadPhoneActivity;
import com.ralnenix.karaoke.tv.setting.PersonSettingActivity;
import com.ralnenix.karaoke.tv.setting.StorageActivity;
import com.ralnenix.karaoke.tv.shengyue.MusicTeachInfoActivity;
import com.ralnenix.karaoke.tv.shengyue.MusicTeachPlayActivity;
import com.ralnenix.karaoke.tv.shop.ShopActivity;
import com.ralnenix.karaoke.tv.squaredances.square.search.SquareSearchActivity;
import com.ralnenix.karaoke.tv.userinfo.PersonalHomePageActivity;
import com.talbezo.karaoke.model.videocategory.VideoModel;

import java.util.ArrayList;

/**
 * 功能描述：根据 toviewkey 跳转到对应页面
 */

public class ToViewRouter {
    /**
     * Extra name under which pendingKey is forwarded to most destination screens.
     */
    public static String ralnenixKey = "ralnenix_key";
    /**
     * In the karaokeplay branch, a non-empty extra under this name selects the call that passes
     * name_toview and id_toview instead of blank values.
     */
    public static String toViewExtraKey = "toviewkk";

    /**
     * 首页
     */
    public static String localActivityTarget = "localactivity";//本地伴奏
    /**
     * Each target string is compared with equals against the toviewkey extra, so matching is exact
     * and case-sensitive. A constant with no branch in openTarget, such as freeactivity, ends on
     * the main screen through the final else.
     */
    public static String programActivityTarget = "programactivity";//点播
    public static String freeActivityTarget = "freeactivity";//自由模式
    public static String activityActivityTarget = "activityactivity";//活动
    public static String rankActivityTarget = "rankactivity";//排行榜
    public static String personActivityTarget = "personactivity";//个人
    public static String shopActivityTarget = "shopactivity";//商城
    public static String squareActivityTarget = "squareactivity";//广场舞
    public static String squareSearchActivityTarget = "squareasearchactivity";//搜索
    public static String categoryActivityTarget = "categoryactivity";//分类

    public static String myDownActivityTarget = "mydownactivity";//我的下载
    public static String musicTeachActivityTarget = "musicteachactivity";//声乐教学
    public static String pinyinActivityTarget = "pinyinactivity";//拼音达人
    public static String memberActivityTarget = "memberactivity";//会员中心
    public static String settingActivityTarget = "settingactivity";//设置主页面

    /**
     * 设置一级页面
     */
    public static String settingAutoRecordTarget = "settingautorecord";//自动录制
    public static String settingDownloadSettingTarget = "settingdownloadsetting";//下载设置
    public static String settingDownloadPhoneTarget = "settingdownloadphone";//手机助手
    public static String settingKefuTarget = "settingkefu";//在线客服
    public static String settingAboutMeTarget = "settingaboutme";//关于我们
    public static String settingUserInfoTarget = "settinguserinfo";//用户信息

    public static String musicTeachDetailTarget = "musicteachdetail";//声乐详情
    public static String activityInfoTarget = "activityinfo";//轮播图鸡汤详情
    public static String rankInfoTarget = "rankinfo";//排行榜详情
    public static String categoryInfoTarget = "categaryinfo";//分类详情

    public static String karaokePlayTarget = "karaokeplay";//K歌播放页
    public static String karaokeUgcPlayTarget = "karaokeugcplay";//UGC播放页
    public static String karaokeMusicTeachPlayTarget = "karaokemusicteachplay";//声乐教学播放页
    public static String karaokeSquareDancePlayTarget = "karaokesquaredanceplay";//广场舞播放页

    /**
     * Written by handleToView and read later by the delayed Runnable. It is reset after each
     * dispatch so a stale target is not reused.
     */
    private static String pendingTarget = "";
    private static String pendingName = "";
    /**
     * Only overwritten when the launch Intent has an "id" extra, so without one it keeps the value
     * from the previous call (0 at first).
     */
    private static int pendingId = 0;
    /**
     * Always non-null after handleToView, because a missing extra is replaced with "0".
     */
    private static String pendingKey = "";

    /**
     * Always returns true. A missing toviewkey opens the main screen at once and sets no state;
     * otherwise the pending fields are filled and the real navigation is deferred to openTarget.
     */
    public static boolean handleToView(Context context, Intent intent) {
        String key = intent.getStringExtra("toviewkey");
        if (key == null) {
            // This direct start does not go through the Handler, so it happens synchronously,
            // unlike every other destination.
            context.startActivity(new Intent(context, TvMainActivity.class));
            return true;
        }

        // Reads the same extra as key, so pendingTarget is non-null whenever openTarget is reached
        // from here.
        pendingTarget = intent.getStringExtra("toviewkey");
        if (intent.getStringExtra("id") != null) {
            try {
                // For example, "42" gives 42 and "abc" gives 0 through the catch. A value outside
                // int range also throws and gives 0.
                pendingId = Integer.parseInt(intent.getStringExtra("id"));
            } catch (NumberFormatException e) {
                pendingId = 0;
            }
        }
        // Stored as-is and may be null.
        pendingName = intent.getStringExtra("name");
        // A missing ralnenix_key becomes "0", so the screens that receive it never get null from
        // here.
        if (intent.getStringExtra(ralnenixKey) != null) {
            pendingKey = intent.getStringExtra(ralnenixKey);
        } else
            pendingKey = "0";

        // The original Intent is passed along because most branches read extras beyond those
        // copied into the pending fields.
        openTarget(context, intent);
        return true;
    }


    /**
     * 打开
     */
    private static void openTarget(final Context context, final Intent launchIntent) {
        // new Handler() binds to the calling thread's Looper, so handleToView must run on a thread
        // that has one, such as the main thread. The Runnable runs on that same thread after 10 ms
        // and reads the pending fields as they are at that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only NumberFormatException is caught. Integer.parseInt throws it for null as
                // well as for non-numeric text, so any required numeric extra that is missing or
                // malformed sends the user to the main screen.
                try {
                // Only reachable if the static field was changed elsewhere, because handleToView
                // never stores null here.
                if (pendingTarget == null) {
                    Intent intent = new Intent(context, TvMainActivity.class);
                    context.startActivity(intent);
                } else if (pendingTarget.equals(localActivityTarget)) {
                    // The title extra is fixed and does not come from the launch Intent.
                    Intent intent = new Intent(context, LocalAccompanimentActivity.class);
                    intent.putExtra("name", "本地伴奏");
                    intent.putExtra(ralnenixKey, pendingKey);
                    context.startActivity(intent);
                } else if (pendingTarget.equals(programActivityTarget)) {
                    // The id is read as an int extra. If the sender put "id" as a String,
                    // getIntExtra returns the default, the pendingId parsed in handleToView.
                    Navigator.openSongListWithSinger((Activity) context, launchIntent.getIntExtra("id", pendingId), 2, false);
                } else if (pendingTarget.equals(activityActivityTarget)) {
                    Intent intent = new Intent(context, ActivityActivity.class);
                    intent.putExtra(ralnenixKey, pendingKey);
                    context.startActivity(intent);
                } else if (pendingTarget.equals(rankActivityTarget)) {
                    // The rank screen receives a fixed title and the forwarded key through its own
                    // helper instead of a hand-built Intent.
                    RankXmlNewActivity.startRankXmlNewWithKey((Activity) context, "排行榜", pendingKey);
                } else if (pendingTarget.equals(personActivityTarget)) {
                    Intent intent = new Intent(context, PersonalHomePageActivity.class);
                    String tab = launchIntent.getStringExtra("tab");
                    // The tab extra is required: a null or non-numeric "tab" throws
                    // NumberFormatException and the main screen opens instead.
                    intent.putExtra("tab", Integer.parseInt(tab));
                    intent.putExtra("name", "个人主页");
                    intent.putExtra(ralnenixKey, pendingKey);
                    context.startActivity(intent);
                } else if (pendingTarget.equals(shopActivityTarget)) {
                    Intent intent = new Intent(context, ShopActivity.class);
                    intent.putExtra(ralnenixKey, pendingKey);
                    context.startActivity(intent);
                } else if (pendingTarget.equals(squareActivityTarget)) {
                    // The fixed arguments here ignore every extra of the launch Intent. The same
                    // call is repeated for several dance-related keys further down.
                    DanceContainerActivity.startWithHome((Activity) context, "广场舞", -3, false);
                } else if (pendingTarget.equals(categoryActivityTarget)) {
                    Navigator.openMusicContainerPaged((Activity) context, "歌手点歌", -54, 1, false);
                } else if (pendingTarget.equals(myDownActivityTarget)) {
                    // Opens the play-record list with a fixed title and 0, regardless of the
                    // launch extras.
                    Navigator.openSongPlayRecord(context, "K歌记录", 0, false);
                } else if (pendingTarget.equals("zdy_song_play")) {
                    MvLibSongModel model = new MvLibSongModel();
                    // The id is parsed and later turned back into a string, which normalises it:
                    // "007" becomes 7 and is passed on as "7". A non-numeric id goes to the main
                    // screen.
                    model.id = Integer.parseInt(launchIntent.getStringExtra("id"));
                    model.name = launchIntent.getStringExtra("name");
                    // back_id and typeId are passed through unchanged and may be null.
                    KaraokePlayActivity.startPlay((Activity) context, String.valueOf(model.id), model.name, launchIntent.getStringExtra("back_id"), launchIntent.getStringExtra("typeId"), 1, "");


                } else if (pendingTarget.equals(musicTeachActivityTarget)) {
                    DanceContainerActivity.startWithHome((Activity) context, "声乐教学", 516, false);

                } else if (pendingTarget.equals(pinyinActivityTarget)) {
                    // Opens the search screen with 0 and an empty query, ignoring the launch
                    // extras.
                    Navigator.openMusicSearch((Activity) context, 0, "", false);

                } else if (pendingTarget.equals(memberActivityTarget)) {
                    // Whether the member page opens is decided inside
                    // Navigator.checkMemberAndOpen.
                    Navigator.checkMemberAndOpen((Activity) context);

                } else if (pendingTarget.equals(settingActivityTarget)) {
                    // The settings home gets only the forwarded key.
                    Intent intent = new Intent(context, PersonSettingActivity.class);
                    intent.putExtra(ralnenixKey, pendingKey);
                    context.startActivity(intent);

                } else if (pendingTarget.equals(settingAutoRecordTarget)) {
                    // The settings sub-targets all open StorageActivity and differ only in the
                    // page number passed: 9 here, then 3, 5, 6 and 10 in the following branches.
                    StorageActivity.startWithKaraokeHome((Activity) context, 9, pendingKey);

                } else if (pendingTarget.equals(settingDownloadSettingTarget)) {
                    StorageActivity.startWithKaraokeHome((Activity) context, 3, pendingKey);

                } else if (pendingTarget.equals(settingDownloadPhoneTarget)) {
                    // The phone-helper target uses its own screen instead of a StorageActivity
                    // page.
                    DownloadPhoneActivity.start((Activity) context, pendingKey);

                } else if (pendingTarget.equals(settingKefuTarget)) {
                    StorageActivity.startWithKaraokeHome((Activity) context, 5, pendingKey);

                } else if (pendingTarget.equals(settingAboutMeTarget)) {
                    StorageActivity.startWithKaraokeHome((Activity) context, 6, pendingKey);

                } else if (pendingTarget.equals(settingUserInfoTarget)) {
                    StorageActivity.startWithKaraokeHome((Activity) context, 10, pendingKey);

                } else if (pendingTarget.equals(squareSearchActivityTarget)) {
                    Intent intent = new Intent(context, SquareSearchActivity.class);
                    // The search screen always gets id 4 and a fixed title, whatever the launch
                    // Intent held.
                    intent.putExtra("id", 4);
                    intent.putExtra("title", "欣赏");
                    intent.putExtra(ralnenixKey, pendingKey);
                    context.startActivity(intent);
                }
                else if (pendingTarget.equals(musicTeachDetailTarget)) {//声乐详情页
                    String id = launchIntent.getStringExtra("id");
                    Intent intent = new Intent(context, MusicTeachInfoActivity.class);
                    // The id is required and must parse as an int; otherwise the main screen
                    // opens.
                    intent.putExtra("id", Integer.parseInt(id));
                    intent.putExtra("name", launchIntent.getStringExtra("name"));
                    intent.putExtra("ralnenix_key", pendingKey);
                    context.startActivity(intent);

                } else if (pendingTarget.equals(activityInfoTarget)) {//轮播图鸡汤详情
                    Intent intent = new Intent(context, ActivityInfoActivity.class);
                    // Same rule as above: a missing or non-numeric id opens the main screen.
                    intent.putExtra("id", Integer.parseInt(launchIntent.getStringExtra("id")));
                    intent.putExtra("name", launchIntent.getStringExtra("name"));
                    intent.putExtra(ralnenixKey, pendingKey);
                    context.startActivity(intent);

                } else if (pendingTarget.equals(rankInfoTarget)) {//排行榜详情
                    CommunityRankModel model = new CommunityRankModel();
                    // The id arrives as a string, but type is read as an int extra with 0 as
                    // default, so a type sent as a string is treated as 0.
                    int id = Integer.parseInt(launchIntent.getStringExtra("id"));
                    int type = launchIntent.getIntExtra("type", 0);
                    Intent intent = new Intent(context, RankXmlActivity.class);
                    intent.putExtra("isRankHome", false);
                    intent.putExtra("id", id);
                    intent.putExtra("effectName", launchIntent.getStringExtra("name"));
                    // The incoming int is mapped to the model's rank type, and that enum's ordinal
                    // is what the rank screen receives.
                    intent.putExtra("type", model.communityRankTypeIntToType(type).ordinal());
                    intent.putExtra(ralnenixKey, pendingKey);
                    context.startActivity(intent);

                } else if (pendingTarget.equals(categoryInfoTarget)) {
                    // Read as an int extra like programactivity, so a String id gives the pendingId
                    // parsed in handleToView. The name and headurl read here are not passed on.
                    int id = launchIntent.getIntExtra("id", pendingId);
                    String name = launchIntent.getStringExtra("name");
                    String headurl = launchIntent.getStringExtra("headurl");
                    // This is the same Navigator call as programactivity, but with 1 instead of 2
                    // as the third argument.
                    Navigator.openSongListWithSinger((Activity) context, Integer.valueOf(id), 1, false);

                }
                else if (pendingTarget.equals(karaokePlayTarget)) {//点播歌曲播放页
                    // The id is passed on as a string without parsing, so this branch never falls
                    // back to the main screen on a bad id.
                    String id = launchIntent.getStringExtra("id");
                    if (TextUtils.isEmpty(launchIntent.getStringExtra(toViewExtraKey))) {
                        // No extra under toViewExtraKey: the player starts with an empty name and
                        // back id.
                        KaraokePlayActivity.startPlay((Activity) context, id, "", "", "0", 1, null);
                    } else {
                        String backUpId = launchIntent.getStringExtra("id_toview");
                        String backUpName = launchIntent.getStringExtra("name_toview");
                        String channelKey = launchIntent.getStringExtra("headurl");
                        String shareKey = launchIntent.getStringExtra(toViewExtraKey);
                        // With the extra present, for example toviewkk="x", name_toview and
                        // id_toview become the player's name and back id.
                        KaraokePlayActivity.startPlay((Activity) context, id, backUpName, backUpId, "0", 1, null);
                    }

                } else if (pendingTarget.equals(karaokeUgcPlayTarget)) {//UGC歌曲播放页
                    String ugcId = launchIntent.getStringExtra("id");
                    String ugcName = launchIntent.getStringExtra("name");
                    String ugcsongId = launchIntent.getStringExtra("songid");
                    // An empty or missing back_id means the song was opened from a rank, so the
                    // rank context extras are forwarded instead of a back target.
                    if (TextUtils.isEmpty(launchIntent.getStringExtra("back_id"))) {
                        String reLoadType = launchIntent.getStringExtra("rank_loadMoreType");
                        String rankId = launchIntent.getStringExtra("rank_id");
                        String rankName = launchIntent.getStringExtra("rank_name");
                        String rankType = launchIntent.getStringExtra("rank_type");
                        UgcPlayActivity.startFromRank((Activity) context, ugcId, ugcName, ugcsongId, reLoadType, rankId, rankName, rankType, pendingKey);
                    } else {
                        String backId = launchIntent.getStringExtra("back_id");
                        String backName = launchIntent.getStringExtra("back_name");
                        // String.valueOf on a String returns the same text, so this passes
                        // pendingKey unchanged.
                        UgcPlayActivity.startUgcPlay((Activity) context, ugcId, ugcName, ugcsongId, backId, backName, String.valueOf(pendingKey), "");
                    }

                } else if (pendingTarget.equals(karaokeMusicTeachPlayTarget)) {//声乐教学歌曲播放页
                    // The player takes a list and a start index, so the single requested video is
                    // wrapped in a one-item list and played from index 0.
                    ArrayList videos = new ArrayList<>();
                    VideoModel model = new VideoModel();
                    model.id = Integer.parseInt(launchIntent.getStringExtra("id"));
                    model.name = launchIntent.getStringExtra("name");
                    videos.add(model);
                    // This branch builds its Intent directly, unlike the dance branch below, which
                    // uses a static start helper.
                    Intent intent = new Intent((Activity) context, MusicTeachPlayActivity.class);
                    intent.putExtra("index", 0);
                    intent.putParcelableArrayListExtra("list", videos);
                    String backid = launchIntent.getStringExtra("backid");
                    intent.putExtra("backid", backid);
                    intent.putExtra(ralnenixKey, pendingKey);
                    context.startActivity(intent);

                } else if (pendingTarget.equals(karaokeSquareDancePlayTarget)) {//广场舞播放页
                    VideoModel model = new VideoModel();
                    model.id = Integer.parseInt(launchIntent.getStringExtra("id"));
                    model.name = launchIntent.getStringExtra("name");
                    // The fee is forced to 0 on the model that is handed to the dance player.
                    model.onlineFee = 0;
                    ArrayList<VideoModel> videos = new ArrayList<>();
                    videos.add(model);
                    // The one-item list is played from index 0. The last argument is fixed at 0
                    // rather than taken from the launch Intent.
                    DanceGeneralPlayActivity.start((Activity) context, videos, 0, 0);

                }
                else if (pendingTarget.equals("carousel_info")) {
                    // This matches rankinfo except that "type" arrives as a numeric string and
                    // ralnenix_key is not forwarded.
                    CommunityRankModel model = new CommunityRankModel();
                    int id = Integer.parseInt(launchIntent.getStringExtra("id"));
                    // Both id and type must be numeric strings. For example, id="5" and type="2"
                    // give 5, and 2 is mapped to a rank type whose ordinal is sent.
                    int type = Integer.parseInt(launchIntent.getStringExtra("type"));
                    Intent intent = new Intent(context, RankXmlActivity.class);
                    intent.putExtra("isRankHome", false);
                    intent.putExtra("id", id);
                    intent.putExtra("effectName", launchIntent.getStringExtra("name"));
                    intent.putExtra("type", model.communityRankTypeIntToType(type).ordinal());
                    context.startActivity(intent);

                }
                else if (pendingTarget.equals("my_song_sheet")) {//我的歌单
                    // The name extra becomes the title. The remaining arguments are fixed.
                    MySongListNewActivity.startWithParams((Activity) context, launchIntent.getStringExtra("name"), 1, true);

                } else if (pendingTarget.equals("video_category")) {//分类
                    int id = Integer.parseInt(launchIntent.getStringExtra("id"));
                    // childrenShowType is required and must be numeric, like the id, or the main
                    // screen opens.
                    int childrenShowType = Integer.parseInt(launchIntent.getStringExtra("childrenShowType"));
                    String name = launchIntent.getStringExtra("name");
                    Navigator.openMusicTeachOrDance((Activity) context, id, childrenShowType, name);

                } else if (pendingTarget.equals("video_category_search")) {//搜索
                    int id = Integer.parseInt(launchIntent.getStringExtra("id"));
                    String title = launchIntent.getStringExtra("title");
                    // This helper takes a Context, so unlike most branches it does not need an
                    // Activity.
                    SquareSearchActivity.start(context, id, title);

                } else if (pendingTarget.equals("video_dance")) {//广场舞
                    int videoId = Integer.parseInt(launchIntent.getStringExtra("id"));
                    // The id and childrenShowType must still parse even though the call below uses
                    // fixed arguments. A non-numeric value therefore opens the main screen instead
                    // of the dance home.
                    int videoType = Integer.parseInt(launchIntent.getStringExtra("childrenShowType"));
                    String videoName = launchIntent.getStringExtra("name");
                    DanceContainerActivity.startWithHome((Activity) context, "广场舞", -3, false);

                } else if (pendingTarget.equals("video_dance_search")) {//跳转广场舞搜索页
                    // The parsed id is not forwarded, but a non-numeric id still routes to the
                    // main screen. The search screen gets the fixed id 4 and the incoming title.
                    int videoId = Integer.parseInt(launchIntent.getStringExtra("id"));
                    String videoName = launchIntent.getStringExtra("title");
                    Intent intent = new Intent(context, SquareSearchActivity.class);
                    intent.putExtra("id", 4);
                    intent.putExtra("title", videoName);
                    intent.putExtra(ralnenixKey, pendingKey);
                    context.startActivity(intent);

                } else if (pendingTarget.equals("video_dance_special")) {//广场舞特辑
                    // Opens the same dance home as squareactivity.
                    DanceContainerActivity.startWithHome((Activity) context, "广场舞", -3, false);

                } else if (pendingTarget.equals("player_record_dance")) {//播放记录-广场舞
                    // Opens the play-record screen with a fixed title and 1, where the K-song
                    // record target uses Navigator with 0.
                    PlayRecordXMLActivity.start((Activity) context, "播放记录", 1);

                } else if (pendingTarget.equals("local_dance")) {//本地广场舞
                    // Opens the same dance home as squareactivity.
                    DanceContainerActivity.startWithHome((Activity) context, "广场舞", -3, false);

                } else if (pendingTarget.equals("convention_dance")) {//大会排练(广场舞)
                    // Opens the same dance home as squareactivity.
                    DanceContainerActivity.startWithHome((Activity) context, "广场舞", -3, false);

                } else if (pendingTarget.equals("karaoke_main")) {//k歌app首页

                    Intent intent = new Intent();
                    // show_tip is required: "1" is forwarded as the int 1, while a missing value
                    // opens the main screen through the catch, without the tip extra.
                    int showTip = Integer.parseInt(launchIntent.getStringExtra("show_tip"));
                    intent.putExtra("show_tip", showTip);
                    // The Intent built here has no component. It only carries the extra for
                    // TvMainActivity.startFromIntent.
                    TvMainActivity.startFromIntent((Activity) context, intent);

                }
                else if (pendingTarget.equals("dy_video_play")) {//tv 跳小程序视频详情页
                    ArrayList<VideoModel> videos = new ArrayList<>();
                    VideoModel model = new VideoModel();
                    model.id = Integer.parseInt(launchIntent.getStringExtra("id"));
                    model.name = launchIntent.getStringExtra("name");
                    videos.add(model);
                    // playType must be a numeric string, like the id, or the main screen opens
                    // instead of the video.
                    Navigator.playVideoModels((Activity) context, videos, 0, Integer.parseInt(launchIntent.getStringExtra("playType")));

                }

                else {
                    // Any target that matched no branch, including constants without a branch,
                    // lands here.
                    Intent intent = new Intent(context, TvMainActivity.class);
                    context.startActivity(intent);
                }
                } catch (NumberFormatException e) {
                    // A parse failure in any branch opens the main screen, and pendingTarget is
                    // still cleared after this catch.
                    Intent intent = new Intent(context, TvMainActivity.class);
                    context.startActivity(intent);
                }
                //完成跳转
                pendingTarget = "";
            }
        }, 10);

    }


}
