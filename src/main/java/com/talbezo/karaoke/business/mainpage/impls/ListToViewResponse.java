/*
 * Response for the list-to-view request; after the base parsing it reads the top-level list array
 * and turns each element into a ListToViewModel.
 */
package com.talbezo.karaoke.business.mainpage.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.mainpage.ListToViewModel;

import java.util.ArrayList;

public class ListToViewResponse extends BaseHttpRespons {
    /**
     * Starts empty rather than null, so callers get an empty list when the JSON has no list key or
     * an empty array.
     */
    public ArrayList<ListToViewModel> list = new ArrayList<ListToViewModel>();
    @Override
    public void paseJson(String json) {
        super.paseJson(json);
        JsonAccessorImpl jsonAll = new JsonAccessorImpl(json);
        if(jsonAll.has("list")){
            JsonAccessorImpl[]arr = jsonAll.getJsonArray("list");
            if(arr!=null&&arr.length>0){
                for (int i = 0; i < arr.length; i++) {
                    ListToViewModel item = new ListToViewModel();
                    item.paseJson(arr[i]);
                    list.add(item);
                }
            }
        }
    }
}
