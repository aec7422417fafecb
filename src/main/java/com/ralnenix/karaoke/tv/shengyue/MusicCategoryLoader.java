/*
 * Fetches category tabs and video lists for a MusicFitnessActivity through the video category
 * service and hands the results back to that activity, and plays a video only after a payment
 * check. loadCategoryList asks for the children of a parent id, converts each VideoCategoryModel
 * into an MvLibCategoryModel for showTabs, and passes along any recommendation. loadVideos asks
 * for videos of a category starting at the public offset field, appending them when loadType is
 * "loadMore" and replacing the list otherwise. Both loaders call activity.retryLoad before the
 * request and activity.refreshData once the callback arrives, and loadVideos skips both on later
 * calls while the list is visible. checkAndPlay builds a PaymentHelper for the chosen item and
 * starts playback only from its success callback.
 */
package com.ralnenix.karaoke.tv.shengyue;

import com.ralnenix.karaoke.tv.KaraokeApplication;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.karaoke.util.PaymentHelper;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.videocategory.impls.VideoCategoryBusinessImpl;
import com.talbezo.karaoke.business.videocategory.VideoCategoryService;
import com.talbezo.karaoke.business.videocategory.impls.VideoCategoryResponse;
import com.talbezo.karaoke.business.videocategory.impls.VideoCategoryTypeParams;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.model.videocategory.VideoCategoryModel;
import com.talbezo.karaoke.model.videocategory.VideoModel;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;

public class MusicCategoryLoader {

    /**
     * Passed unchanged as the last PaymentHelper argument in checkAndPlay; nothing in this class
     * changes it.
     */
    private int musicType = 4001;
    /**
     * Stays true until a loadVideos response arrives for a request that called retryLoad, so the
     * first loadVideos call always calls retryLoad even when the list is visible.
     */
    private boolean firstLoad = true;
    /**
     * Chooses which media type string checkAndPlay gives PaymentHelper; it starts as VIDEO_TYPE
     * and is package-visible, and this class never reassigns it.
     */
    String sourceType = PaymentHelper.MediaType.VIDEO_TYPE;
    /**
     * Sent as the paging offset by loadVideos but never advanced here, so a caller must move it
     * (for example to 36 after a first batch of 36) before asking for "loadMore".
     */
    public int offset;
    MusicFitnessActivity activity;

    public MusicCategoryLoader(final MusicFitnessActivity activity) {
        this.activity = activity;
    }

    /**
     * Copies only id, categoryName as name and imageUrl as image; every other field of the new
     * model keeps its default.
     */
    public MvLibCategoryModel toMvLibCategory(VideoCategoryModel categoryModel) {
        MvLibCategoryModel model = new MvLibCategoryModel();
        model.id = categoryModel.id;
        model.name = categoryModel.categoryName;
        model.image = categoryModel.imageUrl;
        return model;
    }

    /**
     * 播放item
     */
    private void playItem(int position, ArrayList<VideoModel> recordList) {
        // The play type comes from the chosen item, and position must be a valid index into
        // recordList.
        Navigator.playVideoModels(activity, recordList, position, recordList.get(position).playType);
    }

