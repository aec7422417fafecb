/*
 * Static entry points that turn a request from a menu or home tile into the right screen launch,
 * mostly by calling a target activity's static start method with the given arguments. Several
 * methods choose the screen from an integer type or a string key, and some report a module click
 * to ModuleStatistics. The play methods cap long song lists at 300 entries. Like
 * openMusicTeachOrDance, they first install a limit listener on TvConfigManager that opens login
 * when a login limit is hit. lastHomeTag is shared static state that handleHomeIntent clears when
 * returning home.
 */
package com.ralnenix.karaoke.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.feature.TvConfigManager;
import com.ralnenix.karaoke.interfaces.model.IRecordFinishModel;
import com.ralnenix.karaoke.tv.dance.DanceContainerActivity;
import com.ralnenix.karaoke.tv.dance.play.DanceGeneralPlayActivity;
import com.ralnenix.karaoke.tv.login.LoginCallback;
import com.ralnenix.karaoke.tv.login.LoginManager;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.tv.member.ActiveMember;
import com.ralnenix.karaoke.tv.member.MemberActivity;
import com.ralnenix.karaoke.tv.music.MusicContainerActivity;
import com.ralnenix.karaoke.tv.music.MusicSearchActivity;
import com.ralnenix.karaoke.tv.music.MySongListDetailsActivity;
import com.ralnenix.karaoke.tv.music.SelectedMusicListActivity;
import com.ralnenix.karaoke.tv.music.SingerListActivity;
import com.ralnenix.karaoke.tv.music.SongListWithSingerActivity;
import com.ralnenix.karaoke.tv.music.SongPlayRecordActivity;
import com.ralnenix.karaoke.tv.music.VoiceSearchSongListActivity;
import com.ralnenix.karaoke.tv.music.listen.ListenActivity;
import com.ralnenix.karaoke.tv.music.listen.ListenSongDetailActivity;
import com.ralnenix.karaoke.tv.music.listen.ListenVoiceSearchActivity;
import com.ralnenix.karaoke.tv.music.listen.play.LSPlayActivity;
import com.ralnenix.karaoke.tv.music.listen.search.ListenSearchActivity;
import com.ralnenix.karaoke.tv.mvlib.CategoryStarOrderXMLActivity;
import com.ralnenix.karaoke.tv.mvlib.ClassificationActivity;
import com.ralnenix.karaoke.tv.mvlib.FreeZoneActivity;
import com.ralnenix.karaoke.tv.mvlib.LocalAccompanimentActivity;
import com.ralnenix.karaoke.tv.mvlib.ProgramXmlNewActivity;
import com.ralnenix.karaoke.tv.mvlib.adapter.MvAdapterModes;
import com.ralnenix.karaoke.tv.mysonglistnew.MySongListNewActivity;
import com.ralnenix.karaoke.tv.play.KaraokePlayActivity;
import com.ralnenix.karaoke.tv.play.ugc.UgcPlayActivity;
import com.ralnenix.karaoke.tv.play.ui.BindLoginDialog;
import com.ralnenix.karaoke.tv.recordover.RecordOverActivity;
import com.ralnenix.karaoke.tv.setting.PersonSettingActivity;
import com.ralnenix.karaoke.tv.shengyue.MusicTeachInfoActivity;
import com.ralnenix.karaoke.tv.shengyue.MusicTeachPlayActivity;
import com.ralnenix.karaoke.tv.shengyue.MusicTeacheActivity;
import com.ralnenix.karaoke.tv.squaredances.DanceMusicActivity;
import com.ralnenix.karaoke.tv.squaredances.DanceMusicAlbumActivity;
import com.ralnenix.karaoke.tv.squaredances.DanceVideoActivity;
import com.ralnenix.karaoke.tv.stats.ModuleStatistics;
import com.ralnenix.karaoke.tv.userinfo.MyRechargeActivity;
import com.ralnenix.karaoke.tv.userinfo.PersonalCenterActivity;
import com.ralnenix.karaoke.tv.userinfo.PersonalHomePageActivity;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.SelectedMusicDb;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.model.videocategory.VideoModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.util.ClientParams;
import com.talbezo.karaoke.util.PreferenceHelper;

import java.util.ArrayList;

import me.lxw.dtl.view.ScreenAdapter;

/**
 * 全局跳转控制器，用于统一管理各入口的调用参数及行为
 */
