/*
 * Drives a two-column singer browser: a fixed category column built from nine string resources
 * paired by position with numeric ids, and a singer column filled in pages of 36 from the song
 * module. setView must come before load(), which takes both lists from the view, wires click,
 * paging and focus listeners, then calls loadCategories with the constructor's id. That call fills
 * the category column, requests the first singer page and restores row focus after a 300 ms delay.
 * When the hot-list adapter's visitor fires, the chosen category is loaded with tag "load", which
 * replaces the singers, while "loadMore" and "preload" append from the current item count.
 * searchSingers queries by keyword inside the last successfully loaded categoryId and replaces or
 * appends singers the same way.
 */
package com.ralnenix.karaoke.impls.category;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.BaseKaraokeApplication;
import com.ralnenix.karaoke.impls.ui.widget.AdapterListView;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibCategoryPage;
import com.ralnenix.karaoke.interfaces.player.MvLibCategoryView;
import com.ralnenix.karaoke.interfaces.player.Refreshable;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.ui.list.AdapterHolder;
import com.ralnenix.karaoke.interfaces.ui.list.ListBase.ListBaseListener;
import com.ralnenix.karaoke.interfaces.ui.list.ListListener;
import com.ralnenix.karaoke.interfaces.ui.list.ListView2;
import com.ralnenix.karaoke.interfaces.ui.list.adapter.Adapter;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.interfaces.view.ViewNode.ViewVisitor;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel.CategoryChildType;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.logging.Logger;

import java.util.ArrayList;
import java.util.Arrays;

public class StarCategoryPresenter implements Refreshable, ViewVisitor {
   
    /**
     * Returns the id of the last category whose singer page arrived successfully, not the
     * constructor's id; it stays 0 until the first result.
     */
    public int getCategoryId() {
        return categoryId;
    }
    /**
     * Set by setView; load() does nothing while it is null, and every callback below dereferences
     * it.
     */
    MvLibCategoryView view;
    /**
     * Checked before "loadMore" and "preload" requests to skip them; set false by a result or
     * error message and true by onError.
     */
    private boolean loading = false;
    private int categoryId;
    /**
     * Category to select on the first load(); loadCategories maps it to a row through categoryIds.
     */
    private int initialCategoryId = 0;
    /**
     * Category row that holds focus; e.g. an initial id of 20654 gives indexOf 2, and an id not in
     * categoryIds gives -1.
     */
    private int focusIndex = 0;
    public StarCategoryPresenter(int categoryId) {
        initialCategoryId = categoryId;
    }

