/*
 * Shows category tiles with a picture, a name and a fee label, and restyles a tile when it gains
 * or loses focus. bind picks the label from onlineFee. A value of -1, 0 or above 0 each has its
 * own drawable, and that drawable shows only when the matching SystemOffConfig switch is on. A
 * value of -2 hides the label. Focus swaps the frame background and also runs the holder's
 * selection animation.
 */
package com.ralnenix.karaoke.tv.shengyue.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnenix.karaoke.config.SystemOffConfig;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.videocategory.VideoCategoryModel;
import com.talbezo.karaoke.widget.animation.AnimatedListAdapter;

public class VideoCategoryAdapter extends AnimatedListAdapter<VideoCategoryModel> {

	@Override
	public void setItemFocused(boolean hasFocus, View view) {
		super.setItemFocused(hasFocus, view);
		CategoryViewHolder holder = (CategoryViewHolder) view.getTag();
		// A focused tile gets the shape_dialog_select_yellow drawable, and an unfocused one goes
		// back to transparent.
		holder.frameView.setBackgroundResource(hasFocus ? R.drawable.shape_dialog_select_yellow : R.color.transparent);
		holder.animateSelection(view, hasFocus);
	}

	public VideoCategoryAdapter() {
		super(R.layout.musicteacher_item);
	}

	@Override
	protected ViewHolder createViewHolder(View view) {
		return new CategoryViewHolder(view);
	}

	class CategoryViewHolder extends ViewHolder {

		ImageView pictureView;
		ImageView labelView;
		TextView categoryNameView;
		FrameLayout frameView;

		public CategoryViewHolder(View view) {
			super(view);
			pictureView = (ImageView) view.findViewById(R.id.music_picture);
			labelView = (ImageView) view.findViewById(R.id.tv_label);
			categoryNameView = (TextView) view.findViewById(R.id.music_category_name);
			frameView = (FrameLayout) view.findViewById(R.id.music_frame);
		}

		@Override
		public void bind(VideoCategoryModel categoryModel) {
			super.bind(categoryModel);
			// Checks run in order: -1, then 0, then any positive fee, then -2. For any other
			// negative value the label's visibility and image are left as they were.
			if (categoryModel.onlineFee == -1) {
				if (SystemOffConfig.getInstance().isTvVipTipsShown()) {
					labelView.setImageResource(R.drawable.huiyuan);
					labelView.setVisibility(View.VISIBLE);
				} else {
					labelView.setVisibility(View.GONE);
				}
			} else if (categoryModel.onlineFee == 0) {
				if (SystemOffConfig.getInstance().isTvFreeTipsShown()) {
					labelView.setImageResource(R.drawable.mianfei);
					labelView.setVisibility(View.VISIBLE);
				} else {
					labelView.setVisibility(View.GONE);
				}
			} else if (categoryModel.onlineFee > 0) {
				if (SystemOffConfig.getInstance().isTvPayTipsShown()) {
					labelView.setImageResource(R.drawable.fufei);
					labelView.setVisibility(View.VISIBLE);
				} else {
					labelView.setVisibility(View.GONE);
				}
			} else if (categoryModel.onlineFee == -2) {
				labelView.setVisibility(View.GONE);
			}
			categoryNameView.setText(categoryModel.categoryName);
			// The image is loaded from imageUrl into the picture view through the shared
			// ImageLoader instance.
			ImageLoader.getInstance().displayImage(categoryModel.imageUrl, pictureView);
		}
	}

}
