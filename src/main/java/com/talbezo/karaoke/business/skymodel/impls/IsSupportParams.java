/*
 * Parameters for checkSupport in SkyworthSystemImpl. The constructor stores its first two strings
 * as model and movement, and copies the integer type and the version string as given.
 */
package com.talbezo.karaoke.business.skymodel.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class IsSupportParams extends TLBaseParamas{
    String model;
    String movement;
    int type;
    String version;

    public IsSupportParams(String sikyworthkeymodel,String skyworthkeymovement,int type,String version){
        this.model=sikyworthkeymodel;
        this.movement=skyworthkeymovement;
        this.type=type;
        this.version=version;
    }
}
