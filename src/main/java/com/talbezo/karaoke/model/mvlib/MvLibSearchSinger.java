/*
 * Wraps a single list of MvLibCategoryModel entries under categoryList.
 */
package com.talbezo.karaoke.model.mvlib;

import java.util.ArrayList;

public class MvLibSearchSinger {
    public ArrayList<MvLibCategoryModel> categoryList;
}
