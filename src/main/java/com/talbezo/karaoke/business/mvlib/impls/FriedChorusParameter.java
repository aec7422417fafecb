/*
 * Request object for a paged listing: start and length set the window, while sex and sort are
 * passed through unchanged as ints.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class FriedChorusParameter
        extends TLBaseParamas {
    public int start;
    public int length;
    public int sex;
    public int sort;

    public FriedChorusParameter(int pStart, int pLength, int pSex, int pSort) {
        start = pStart;
        length = pLength;
        sex = pSex;
        sort = pSort;
    }
}
