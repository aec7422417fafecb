/*
 * Request object pairing a public parentId with a public int key, both set together by the one
 * constructor.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * 过滤 类别 参数
 */
public class FilterCategoryParameter
        extends TLBaseParamas {
    public int parentId;
    public int key;

    public FilterCategoryParameter(int mParentId, int mKey) {
        parentId = mParentId;
        key = mKey;
    }
}
