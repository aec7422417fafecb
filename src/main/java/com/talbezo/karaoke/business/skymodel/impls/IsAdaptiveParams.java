/*
 * Parameter object carrying a model string and a movement string, both package-private and set
 * only by the constructor.
 */
package com.talbezo.karaoke.business.skymodel.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class IsAdaptiveParams extends TLBaseParamas{
    String model;
    String movement;
    public IsAdaptiveParams(String model,String movement){
        this.model=model;
        this.movement=movement;
    }
}
