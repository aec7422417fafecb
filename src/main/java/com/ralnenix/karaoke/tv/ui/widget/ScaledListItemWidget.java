package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.ralnenix.karaoke.impls.ui.widget.ListItemHolder;
import com.talbezo.karaoke.util.ScreenUtils;

/**
 * 可缩放ListView的子Item控件，必须使用AbsListView.LayoutParams布局参数
 * @param <T> 数据模型
 */
public abstract class ScaledListItemWidget<T> extends ListItemHolder<T> {

	public ScaledListItemWidget(Context context, int itemWidth, int itemHeight) {
		// initSize runs before the layout params are set.
		super(context);
		initSize(context, itemWidth, itemHeight);
		int newWidth = itemWidth;
		int newHeight = itemHeight;
		// Scales by screen width against 1920 px, so 300 becomes 200 on a 1280-wide screen.
		// Negative layout constants pass through unchanged.
		if(itemWidth >= 0)
			newWidth = ScreenUtils.getScreenWidth(getContext2()) * itemWidth / 1920;
		if(itemHeight >= 0)
			newHeight = ScreenUtils.getScreenWidth(getContext2()) * itemHeight / 1920;
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(newWidth, newHeight);
		getView2().setLayoutParams(params);
	}
	
	/**
	 * 初始化子控件的尺寸，具体参数可以参看{@link AbsListView.LayoutParams}
	 * @see AbsListView.LayoutParams
	 * @param context the current {@link Context}
	 * @param itemWidth indicates the width of this item widget
	 * @param itemHeight indicates the height of this item widget
	 */
	protected abstract void initSize(Context context, int itemWidth, int itemHeight);
	
	@Override
	protected View createView() {
		view = super.createView();
		enableFocus();
		setClickable3(false);
		return view;
	}
}
