/*
 * Loads the songs of one category and searches them by keyword, keeping one stored request object
 * of each kind. Each new loadItems or search first calls onComplete on both stored MvLibApi
 * objects and then creates a fresh module. The tag (item-load, item-more, search-load or
 * search-more) comes back as the callback's Object. It decides whether the title is reset and
 * which loadType is set: 1 after a first item page, 2 after a first search page. loadMore reads
 * loadType and itemCategoryId to continue, and destroy calls onComplete on both requests.
 */
package com.ralnenix.karaoke.tv.music.category2;

import com.ralnenix.StatusCallback;
import com.ralnenix.karaoke.core.BusinessModuleFactory;
import com.ralnenix.karaoke.impls.business.mvlib.CategoryCpResult;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibApi;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibCategoryPage;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;

import java.util.ArrayList;

public class CategorySearchLoader extends CategoryLoader {

    public interface CategorySearchView extends StatusCallback {
        void showCategories(ArrayList<MvLibCategoryModel> list, String tag);

        void showSearchTitle(String title, String subtitle, int count);
    }

    /**
     * The latest search and item request objects; they are kept so that the next request and
     * destroy can call onComplete on them.
     */
    MvLibApi searchRequest;
    MvLibApi itemRequest;
    /**
     * 0 before any first page, 1 after an item-load result, 2 after a search-load result; loadMore
     * branches on it.
     */
    int loadType = 0;
    String keyword = "";
    int itemCategoryId=0;

    /**
     * Only loadType 1 fetches another page; in every other state the method just calls onFinished
     * on loadingView, so a caller waiting on that indicator is released.
     */
    public void loadMore(int offset) {
        if (loadType == 1) {
            loadItems(itemCategoryId, offset);
        } else if (loadType == 2) {
            if (loadingView != null){
                loadingView.onFinished();
            }
        } else {
            if (loadingView != null){
                loadingView.onFinished();
            }
        }
    }

    /**
     * Example: loadItems(7, 0) sends tag item-load and asks for 50 rows from offset 0, while
     * loadItems(7, 50) sends item-more. itemCategoryId is stored first so that loadMore and search
     * use the same category.
     */
    public void loadItems(int categoryId, int offset) {
        itemCategoryId = categoryId;
        String tag = "item-load";
        if (offset > 0) {
            tag = "item-more";
        }

        if (searchRequest != null) {
            searchRequest.onComplete();
        }
        if (itemRequest != null) {
            itemRequest.onComplete();
        }

        itemRequest = BusinessModuleFactory.getInstance().createMvModule();

        itemRequest.loadSongsByCategory(categoryId, offset, 50, new TypedCallback<MvLibCategoryPage>() {
            @Override
            public void onTypedResult(MvLibCategoryPage page, Object o) {
                // Unlike CategoryLoader, this callback uses view without a null check, so setView
                // must be called before loadItems.
                if (o.equals("item-load")) {
                    ((CategorySearchView) view).showSearchTitle("", "", 0);
                    loadType = 1;
                    ((CategorySearchView) view).showCategories(page.getCategories(), o.toString());
                } else if (o.equals("item-more")) {
                    // An empty further page during a load-more finishes the view, loadingView
                    // and loading, then returns early.
                    if (page.getCategories().size() == 0 && loading) {
                        // The empty list never reaches showCategories, so the rows already on
                        // screen stay as they are.
                        view.onFinish();
                        if (loadingView != null) {
                            loadingView.onFinished();
                        }
                        loading = false;
                        return;
                    }
                    ((CategorySearchView) view).showCategories(page.getCategories(), o.toString());
                }
                // Reached after rows are shown for either item tag; any other tag shows nothing
                // but still finishes the view and loadingView.
                view.onFinish();

                if (loadingView != null) {
                    loadingView.onFinished();
                }
                loading = false;
            }

            @Override
            public void onError(ErrorResult error, Object o) {
                view.onFinish();

                view.onError(error.getMessage());
                if (loadingView != null) {
                    loadingView.onFinished();
                }
                loading = false;
            }

            @Override
            public void onError(Object o) {
                // onStart is raised only when setLoading has not marked a load-more in progress.
                if (!loading) {
                    view.onStart();
                }
            }
        }, tag);
    }

    public void setView(CategorySearchView view) {
        this.view = view;
    }

    /**
     * nextPage only chooses the tag: 0 gives search-load and any positive value gives search-more.
     * It is not passed on to searchSongs.
     */
    public void search(final String keyword, int nextPage) {

        this.keyword = keyword;

        String tag = "search-load";
        if (nextPage > 0) {
            tag = "search-more";
        }

        if (searchRequest != null) {
            searchRequest.onComplete();
        }
        if (itemRequest != null) {
            itemRequest.onComplete();
        }

        searchRequest = BusinessModuleFactory.getInstance().createMvModule();
        // a category id of -1 searches everywhere
        searchRequest.searchSongs(itemCategoryId == -1 ? 0 : itemCategoryId, keyword, new TypedCallback<MvLibCategoryPage>() {
            @Override
            public void onTypedResult(MvLibCategoryPage page, Object o) {
                if (view != null) {
                    // Setting loadType 2 makes loadMore treat a search as current and only finish
                    // loadingView.
                    if (o.equals("search-load")) {
                        loadType = 2;
                        // Example: the keyword love with 12 hits gives showSearchTitle("", "love",
                        // 12); with 0 hits it gives showSearchTitle("love", "", 0).
                        int count = page.getTotalCount();
                        if (count>0){
                            ((CategorySearchView) view).showSearchTitle("",keyword,count);
                        }else{
                            ((CategorySearchView) view).showSearchTitle(keyword,"",count);

                        }
                        ((CategorySearchView) view).showCategories(page.getCategories(), o.toString());
                    } else if (o.equals("search-more")) {
                        // An empty further page while loading only calls onFinish on the view and
                        // returns, skipping showCategories and the steps below.
                        if (page.getCategories().size() == 0 && loading) {
                            view.onFinish();
                            return;
                        }
                        ((CategorySearchView) view).showCategories(page.getCategories(), o.toString());
                    }
                    view.onFinish();
                }

                if (loadingView != null) {
                    loadingView.onFinished();
                }
                loading = false;
            }

            @Override
            public void onError(ErrorResult error, Object o) {
                if (view != null) {

                    view.onFinish();
                    view.onError(error.getMessage());
                }
                if (loadingView != null) {
                    loadingView.onFinished();
                }
                loading = false;
            }

            @Override
            public void onError(Object o) {

            }
        }, tag);

    }

    @Override
    protected void onCategoryLoaded(CategoryCpResult categoryCpResult, String tag) {
        super.onCategoryLoaded(categoryCpResult, tag);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (searchRequest != null) {
            searchRequest.onComplete();
        }
        if (itemRequest != null) {
            itemRequest.onComplete();
        }
    }
}