    /**
     * 检查后播放
     */
    public void checkAndPlay(final int position, final ArrayList<VideoModel> recordList) {
        // Without a network connection only the disconnection message is shown, and a null
        // recordList does nothing at all.
        if (!ClientParams.isNetworkAvailable(activity)) {
            ToastHelper.showAppMessage(activity, activity.getResources().getString(R.string.uitext_network_disconnection));
        } else {
            if (recordList != null) {
                VideoModel model = recordList.get(position);
                String mediaType;
                PaymentHelper paymentHelper;
                // The two branches differ only in the media type string handed to PaymentHelper.
                if (sourceType.equals(PaymentHelper.MediaType.VIDEO_CATEGORY_TYPE)) {
                    mediaType = PaymentHelper.MediaType.VIDEO_CATEGORY_TYPE;
                    paymentHelper = new PaymentHelper(activity, model.id, PaymentHelper.PlaySource.ONLINE_SOURCE, mediaType, LoginActivity.ViewIds.id3, musicType);
                } else {
                    mediaType = PaymentHelper.MediaType.VIDEO_TYPE;
                    paymentHelper = new PaymentHelper(activity, model.id, PaymentHelper.PlaySource.ONLINE_SOURCE, mediaType, LoginActivity.ViewIds.id3, musicType);
                }
                // The callback is registered after checkPaymentState; playback happens only
                // through onPaySuccess, while cancel and failure leave the screen as it is.
                paymentHelper.checkPaymentState();
                paymentHelper.setCallback(new PaymentHelper.PaymentCallback() {
                    @Override
                    public void onPaySuccess() {
                        playItem(position, recordList);
                    }

                    @Override
                    public void onPayCancelled() {

                    }

                    @Override
                    public void onPayFailed() {

                    }
                });
            }
        }
    }

    public void loadCategoryList(final String loadType, int pid) {
        activity.retryLoad();
        VideoCategoryService service = VideoCategoryBusinessImpl.getInstance();
        // Uses the same request type as loadVideos, but with 0 where loadVideos sends offset and
        // 100 where it sends 36.
        service.getVideoCategories(new VideoCategoryTypeParams(pid, 0, 0, 100), new ResultCallback<VideoCategoryResponse>() {
            @Override
            public void onSuccess(VideoCategoryResponse response) {

                // Runs on every success callback, even when isSucc() is false and nothing else is
                // shown.
                activity.refreshData();

                if (response.isSucc()) {
                    if (response.isCategory()) {
                        ArrayList<VideoCategoryModel> categoryList = response.list;

                        // A null or empty list shows a throttled "no more data" toast instead of
                        // tabs, but the recommendation below is still checked.
                        if (categoryList != null && categoryList.size() != 0) {
                            //把category列表转换为mv的category列表
                            ArrayList<MvLibCategoryModel> mvCategories = new ArrayList<MvLibCategoryModel>();
                            for (VideoCategoryModel categoryModel : categoryList) {
                                mvCategories.add(toMvLibCategory(categoryModel));
                            }
                            activity.showTabs(mvCategories);
                        } else {
                            ToastHelper.showToastThrottled(KaraokeApplication.getAppContext2(), R.string.program_no_more_data, 3000);
                        }

                        //显示推荐
                        if (response.recommend != null) {
                            activity.showRecommend(response.recommend);
                        }
                    }
                }
            }


            @Override
            public void onFailure(String errorCode, String description) {//category error
                if(activity!=null){
                    activity.refreshData();
                }
            }
        });
    }

    public void loadVideos(final String loadType, int cid, boolean isVisible) {
        // Example: the first call gives true; a later call with isVisible true gives false; a
        // later call with isVisible false gives true.
        final boolean showLoading = firstLoad || !isVisible;
        if (showLoading) {
            activity.retryLoad();
        }
        VideoCategoryService service = VideoCategoryBusinessImpl.getInstance();
        service.getVideoCategories(new VideoCategoryTypeParams(cid, 0, offset, 36), new ResultCallback<VideoCategoryResponse>() {
            @Override
            public void onSuccess(VideoCategoryResponse response) {
                // The first response of either kind clears firstLoad; refreshData runs whenever
                // this request showed the loading view.
                if (showLoading) {
                    activity.refreshData();
                    firstLoad = false;
                }
                // "loadMore" appends only a non-empty batch, while any other loadType replaces the
                // list, even with an empty one.
                if (loadType.equals("loadMore")) {
                    if (response.list.size() > 0)
                        activity.appendCategories(response.list);
                } else {
                    activity.showCategories(response.list);
                }
            }

            @Override
            public void onFailure(String errorCode, String description) {//category error
                // A failed request leaves the current list unchanged and only undoes the loading
                // state if this call set it.
                if (showLoading) {
                    activity.refreshData();
                    firstLoad = false;
                }
            }
        });
    }


}
