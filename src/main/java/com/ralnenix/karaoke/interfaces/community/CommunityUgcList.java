package com.ralnenix.karaoke.interfaces.community;

import com.ralnenix.karaoke.interfaces.callback.ItemInfo;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;

import java.util.ArrayList;

/**
 * The UGC list delivered by loadUgcRanking.
 */
public interface CommunityUgcList extends ItemInfo {

	public ArrayList<CommunityUgcModel> getUgcList();


	/** The number of all works the list is a page of, as the server counts them. */
	public int getTotalCount();
}
