/*
 * Fetches gift lists through a GiftService and hands each result to a GiftListListener.
 * setListener builds the GiftBusiness from appContext, which init sets, so init comes first. Both
 * must run before any load, or giftService is null. A failed request is retried up to five times
 * in a row, and each success replaces giftList with the new list.
 */
package com.ralnenix.karaoke.tv.play.ugc;

import android.content.Context;

import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;

import java.util.ArrayList;

public class LiveGiftPresenter {
    Context appContext;
    GiftService giftService;
    GiftListListener listener;
    ArrayList<ILiveGiftModel> giftList = new ArrayList<>();
    int offset;
    /**
     * Shared by both load methods, so a failure in one and a retry in the other add to the same
     * count.
     */
    private int retryCount;

    private void createGiftService() {
        giftService = new GiftBusiness(appContext);
    }


    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public void setListener(GiftListListener listener) {
        createGiftService();
        this.listener = listener;
    }

    public void loadGiftList(final boolean isRefresh) {
        // offset is sent as the id and 10 as the flag argument.
        giftService.loadGiftList(offset, 10,new TypedCallback<GiftListResponse>() {


            @Override
            public void onError(ErrorResult errorResult, Object customerTag) {
                // Retries on the typed error while fewer than five retries have run; at five it
                // resets the count and stops without telling the listener.
                if (retryCount < 5){
                    retryCount++;
                    loadGiftList(isRefresh);
                }else {
                    retryCount = 0;
                }
            }

            @Override
            public void onError(Object customerTag) {

            }

            @Override
            public void onResult(GiftListResponse response, Object customerTag) {
                // A success clears the count so that later failures get five fresh retries.
                retryCount = 0;
                giftList = response.getGiftList();

                if (listener != null){
                    listener.onGiftListLoaded(giftList);
                }
            }
        }, "load");
    }

    public void loadGiftStore(final boolean isRefresh, final int flag) {
        giftService.loadGiftStore(10, flag,new TypedCallback<GiftListResponse>() {

            @Override
            public void onError(ErrorResult errorResult, Object customerTag) {
                if (retryCount < 5){
                    retryCount++;
                    loadGiftStore(isRefresh, flag);
                }else {
                    retryCount = 0;
                }
            }

            @Override
            public void onError(Object customerTag) {

            }

            @Override
            public void onResult(GiftListResponse response, Object customerTag) {
                retryCount = 0;
                giftList = response.getGiftList();

                if (listener != null){
                    listener.onGiftListLoaded(giftList);
                }
            }
        }, "load");
    }

}
