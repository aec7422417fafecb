/*
 * Parses a teaching-list response into either categories or items, chosen by its childType field,
 * together with an ad list, a total and a filter flag. parseJson creates every list afresh. When
 * the response carries isSort equal to 1, the chosen list is sorted by sort key, largest first.
 */
package com.ralnenix.shenyue.model2;

import com.ralnenix.karaoke.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.interfaces.model.IAdModel;
import com.ralnenix.karaoke.interfaces.model.IMusicTeachInfoCateModel;
import com.ralnenix.shenyue.model.IMusicTeachInfoModel;
import com.ralnenix.shenyue.model.MusicTeachInfoModel;
import com.talbezo.karaoke.json.JsonAccessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MusicTeachListInfo extends BaseResponse implements MusicTeachListResult {
	private int childType;// 是否有下级 0 无下级 1 有下级
	ArrayList<IAdModel> adList;
	ArrayList<IMusicTeachInfoCateModel> categoryList;
	ArrayList<IMusicTeachInfoModel> itemList;
	int total;
	/**
	 * Holds the isFilter value and stays 0 when the field is absent.
	 */
	int filterFlag;

	public MusicTeachListInfo() {
	}

	/**
	 * Only the value 1 counts as having children; 0 or any other value selects the item branch.
	 */
	public boolean isChildType() {
		return this.childType==1?true:false;
	}

	@Override
	public void parseJson(JsonAccessor e) {
		super.parseJson(e);
		if (e.has("childType")) {
			this.childType = e.getInt("childType");
		}

		if (e.has("total")) {
			this.total = e.getInt("total");
		}

		// When both fields are present, count is read last and so replaces total.
		if (e.has("count")) {
			this.total = e.getInt("count");
		}

		// Created on every parse, so the list is empty rather than null when no ad field is sent.
		adList = new ArrayList<IAdModel>();
		if (e.has("ad")) {
			for (JsonAccessor json : e.getJsonArray("ad")) {

				IAdModel model = ModelFactory.getInstance().getAdModel();
				model.parseJson(json);
				adList.add(model);
			}
		}

		if (e.has("isFilter")) {
			this.filterFlag = e.getInt("isFilter");
		}

		JsonAccessor[] entries = e.getJsonArray("list");
		categoryList = new ArrayList<IMusicTeachInfoCateModel>();
		itemList = new ArrayList<IMusicTeachInfoModel>();

		// The same list entries are read either as categories or as items, never both, and the
		// other list stays empty.
		if (isChildType()) {
			for (JsonAccessor jsonj : entries) {
				IMusicTeachInfoCateModel model = ModelFactory.getInstance().getMusicTeachInfoCateModel();
				model.parseJson(jsonj);
				categoryList.add(model);
			}

			//排序
			if (e.has("isSort") && e.getInt("isSort") == 1) {
				sortCategories(categoryList);
			}
		}
		else {
			for (JsonAccessor json : entries) {
				IMusicTeachInfoModel model = new MusicTeachInfoModel();
				model.parseJson(json);
				itemList.add(model);
			}

			//排序
			if (e.has("isSort") && e.getInt("isSort") == 1) {
				sortItems(itemList);
			}
		}

	}

	/**
	 * Sorts in place, highest sortKey first: keys 1, 5, 3 come out as 5, 3, 1. Collections.sort is
	 * stable, so equal keys keep their response order.
	 */
	protected void sortCategories(ArrayList<IMusicTeachInfoCateModel> list) {
		Collections.sort(list, new Comparator() {
			@Override
			public int compare(Object o, Object o2) {
				return compareByKey((IMusicTeachInfoCateModel) o, (IMusicTeachInfoCateModel) o2);
			}

			public int compareByKey(IMusicTeachInfoCateModel arg0, IMusicTeachInfoCateModel arg1) {
				if (arg0.getSortKey() < arg1.getSortKey()) {
					return 1;
				}
				else if (arg0.getSortKey() > arg1.getSortKey()) {
					return -1;
				}
				else {
					return 0;
				}
			}
		});
	}

	/**
	 * Orders items the same way as sortCategories: descending by sortKey, with ties left in
	 * response order.
	 */
	protected void sortItems(ArrayList<IMusicTeachInfoModel> list) {
		Collections.sort(list, new Comparator() {
			@Override
			public int compare(Object o, Object o2) {
				return compareByKey((IMusicTeachInfoModel) o, (IMusicTeachInfoModel) o2);
			}

			public int compareByKey(IMusicTeachInfoModel arg0, IMusicTeachInfoModel arg1) {
				if (arg0.getSortKey() < arg1.getSortKey()) {
					return 1;
				}
				else if (arg0.getSortKey() > arg1.getSortKey()) {
					return -1;
				}
				else {
					return 0;
				}
			}
		});
	}

}