public final class Navigator {
    /**记录的首页标签，返回首页时清空*/
    public static String lastHomeTag=null;
    //打开激活会员页面
    public static void openActiveMember(Activity activity) {
        // This builds a plain explicit intent and starts it directly on the activity, not through
        // ActivityUtils as openPersonalCenter does.
        Intent intent = new Intent(activity, ActiveMember.class);
        activity.startActivity(intent);
    }

    //打开个人设置页面
    public static void openPersonSetting(Activity activity,int type) {
        String def_setting_name = ScreenAdapter.getString(R.string.setting);
        // The settings title comes from the saved preference settingName and falls back to the
        // localized setting string when none is stored.
        String name = PreferenceHelper.getInstance(activity).getString2("settingName", def_setting_name);

        // type is passed to PersonSettingActivity unchanged.
        PersonSettingActivity.startForResult(activity, name, type);
        // Reports the click with fixed module id 10007, the same id that openPersonSettingDefault
        // uses.
        ModuleStatistics.getInstance().onModuleClick(10007);
    }


    //打开舞曲舞曲列表
    public static void openDanceMusic(Activity activity,int type, int id, String tag) {
        // Only type 2 opens a screen; any other type returns without doing anything.
        switch (type) {
            case 2:
                DanceMusicActivity.start(activity, id, tag);
                break;
        }
    }

    //打开MV分类
    public static void openMvLibCategory(Activity activity,int categoryId, int modelType, String title, String key) {
        // modelType picks the screen. Types 0, 2 and 4 open the song list with modelType passed as
        // detailId, and type 3 passes 7 instead. Type 4 uses singType 1, where 0, 2 and 3 use 2.
        // Types 6 and 8 open the paged music container with type 1, and type 9 with type 2. Type 7
        // and any unlisted value fall to openCategoryByKey.
        switch (modelType) {
            case 0:
                openSongListWithSingerFull(activity, categoryId, title, "", MvAdapterModes.MODE_PLAIN, 2, modelType);
                break;
            case 1:
                //分类二级页面
                ClassificationActivity.start(activity, title,categoryId);
                break;
            case 2:
                //所有排行
                openSongListWithSingerFull(activity, categoryId, title, "", MvAdapterModes.MODE_PLAIN,2, modelType);
                break;
            case 3:
                openSongListWithSingerFull(activity, categoryId, title,"", MvAdapterModes.MODE_PLAIN, 2, 7);
                break;
            case 4:
                openSongListWithSingerFull(activity, categoryId, title, "", MvAdapterModes.MODE_PLAIN, 1, modelType);
                break;
            case 5:
                CategoryStarOrderXMLActivity.start(activity, categoryId, title);
                break;
            case 6:
                openMusicContainerPaged(activity, title, categoryId, 1, false);
                break;
            case 8:
                openMusicContainerPaged(activity, title, categoryId, 1, false);
                break;
            case 9:
                openMusicContainerPaged(activity, title, categoryId, 2, false);
                break;
            default:
                // For example, modelType 7 with key wuqugedan ends up opening DanceMusicActivity
                // for categoryId.
                openCategoryByKey(activity, key, title, categoryId);
                break;
        }
    }

    //显示分类歌单
    public static void openSongListWithSinger(Activity activity, int requestId, int isASinger, boolean isPopSinger) {
        SongListWithSingerActivity.launchForSinger(activity, requestId, isASinger, isPopSinger);
    }


    //个人主页
    public static void openPersonalHomePage(Activity activity, int requestId, String effectKey) {
        PersonalHomePageActivity.launchWithEffect(activity, requestId, effectKey);
    }


    //歌手，排行，最热，新歌
    public static void openSongListWithSingerFull(Activity activity,int requestId, String title, String effectKey, int adapterMode, int singType, int detailId) {
        SongListWithSingerActivity.launchWithInfo(activity, requestId, title, effectKey, adapterMode,singType, detailId);
    }

    public static void openMusicSearch(Activity activity, int id, String title, boolean isPopSinger) {
        MusicSearchActivity.startSearch(activity, title, isPopSinger);
    }

