/*
 * Reply to loadSquareDanceInfo: a title, an integer type and image strings, plus the ItemInfo
 * members.
 */
package com.ralnenix.karaoke.interfaces.community;

import com.ralnenix.karaoke.interfaces.callback.ItemInfo;

import java.util.ArrayList;

public interface SquareDanceInfo extends ItemInfo {

	public String getTitle();

	public int getType();

	public ArrayList<String> getImages();
}
