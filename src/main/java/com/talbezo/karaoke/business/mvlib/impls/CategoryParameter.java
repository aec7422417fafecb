/*
 * Request object for a category or keyword listing, with paging and sort fields. The numeric
 * constructors all funnel into the five-argument one and fill omitted values with 0. The String
 * constructor sets key and leaves id and isPage at 0, while key stays null for every numeric
 * constructor.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class CategoryParameter
        extends TLBaseParamas {

    public int    id     = 0;
    public int    start  = 0;
    public int    length = 0;
    public int isPage = 0;
    public int    sort   = 0;
    public String key;

    public CategoryParameter(int pId) {
        this(pId, 0, 0, 0, 0);
    }

    public CategoryParameter(int pId, int pSort) {
        // Example: new CategoryParameter(5, 2) gives id 5 and sort 2, with start, length and
        // isPage all 0.
        this(pId, 0, 0, 0, pSort);
    }

    public CategoryParameter(int pId, int pStart, int pLength) {
        this(pId, pStart, pLength, 0, 0);
    }

    public CategoryParameter(int pId, int pStart, int pLength, int pSort) {
        this(pId, pStart, pLength, 0, pSort);
    }

    public CategoryParameter(int pId, int pStart, int pLength, int pIsPage, int pSort) {
        id = pId;
        start = pStart;
        length = pLength;
        isPage = pIsPage;
        sort = pSort;
    }

    public CategoryParameter(String pKey, int pStart, int pLength, int pSort) {
        key = pKey;
        start = pStart;
        length = pLength;
        sort = pSort;
    }
}
