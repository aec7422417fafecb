/*
 * A preset as used by EffectManager: type, name, band frequencies and Q values, equalizer gains,
 * ten reverb ints and a selection flag. Built-in presets take their tables from the static switch
 * methods, where KTV depends on ClientServiceLocator.clientType. Downloaded presets are converted
 * from EffectTypeDownloadModel, and copies get their own reverb array. Equality goes by name, so
 * EffectManager's indexOf and remove find entries by name.
 */
package com.ralnenix.karaoke.tv.play.effect;

import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.talbezo.karaoke.app.IProguard;

/* 音效类型实体 */
public class EffectTypeModel implements IProguard {
    public EffectType effectType;
    public String effectName;

    /**
     * Defaults used by the type-based and part-based constructors. The download and copy
     * constructors replace both arrays with the source's own arrays.
     */
    public int[] eq_f = new int[] { 250, 500, 1000, 2000, 4000, 8000 };
    public float[] eq_q = new float[] { 1.4f, 2.1f, 2.1f, 2.1f, 2.1f, 2.0f, 1.0f };
    public int[] equilibriumArray;          // 均衡器
    public int[] reverberationArray;        // 混响
    /**
     * Set by EffectManager when the index is restored or after a removal. It is also written into
     * the saved JSON.
     */
    public boolean isSelected;

    /**
     * NONE and CUSTOM get a null name and null tables from the switches below.
     */
    public EffectTypeModel(EffectType type) {
        effectType = type;
        effectName = getEffectName(type);
        equilibriumArray = getEquilibrium(type);
        reverberationArray = getReverberationModel(type);
    }

    public EffectTypeModel(EffectType effectType, int[] equilibriumArray, int[] reverberationArray, String effectName) {
        this.effectType = effectType;
        this.effectName = effectName;
        this.equilibriumArray = equilibriumArray;
        this.reverberationArray = reverberationArray;
    }

    /**
     * The source must hold at least ten reverb values. Positions 1, 4, 5, 8 and 9 are multiplied
     * by 10, positions 2 and 3 by 100, and 0, 6 and 7 are only cast. Casting drops the fraction,
     * so 1.25 at position 1 becomes 12.
     */
    public EffectTypeModel(EffectTypeDownloadModel model) {
        effectName = model.effectName;
        effectType = model.effectType;

        eq_f = model.eq_f;
        eq_q = model.eq_q;

        equilibriumArray = model.equilibriumArray;

        reverberationArray = new int[10];
        reverberationArray[0] = (int) model.reverberationArray[0];
        reverberationArray[1] = (int) (model.reverberationArray[1] * 10);
        reverberationArray[2] = (int) (model.reverberationArray[2] * 100);
        reverberationArray[3] = (int) (model.reverberationArray[3] * 100);
        reverberationArray[4] = (int) (model.reverberationArray[4] * 10);
        reverberationArray[5] = (int) (model.reverberationArray[5] * 10);
        reverberationArray[6] = (int) model.reverberationArray[6];
        reverberationArray[7] = (int) model.reverberationArray[7];
        reverberationArray[8] = (int) (model.reverberationArray[8] * 10);
        reverberationArray[9] = (int) (model.reverberationArray[9] * 10);
    }

    /**
     * Only the reverb values are copied into a new array, so editing the copy's reverb leaves the
     * source unchanged. The eq arrays and equilibriumArray are shared with the source, and the
     * source must hold at least ten reverb values.
     */
    public EffectTypeModel(EffectTypeModel model) {
        effectName = model.effectName;
        effectType = model.effectType;

        eq_f = model.eq_f;
        eq_q = model.eq_q;

        equilibriumArray = model.equilibriumArray;

        reverberationArray = new int[10];
        reverberationArray[0] = model.reverberationArray[0];
        reverberationArray[1] = model.reverberationArray[1];
        reverberationArray[2] = model.reverberationArray[2];
        reverberationArray[3] = model.reverberationArray[3];
        reverberationArray[4] = model.reverberationArray[4];
        reverberationArray[5] = model.reverberationArray[5];
        reverberationArray[6] = model.reverberationArray[6];
        reverberationArray[7] = model.reverberationArray[7];
        reverberationArray[8] = model.reverberationArray[8];
        reverberationArray[9] = model.reverberationArray[9];
    }

