/*
 * Request object carrying one public id, set by its only constructor.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class CategoryMainParameter
        extends TLBaseParamas {
    public int id;

    public CategoryMainParameter(int mId) {
        id = mId;
    }
}
