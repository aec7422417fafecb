/*
 * A preset as it appears in a downloaded model's effectTypeArray. EffectTypeModel converts it and
 * scales the float reverb values to ints. Equality and hash use only effectName, so effectName
 * must be non-null to compare or hash an instance.
 */
package com.ralnenix.karaoke.tv.play.effect;

import com.talbezo.karaoke.app.IProguard;

public class EffectTypeDownloadModel implements IProguard {
    public EffectType effectType;
    public String effectName;

    public int[] eq_f;
    public float[] eq_q;
    public int[] equilibriumArray;          // 均衡器
    public float[] reverberationArray;  // 混响

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof EffectTypeDownloadModel))
            return false;
        EffectTypeDownloadModel other = (EffectTypeDownloadModel) obj;
        return effectName.equals(other.effectName);
    }

    @Override
    public int hashCode() {
        return this.effectName.hashCode();
    }
}
