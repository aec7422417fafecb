/*
 * Base request body; doworker fills common with client info when it is empty.
 */
package com.talbezo.karaoke.business.base.impls;

import com.talbezo.karaoke.app.IProguard;

public class TLBaseParamas implements IProguard {
    transient public boolean isSync = true;
    public String common;
}
