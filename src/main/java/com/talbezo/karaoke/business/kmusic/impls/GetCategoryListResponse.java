/*
 * Carries a list of CategoryModel entries, empty at creation, and does not override the parsing of
 * BaseHttpRespons.
 */
package com.talbezo.karaoke.business.kmusic.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.ralnenix.karaoke.impls.model.CategoryModel;

import java.util.ArrayList;

public class GetCategoryListResponse extends BaseHttpRespons {
    ArrayList<CategoryModel> list = new ArrayList<CategoryModel>();//分类列表
}
