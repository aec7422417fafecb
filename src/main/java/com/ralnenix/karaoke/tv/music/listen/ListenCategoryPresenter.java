/*
 * Loads listen-section menus and category lists through the ListenTaskManager singleton and
 * reports the results to a single CategoryView. Every load method follows the same pattern: it
 * calls onStart before the request, then on success calls showCategoryList or showMenuList
 * followed by onFinish, or on failure calls onError with the message followed by onFinish. Every
 * view call is guarded by a null check, so results that arrive while no view is set are dropped
 * without error. Instances come only from create2, and the view is attached afterwards through
 * setView. The lifecycle overrides are empty; the presenter has nothing to start or release.
 */
package com.ralnenix.karaoke.tv.music.listen;

import com.ralnenix.StatusCallback;
import com.talbezo.karaoke.app.presenter.BasePresenter;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.TLBaseParamas;
import com.talbezo.karaoke.business.listen.impls.CategoryListResponse;
import com.talbezo.karaoke.business.listen.impls.ListenCatgoryListParam;
import com.talbezo.karaoke.business.listen.impls.ListenCatgoryResponse;
import com.talbezo.karaoke.business.listen.impls.ListenTaskManager;
import com.talbezo.karaoke.business.listen.impls.MenuListParameter;
import com.talbezo.karaoke.business.mvlib.impls.CategoryParameter;
import com.talbezo.karaoke.model.listen.MvLibCategoryModelCp;

import java.util.ArrayList;

public class ListenCategoryPresenter extends BasePresenter {

    /**
     * Receives every callback. It may be null, and then all results and errors are ignored.
     */
    private CategoryView view;

    /**
     * Private, so create2 is the only way to get an instance.
     */
    private ListenCategoryPresenter() {
    }

    public static ListenCategoryPresenter create2() {
        return new ListenCategoryPresenter();
    }

    /**
     * This and the three hooks below are empty; no state depends on the host lifecycle.
     */
    @Override
    public void create() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    /**
     * 加载分类列表
     */
    public void loadCategoryDefaults(int pageSize) {
        // onStart comes before the request, and both outcomes below end with onFinish, so the view
        // always gets a matching pair.
        if (view != null) {
            view.onStart();
        }
        // Sends default base parameters with no menu or page; result.list goes to
        // showCategoryList.
        ListenTaskManager.getInstance().getListenCategoryByParams(new TLBaseParamas(), new ResultCallback<ListenCatgoryResponse>() {
            @Override
            public void onSuccess(ListenCatgoryResponse result) {
                // On success the list is shown first and onFinish follows, so the view finishes
                // only after the data is in place.
                if (view != null) {
                    view.showCategoryList(result.list);

                }
                if (view != null) {
                    view.onFinish();
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                // Only the message reaches the view; errCode is not passed on, and onFinish still
                // closes the earlier onStart.
                if (view != null) {
                    view.onError(errMsg);
                    view.onFinish();
                }
            }
        });
    }

    /**
     * 加载分类列表
     */
    public void reloadCategories(String menuId, int pageSize) {
        if (view != null) {
            view.onStart();
        }
        // Same flow as loadCategoryDefaults, but this calls the paged endpoint with the menu id
        // and page size wrapped in ListenCatgoryListParam.
        ListenTaskManager.getInstance().getListenCategoryPage(new ListenCatgoryListParam(menuId, pageSize), new ResultCallback<ListenCatgoryResponse>() {
            @Override
            public void onSuccess(ListenCatgoryResponse result) {
                if (view != null) {
                    view.showCategoryList(result.list);

                }
                if (view != null) {
                    view.onFinish();
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                if (view != null) {
                    view.onError(errMsg);
                    view.onFinish();
                }
            }
        });
    }

    public void loadCategoryPage(int pageSize) {
        if (view != null) {
            view.onStart();
        }
        // The caller's pageSize is passed between the fixed values 0, 50 and 0 in
        // CategoryParameter, and the result is shown as a category list.
        ListenTaskManager.getInstance().getCategoryByParam(new CategoryParameter(0, pageSize, 50, 0), new ResultCallback<ListenCatgoryResponse>() {
            @Override
            public void onSuccess(ListenCatgoryResponse result) {
                if (view != null) {
                    view.showCategoryList(result.list);

                }
                if (view != null) {
                    view.onFinish();
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                if (view != null) {
                    view.onError(errMsg);
                    view.onFinish();
                }
            }
        });
    }

    /**
     * 加载分类列表
     */
    public void loadCategories(String menuId, int page) {
        if (view != null) {
            view.onStart();
        }
        // Uses the same ListenCatgoryListParam as reloadCategories, but the second value is a page
        // number and the call goes to getListenCategory instead of getListenCategoryPage.
        ListenTaskManager.getInstance().getListenCategory(new ListenCatgoryListParam(menuId, page), new ResultCallback<ListenCatgoryResponse>() {
            @Override
            public void onSuccess(ListenCatgoryResponse result) {
                if (view != null) {
                    view.showCategoryList(result.list);

                }
                if (view != null) {
                    view.onFinish();
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                if (view != null) {
                    view.onError(errMsg);
                    view.onFinish();
                }
            }
        });
    }

    /**
     * 加载分类列表
     */
    public void loadMenus() {
        if (view != null) {
            view.onStart();
        }
        // Menus come back as a CategoryListResponse, and its list goes to showMenuList rather than
        // showCategoryList.
        ListenTaskManager.getInstance().getCategoryList(new TLBaseParamas(), new ResultCallback<CategoryListResponse>() {
            @Override
            public void onSuccess(CategoryListResponse result) {
                if (view != null) {
                    view.showMenuList(result.list);

                }
                if (view != null) {
                    view.onFinish();
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                if (view != null) {
                    view.onError(errMsg);
                    view.onFinish();
                }
            }
        });
    }

    /**
     * 加载分类列表
     */
    public void loadMenuList(int pageSize) {
        if (view != null) {
            view.onStart();
        }
        // Like loadMenus, but the page size is sent through MenuListParameter to getMenuList.
        ListenTaskManager.getInstance().getMenuList(new MenuListParameter(pageSize), new ResultCallback<CategoryListResponse>() {
            @Override
            public void onSuccess(CategoryListResponse result) {
                if (view != null) {
                    view.showMenuList(result.list);

                }
                if (view != null) {
                    view.onFinish();
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                if (view != null) {
                    view.onError(errMsg);
                    view.onFinish();
                }
            }
        });
    }

    /**
     * Passing null stops later callbacks, because each callback reads this field at the moment it
     * runs.
     */
    public void setView(CategoryView view) {
        this.view = view;
    }

    /**
     * onStart, onError and onFinish come from StatusCallback; this interface adds the two result
     * methods.
     */
    public interface CategoryView extends StatusCallback {
        void showMenuList(ArrayList<MvLibCategoryModelCp> list);

        /**
         * A raw ArrayList: its element type is whatever ListenCatgoryResponse.list holds.
         */
        void showCategoryList(ArrayList list);

    }
}
