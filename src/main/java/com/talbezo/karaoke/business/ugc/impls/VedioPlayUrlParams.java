/*
 * Carries a resource id and a play type code as request parameters.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * 视听品类
 */

public class VedioPlayUrlParams extends TLBaseParamas {
    /**
     * 资源id
     */
    int id;
    /**
     * 播放方式 3 移动，4联通，5普通
     */
    int type;


    /**
     * Both values are stored as given, so a type code outside the listed ones is not rejected
     * here.
     */
    public VedioPlayUrlParams(int id, int type) {
        this.id = id;
        this.type = type;
    }
}
