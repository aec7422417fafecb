/*
 * Shows the sub-categories of one category in a GridView and opens a category page on click.
 * initPresenter hands the "id" extra (default -80) to MvLibCategoryLoader, which answers through
 * onCategoriesLoaded; the grid starts empty and is filled only by that callback. The title shows
 * the "effectName" extra only when it is present.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.impls.base.BaseXmlActivity;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;

import java.util.ArrayList;

public class ClassificationActivity extends BaseXmlActivity implements AdapterView.OnItemClickListener
        , MvLibCategoryLoader.CategoriesListener {

    private GridView gridView;


    private MvLibCategoryLoader presenter;
    private MvLibCategoryAdapter adapter;
    ArrayList<MvLibCategoryModel> categories;


    public static void start(Activity context , String effectName , int categoryId){
        Intent intent = new Intent(context,ClassificationActivity.class);
        intent.putExtra("effectName" , effectName);
        intent.putExtra("id", categoryId);
        ActivityUtils.startActivity(context,intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classification);

        initViews();
        initPresenter();

    }

    private void initViews(){
        String effName = getIntent().getStringExtra("effectName");
        categories = new ArrayList<MvLibCategoryModel>();

        TextView title = (TextView) findViewById(R.id.category_title);
        if (effName != null)
            title.setText(effName);
        gridView = (GridView) findViewById(R.id.gv_classification_order_song);
        gridView.setOnItemClickListener(this);
        adapter = new MvLibCategoryAdapter(this,categories);
        gridView.setAdapter(adapter);
        MainThreadPoster.postDelayed(new Runnable() { // 延迟后再请求焦点
            @Override
            public void run() {
                gridView.requestFocus();
            }
        },200);

    }

    private void initPresenter(){
        int categoryId = getIntent().getIntExtra("id", -80);
        presenter = new MvLibCategoryLoader(this);
        presenter.setListener(this);
        presenter.requestCategories(categoryId);
    }


    /**
     * Looks up the clicked position in the list last delivered to onCategoriesLoaded and opens it
     * with its id, show type, name and sort key as a string.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Navigator.openMvLibCategory(this,categories.get(position).id,categories.get(position).showType,
                categories.get(position).name,categories.get(position).sortKey+"");
    }

    /**
     * Keeps the delivered list for click lookups and appends it to the adapter's items.
     */
    @Override
    public void onCategoriesLoaded(ArrayList<MvLibCategoryModel> categories) {
        this.categories = categories;
        adapter.appendCategories(categories);
    }

}
