/*
 * Holds a song id and a rate, both as strings, stored unchanged by the constructor.
 */
package com.talbezo.karaoke.business.listen.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class LSSongInfoParams extends TLBaseParamas {

    String id;
    String rate;

    public LSSongInfoParams(String id, String rate) {
        this.id = id;
        this.rate = rate;
    }
}