    /**
     * @param addSongToList 是否将所选歌曲加入已点列表
     */
    public static void playSongs(Activity activity, MvLibSongModel mv, ArrayList<MvLibSongModel> muList, int sourceType, boolean isEncodecFull, boolean isAutoLoadNewList, boolean addSongToList) {
        // This list is filled only when muList has more than 300 entries; if it stays empty, the
        // whole copied list is played.
        ArrayList playList = new ArrayList();

        // Copy of the caller's list; the untrimmed play and the trimming loop both read from it.
        ArrayList oldList = new ArrayList();
        oldList.addAll(muList);

        //列表超过300首时只取最后300首播放
        int PLAYLIST_MAX = 300;
        // Position in the full list of the first song kept. It is passed to the player with the
        // trimmed list and stays 0 when nothing is trimmed.
        int first=0;
        int size=muList.size();
        // This keeps the last 300 songs. For example, size 350 gives jj 50, copies indices 50 to
        // 349, and sets first to 50, which goes to the player together with that 300-song list.
        if (size>PLAYLIST_MAX){
            int jj=size-PLAYLIST_MAX;
            first=jj;

            for (int n=first;n<PLAYLIST_MAX+jj;n++){
                playList.add(oldList.get(n));
            }
        }

        // Installed before any launch, so a login limit hit later opens login, and a binding limit
        // shows a bind dialog on this activity.
        TvConfigManager.getInstance().setLimitListener(new TvConfigManager.LimitListener() {
            @Override
            public void onLoginLimited() {
                showLogin(activity.getApplicationContext());
            }

            @Override
            public void onBindingLimited() {
                // Every callback of the bind dialog is empty, so the dialog is only shown and its
                // results are not acted on here.
                new BindLoginDialog(activity, new BindLoginDialog.BindLoginListener() {
                    @Override
                    public void onError(int error, String msg) {

                    }

                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onBind(String number, String pwd) {

                    }

                    @Override
                    public void onSendCode(String phone) {

                    }

                    @Override
                    public void onServiceClick() {

                    }

                    @Override
                    public void onBindSuccess(String phoneNumber) {
                    }
                }).show();
            }
        });

        // sourceType 2 plays videos through DanceGeneralPlayActivity using the full untrimmed
        // muList, and 1 plays karaoke. Any other value launches nothing, although the limit
        // listener has already been set.
        if (sourceType == 2) {
            int startIndex = 0;
            if (muList != null) {
                // indexOf gives -1 when mv is not in the list, and that -1 is passed on as the
                // start index.
                startIndex = muList.indexOf(mv);
            } else if (mv != null) {
                muList = new ArrayList();
                muList.add(mv);
            }
            //获取点中对象是播放列表中的第几个
            DanceGeneralPlayActivity.launch(activity, muList, startIndex, 2);
        }else if (sourceType == 1) {
            // When addSongToList is true, mv is added to the selected-songs database before
            // playback starts.
            if(addSongToList) {
                SelectedMusicDb.getInstance().addSong(mv);
            }

            if (playList.size()>0){
                // Trimmed case: passes first, where the 300-song window begins in the full list,
                // together with the window's size.
                KaraokePlayActivity.startPlayList(activity,first,playList.size(), 0, "",mv, playList, isEncodecFull, isAutoLoadNewList, false);
            }else{
            	// Untrimmed case: starts from 0 with the whole copied list and its size.
            	KaraokePlayActivity.startPlayList(activity,0,oldList.size(), 0, "",mv, oldList, isEncodecFull, isAutoLoadNewList, false);
            }
        }
    }

    public static void openRecordOver(final Activity activity, IRecordFinishModel recordFinishModel) {
        RecordOverActivity.start(activity, recordFinishModel);
    }

    public static void openPersonalCenter(Activity activity,String tag) {
        Intent intent = new Intent(activity, PersonalCenterActivity.class);
        // The tag travels as the effectName extra, and the launch goes through ActivityUtils
        // rather than activity.startActivity.
        intent.putExtra("effectName", tag);
        ActivityUtils.startActivity(activity, intent);
    }
    /**
     * 调用音乐列表
     */
    public static void openMusicContainer(Activity act, String title,int categoryId) {
    	MusicContainerActivity.start(act, title, categoryId);
    }

    public static void openMusicContainerPaged(Activity act,String title,int categoryId, int type,boolean isAdopt){
        MusicContainerActivity.startWithShow(act, title, categoryId, type,isAdopt);
    }

    public static void openListenSongDetail(Activity activity, String id, int from, boolean adapterFull) {
        ListenSongDetailActivity.start(activity, id, from, adapterFull);

    }

