/*
 * Reply for loadCommunityList and getSquareDanceAlbums, giving square-dance list models alongside
 * the ItemInfo members.
 */
package com.ralnenix.karaoke.interfaces.community;

import com.ralnenix.karaoke.interfaces.callback.ItemInfo;
import com.ralnenix.karaoke.interfaces.model.ICommunitySDlistModel;

import java.util.ArrayList;

public interface CommunitySdList extends ItemInfo {

	public ArrayList<ICommunitySDlistModel> getSquareDanceList();

}
