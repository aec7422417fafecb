/*
 * Singleton that treats both buttons of a marketing dialog the same way. If the payload has a
 * non-empty type field, it goes to MainSkyRouter to open the matching entry; otherwise the click
 * is ignored.
 */
package com.ralnenix.karaoke.advertisement;

import android.app.Activity;
import android.text.TextUtils;

import com.ralnenix.karaoke.advertisement.dialog.DialogClickListener;
import com.ralnenix.karaoke.core.BusinessModuleFactory;
import com.ralnenix.karaoke.tv.mainsky.MainSkyRouter;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.json2.JsonAccessorImpl;

/**
 * 广告事件调度类
 */

public class AdvertisementDispatcher implements DialogClickListener {

    private static AdvertisementDispatcher instance;

    private AdvertisementDispatcher() {

    }

    public static AdvertisementDispatcher getInstance() {
        if (instance == null) {
            // Lazy creation, checked again under a lock on BusinessModuleFactory.class, so
            // concurrent first calls construct only one instance inside the lock.
            synchronized (BusinessModuleFactory.class) {
                if (instance == null) {
                    instance = new AdvertisementDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void onLeftClick(Activity activity, JsonAccessor data) {

        if (data != null && data.has("type") &&!TextUtils.isEmpty(data.getString("type"))){
            // The cast requires the payload to be a JsonAccessorImpl; any other JsonAccessor
            // implementation throws ClassCastException here.
            MainSkyRouter.dispatchEntry(activity, (JsonAccessorImpl) data);
        }
    }

    @Override
    public void onRightClick(Activity activity, JsonAccessor data) {
        if (data != null && data.has("type") &&!TextUtils.isEmpty(data.getString("type"))){
            MainSkyRouter.dispatchEntry(activity, (JsonAccessorImpl) data);
        }
    }
}
