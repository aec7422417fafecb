package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.ui.widget.ListItemHolder;
import com.talbezo.karaoke.util.ScreenUtils;

/**
 * 可缩放ListView的子Item控件，必须使用AbsListView.LayoutParams布局参数
 * @param <T> 数据模型
 */
public abstract class ScaledItemWidget<T> extends ListItemHolder<T> {

	/**
	 * constructor of ScaledItemWidget
	 * @param context the current {@link Context}
	 * @param itemWidth indicates the width of this item widget
	 * @param itemHeight indicates the height of this item widget
	 */
	public ScaledItemWidget(Context context, int itemWidth, int itemHeight) {
		// initSize runs before the layout params below are set, and before subclass field
		// initialisers run.
		super(context);
		initSize(context, itemWidth, itemHeight);
		int newWidth = itemWidth;
		int newHeight = itemHeight;
		// Both sizes scale by screen width against a 1920 px design width, so the aspect ratio
		// holds. Example: 300 on a 1280-wide screen becomes 300*1280/1920 = 200. Negative values
		// such as MATCH_PARENT or WRAP_CONTENT pass through unchanged.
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
		// Without a context no view is built and null is returned.
		if(getContext2() == null){
			return  null;
		}
		view = super.createView();
		enableFocus();
		setClickable3(false);
		return view;
	}

	/**
	 * update background of focus
	 * @param hasFocus if or not has the focus
	 */
	public void updateFocusBackground(boolean hasFocus) {
		// Swaps the background drawable to show focus.
		if(hasFocus){
			setBackgroundResource2(R.drawable.focus_item);
		}else{
			setBackgroundResource2(R.drawable.karaoke_tv_focus_df);
		}
	}

	@Override
	public void onFocusChange(View view, boolean focus) {
		super.onFocusChange(view, focus);
		updateFocusBackground(focus);
	}
}
