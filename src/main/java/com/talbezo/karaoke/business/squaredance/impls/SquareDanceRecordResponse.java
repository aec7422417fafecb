/*
 * Response that carries a list of video models in a public field, created empty.
 */
package com.talbezo.karaoke.business.squaredance.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.videocategory.VideoModel;

import java.util.ArrayList;

public class SquareDanceRecordResponse extends BaseHttpRespons {
	
	public ArrayList<VideoModel> list = new ArrayList<VideoModel>();

}
