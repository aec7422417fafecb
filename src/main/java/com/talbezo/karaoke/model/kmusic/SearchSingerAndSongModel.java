/*
 * Carries a category model and a song model together, plus a package-private type, and adds no
 * behavior.
 */
package com.talbezo.karaoke.model.kmusic;

import com.ralnenix.karaoke.MvLibSongModel;
import com.talbezo.karaoke.model.base.BaseModel;
import com.ralnenix.karaoke.impls.model.CategoryModel;

public class SearchSingerAndSongModel extends BaseModel{
    public CategoryModel categoryModel;
    public MvLibSongModel mvLibSongModel;
    int type;
}
