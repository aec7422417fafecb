/*
 * Handles recognised voice text for the home screen: two fixed keywords go to a listener, a third
 * picks a carousel entry by number, and any other text is looked up as a key in a map of
 * navigation targets. The map is filled on background threads, from a list-to-view fetch started
 * in the constructor and from home page models passed to cacheHomePages, and synchronized helpers
 * guard it. Matched entries are passed with the activity to MainSkyRouter.dispatchEntry, and text
 * that matches nothing goes to the superclass.
 */
package com.ralnenix.karaoke.tv.voice.impls;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralnenix.karaoke.tv.AppConfig;
import com.ralnenix.karaoke.tv.mainsky.MainSkyRouter;
import com.ralnenix.karaoke.tv.voice.VoiceCommandHandler;
import com.ralnenix.karaoke.tv.voice.VoiceNumberParser;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.mainpage.impls.ListToViewResponse;
import com.talbezo.karaoke.business.mainpage.impls.MainPageApiImpl;
import com.talbezo.karaoke.business.mainpage.impls.NewHomeImageParams;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.mainpage.BannerModel;
import com.talbezo.karaoke.model.mainpage.HomePageModel;
import com.talbezo.karaoke.model.mainpage.ListToViewModel;
import com.talbezo.karaoke.model.mainpage.NewHomeModel;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeVoiceController extends VoiceCommandHandler {

    /**
     * While this is null, onVoiceResult skips all its own checks and hands every text to the
     * superclass.
     */
    private HomeVoiceListener listener;

    /**
     * Keys are list key names, home model names, or carousel indexes as strings, and a later put
     * under the same key replaces the earlier entry. Every read and write goes through a
     * synchronized method because background threads fill it while voice results read it.
     */
    private HashMap<String, JsonAccessorImpl> toViewMap = new HashMap<>();

    public void setListener(HomeVoiceListener listener) {
        this.listener = listener;
    }

    /**
     * Bound to the main looper, it receives the empty message sent when cacheToViewList finishes
     * and only logs it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Logger.error("wlong", "handleMessage----toVoiceSongAndSingerSearch");
        }
    };

    private Activity activity2;

    public HomeVoiceController(Activity activity) {
        super(activity);
        activity2 = activity;
        // The fetch starts here and fills the map later through a callback and a background
        // thread, so voice results that arrive early can find no match.
        loadHomeImages();
    }

    private void loadHomeImages() {
        MainPageApiImpl.getInstance().fetchListToView(
                new NewHomeImageParams(AppConfig.parentId, AppConfig.style),
                new ResultCallback<ListToViewResponse>() {
                    @Override
                    public void onSuccess(ListToViewResponse response) {
                        // On failure nothing is cached, and lookups only see what cacheHomePages
                        // adds.
                        cacheToViewList(response.list);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }
                });
    }

    /**
     * Callbacks for voice commands that open the member and home pages
     */
    public interface HomeVoiceListener {

        void onMemberRequested();

        void onHomeRequested();
    }

    /**
     * Returns null for an unknown key, which onVoiceResult treats as no match.
     */
    private synchronized JsonAccessorImpl lookupToView(String key) {
        return toViewMap.get(key);
    }

    private synchronized void cacheToView(ListToViewModel vm) {
        // Models whose toview is null or empty are skipped; the rest are stored under keyName with
        // showName added as "name".
        if (vm.toview != null && !vm.toview.isEmpty()) {
            JsonAccessorImpl accessor = new JsonAccessorImpl(vm.toview);
            accessor.putObject("name", vm.showName);
            toViewMap.put(vm.keyName, accessor);
        }
    }

    public void cacheToViewList(final ArrayList<ListToViewModel> models) {
        // A new thread runs for each call and adds entries one at a time under the lock, so
        // lookups can see a partly filled map. The empty message is sent even when the list is
        // null or empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (models != null && models.size() > 0) {
                    for (int i = 0; i < models.size(); i++) {
                        cacheToView(models.get(i));
                    }
                }
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    private synchronized void cacheHomeModel(NewHomeModel model) {
        if (model.toview != null && !model.toview.isEmpty()) {
            // For showType 3 with banners, each banner's toview is stored under its position, so
            // two banners give keys "0" and "1". The model's own toview is not stored, and banners
            // from another such model overwrite the same keys.
            if (model.showType == 3 && model.carousel != null && model.carousel.size() > 0) {
                ArrayList<BannerModel> bms = model.carousel;
                if (bms != null) {
                    for (int i = 0; i < bms.size(); i++) {
                        JsonAccessorImpl accessor = new JsonAccessorImpl(bms.get(i).toview);
                        toViewMap.put("" + i, accessor);
                    }
                }
            } else {
                // Other models are stored under their name, with name and sortkey added to the
                // accessor.
                JsonAccessorImpl accessor = new JsonAccessorImpl(model.toview);
                accessor.putObject("name", model.name);
                accessor.putObject("sortkey", model.sortkey);
                toViewMap.put(model.name, accessor);
            }
        }

    }

    /**
     * Unlike cacheToViewList, this sends no message when it finishes.
     */
    public void cacheHomePages(final ArrayList<HomePageModel> pages) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (pages != null && pages.size() > 0) {
                    for (int i = 0; i < pages.size(); i++) {
                        HomePageModel pageModel = pages.get(i);
                        ArrayList<NewHomeModel> models = pageModel.content;
                        if (models != null && models.size() > 0) {
                            for (int j = 0; j < models.size(); j++) {
                                NewHomeModel svm = models.get(j);
                                cacheHomeModel(svm);
                            }
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public boolean onVoiceResult(String text) {
        if (listener != null) {
            // The checks run in this order, so text containing several keywords takes the first
            // branch that matches.
            if (text.contains("会员")) {
                listener.onMemberRequested();
                return true;
            } else if (text.contains("我的主页")) {
                listener.onHomeRequested();
                return true;
            } else if (text.contains("轮播")) {
                // The spoken number is one-based and the keys are zero-based: a parsed 2 looks up
                // key "1", the second banner.
                int value = VoiceNumberParser.parseNumber(text);
                // carousel entries are cached under their index as a string key
                MainSkyRouter.dispatchEntry(activity2, lookupToView(String.valueOf(value - 1)));
                // Dispatched results return false, while the two listener branches return true.
                return false;
            } else if (lookupToView(text) != null) {
                MainSkyRouter.dispatchEntry(activity2, lookupToView(text));
                return false;
            }
        }
        return super.onVoiceResult(text);
    }
}