    /**
     * Handles the keys that openMvLibCategory has no modelType for. Each key is compared with
     * equals called on the literal, so a null key matches nothing and the method does nothing. The
     * same is true for any unknown key and for wuqu, which returns at once.
     */
    private static void openCategoryByKey(Activity act, String key,String title, int categoryId){
        if( "gexingdiange".equals(key) ){
            CategoryStarOrderXMLActivity.start(act, categoryId, title);
            // Click ids differ per key: mianfeizhuanqu and kgegedan both report 14, while
            // fenleidiange reports the categoryId itself.
            ModuleStatistics.getInstance().onModuleClick(7);
        }else if( "mianfeizhuanqu".equals(key) ){
            FreeZoneActivity.launch(act,title);
            ModuleStatistics.getInstance().onModuleClick(14);
        }else if( "kgegedan".equals(key) ){
            // The key itself is passed on to ProgramXmlNewActivity, along with a fixed 0.
            ProgramXmlNewActivity.start(act,categoryId, key,title,0);
            ModuleStatistics.getInstance().onModuleClick(14);
        }else if( "fenleidiange".equals(key) ){
            ClassificationActivity.start(act, title, categoryId);
            ModuleStatistics.getInstance().onModuleClick(categoryId);
        }else if( "M_ZDY_ALBUM".equals(key) ) {
            // This branch does not use categoryId and opens the album screen with id 0.
            DanceMusicAlbumActivity.start(act, 0,title);
        }else if("wuqu".equals(key)) {
            return;
        }else if( "wuqugedan".equals(key) ) {
            DanceMusicActivity.start(act, categoryId, title);
        }else if( "shipingedan".equals(key) ) {
            DanceVideoActivity.start(act, categoryId, title);
        }
    }

    public static void openMusicTeache(Activity act, String categoryId, String title, String iconUrl) {
        // A null or empty categoryId returns here, before parsing.
        if ( TextUtils.isEmpty(categoryId) || TextUtils.isEmpty(categoryId) ) {
            return;
        }
        // Integer.valueOf throws NumberFormatException when the id is not a decimal integer.
        MusicTeacheActivity.start(act,Integer.valueOf(categoryId),title, iconUrl);
    }

    public static void openLSPlay(Activity act, String artUrl, String url, String name, String catName, String macId) {
        LSPlayActivity.startWithSong(act, artUrl, url, name, catName, macId);
    }


    public static void openVoiceSearchSongList(Activity act, String dataInfo, String dataTag,boolean isPopSinger) {
        VoiceSearchSongListActivity.start(act,dataInfo,dataTag, isPopSinger);
    }

    public static void playVideoModels(Activity act, ArrayList<VideoModel> videoModels, int clickid, int mShowType) {
        // Only login limits are acted on here; binding limits are ignored, unlike in playSongs.
        TvConfigManager.getInstance().setLimitListener(new TvConfigManager.LimitListener() {
            @Override
            public void onLoginLimited() {
                showLogin(act.getApplicationContext());
            }

            @Override
            public void onBindingLimited() {

            }
        });
        // Types -100 and 4 open MusicTeachPlayActivity with mShowType passed through. Types 0 and
        // 2 open DanceGeneralPlayActivity with a last argument of 1 and 0 respectively. Any other
        // value opens nothing.
        switch (mShowType){
            case -100:
                MusicTeachPlayActivity.launch(act, videoModels, clickid, mShowType);
                break;
            case 0:
                DanceGeneralPlayActivity.start(act, videoModels, clickid, 1);
                break;
            case 4:
                MusicTeachPlayActivity.launch(act, videoModels, clickid, mShowType);
                break;
            case 2:
                DanceGeneralPlayActivity.start(act, videoModels, clickid, 0);
                break;
        }
    }

    public static void playUgcList(Activity activity, ArrayList<CommunityUgcModel> datas, int clickId, int showType, String effect) {
        // Show types 1 and 2 take the same call with showType passed on; any other value launches
        // nothing.
        switch (showType) {
            case 1:
                UgcPlayActivity.startPlaylistWithEffect(activity, datas, clickId, false, showType, effect);
                break;
            case 2:
                UgcPlayActivity.startPlaylistWithEffect(activity, datas, clickId, false, showType, effect);
                break;
        }
    }


    public static void openUgcPlay(Activity activity, ArrayList<CommunityUgcModel> models, int systemOrVisitor, boolean isHomePage) {
        // Builds the intent by hand: models go in the playlist parcelable extra and
        // systemOrVisitor in isCamera, and the activity is started for a result with request code
        // 100.
        Intent intent = new Intent(activity, UgcPlayActivity.class);
        intent.putParcelableArrayListExtra("playlist", models);
        intent.putExtra("isCamera", systemOrVisitor);
        intent.putExtra("isHomePage", isHomePage);
        ActivityUtils.startActivityForResult(activity, intent, 100);
    }

