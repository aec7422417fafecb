/*
 * Fetches a song category page or a topic page from the song module and drives a CategoryView with
 * the result: loading and refresh state, the data itself, a status line with the total count, and,
 * for topics, a title and a footer. Category loads can page through the view's offset, while topic
 * loads always go out as a single "load". Each callback checks that a view was given before
 * touching it.
 */
package com.ralnenix.karaoke.tv.activity.presenter;

import android.content.Context;
import android.util.Log;

import com.ralnenix.base.R;
import com.ralnenix.karaoke.BaseKaraokeApplication;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibCategoryPage;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.util.ClientParams;
import com.talbezo.karaoke.ui.style.ToastHelper;

public class CategoryLoader  {
    /**
     * Log tag taken from the runtime class name.
     */
    private final String tag = getClass().getSimpleName();
    /**
     * Application context, used for the network check and the offline toast.
     */
    private Context context = BaseKaraokeApplication.getAppContext();


    private CategoryView callback;

    public CategoryLoader(CategoryView callback) {
        this.callback = callback;

    }

    public interface CategoryView {
        void setStatus(int s);

        void setStatusText(int s, String txt);

        void setTitleText(int s, String txt, String sub);

        void onDataLoaded(MvLibCategoryPage p, String n);

        void setRefreshing(boolean b);

        int getOffset();

        void setFooterText(int s, String txt);

        void onError();

        void hideLoading();
    }

    public void loadCategory(final int categoryId, final String action) {

        // With no network, only a toast is shown and no view method is called.
        if(!ClientParams.isNetworkConnected(context)){
            ToastHelper.showAppMessage(context, context.getResources().getString(R.string.mainpage_no_network));
        }else {

            // First loads start at offset 0. "loadMore" asks the view for its offset and continues
            // from there in pages of 36; for example, after one full page getOffset returns 36 and
            // items 36 to 71 are requested.
            int off = 0;
            if(action.equals("loadMore")) {
                if(callback!=null){ off = callback.getOffset();}

                Log.i(tag, "loadCategory start : " + off);
            }
            ServiceLocator.getSongModule().loadCategoryPage(categoryId,
                    off, 36, new TypedCallback<MvLibCategoryPage>() {

                        @Override
                        public void onTypedResult(MvLibCategoryPage tarGetObject, Object reference) {
                            if (callback == null) {
                                return;
                            }
                            callback.hideLoading();
                            // Category pages set refreshing to true, while topic pages below set
                            // it to false.
                            callback.setRefreshing(true);

                            // Any action other than "load" is delivered as "loadMore" and leaves
                            // the status line alone.
                            if (action.equals("load")) {
                                callback.onDataLoaded(tarGetObject, "load");
                                if (tarGetObject.getCategories() != null && tarGetObject.getCategories().size() > 0) {
                                    // A non-empty page shows the status with the total count; an
                                    // empty or null category list passes 8 for both status and
                                    // text, with an empty string.
                                    callback.setStatus(0);
                                    callback.setStatusText(0, "" + tarGetObject.getTotalCount());
                                } else {
                                    callback.setStatus(8);
                                    callback.setStatusText(8, "");
                                }
                            } else {
                                callback.onDataLoaded(tarGetObject, "loadMore");
                            }
                        }

                        @Override
                        public void onResult(ErrorResult error, Object reference) {
                            if (callback != null) {
                                callback.hideLoading();
                            }
                        }

                        @Override
                        public void onError(Object tarGetObject) {
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    }, action);
        }
    }

    public void loadTopic(int topicId, final String title) {
        // The topic request always carries "load" as its reference, and the result branch is
        // chosen from the reference the callback receives.
        ServiceLocator.getSongModule().loadTopicPage(topicId, title, new TypedCallback<MvLibCategoryPage>() {
            @Override
            public void onTypedResult(MvLibCategoryPage result, Object reference) {
                if (callback == null) {
                    return;
                }
                callback.hideLoading();

                callback.setRefreshing(false);

                // reference.toString() is called without a null check, so the reference handed
                // back must be non-null.
                if (reference.toString().equals("load")) {
                    callback.onDataLoaded(result, "load");
                    // A non-empty topic shows the upper-cased title with the total and hides the
                    // footer; an empty one hides the status and title and shows the upper-cased
                    // title in the footer instead.
                    if (result.getCategories() != null && result.getCategories().size() > 0) {
                        callback.setStatus(0);
                        callback.setStatusText(8, result.getTotalCount() + "");
                        callback.setTitleText(0, title.toUpperCase(), "" + result.getTotalCount());
                        callback.setFooterText(8, "");
                    } else {
                        callback.setStatus(8);
                        callback.setStatusText(8, "");
                        callback.setTitleText(8, "", "");
                        callback.setFooterText(0, title.toUpperCase());
                    }
                } else {
                    callback.onDataLoaded(result, "loadMore");
                }
            }

            @Override
            public void onResult(ErrorResult error, Object reference) {
                if (callback == null) {
                    return;
                }
                callback.hideLoading();
            }

            @Override
            public void onError(Object error) {
                if (callback == null) {
                    return;
                }
                callback.onError();
            }
        }, "load");
    }
}
