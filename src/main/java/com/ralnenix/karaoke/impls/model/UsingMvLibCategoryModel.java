/*
 * Maps the inherited childType code to CategoryChildType: 3 to chorusSong, 2 to song, 1 to
 * usingcategory, and anything else, such as 0 or 5, to category.
 */
package com.ralnenix.karaoke.impls.model;

import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;

public class UsingMvLibCategoryModel extends MvLibCategoryModel {
    @Override
    public CategoryChildType childType() {
        return childType==3?
        CategoryChildType.chorusSong: childType==2?CategoryChildType.song:
                childType==1? CategoryChildType.usingcategory:CategoryChildType.category;


    }
}
