/*
 * A comment-list reply for loadCommentList: the ItemInfo members plus a list of comment models.
 */
package com.ralnenix.karaoke.interfaces.community;

import com.ralnenix.karaoke.interfaces.callback.ItemInfo;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;

import java.util.ArrayList;

public interface CommunityCommentList extends ItemInfo {

	public ArrayList<ICommunityCommentModel> getComments();

}
