/*
 * Renders effect categories as a focusable list and turns focus into selection. bindItem tags each
 * row with its EffectTypeModel, which onItemFocusChanged and onClick read back. Gaining focus
 * restyles the row, reports to the select listener and then calls onClick. onClick makes that
 * model the only selected one, tells the click listener and rebinds the list.
 */
package com.ralnenix.karaoke.tv.ui.widget.dialog;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ralnenix.karaoke.tv.play.effect.EffectManager;
import com.ralnenix.karaoke.tv.play.effect.EffectType;
import com.ralnenix.karaoke.tv.play.effect.EffectTypeModel;
import com.ralnenix.widget.FocusableListAdapter;

import java.util.ArrayList;

/***
 * 音效分类列表的adapter
 */
public class EffectTypeAdapter extends FocusableListAdapter<EffectTypeModel> implements View.OnClickListener {
	private OnEffectClickListener clickListener;
	private OnEffectSelectedListener selectListener;

	public EffectTypeAdapter(int layoutResID) {
		super(layoutResID);
	}

	public interface OnEffectClickListener {
		void onEffectClick(EffectTypeModel model);
	}

	public interface OnEffectSelectedListener {
		void onEffectSelected(boolean isCustomizeTypeSelected, View view, EffectTypeModel model, boolean hasFocus);
	}

	/**
	 * Starts true and is cleared by the first focus change seen while EffectManager's effectIndex
	 * is nonzero; that one event reaches neither listener nor onClick.
	 */
	boolean ignoreNextFocus = true;

	/**
	 * Focused rows get the focus background with white text; unfocused rows get the selected or
	 * default style from model.isSelected.
	 */
	@Override public void onItemFocusChanged(View view, boolean hasFocus) {
		super.onItemFocusChanged(view, hasFocus);
		ItemViewHolder holder = (ItemViewHolder) view.getTag();

		EffectTypeModel model = (EffectTypeModel) view.getTag(com.ralnenix.kalaok.lib.R.id.textview);
		boolean isCustomizeTypeSelected = false;
		if (hasFocus) {
			holder.findCachedView(com.ralnenix.kalaok.lib.R.id.textview).setBackgroundResource(com.ralnenix.kalaok.lib.R.drawable.defintion_hasfocus);
			((TextView) holder.findCachedView(com.ralnenix.kalaok.lib.R.id.textview)).setTextColor(Color.WHITE);

			// Only a focused row can report true; losing focus always passes false.
			isCustomizeTypeSelected = model.effectType == EffectType.CUSTOM;
		} else {
			if (model.isSelected) {
				holder.findCachedView(com.ralnenix.kalaok.lib.R.id.textview).setBackgroundResource(com.ralnenix.kalaok.lib.R.drawable.defintion_selected);
				((TextView) holder.findCachedView(com.ralnenix.kalaok.lib.R.id.textview)).setTextColor(Color.WHITE);
			} else {
				holder.findCachedView(com.ralnenix.kalaok.lib.R.id.textview).setBackgroundResource(com.ralnenix.kalaok.lib.R.drawable.defintion_nofocus);
				((TextView) holder.findCachedView(com.ralnenix.kalaok.lib.R.id.textview)).setTextColor(0xff707379);
			}
		}
		if (selectListener != null) {
			// The early return also skips the auto-click below, so the skipped event selects
			// nothing.
			if (ignoreNextFocus && EffectManager.getInstance().effectIndex != 0) {
				ignoreNextFocus = false;
				return;
			} else {
				selectListener.onEffectSelected(isCustomizeTypeSelected, view, model, hasFocus);
			}
		}
		// This repeats the check for the case where no select listener is set, so the skip still
		// happens once.
		if (hasFocus) {
			if (ignoreNextFocus && EffectManager.getInstance().effectIndex != 0) {
				ignoreNextFocus = false;
			} else {
				// Focusing a row selects it, so moving with the remote changes the selection
				// without a confirm press.
				onClick(view);
			}
		}
	}

	public void setSelectListener(OnEffectSelectedListener selectListener) {
		this.selectListener = selectListener;
	}

	/**
	 * Sets the listener that onClick notifies, not a focus listener.
	 */
	public void setItemFocusListener(OnEffectClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void bindItem(ItemViewHolder holder, EffectTypeModel data) {
		((TextView) holder.findCachedView(com.ralnenix.kalaok.lib.R.id.textview)).setText(data.effectName);
		holder.rootView.setOnClickListener(this);
		// Focus and click handlers recover the model from this tag, so every bound row must carry
		// it.
		holder.rootView.setTag(com.ralnenix.kalaok.lib.R.id.textview, data);
		// A focused row keeps its focus styling; without this check, the rebind that onClick
		// starts would paint it as merely selected.
		if (!holder.rootView.hasFocus()) {
			if (data.isSelected) {
				holder.findCachedView(com.ralnenix.kalaok.lib.R.id.textview).setBackgroundResource(com.ralnenix.kalaok.lib.R.drawable.defintion_selected);
				((TextView) holder.findCachedView(com.ralnenix.kalaok.lib.R.id.textview)).setTextColor(Color.WHITE);
			} else {
				holder.findCachedView(com.ralnenix.kalaok.lib.R.id.textview).setBackgroundResource(com.ralnenix.kalaok.lib.R.drawable.defintion_nofocus);
				((TextView) holder.findCachedView(com.ralnenix.kalaok.lib.R.id.textview)).setTextColor(0xff707379);
			}

		}
	}

	@Override
	public void setItems(ArrayList<EffectTypeModel> value) {
		// Keeps the caller's list reference; later changes to it show up after the next notify.
		items = value;
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Clearing every flag first keeps at most one model selected.
		for (EffectTypeModel m : getItems()) {
			m.isSelected = false;
		}
		EffectTypeModel type = (EffectTypeModel) v.getTag(com.ralnenix.kalaok.lib.R.id.textview);
		type.isSelected = true;
		if (clickListener != null) {
			clickListener.onEffectClick(type);
		}
		notifyDataSetChanged();
	}
}
