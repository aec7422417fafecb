/*
 * Loads the home page layout and gives it to a HomeLoadCallback on the UI thread. load reads saved
 * JSON from preferences, or the config's bundled asset, on a worker thread and parses it. If the
 * parsed pages' images are not all in the ImageLoader disk cache, it falls back to the bundled
 * asset. Alongside that, it fetches the layout from the server; on success, a second thread saves
 * the JSON and image settings to preferences and starts downloading every image. The fetched data
 * is not passed to the callback in the same call. It becomes usable on a later getHomeList once
 * its images are cached.
 */
package com.ralnenix.karaoke.tv.mainsky.home;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralnenix.karaoke.core.BusinessModuleFactory;
import com.ralnenix.karaoke.impls.util.NetworkStateMonitor;
import com.ralnenix.karaoke.tv.AppConfig;
import com.ralnenix.karaoke.tv.KaraokeApplication;
import com.ralnenix.karaoke.tv.mainsky.config.HomeConfig;
import com.ralnenix.karaoke.tv.mainsky.config.DefaultHomeConfig;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.mainpage.impls.NewHomeImageParams;
import com.talbezo.karaoke.business.mainpage.impls.NewHomeImageRespons;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.model.mainpage.HomePageModel;
import com.talbezo.karaoke.model.mainpage.NewHomeModel;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class HomePresenterImpl implements HomePresenter {
    public static int pageIndex = -1;
    /**
     * Read by the BaseHomeConfig constructor, so it must be set before configs are created.
     */
    public static boolean useDefaultHome = false;
    private HomeLoadCallback callback;
    private Activity activity;
    /**
     * Filled from the config only when getHomeList falls back to the bundled asset; otherwise the
     * callback receives whatever it held before, which is null on the first load.
     */
    private int[][] rowIds;
    HomeConfig homeConfig;

    public HomePresenterImpl(Activity activity) {
        this.activity = activity;
    }


    /**
     * Reads a whole asset as text, adding "\n" after every line; a two-line asset "a", "b" gives
     * "a\nb\n". Any exception makes it return null, and the stream is closed in every case.
     */
    public static String readAssetText(Context context,
                              String fileName) {
        String text = null;
        InputStream ists = null;
        try {

            ists = context.getResources()
                    .getAssets().open(fileName);

            InputStreamReader reader = new InputStreamReader(ists);


            BufferedReader bf = new BufferedReader(reader);

            String line = "";
            text = "";
            while ((line = bf.readLine()) != null) {
                // Repeated string concatenation copies the text so far on every line.
                text += line + "\n";
            }
        } catch (Exception e) {
            e.printStackTrace();
            text = null;
        } finally {
            if (ists != null) {
                try {
                    ists.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return text;
    }

    /**
     * Parsing is delegated to NewHomeImageRespons; its resulting list is returned as is.
     */
    private ArrayList<HomePageModel> parseHomeJson(String text) {
        NewHomeImageRespons newHomeImageRespons = new NewHomeImageRespons();
        newHomeImageRespons.paseJson(text);
        return newHomeImageRespons.list;
    }

    /**
     * 判断首页图片是否已经被缓存
     */
    public static boolean isImagesCached(ArrayList<HomePageModel> list) {
        // Returns false for a null or empty list, so an empty layout always leads to the bundled
        // asset.
        if (list == null || list.size() == 0) return false;

        for (HomePageModel pageObj : list){
            for (NewHomeModel homeModel : pageObj.content){
                // Entries with no ditu have nothing to check and are skipped.
                if (homeModel.weizhi.ditu==null||homeModel.weizhi.ditu.isEmpty()) continue;
                // A comma-separated ditu holds several image URLs; every one must be cached, and
                // the first missing one returns false.
                if (homeModel.weizhi.ditu.split(",").length>1){
                    String[] imgUrls=homeModel.weizhi.ditu.split(",");
                    for (int i = 0; i <imgUrls.length ; i++) {
                        // Only the disk cache counts; a file for the URL must exist on disk.
                        if (!ImageLoader.getInstance().getDiskCache().get(imgUrls[i]).exists()){
                            Logger.log("dai", "首页图片未下载全" + imgUrls[i]);
                            return false;
                        }
                    }
                }else {
                    if (!ImageLoader.getInstance().getDiskCache().get(homeModel.weizhi.ditu).exists()){
                        Logger.log("dai", "首页图片未下载全" + homeModel.weizhi.ditu);
                        return false;
                    }
                }
            }
        }

        return true;

    }

    /**
     * Has no effect while homeConfig is null.
     */
    private void loadRowIds() {
        if (homeConfig != null)
            rowIds = homeConfig.getRowIds();
    }

    @Override
    public void load() {
        loadHomeData();
    }

    @Override
    public void setCallback(HomeLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setConfig(HomeConfig homeConfig) {
        this.homeConfig = homeConfig;
    }

    /**
     * Ensures a config first, because both getHomeList and the fallback path read it.
     */
    public void loadHomeData() {
        if (homeConfig == null) {
            homeConfig = new DefaultHomeConfig();
        }
        // Parsing and the disk-cache checks run off the UI thread; only delivery to the callback
        // returns to it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The callback is read once the thread runs; without a callback set by then,
                // nothing is loaded or delivered.
                if (callback != null) {
                    final ArrayList<HomePageModel> pages = getHomeList();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onHomeLoaded(pages, rowIds);
                        }
                    });
                }
            }
        }).start();
        // Starts at once, in parallel with the worker thread, so the local load may still see the
        // previous saved data.
        fetchRemoteHome();
    }

    public void fetchRemoteHome() {
        NewHomeImageParams params = new NewHomeImageParams(AppConfig.parentId, AppConfig.style);
        BusinessModuleFactory.getInstance().getMainPageModule().fetchNewHomeImage(params, new ResultCallback<NewHomeImageRespons>() {
            @Override
            public void onSuccess(final NewHomeImageRespons newHomeImageRespons) {
                final String text = newHomeImageRespons.jsonString;
                final ArrayList<HomePageModel> newlist = newHomeImageRespons.list;
                // A null or empty list leaves the saved data unchanged.
                if (!(newlist == null || newlist.isEmpty())) {
                    // Preference writes and image downloads run on their own thread rather than in
                    // the result callback.
                    new Thread(new Runnable() {
                        public void run() {
                            boolean isShowMemberAndSetting =false;
                            // network type 13 stores the home data as English
                            if (NetworkStateMonitor.getInstance(KaraokeApplication.getAppContext2()).getNetworkType() == 13) {
                                ServiceLocator.getDeviceModule().getPreferences().put("homeJsonLanguages", "en");
                            } else {
                                ServiceLocator.getDeviceModule().getPreferences().put("homeJsonLanguages", "zh");
                            }
                            // homeJson and homeVerson = 3 are what getHomeList requires before it
                            // uses the saved text instead of the asset.
                            ServiceLocator.getDeviceModule().getPreferences().put("homeJson", text);
                            ServiceLocator.getDeviceModule().getPreferences().put("homeVerson", 3);
                            for (HomePageModel pageObj : newlist) {
                                for (NewHomeModel homeModel : pageObj.content){
                                    if(!TextUtils.isEmpty(homeModel.weizhi.ditu)) {
                                        if (homeModel.weizhi.ditu.split(",").length>1){
                                            String[] imgUrls = homeModel.weizhi.ditu.split(",");
                                            // The number of URLs decides the key: 4 parts are
                                            // saved as btnMemberImage and 2 as btnSettingImage,
                                            // each as the full comma-separated string.
                                            if(imgUrls!=null&&imgUrls.length == 4){
                                                ServiceLocator.getDeviceModule().getPreferences().put("btnMemberImage", homeModel.weizhi.ditu);
                                            }else if (imgUrls!=null&&imgUrls.length ==2){
                                                ServiceLocator.getDeviceModule().getPreferences().put("btnSettingImage", homeModel.weizhi.ditu);
                                            }
                                            // Every URL is queued for download so that a later
                                            // isImagesCached can pass.
                                            for (int i = 0; i <homeModel.weizhi.ditu.split(",").length ; i++) {
                                                ImageLoader.getInstance().loadImage(imgUrls[i], null);
                                            }
                                            // Set for any multi-URL ditu, whatever its count.
                                            isShowMemberAndSetting =true;
                                        }else {
                                            ImageLoader.getInstance().loadImage(homeModel.weizhi.ditu, null);
                                        }
                                    }
                                    if(!TextUtils.isEmpty(homeModel.weizhi.uppic)) {
                                        ImageLoader.getInstance().loadImage(homeModel.weizhi.uppic, null);
                                    }
                                }
                            }
                            // Written once, after all pages are scanned; it stays false when no
                            // ditu contains a comma.
                            ServiceLocator.getDeviceModule().getPreferences().put("isShowMemberAndSetting", isShowMemberAndSetting);
                        }
                    }).start();

                }
            }

            @Override
            public void onFailure(String code, String message) {
                // A failed fetch is only logged, and saved data and the cache stay as they are.
                Logger.log("------------s:" + code + message);
            }
        });
    }


    /**
     * Picks the text source, parses it, and returns the bundled layout whenever the chosen
     * layout's images are not all cached on disk.
     */
    public ArrayList<HomePageModel> getHomeList() {


        // The defaults "zh" and 1 mean that, before any successful fetch, no saved JSON is used.
        String languages = ServiceLocator.getDeviceModule().getPreferences().get("homeJsonLanguages", "zh");
        int homeVerson = ServiceLocator.getDeviceModule().getPreferences().get("homeVerson", 1);
        String text = null;
        // Saved JSON is used only when its language is "zh" and its version is 3; otherwise text
        // stays null and the asset is read.
        if (languages.equals("zh") && homeVerson == 3) {
            text = ServiceLocator.getDeviceModule().getPreferences().get("homeJson", "");
        }
        if (TextUtils.isEmpty(text)) {
            //默认文件
            if (homeConfig != null)
                text = readAssetText(activity, homeConfig.getDefaultJsonFile());
            else {
                text = readAssetText(activity, "default_home_default.txt");
            }
        }
        // Parses whichever text was chosen above: saved JSON, or the asset if the saved text was
        // empty.
        ArrayList<HomePageModel> list = parseHomeJson(text);
        // This check applies to the bundled layout too, so it is parsed again below when its
        // images are not cached.
        boolean isImageCache = isImagesCached(list);
        if (!isImageCache) {
            text = null;
            //默认文件
            if (homeConfig != null)
                text = readAssetText(activity, homeConfig.getDefaultJsonFile());
            else {
                text = readAssetText(activity, "default_home_default.txt");
            }
            // This list is returned whether or not its own images are cached.
            list = parseHomeJson(text);
            // Both branches call loadRowIds, which itself checks homeConfig for null.
            if (homeConfig != null)
                loadRowIds();
            else {
                loadRowIds();
            }
        }
        return list;
    }
}