    /**
     * Like playSongs, except that the 300-song window is centred on the selected song. The player
     * also gets requestId, myPlayListId and zdy_title instead of fixed values. context must be an
     * Activity when playtype is 2, because it is cast for that launch.
     */
    public static void playZdySongs(Context context, int requestId, int myPlayListId, String zdy_title, MvLibSongModel mv, ArrayList<MvLibSongModel> muList, int playtype, boolean isEncodecFull, boolean isAutoLoadNewList, boolean issytj) {
        Log.e("Karaoke","toZdySongPlay---------");

        ArrayList playList = new ArrayList();

        ArrayList oldList = new ArrayList();
        oldList.addAll(muList);

        //列表超过300首时截取所选歌曲附近的300首
        int PLAYLIST_MAX = 300;
        int first=0;
        int last=0;
        int size=muList.size();
        int index=muList.indexOf(mv);

        // This builds a window of up to 300 songs around the selected one. For size 400, index 200
        // gives 50 to 350. Index 350 would end past size, so the window shifts back to 100 to 400. An
        // index under 150, including -1 when mv is absent, takes the first 300.
        if (size>PLAYLIST_MAX){
            // Boundary case: index 150 takes the first 300. With size 400, index 151 first gives 1
            // to 451, and the end check below then moves the window to 100 to 400.
            if (index>PLAYLIST_MAX/2){
                first=index-PLAYLIST_MAX/2;
                last=index+PLAYLIST_MAX/2;

                if (last>size){
                    last=size;
                    first=size-PLAYLIST_MAX;
                }
            }else if (index<=PLAYLIST_MAX/2){
                first=0;
                last=PLAYLIST_MAX;
            }else {
                first=size-PLAYLIST_MAX;
                last=size;
            }

            for (int n=first;n<last;n++){
                playList.add(oldList.get(n));
            }
        }

        // Logs the index and window bounds at error level on every call.
        Log.e("Karaoke","index---------="+index);
        Log.e("Karaoke","first---------="+first);
        Log.e("Karaoke","last---------="+last);

        final Context act=context;
        TvConfigManager.getInstance().setLimitListener(new TvConfigManager.LimitListener() {
            @Override
            public void onLoginLimited() {
                showLogin(act.getApplicationContext());
            }

            @Override
            public void onBindingLimited() {
                new BindLoginDialog(act, new BindLoginDialog.BindLoginListener() {
                    @Override
                    public void onError(int error, String msg) {

                    }

                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onBind(String number, String pwd) {

                    }

                    @Override
                    public void onSendCode(String phone) {

                    }

                    @Override
                    public void onServiceClick() {

                    }

                    @Override
                    public void onBindSuccess(String phoneNumber) {
                    }
                }).show();
            }
        });

        // playtype 2 plays the full untrimmed list, as in playSongs. playtype 1 plays karaoke and
        // adds mv to the selected songs first when issytj is true. Any other value launches
        // nothing.
        if (playtype==2){
            int startIndex = 0;
            if (muList != null) {
                startIndex = muList.indexOf(mv);
            } else if (mv != null) {
                muList = new ArrayList();
                muList.add(mv);
            }
            //获取点中对象是播放列表中的第几个
            DanceGeneralPlayActivity.launch((Activity) act, muList, startIndex, 2);
        }else if (playtype==1){
            if(issytj) {
                SelectedMusicDb.getInstance().addSong(mv);
            }

            if (playList.size()>0){
                // Here first is the start of the window, which can fall anywhere in the list, not
                // only at its tail.
                KaraokePlayActivity.startPlayList(context,first,requestId, myPlayListId, zdy_title,mv, playList, isEncodecFull, isAutoLoadNewList, false);
            }else{
                KaraokePlayActivity.startPlayList(context,0,requestId, myPlayListId, zdy_title,mv, oldList, isEncodecFull, isAutoLoadNewList, false);
            }
        }
    }

    public static void openSingerList(Context context, int id, String name, String subTag,boolean isPopSinger) {
        SingerListActivity.startWithSearch(context, id, name, subTag,isPopSinger);
    }

    public static void openLocalAccompaniment(Context context, String title) {
        LocalAccompanimentActivity.launch(context, title);
    }

