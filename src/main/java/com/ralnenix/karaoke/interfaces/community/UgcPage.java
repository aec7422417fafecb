/*
 * Reply to loadUgcPage and fetchUgcList: a list of CommunityUgcModel entries plus the ItemInfo
 * members.
 */
package com.ralnenix.karaoke.interfaces.community;

import com.ralnenix.karaoke.interfaces.callback.ItemInfo;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;

import java.util.ArrayList;

public interface UgcPage extends ItemInfo {

	public ArrayList<CommunityUgcModel> getUgcList();

}
