/*
 * Parses an MV library reply into ads, then into either a category list or a song list chosen by
 * childType, optionally sorted by descending sortKey. paseJson runs the base parse first, then
 * builds every list afresh, so repeated parses never accumulate entries.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.ralnenix.karaoke.MvLibSongModel;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.model.user.AdModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

// MV库分类结果集，公共类
public class MvLibCategoryRecordResponse extends BaseHttpRespons {
	public ArrayList<AdModel> adList;
	public ArrayList<MvLibCategoryModel> categoryList;
	public ArrayList<MvLibSongModel> songsList;
	public int total;
	public int childType;
	public int isFilter;

	/**
	 * Only childType 1 counts as a category reply; any other value means songs.
	 */
	public boolean isChildCategory() {
		return childType == 1 ? true : false;
	}

	/**
	 * Replaces categoryList with a one-item list built from the given JSON object.
	 */
	public void parseCategoryInfoJson(JsonAccessorImpl info) {
		categoryList = new ArrayList<MvLibCategoryModel>();
		MvLibCategoryModel model = new MvLibCategoryModel();
		model.paseJson(info.toString());
		categoryList.add(model);
	}

	@Override
	public void paseJson(String json) {
		super.paseJson(json);
		JsonAccessorImpl jsonAccessor = new JsonAccessorImpl(json);
		// adList is always non-null afterwards, and empty when the ad key is absent.
		adList = new ArrayList<AdModel>();
		if (jsonAccessor.has("ad")) {
			JsonAccessorImpl[] items = jsonAccessor.getArray("ad");
			for (JsonAccessorImpl info : items) {
				AdModel model = new AdModel();
				model.paseJson(info.toString());
				adList.add(model);
			}
		}
		// 优先读取list，否则读取songList
		JsonAccessorImpl[] items = new JsonAccessorImpl[0];
		// If neither key exists, items stays empty and both lists end up empty rather than null.
		if (jsonAccessor.has("list")) {
			items = jsonAccessor.getArray("list");
		} else if (jsonAccessor.has("songList")) {
			items = jsonAccessor.getArray("songList");
		}
		categoryList = new ArrayList<MvLibCategoryModel>();
		songsList = new ArrayList<MvLibSongModel>();
		// This method never sets childType, so the branch uses whatever value it holds after
		// super.paseJson; at its default of 0 the items become songs.
		if (isChildCategory()) {
			for (JsonAccessorImpl info : items) {
				MvLibCategoryModel model = new MvLibCategoryModel();
				model.paseJson(info.toString());
				categoryList.add(model);
			}
			// Sorting runs only when isSort is present and exactly 1.
			if (jsonAccessor.has("isSort") && jsonAccessor.getInt("isSort") == 1) {
				doSortCategory(categoryList);
			}
		} else {
			for (JsonAccessorImpl info : items) {
				MvLibSongModel song = new MvLibSongModel();
				song.paseJson(info.toString());
				songsList.add(song);
			}
			if (jsonAccessor.has("isSort") && jsonAccessor.getInt("isSort") == 1) {
				doSortSong(songsList);
			}
		}
	}

	protected void doSortCategory(ArrayList<MvLibCategoryModel> list) {

		// The comparator returns 1 when lhs has the smaller sortKey, so larger keys come first:
		// keys 3, 7, 5 end up as 7, 5, 3. Collections.sort is stable, so equal keys keep the
		// server's order.
		Collections.sort(list, new Comparator<MvLibCategoryModel>() {

			@Override
			public int compare(MvLibCategoryModel lhs, MvLibCategoryModel rhs) {
				if (lhs.sortKey < rhs.sortKey) {
					return 1;
				} else if (lhs.sortKey > rhs.sortKey) {
					return -1;
				}
				return 0;
			}

		});
	}

	protected void doSortSong(ArrayList<MvLibSongModel> list) {

		// Same descending sortKey order as doSortCategory, applied to songs.
		Collections.sort(list, new Comparator<MvLibSongModel>() {

			@Override
			public int compare(MvLibSongModel lhs, MvLibSongModel rhs) {
				if (lhs.sortKey < rhs.sortKey) {
					return 1;
				} else if (lhs.sortKey > rhs.sortKey) {
					return -1;
				}
				return 0;
			}

		});
	}
}
