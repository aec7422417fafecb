/*
 * Widget that wraps a ListView, keeps it in listView, and overrides getView2 to return that field
 * once createView has run. setAdapter clears the list's default selector, cache colour hint and
 * fading edges before attaching the adapter. The listener from visit and the flag from setLoading
 * are stored in protected fields, and nothing here reads them.
 */
package com.ralnenix.karaoke.impls.ui.widget2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ralnenix.karaoke.interfaces.ui.list.ListBase;
import com.ralnenix.karaoke.interfaces.view.DrawableView;
import com.ralnenix.karaoke.interfaces.view.ViewNode;

public class ListWidget extends GroupWidget implements DrawableView, ListBase {

	public ListWidget(Context context) {
		super(context);
		setHidden(true);
	}

	protected ListView listView;

	@Override
	protected View createView() {
		listView = new ListView(this.getContext2());
		listView.setItemsCanFocus(true);
		return listView;
	}

	@Override
	public void setPageIndex(int page) {
	}

	@Override
	public void setDrawable(Drawable drawable) {
		((ListView) this.getView2()).setDivider(drawable);
	}

	/**
	 * 设置列表适配器
	 * 
	 * @param adapter
	 */
	public void setAdapter(BaseAdapter adapter) {
		// A hint of 0 is transparent, so rows are not drawn over a solid colour while scrolling.
		// The transparent selector removes the default press highlight.
		listView.setCacheColorHint(0);
		listView.setSelector(android.R.color.transparent);
		listView.setFadingEdgeLength(0);
		listView.setAdapter(adapter);
	}

	/**
	 * 列表视图监听
	 */
	protected ListBaseListener listener;

	@Override
	public void visit(ListBaseListener listener) {
		this.listener = listener;
	}

	protected boolean selectable;

	/**
	 * Switches whether views inside rows can take focus; createView starts this as true.
	 */
	@Override
	public void setChecked(boolean isChecked) {
		((ListView) this.getView2()).setItemsCanFocus(isChecked);

	}

	public ListView getListView() {
		return (ListView) this.getView2();
	}

	public void addHeaderView2(ViewNode view) {
		((ListView) this.getView2()).addHeaderView(view.getView2());

	}

	@Override
	public View getView2() {

		// listView stays null until createView runs, and instanceof is false for null, so the
		// parent's view is returned until then.
		if (listView instanceof ListView) {
			return listView;
		} else {
			return super.getView2();
		}
	}

	@Override
	public void setLoading(boolean selected) {
		selectable = selected;
	}

	public void reset() {
	}
}
