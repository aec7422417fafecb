/*
 * Shows search hot keywords as focusable chips packed left to right into at most five rows. The
 * keyword list is a JSON array string kept in preferences under "searchHotKey". The constructor
 * loads the cached copy and also asks the business layer for a fresh list, which it saves. The
 * fresh list is laid out at once only if no cached list had been loaded. Chips report focus to
 * this view, which keeps the focused chip in focusedItem, and the four FocusState getters read
 * that chip's flags. A visited chip's keyword goes to the listener stored by
 * visit(LyricLoadListener).
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.interfaces.lyric.LyricLoader;
import com.ralnenix.karaoke.interfaces.view.FocusListener;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.mvlib.impls.MvLibBusinessImpl;
import com.talbezo.karaoke.business.mvlib.impls.MvLibSearchHotKeyResponse;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.util.PreferenceHelper;
import com.talbezo.karaoke.util.ScreenUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class HotKeyView extends RelativeView implements FocusListener, ViewNode.ViewVisitor, LyricLoader {

	/**
	 * Parsed keyword list, null until a non-empty preference string parses; each element is read
	 * as a string and its "keyword" field extracted.
	 */
	JSONArray hotKeys;
	/**
	 * Chips in layout order; once it is non-empty, layoutHotKeys returns without building again.
	 */
	ArrayList<HotKeyItem> keyViews;
	/**
	 * Number of rows laid out: the last chip's row plus one, or 0 when no chip was added.
	 */
	int rowCount;
	/**
	 * Chip from the latest focus change, or in onVisit the first visited chip if no focus change
	 * came yet; the FocusState getters read its flags.
	 */
	HotKeyItem focusedItem;
	/**
	 * Hidden chip whose label paint measures keyword widths before the real chips are sized.
	 */
	HotKeyItem measureItem;
	LyricLoader.LyricLoadListener listener;

	/**
	 * One keyword chip: a single-line label 72 high and 20 below the top, inside a minimum height
	 * of 92, which matches the 92 row pitch used in layout.
	 */
	public class HotKeyItem extends RelativeView {
		com.ralnenix.karaoke.impls.ui.widget2.TextWidget label;
		public boolean selected, endsRow;
		public int index, row;
		public String keyword;

		public HotKeyItem(Context context) {
			super(context);
			getView2().setMinimumHeight(92);

			label = new com.ralnenix.karaoke.impls.ui.widget2.TextWidget(context);
			label.setPosition(LayoutParams.MATCH_PARENT, 72);
			label.setGravityTextSizeAndColor(Gravity.CENTER, 30, -1);
			label.setBackgroundColor(context.getResources().getColor(R.color.thirty_pensent_black));
			label.setMarginTop(20);
			label.setSingleLineOnly();
			attachTo(label);

			enableFocus();
		}

		public void setKeyword(String word) {
			keyword = word;
			label.setText2(keyword);
		}

		com.ralnenix.karaoke.impls.ui.widget2.TextWidget getLabel() {
			return label;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				label.setBackgroundResource2(R.drawable.list_item_tv_foucs);
			} else {
				label.setBackgroundColor(getContext2().getResources().getColor(R.color.thirty_pensent_black));
			}

			// Runs after the background swap so the base focus handling still happens for every
			// change.
			super.onFocusChange(v, hasFocus);
		}

	}

	public HotKeyView(Context context) {
		super(context);

		MvLibBusinessImpl.getInstance().getSearchHotKeys(new ResultCallback<MvLibSearchHotKeyResponse>() {
			@Override
			public void onSuccess(MvLibSearchHotKeyResponse response) {
				String k = response.keyListString;
				if (k != null && !k.isEmpty()) {
					saveHotKey(k);
				}

				// If a cached list was already loaded, the fresh list is only saved, and it takes
				// effect the next time loadHotKeys runs.
				if (hotKeys == null) {
					loadHotKeys();
					layoutHotKeys();
				}
			}

			@Override
			public void onFailure(String code, String msg) {

			}
		});

		// Attached but gone, so it only lends its label paint to measureTextWidth and never shows.
		measureItem = new HotKeyItem(context);
		measureItem.setBounds(0, 0, LayoutParams.WRAP_CONTENT, 92);
		attachTo(measureItem);
		measureItem.setVisibleOrGone(false);
		// Only the cache is read here; chips are built later by onLoadStart or by the fetch
		// callback.
		loadHotKeys();
	}

	/**
	 * Each chip is placed at (left, row*92) and left then moves by the chip width plus a 20 gap.
	 * For example, with a 1280 wide screen and a 150 wide measured keyword, w = (50+150)*1920/1280
	 * = 300, and the next chip starts at left + 320.
	 */
	private void layoutHotKeys() {
		if ((hotKeys == null) || ((keyViews != null) && (keyViews.size() > 0)))
			return;
		keyViews = new ArrayList<HotKeyItem>();
		int left = 0;
		int top = 0;
		HotKeyItem k = null;
		int screenWidth = ScreenUtils.getScreenWidth(getContext2());
		try {
			for (int i = 0; i < hotKeys.length(); i++) {

				HotKeyItem item = new HotKeyItem(getContext2());
				String key = new JsonAccessorImpl(hotKeys.getString(i)).getString("keyword");

				// measured width plus padding, scaled to the 1920 wide layout
				int w = (50 + measureTextWidth(item.getLabel(), key)) * 1920 / (screenWidth);

				// A chip that would pass getRawWidth() starts a new row, and the previous chip k
				// is marked as ending its row.
				if ((left + w) > getRawWidth()) {
					top++;
					k.endsRow = true;
					left = 0;
				}

				// Rows 0 to 4 are kept; the first chip that would open a sixth row ends the loop,
				// and the chip before it has already been marked endsRow.
				if (top >= 5)
					break;

				item.setBounds(left, top * 92, w, 92);
				item.row = top;
				item.index = i;

				// Only the first chip is marked selected, which getFocusState checks.
				if (i == 0)
					item.selected = true;
				item.setKeyword(key);
				attachTo(item);
				keyViews.add(item);
				item.setFocusListener(this);
				// Registers this view as the chip's visitor so onVisit receives the chip.
				item.visit(this);

				k = item;
				left += 20 + w;
			}
		} catch (Exception e) {
		}

		// The last chip added closes its row even when the loop ended without wrapping.
		if (k != null)
			k.endsRow = true;
		rowCount = (k != null) ? k.row + 1 : 0;
	}

	@Override
	public void onLoadStart() {
		layoutHotKeys();

	}

	/**
	 * Measures with measureItem's label paint and caps the result at getLayoutWidth().
	 */
	int measureTextWidth(com.ralnenix.karaoke.impls.ui.widget2.TextWidget ctl, String text) {

		int width = (int) ((TextView) (measureItem.getLabel()).getView2()).getPaint().measureText(text);
		// Measured width is capped at getLayoutWidth().
		if (width > getLayoutWidth())
			return getLayoutWidth();
		return width;
	}

	@Override
	public void onFocusChanged(ViewNode viewNode, boolean isFocused) {
		// The cast holds because this listener is registered only on HotKeyItem chips.
		focusedItem = (HotKeyView.HotKeyItem) viewNode;
		focused = isFocused;
	}

	@Override
	public void visit(LyricLoader.LyricLoadListener listener) {
		this.listener = listener;
	}

	public void saveHotKey(String key) {
		PreferenceHelper.getInstance(getContext2()).putString("searchHotKey", key);
	}

	@Override
	public void onVisit(ViewNode viewNode) {
		if (listener != null) {
			if (focusedItem == null)
				focusedItem = (HotKeyItem) viewNode;
			// Sends focusedItem's keyword, which is the last focused chip and not necessarily the
			// visited one.
			listener.onLyricLoaded(focusedItem.keyword);
		}
	}

	/**
	 * An empty stored string leaves hotKeys unchanged, and a parse failure is printed and also
	 * leaves it unchanged.
	 */
	public void loadHotKeys() {
		String k = PreferenceHelper.getInstance(getContext2()).getString2("searchHotKey", "");
		if (k != null) {
			try {
				if (!"".equals(k))
					hotKeys = new JSONArray(k);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean requestFocus2() {
		// Sends focus to the first chip once chips exist, otherwise to the view itself.
		if ((keyViews != null) && (keyViews.size() > 0)) {
			return keyViews.get(0).requestFocus2();
		}
		return super.requestFocus2();
	}

	@Override
	public FocusState getFocusState() {
		// Returns noFocus for the first chip and systemFocus for any other chip.
		return focusedItem.selected ? FocusState.noFocus : FocusState.systemFocus;
	}

	@Override
	public FocusState getLastFocusState() {
		// Returns noFocus on the last chip of a row.
		return focusedItem.endsRow ? FocusState.noFocus : FocusState.systemFocus;
	}

	@Override
	public FocusState getRootFocusState() {
		// Returns noFocus anywhere in the top row.
		return focusedItem.row == 0 ? FocusState.noFocus : FocusState.systemFocus;
	}

	@Override
	public FocusState getParentFocusState() {
		// Returns noFocus anywhere in the last laid-out row.
		return focusedItem.row == rowCount - 1 ? FocusState.noFocus : FocusState.systemFocus;
	}
}
