/*
 * Shows a list of category models as singer item views in a RecyclerView and passes item actions
 * to an optional listener. setData replaces the whole list and redraws it. Each holder records the
 * position it was last bound to, so its callback, which is created once per holder, acts on
 * whichever category the holder shows at that moment. Items whose tag is "more" are displayed but
 * never reported to the listener.
 */
package com.ralnenix.karaoke.tv.activity.activityxml;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.ui.widget.SingerItemView;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

public class SingerCategoryAdapter extends RecyclerView.Adapter {
    /**
     * The backing list is owned by the adapter. setData copies the given items into it, so later
     * changes to the caller's list are not seen until setData is called again.
     */
    ArrayList<MvLibCategoryModel> categories = new ArrayList<MvLibCategoryModel>();
    Context context;

    public SingerCategoryAdapter(Context activity) {
        this.context = activity;
    }

    OnCategoryClickListener categoryClickListener;

    public void setOnCategoryClickListener(OnCategoryClickListener categoryClickListener) {
        this.categoryClickListener = categoryClickListener;
    }

    public void setData(ArrayList<MvLibCategoryModel> list) {
        categories.clear();
        categories.addAll(list);
        if (categories.size() < 3) {
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        // Stored on every bind because holders are recycled. The visitor in the constructor reads
        // this field, not the position the holder had when it was created.
        viewHolder.position = position;
        MvLibCategoryModel data = categories.get(position);
        viewHolder.singerView.setData(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated without the RecyclerView as parent, so the layout is not attached
        // during inflation.
        View inflate = ScreenAdapter.inflate(R.layout.item_voice_singer, (ViewGroup) null);
        return new CategoryViewHolder(inflate);
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(MvLibCategoryModel category, int position);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        int position;
        SingerItemView singerView;
        public CategoryViewHolder(View itemView) {
            super(itemView);
            // The row itself takes focus, and the listener below passes that focus on to the
            // singer view inside it.
            itemView.setFocusable(true);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        singerView.requestFocus();
                    }
                }
            });
            singerView = (SingerItemView) itemView.findViewById(R.id.iv_singer);
            singerView.getView().visit(new ViewNode.ViewVisitor() {
                @Override
                public void onVisit(ViewNode node) {
                    // Reads the category at the holder's current position when the callback fires.
                    // With no listener set, or for an item tagged "more", nothing happens.
                    if (categoryClickListener != null && !"more".equals(categories.get(position).getTag())) {
                        categoryClickListener.onCategoryClick(categories.get(position), position);
                    }
                }
            });
        }
    }
}
