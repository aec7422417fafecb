/*
 * Parses an upload-check reply. After the base fields it reads the integer "result", which
 * getCount returns as it is rather than as a count of items.
 */
package com.ralnenix.karaoke.impls.business.dance;

import com.ralnenix.karaoke.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.interfaces.community.CountResult;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;

public class CheckUploadResponse extends BaseResponse implements CountResult{
    private CommunityUgcModel ugcModel;
    private int resultCode;

    @Override
    public void parseJson(JsonAccessor jsonAccessor) {
        super.parseJson(jsonAccessor);
        resultCode = jsonAccessor.getInt("result");
        // Only a result of 0 builds the model from the "ugc" object. Any other code leaves
        // ugcModel null and never touches "ugc".
        if(resultCode==0){
            ugcModel = ModelFactory.getInstance().getCommunityUgcModel();
            ugcModel.parseJson(jsonAccessor.getJsonObject("ugc"));
        }
    }

    @Override
    public int getCount() {
        return resultCode;
    }
}
