/*
 * Flattens a category reply into one list of MvLibCategoryModelCp. paseJson walks the top-level
 * data array and, for each element, hands it to parseSubCateJson and then parseSubMenuJson, both
 * of which append to the shared list. For an element holding two subCate entries and one subMenu
 * entry, the list grows by three, subCate ones first; entries from later elements follow.
 */
package com.talbezo.karaoke.business.listen.impls;

import android.text.TextUtils;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.listen.MvLibCategoryModelCp;

import java.util.ArrayList;

public class CategoryListResponse extends BaseHttpRespons {

    /**
     * Grows on every paseJson call and is never cleared, so parsing twice keeps the first reply's
     * entries.
     */
    public ArrayList<MvLibCategoryModelCp> list = new ArrayList<MvLibCategoryModelCp>();


    /**
     * Reads the element's subCate array; each entry becomes a model even when it has neither id
     * nor categoryName.
     */
    private void parseSubCateJson(JsonAccessorImpl json) {
        if (json.has("subCate")) {
            JsonAccessorImpl[] jsonAccessorObjs = json.getJsonArray2("subCate");
            if (jsonAccessorObjs != null && jsonAccessorObjs.length > 0) {
                for (int j = 0; j < jsonAccessorObjs.length; j++) {

                    MvLibCategoryModelCp model = new MvLibCategoryModelCp();
                    if (jsonAccessorObjs[j].has("id")) {
                        String categoryId = jsonAccessorObjs[j].getString("id");
                        // An empty or null id leaves cpId at its default instead of overwriting
                        // it.
                        if (!TextUtils.isEmpty(categoryId))
                            model.cpId = categoryId;
                    }
                    if (jsonAccessorObjs[j].has("categoryName")) {
                        String tabName = jsonAccessorObjs[j].getString("categoryName");
                        model.categoryName = tabName;
                    }
                    list.add(model);
                }
            }
        }
    }

    /**
     * Same as parseSubCateJson except that the display name comes from the name key, not
     * categoryName.
     */
    private void parseSubMenuJson(JsonAccessorImpl json) {
        if (json.has("subMenu")) {
            JsonAccessorImpl[] jsonAccessorObjs = json.getJsonArray2("subMenu");
            if (jsonAccessorObjs != null && jsonAccessorObjs.length > 0) {
                for (int j = 0; j < jsonAccessorObjs.length; j++) {

                    MvLibCategoryModelCp model = new MvLibCategoryModelCp();
                    if (jsonAccessorObjs[j].has("id")) {
                        String categoryId = jsonAccessorObjs[j].getString("id");
                        if (!TextUtils.isEmpty(categoryId))
                            model.cpId = categoryId;
                    }
                    if (jsonAccessorObjs[j].has("name")) {
                        String tagName = jsonAccessorObjs[j].getString("name");
                        model.categoryName = tagName;
                    }
                    list.add(model);
                }
            }
        }

    }

    @Override
    public void paseJson(String str) {
        super.paseJson(str);
        JsonAccessorImpl json = new JsonAccessorImpl(str);
        // Without a data array nothing is added and list stays as it was.
        if (json.has("data")) {
            JsonAccessorImpl[] jsonAccessorObjs = json.getJsonArray2("data");
            if (jsonAccessorObjs != null && jsonAccessorObjs.length > 0) {
                for (int i = 0; i < jsonAccessorObjs.length; i++) {
                    if (jsonAccessorObjs[i].has("subCate")) {
                        parseSubCateJson(jsonAccessorObjs[i]);
                    }

                    if (jsonAccessorObjs[i].has("subMenu")) {
                        parseSubMenuJson(jsonAccessorObjs[i]);
                    }

                }
            }
        }

    }
}
