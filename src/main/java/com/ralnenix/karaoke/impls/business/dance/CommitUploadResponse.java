/*
 * Reads the new item's id and share URL from the "ugc" object of an upload-commit reply, and
 * getScore returns that id.
 */
package com.ralnenix.karaoke.impls.business.dance;

import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.interfaces.community.ScoreResult;
import com.talbezo.karaoke.json.JsonAccessor;

public class CommitUploadResponse extends BaseResponse implements ScoreResult {
    String shareUrl;
    int id;

    @Override
    public void parseJson(JsonAccessor jsonAccessor) {
        super.parseJson(jsonAccessor);

        // Each key is read only if present, so a missing "ugc" or "id" leaves id at 0 and shareUrl
        // null.
        if(jsonAccessor.has("ugc")){
            JsonAccessor ugc = jsonAccessor.getJsonObject("ugc");
            if(ugc.has("id")){
                id = ugc.getInt("id");
            }
            if(ugc.has("shareurl")){
                shareUrl = ugc.getString("shareurl");
            }
        }

    }

    @Override
    public int getScore() {
        return id;
    }
}
