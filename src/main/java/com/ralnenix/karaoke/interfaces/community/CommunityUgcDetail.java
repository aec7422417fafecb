/*
 * The reply to loadUgcDetail, carrying one CommunityUgcModel besides the ItemInfo members.
 */
package com.ralnenix.karaoke.interfaces.community;

import com.ralnenix.karaoke.interfaces.callback.ItemInfo;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;

public interface CommunityUgcDetail extends ItemInfo {

	public CommunityUgcModel getUgc();

}
