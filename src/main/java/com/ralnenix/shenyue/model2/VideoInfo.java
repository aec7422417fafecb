/*
 * Exposes the parsed play URL, ad segment list and background image that the presenter reads
 * before playing.
 */
package com.ralnenix.shenyue.model2;

import com.ralnenix.karaoke.impls.model.SquareDanceModel;
import com.ralnenix.karaoke.interfaces.callback.ItemInfo;

import java.util.ArrayList;

public interface VideoInfo extends ItemInfo {

	String getPlayUrl();

	ArrayList<SquareDanceModel> getDanceList();

	String getBackgroundImage();

}