    /**
     * Must stay declared above categoryNames, because field initialisers run in textual order and
     * the array reads this field.
     */
    private Context context = BaseKaraokeApplication.getAppContext();
    /**
     * Display names in column order; entry i is shown with categoryIds.get(i), so both lists must
     * keep the same length and order.
     */
    private String[] categoryNames = {context.getString(R.string.categorystar_allsinger),
    		context.getString(R.string.categorystar_ndngs),
    		context.getString(R.string.categorystar_gtngs),
    		context.getString(R.string.categorystar_ndnvgs),
    		context.getString(R.string.categorystar_gtnvgs),
    		context.getString(R.string.categorystar_ndzh),
    		context.getString(R.string.categorystar_gtzh),
    		context.getString(R.string.categorystar_omgs),
    		context.getString(R.string.categorystar_rhgs)};
    /**
     * Ids matched to categoryNames by position, with 0 in the first slot; indexOf on this list
     * maps an id back to its row.
     */
    private ArrayList<Integer> categoryIds = new ArrayList<Integer>(
            Arrays.asList(0, 20651, 20654, 20652, 20655, 20653, 20656, 20657, 20658));
    /**
     * Rebuilds the category models on every call, so repeated calls replace rather than duplicate
     * the column.
     */
    public void loadCategories(final int currentCategoryId) {
        ArrayList<MvLibCategoryModel> categories = new ArrayList<MvLibCategoryModel>();
        for (int i = 0; i < categoryNames.length; i++) {
            MvLibCategoryModel bean = new MvLibCategoryModel();
            bean.name = categoryNames[i];
            bean.id = categoryIds.get(i);
            categories.add(bean);
        }

        categoryList.setItems(categories);
        loadSingers(currentCategoryId,"load");
        focusIndex = categoryIds.indexOf(currentCategoryId);
        Log.e("Karaoke", "currentFocusIndex--------" + focusIndex);
        // Posted 300 ms later so rows exist after setItems; getChildAt returns null for an index
        // outside the laid-out children, including -1, so no row is focused then.
        categoryList.getView2().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                categoryList.scrollTo2(focusIndex);
                if(((AdapterListView)categoryList).getListView().getChildAt(focusIndex) != null){
                    ((AdapterListView)categoryList).getListView().getChildAt(focusIndex).requestFocus();
                }
            }
        }, 300);
        
    }

    /**
     * Requests one page of 36 singers; tag "load" starts at offset 0 and replaces the list, while
     * "loadMore" and "preload" start at the current count, e.g. 72 loaded items give offset 72.
     */
    public void loadSingers(final int categoryId,final String tag) {
        view.showLoading();
        // Without a connection only a toast is shown and no request is made.
        if (!ClientParams.isNetworkConnected(context)){
            ToastHelper.showAppMessage(context, context.getResources().getString(R.string.mainpage_no_network));
        	return;
        }
        int loadIndex = 0;
        if(tag.equals("loadMore") || tag.equals("preload"))
        {
        	if (loading){
        		view.setKeyword("");
        		return;
        	}
        	loadIndex = singerList.getItemList().size();
        }
        ServiceLocator.getSongModule().getSingers(categoryId, loadIndex, 36, new TypedCallback<MvLibCategoryPage>() {

            @Override
            public void onTypedResult(MvLibCategoryPage result, Object requestTag) {
            	loading = false;
                // Recorded only on success, so paging and search keep using the previous category
                // until a page for the new one arrives.
                StarCategoryPresenter.this.categoryId = categoryId;
                // The total count sits between two resource strings, e.g. a count of 120 yields
                // prefix + "120" + suffix.
                String categoryInfo = context.getString(R.string.categorystar_total)+result.getTotalCount()+context.getString(R.string.categorystar_singercount);
                view.setCategoryInfo(categoryInfo, false, String.valueOf(result.getTotalCount()),"");
                view.setTitle("");// clear the title when loading singers
                if(tag.equals("load")){
                	// Cleared before setItems so a "load" never keeps rows from the previous
                	// category.
                	singerList.getItemList().clear();
                    singerList.setItems(result.getCategories());
                }else{
                	singerList.addItems(result.getCategories());
                }
                
                view.setCategoryId("");
            }

            @Override
            public void onResult(ErrorResult result, Object requestTag) {
                // The error message goes through setCategoryId, while success passes "" to clear
                // it.
                view.setCategoryId(result.getMessage());
                loading = false;
            }

            @Override
            public void onError(Object requestTag) {
            	loading = true;
            	// Preload errors leave the keyword untouched; other tags reset it to "".
            	if(!tag.equals("preload"))
            	{
            		view.setKeyword("");
            	}
            }
        },tag);
    }
    
    /**
     * Both lists are assigned in load() and stay null until then, so loadCategories and
     * loadSingers need load() to have run.
     */
    ListView2<MvLibCategoryModel> categoryList;
    ListView2<MvLibCategoryModel> singerList;


    public void setView(MvLibCategoryView singerView) {
       view = singerView;
    }

    /**
     * Always sends request tag "load", so the replace branch below runs and results overwrite the
     * list instead of appending.
     */
    public void searchSingers(String keyword) {
        ServiceLocator.getSongModule().querySingers(categoryId,keyword,
                new TypedCallback<MvLibCategoryPage>() {

                    @Override
                    public void onTypedResult(MvLibCategoryPage result, Object tag) {
                        view.setCategoryId("");

                        if(tag.toString().equals("load"))
                        {
                            // An empty result puts the keyword in the title, clears the info text
                            // and hides the list with 4; a non-empty one shows it again with 0.
                            if(result.getCategories().size() ==0)
                            {
                            	singerList.getItemList().clear();
                                singerList.setItems(result.getCategories());
                                view.setTitle(keyword);
                            	view.setCategoryInfo("", false, "","");
                            	singerList.setVisibility2(4);
                            }
                            else
                            {
                            	view.setTitle("");
                            	// Uses the upper-cased keyword, e.g. "abc" with 5 hits gives
                            	// prefix + "ABC" + middle + "5" + suffix.
                            	String categoryInfo = context.getString(R.string.categorystar_genju)+keyword.toUpperCase()+context.getString(R.string.categorystar_result)+ result.getTotalCount()+context.getString(R.string.categorystar_singercount);
                                view.setCategoryInfo(categoryInfo, true, keyword.toUpperCase(),String.valueOf(result.getTotalCount()));
                                singerList.getItemList().clear();
                                singerList.setItems(result.getCategories());
                                singerList.setVisibility2(0);
                            }
                        }
                        else
                        {
                        	singerList.addItems(result.getCategories());
                        }
                        
                    }
                    @Override
                    public void onResult(ErrorResult result, Object tag) {
	                	view.setCategoryId(result.getMessage());

                    }
                    @Override
                    public void onError(Object tag) {
                    	view.setKeyword("");
                    }
                },"load");
    } 

    /**
     * Refreshes only when the visited node is the view's pager; any other node is ignored.
     */
    @Override
    public void onVisit(ViewNode node) {
    	if (node == view.getPager())
    		view.refresh();
    }

    /**
     * Order matters here: the lists are fetched and listeners attached before loadCategories, so
     * the first load and focus already go through them.
     */
    @Override
    public void load() {
        if(view != null){
            categoryList = view.getRecommendList();
            singerList = view.getSongList();

            if(singerList != null){
                singerList.setFocusListener(new AdapterHolder() {
                    
                    @Override
                    public Adapter<?> getAdapter() {
                        return view.getAdapter();
                    }
                });
                singerList.setItemListener(new ListListener() {

                    // Offline clicks only show a toast; otherwise a category child opens with its
                    // sort and filter flags, a chorusSong child switches the page to its id, and
                    // any other child opens by id, name and image.
                    @Override
                    public void onItemClick(int position) {
                        if(!ClientParams.isNetworkConnected(context)){
    	                	ToastHelper.showAppMessage(context, context.getResources().getString(R.string.mainpage_no_network));
    	                	return;
    	                }
                        MvLibCategoryModel item = singerList.getItemList().get(position);
                        Logger.log("childType: " + item.childType());
                        if (item.childType() == CategoryChildType.category) {
                            view.addCategoryWithFlags(item.id, item.name, item.isSort(), item.isFilter());
                        } else if (item.childType() == CategoryChildType.chorusSong) {
                            view.setPage(item.id);
                        } else {
                            view.addCategory(item.id, item.name,item.image);
                        }
                    }
                });
                singerList.setLoading(true);
                singerList.visit(new ListBaseListener(){

                    @Override
                    public void onLoadMore() {
                    	if(!ClientParams.isNetworkAvailable(context)){
                    		ToastHelper.showAppMessage(BaseKaraokeApplication.getAppContext(), BaseKaraokeApplication.getAppContext().getString(R.string.search_no_network));
                    		return;
                    	}
                    	if(!TextUtils.isEmpty(view.getCurrentKeyword()))
                    	{
                    		ToastHelper.showAppMessage(BaseKaraokeApplication.getAppContext(), BaseKaraokeApplication.getAppContext().getString(R.string.no_more_data));
                    		return;
                    	}
                    	loadSingers(categoryId,"loadMore");
                    }

                    @Override
                    public void onRefresh() {
                    	if(loading || !TextUtils.isEmpty(view.getCurrentKeyword()))
                    		return;
                    	loadSingers(categoryId,"preload");
                    }});
            }

            if(categoryList != null){
                categoryList.setFocusListener(new AdapterHolder() {
                    
                    @Override
                    public Adapter<?> getAdapter() {
                        Adapter<MvLibCategoryModel> hotList = view.getHotList();
                        hotList.visit(new ViewVisitor() {
                            
                            @Override
                            public void onVisit(ViewNode node) {
                                if(!ClientParams.isNetworkConnected(context)){
                                	ToastHelper.showAppMessage(context, context.getResources().getString(R.string.mainpage_no_network));
                                	return;
                                }
                                int index = ((Adapter) node).getCount3();
                                view.hideLoading();
                                // the previously focused row may not be laid out
                                if(focusIndex != index && ((AdapterListView)categoryList).getListView().getChildAt(focusIndex) != null){
                                    ((Adapter) ((AdapterListView)categoryList).getListView().getChildAt(focusIndex).getTag()).setBackgroundColor(0);
                                }
                                focusIndex = index;
                                loadSingers(categoryList.getItemList().get(index).id,"load");
                            }
                        });
                        return hotList;
                    }
                });
            }
            loadCategories(initialCategoryId);
        }
        
    }

    /**
     * Overwritten by loadCategories and by the category visitor, so a value set here lasts only
     * until one of those runs.
     */
    public void setFocusIndex(int focusIndex)
    {
    	this.focusIndex = focusIndex;
    }
    public int getFocusIndex()
    {
    	return this.focusIndex;
    }

}
