/*
 * Asks the song module from ServiceLocator for the child categories of a parent id and passes the
 * list to a single registered listener. Only a page whose result code is 1 reaches the listener.
 * Other codes, onResult and onError do nothing, so the listener gets no call at all on failure.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.app.Activity;

import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibCategoryPage;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;

import java.util.ArrayList;

public class MvLibCategoryLoader {
    private Activity activity;

    private CategoriesListener listener;

    public MvLibCategoryLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * The listener is read when the response arrives, so setListener may still be called after
     * this request is sent.
     */
    public void requestCategories(int parentId) {
        ServiceLocator.getSongModule().fetchCategories(parentId, new TypedCallback<MvLibCategoryPage>() {
            @Override
            public void onTypedResult(MvLibCategoryPage result, Object info) {
                if (result.getResultCode() == 1) {
                    if (listener != null) {
                        listener.onCategoriesLoaded(result.getCategories());
                    }
                }
            }

            @Override
            public void onResult(ErrorResult result, Object info) {

            }

            @Override
            public void onError(Object info) {
            }
        }, "");
    }

    /**
     * Replaces any earlier listener; with null, later results are dropped.
     */
    public void setListener(CategoriesListener listener) {
        this.listener = listener;
    }

    public interface CategoriesListener{
        void onCategoriesLoaded(ArrayList<MvLibCategoryModel> categories);
    }
}
