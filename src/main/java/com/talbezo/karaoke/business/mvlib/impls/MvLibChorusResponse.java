package com.talbezo.karaoke.business.mvlib.impls;

import com.ralnenix.karaoke.MvLibSongModel;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.gson.ApiFactory;
import com.talbezo.karaoke.json2.JsonAccessorImpl;

import java.util.ArrayList;

public class MvLibChorusResponse
        extends BaseHttpRespons {
    public ArrayList<MvLibSongModel> list;

    /**
     * list is rebuilt on every parse, with one model per element of the list array: Gson maps
     * each element first, then the model's own paseJson runs on the same element text.
     */
    @Override public void paseJson(String mText) {
        super.paseJson(mText);
        JsonAccessorImpl accessor = new JsonAccessorImpl(mText);
        JsonAccessorImpl[] jsonArray = accessor.getJsonArray2("list");
        list = new ArrayList<MvLibSongModel>();
        for (JsonAccessorImpl objAccessor : jsonArray) {
            MvLibSongModel model = ApiFactory.getInstance().getGsonClient().parseModel(objAccessor.toString(), MvLibSongModel.class);
            model.paseJson(objAccessor.toString());
            list.add(model);
        }
    }
}
