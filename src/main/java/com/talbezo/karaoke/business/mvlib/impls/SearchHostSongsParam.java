/*
 * Hot-song search parameters with an added categoryId field. The other four values go to the
 * parent constructor unchanged.
 */
package com.talbezo.karaoke.business.mvlib.impls;

public class SearchHostSongsParam extends SearchHotSongsParameter {
    public int categoryId;
    public SearchHostSongsParam(String keyword, int start, int length, int type,int categoryId) {
        super(keyword, start, length, type);
        this.categoryId = categoryId;
    }
}
