/*
 * Turns the "list" array of a comment-list reply into comment models, one per element. Each model
 * comes from ModelFactory and fills itself from its own element, and getComments returns the list
 * that parsing appended to.
 */
package com.ralnenix.karaoke.impls.business.dance;

import com.ralnenix.karaoke.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.interfaces.community.CommunityCommentList;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;
import com.talbezo.karaoke.json.JsonAccessor;

import java.util.ArrayList;

public class CommentListResponse extends BaseResponse implements CommunityCommentList {
    /**
     * Created with the object, so getComments is never null. Calling parseJson twice appends both
     * replies' comments.
     */
    ArrayList<ICommunityCommentModel> comments = new ArrayList<>();

    @Override
    public void parseJson(JsonAccessor jsonAccessor) {
        super.parseJson(jsonAccessor);
        JsonAccessor[] array = jsonAccessor.getJsonArray("list");

        // A missing "list" leaves the list empty rather than null.
        if (array != null) {
            for (JsonAccessor j : array) {

                ICommunityCommentModel model = ModelFactory.getInstance().getCommunityCommentModel();

                model.parseJson(j);
                comments.add(model);
            }
        }

    }

    @Override
    public ArrayList<ICommunityCommentModel> getComments() {
        return comments;
    }
}