    /**
     * Leaves type and tables null; the name alone is enough for equals and hashCode.
     */
    public EffectTypeModel(String name) {
        effectName = name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof EffectTypeModel))
            return false;
        EffectTypeModel other = (EffectTypeModel) obj;
        // Requires a non-null effectName on this instance; two entries with the same name are
        // equal.
        return effectName.equals(other.effectName);
    }

    @Override
    public int hashCode() {
        return this.effectName.hashCode();
    }

    /**
     * NONE and CUSTOM fall through and return null.
     */
    public static String getEffectName(EffectType type) {
        String name = null;
        switch (type) {
        case STUDIO:
            name = "录音棚";
            break;
        case KTV:
            name = "KTV";
            break;
        case BAR:
            name = "酒吧";
            break;
        case OPERA:
            name = "剧场";
            break;
        case CONCERT:
            name = "演唱会";
            break;
        case VALLEY:
            name = "山谷";
            break;
        case NONE:
        case CUSTOM:
            break;
        }

        return name;
    }

    /**
     * Six gains per preset. Only KTV varies by platform, and NONE and CUSTOM return null.
     */
    public static int[] getEquilibrium(EffectType type) {
        int[] effect = null;
        switch (type) {
        case STUDIO:
            effect = new int[] { 0, 0, 0, 0, 0, 0 };
            break;
        case KTV:
            if (ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_Avlight_AllwinnerH3) {
                effect = new int[] { -3, -1, 0, 1, 0, 1 };
            }
            else if (ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_Avlight_Amlogic) {
                effect = new int[] { 0, 0, 2, 3, 3, 2 };
            }
            else {
                effect = new int[] { 1, -2, 0, 1, 1, 0 };
            }
            break;
        case BAR:
            effect = new int[] { 2, -4, 1, 1, 1, 1 };
            break;
        case OPERA:
            effect = new int[] { -3, -2, -2, 0, 0, 1 };
            break;
        case CONCERT:
            effect = new int[] { -2, -3, 0, 1, 1, 0 };
            break;
        case VALLEY:
            effect = new int[] { -3, -5, 0, 0, -2, -3 };
            break;
        case NONE:
        case CUSTOM:
            break;
        }

        return effect;
    }

    /**
     * Ten values per preset. KTV varies by platform, and NONE and CUSTOM return null.
     */
    public static int[] getReverberationModel(EffectType eft) {
        int[] reverberationModel = null;
        switch (eft) {
        case NONE:
            break;
        case STUDIO:
            reverberationModel = new int[] { 0, 14, 0, 5, 12, 8, 0, 0, 0, 0 };
            break;
        case KTV:
            if (ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_Avlight_AllwinnerH3) {
                reverberationModel = new int[] { 3, 13, -50, 5, 5, 5, 0, 290, 4, 4 };
            }
            else if (ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_Avlight_Amlogic) {
                reverberationModel = new int[] { 3, 13, -50, 5, 6, 5, 0, 260, 4, 4 };
            }
            else {
                reverberationModel = new int[] { 3, 12, -50, 5, 6, 4, 0, 200, 3, 4 };
            }
            break;
        case BAR:
            reverberationModel = new int[] { 1, 12, -20, 4, 6, 7, 0, 0, 0, 0 };
            break;
        case OPERA:
            reverberationModel = new int[] { 2, 12, -20, 10, 5, 7, 0, 0, 0, 0 };
            break;
        case CONCERT:
            reverberationModel = new int[] { 5, 12, -20, 8, 5, 6, 0, 240, 6, 5 };
            break;
        case VALLEY:
            reverberationModel = new int[] { 4, 12, 0, 2, 5, 6, 0, 360, 6, 5 };
            break;
        case CUSTOM:
            break;
        }

        return reverberationModel;
    }

    public int[] getReverberationArray() {
        return reverberationArray;
    }
}
