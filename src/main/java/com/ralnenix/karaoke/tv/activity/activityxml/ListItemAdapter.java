package com.ralnenix.karaoke.tv.activity.activityxml;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base list adapter. It inflates layoutId once per recycled row and keeps a ViewCache in the row's
 * tag, so subclasses only fill views in bindView.
 */
public abstract class ListItemAdapter<T> extends BaseAdapter {

	private List<T> items;
	private int layoutId;

	public ListItemAdapter(List<T> items, Context context, int layoutId) {
		super();
		this.layoutId = layoutId;
		// A null list becomes an empty list. A non-null list is used as given, so later changes
		// made through this adapter also change the caller's list.
		if (items == null) {
			this.items = new ArrayList<T>();
		} else {
			this.items = items;
		}
	}

	/**
	 * Does not call notifyDataSetChanged, so the list is not redrawn until the caller notifies.
	 */
	public void clearItems() {
		items.clear();
	}

	public abstract void bindView(ViewCache viewCache, T t, int postion);

	public void appendItems(List<T> datas) {
		if (datas != null && datas.size() > 0) {
			items.addAll(datas);
			notifyDataSetChanged();
		}
	}

	public void replaceItems(List<T> datas) {
		// Null or empty input leaves the current items in place, so this cannot be used to clear
		// the list.
		if (datas != null && datas.size() > 0) {
			items.clear();
			items.addAll(datas);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache vc;
		// A ViewCache is made only for freshly inflated rows. Recycled rows must still carry
		// theirs in the tag.
		if (convertView == null) {
			convertView = ScreenAdapter.inflate(layoutId, null);
			vc = new ViewCache(convertView);
			convertView.setTag(vc);
		} else {
			vc = (ViewCache) convertView.getTag();
		}
		bindView(vc, getItem(position), position);
		return convertView;
	}

	/**
	 * This is a class to cache views, it can avoid find views each time the view get into screen. ViewCaches depend on convertViews
	 * loosely, it should be accessible in adapter. However, each convertView is associated with an independent ViewCache.
	 * <p/>
	 * To use it, you should find a root view first, that is, you should use {@link #ViewCache(android.view.View)} in convertView be null
	 * branch.
	 * <p/>
	 * Then you just need to store an instance of this class in each convertView by calling
	 * {@link android.view.View#setTag(Object)} on it.
	 * <p/>
	 * After all that, you can use {@link #findView(int)} to find views, as it performs a lazy loading policy.
	 */
	public class ViewCache {
		private Map<Integer, View> viewCache = new HashMap<Integer, View>();
		private View rootView;

		public ViewCache(View rootView) {
			this.rootView = rootView;
		}

		public View findView(int res) {
			View view;
			// Checks the key rather than testing for null, so an id that findViewById does not
			// find is cached as null and not searched again.
			if (viewCache.containsKey(res)) {
				view = viewCache.get(res);
			} else {
				view = rootView.findViewById(res);
				viewCache.put(res, view);
			}
			return view;
		}
	}
}
