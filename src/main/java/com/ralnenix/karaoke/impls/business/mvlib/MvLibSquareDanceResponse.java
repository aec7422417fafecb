/*
 * Builds square-dance models from the "list" array of a response, creating each model through the
 * shared ModelFactory and letting it parse its own entry. The whole raw response is written to the
 * error log on every parse.
 */
package com.ralnenix.karaoke.impls.business.mvlib;

import com.ralnenix.karaoke.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.interfaces.model.ISquareDanceModel;
import com.talbezo.karaoke.json.JsonAccessor;

import java.util.ArrayList;

public class MvLibSquareDanceResponse extends BaseResponse {
    private final String tag = "VoiceSearchSquareDanceR";
    /**
     * Filled in parseJson and returned as-is by the getter, so callers see later appends; it is
     * never cleared.
     */
    ArrayList<ISquareDanceModel> squareDanceModels = new ArrayList<ISquareDanceModel>();

    public MvLibSquareDanceResponse() {
    }

    @Override
    public void parseJson(JsonAccessor jsonAccessor) {
        super.parseJson(jsonAccessor);
        android.util.Log.e(tag, jsonAccessor.toString());
        // Stays null unless "list" exists, which keeps a response without the key from reaching
        // the loop.
        JsonAccessor[] squareDanceJsons = null;
        if (jsonAccessor.has("list")) {
            squareDanceJsons = jsonAccessor.getJsonArray("list");
        }
        if (squareDanceJsons != null) {
            for (JsonAccessor squareDanceJsonAccessor : squareDanceJsons) {
                ISquareDanceModel squareDanceModel = ModelFactory.getInstance().getSquareDanceModel();
                squareDanceModel.parseJson(squareDanceJsonAccessor);
                squareDanceModels.add(squareDanceModel);
            }
        }
    }

    public ArrayList<ISquareDanceModel> getSquareDanceModels() {
        return squareDanceModels;
    }
}