    public static void openListen(Context context, String title, int type, int clickId, boolean adapterFull) {
        ListenActivity.start(context, title, type, clickId, adapterFull);
    }

    public static void openSongPlayRecord(Context context, String zdy_title, int requestId, boolean isDuet) {
        SongPlayRecordActivity.start(context, zdy_title, requestId, isDuet);
    }

    public static void openSelectedMusicList(Context context, String zdy_title, boolean isDuet) {
        SelectedMusicListActivity.start(context, null, isDuet);
    }

    public static void checkMemberAndOpen(Activity activity) {
        // The checks run in order. With no network, a toast is shown and the method stops. A
        // logged-out user is sent to login. Only a connected, logged-in user reaches the member
        // screen, and the click is reported with id 24.
        if ( !ClientParams.isNetworkConnected(activity) ) {
            ToastHelper.showAppMessage(activity, activity.getResources().getString(R.string.uitext_network_disconnection));
            return;
        }
        if ( !KaraokeSdk.getInstance().getLoginProvider().getLoginModule().isLoggedIn() ) {
            // Here the activity itself is passed to showLogin, not its application context as in
            // the limit listeners.
            showLogin(activity);
            return;
        }
        MemberActivity.startForSong(activity, 0);
        ModuleStatistics.getInstance().onModuleClick(24);
    }

    public static void openMusicTeachOrDance(Activity activity, int id, int type, String title) {
        // Installs the same login-only limit listener as playVideoModels.
        TvConfigManager.getInstance().setLimitListener(new TvConfigManager.LimitListener() {
            @Override
            public void onLoginLimited() {
                showLogin(activity.getApplicationContext());
            }

            @Override
            public void onBindingLimited() {
            }
        });
        // Types 1, 2, 4 and 5 each open a different screen; any other value only leaves the
        // listener set.
        switch (type) {
            case 1:
                MusicTeacheActivity.start(activity, id, title, "");
                break;
            case 2:
                //舞曲
                DanceContainerActivity.start(activity, title, id);
                break;
            case 4:
                // This branch starts from the application context and passes type, which is always
                // 4 here, as the show type.
                MusicTeachInfoActivity.launchWithShowType(activity.getApplicationContext(), id, title, type);
                break;
            case 5:
                //舞曲视频
                DanceVideoActivity.start(activity, id, title);
                break;
        }
    }

    public static void openRecharge(Activity activity,int id, String title) {
        MyRechargeActivity.start(activity,id,title);
    }

    public static void openListenSearch(Activity activity, int id, String name, boolean set) {
        ListenSearchActivity.startWithSearch(activity, name, set, "");
    }


    public static void openMySongListNew(Activity activity, String tag) {
        MySongListNewActivity.start(activity);
    }

    public static void openListenVoiceSearch(Activity activity,String categoryId, String categoryName, boolean isPopSinger) {
        ListenVoiceSearchActivity.openVoiceSearch(activity,categoryId,categoryName);
    }

    private static void showLogin(final Context context) {

        // Both callbacks are empty, so the outcome of login has no effect here. The last argument
        // is 1 when AppConfig.siteLoginEnabled is true and 0 otherwise.
        LoginManager.getInstance().loginForResult(context, new LoginCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {

            }
        } , AppConfig.siteLoginEnabled?1:0);

    }

    public static void openPersonSettingDefault(Activity activity) {
        // Uses the same title lookup and click id as openPersonSetting, but calls start instead of
        // startForResult and passes no type.
        String def_setting_name = ScreenAdapter.getString(R.string.setting);
        String name = PreferenceHelper.getInstance(activity).getString2("settingName", def_setting_name);

        PersonSettingActivity.start(activity, name);
        ModuleStatistics.getInstance().onModuleClick(10007);
    }

    public static void openMySongListDetails(Activity activity, int id, String zdy_title) {
        MySongListDetailsActivity.launch(activity, id, zdy_title);
    }

    public static boolean handleHomeIntent(Activity act) {
        // Returns true only when the launching intent carries the extra karaoke_home with exactly
        // that value. In that case the main screen is started and lastHomeTag is cleared.
        if( !TextUtils.isEmpty(act.getIntent().getStringExtra("karaoke_home")) && act.getIntent().getStringExtra("karaoke_home").equals("karaoke_home") ){
            TvMainActivity.startMain(act);
            Navigator.lastHomeTag=null;
            return true;
        }
        // Any other intent, including one without the extra, changes nothing and lets the caller
        // carry on.
        return false;
    }

}
