/*
 * A page reply shared by library and community requests: categories, songs, recommendations,
 * title, subtitle, a total count and a flag for more pages. setSongs replaces the song list, and
 * both result-code aliases read onComplete.
 */
package com.ralnenix.karaoke.interfaces.mvlib;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.business.mvlib.CategoryCpResult;
import com.ralnenix.karaoke.interfaces.callback.ItemInfo;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;

import java.util.ArrayList;

public interface MvLibCategoryPage extends ItemInfo {

	public ArrayList<MvLibCategoryModel> getCategories();

	public ArrayList<MvLibSongModel> getSongs();

	public boolean hasMore();

	public void setSongs(ArrayList<MvLibSongModel> songs);

	public String getTitle();

	public String getSubtitle();

	public ArrayList<CategoryCpResult.RecommendModel> getRecommendations();

	public int getTotalCount();


	/** The reply's result code, as onComplete returns it (1 for success). */
	public default int getResultCode() {
		// Since both return onComplete, getResultCode and getStatus always give the same value.
		return onComplete();
	}

	/** Same as getResultCode. */
	public default int getStatus() {
		return onComplete();
	}
}
