/*
 * Feeds a grid of categories from a list the caller hands in. Each cell shows the category's
 * image, fetched through the shared Universal Image Loader instance, above its name.
 * appendCategories grows that same list in place and then asks the attached view to redraw, so
 * getCount and getView see the new rows.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

public class MvLibCategoryAdapter extends BaseAdapter {
    private ArrayList<MvLibCategoryModel> categories;
    private Context context;

    /**
     * The list is kept by reference, so it must not be null: getCount calls size on it.
     */
    public MvLibCategoryAdapter(Context context, ArrayList<MvLibCategoryModel> categories) {
        this.context = context;
        this.categories = categories;
    }

    /**
     * A null argument is ignored and causes no redraw. Otherwise rows go on the end, so existing
     * positions, which also serve as ids, stay the same.
     */
    public void appendCategories(ArrayList<MvLibCategoryModel> categories) {
        if (categories != null) {
            this.categories.addAll(categories);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return this.categories.size();
    }

    @Override
    public Object getItem(int position) {
        return this.categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled cell already carries its holder in its tag, so the view lookups run only for
        // a newly inflated cell.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ScreenAdapter.inflate(R.layout.item_gridview_classification, (ViewGroup) null);

            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Image and title are set on every call, recycled cells included, so a reused cell does
        // not keep the previous category's picture or name.
        ImageLoader.getInstance().displayImage(categories.get(position).categoryImageUrl, holder.imageView);
        holder.titleView.setText(categories.get(position).name);
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView titleView;
    }
}
