/*
 * Response that carries a list of video models. Other code reads it through getList, which returns
 * the list itself, not a copy.
 */
package com.talbezo.karaoke.business.squaredance.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.videocategory.VideoModel;

import java.util.ArrayList;

public class SquareDanceSearchResponse extends BaseHttpRespons {
	ArrayList<VideoModel> list = new ArrayList<VideoModel>();

	public ArrayList<VideoModel> getList() {
		return list;
	}

	
}
