/*
 * Keeps its own list of items and draws each one as a row with a cover image, a name and a fee
 * badge. It fills rows for VideoModel and VideoCategoryModel elements only; rows for other element
 * types are inflated but left without data. appendItems and replaceItems change the list and then
 * tell the attached view to redraw. getView reuses recycled rows through an ItemHolder stored as
 * the row's tag.
 */
package com.ralnenix.karaoke.tv.shengyue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.talbezo.karaoke.model.videocategory.VideoCategoryModel;
import com.talbezo.karaoke.model.videocategory.VideoModel;

import java.util.ArrayList;

import me.lxw.dtl.view.ScreenAdapter;

public class ListAdapter2<T> extends BaseAdapter {
	/**
	 * The adapter owns this list, and getItems returns it directly, so edits made through that
	 * reference do not trigger a redraw.
	 */
	private ArrayList<T> items = new ArrayList<T>();
	public ArrayList<T> getItems() {
		return items;
	}

	/**
	 * An empty argument leaves the list unchanged and skips the redraw; a null argument throws
	 * when size is called.
	 */
	public void appendItems(ArrayList<T> items) {
		if (items.size() > 0) {
			this.items.addAll(items);
			this.notifyDataSetChanged();
		}
	}

	public void replaceItems(ArrayList<T> items) {
		this.items.clear();
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		// getItem returns null for every position and getItemId returns 0, so callers must read
		// elements through getItems.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ItemHolder holder ;
		// Child views are looked up only when a row is first inflated; a recycled row gets its
		// holder back from the tag.
		if (view ==null){
			view = ScreenAdapter.inflate(R.layout.item_sing_general,null);

			holder = new ItemHolder();
			holder.coverView = (NetworkImageView) view.findViewById(R.id.general_iv);
			holder.nameView = (TextView) view.findViewById(R.id.general_category_name);
			holder.badgeView = (ImageView) view.findViewById(R.id.general_label);
			view.setTag(holder);
		}else {
			holder = (ItemHolder) view.getTag();
		}

		T t =  items.get(i);

		// A null element binds nothing, so a recycled row keeps the content of whatever it showed
		// before.
		if (t != null){
			if (t instanceof VideoModel){
				VideoModel video = (VideoModel) t;
				holder.coverView.loadImage(video.coverUrl, R.drawable.member_loading);
				holder.nameView.setText(video.name);
				// Badge by fee: -1 shows the member badge, 0 the free badge, any positive value
				// the paid badge, and -2 hides the badge; any other negative value leaves the
				// badge as the recycled row had it.
				if (video.onlineFee == -1){
					holder.badgeView.setImageResource(R.drawable.huiyuan);
					holder.badgeView.setVisibility( View.VISIBLE);
				}else if (video.onlineFee == 0){
					holder.badgeView.setImageResource(R.drawable.mianfei);
					holder.badgeView.setVisibility( View.VISIBLE);
				}else if (video.onlineFee > 0){
					holder.badgeView.setImageResource(R.drawable.fufei);
					holder.badgeView.setVisibility( View.VISIBLE);
				}else if (video.onlineFee == -2){
					holder.badgeView.setVisibility(View.GONE);
				}
			}else if (t instanceof VideoCategoryModel){
				VideoCategoryModel category = (VideoCategoryModel) t;
				holder.coverView.loadImage(category.imageUrl, R.drawable.member_loading);
				holder.nameView.setText(category.categoryName);
				if (category.onlineFee == -1){
					holder.badgeView.setImageResource(R.drawable.huiyuan);
					holder.badgeView.setVisibility( View.VISIBLE);
				}else if (category.onlineFee == 0){
					holder.badgeView.setImageResource(R.drawable.mianfei);
					holder.badgeView.setVisibility( View.VISIBLE);
				}else if (category.onlineFee > 0){
					holder.badgeView.setImageResource(R.drawable.fufei);
					holder.badgeView.setVisibility( View.VISIBLE);
				}else if (category.onlineFee == -2){
					holder.badgeView.setVisibility(View.GONE);
				}
			}
		}

		return view;
	}

	/**
	 * Caches the three child views of one row so that rebinding does not repeat findViewById.
	 */
	public class ItemHolder{
		NetworkImageView coverView;
		TextView nameView;
		ImageView badgeView;
	}
}
