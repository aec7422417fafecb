/*
 * Holds one effect preset with its reverb values as floats; EffectTypeModel turns it into the
 * integer form. Equality and hashing use effectName alone, so two entries with the same name
 * collapse in sets and maps even if their arrays differ.
 */
package com.talbezo.karaoke.model.play.effect;

import com.talbezo.karaoke.app.IProguard;

/**
 * 音效表
 *
 */
public class EffectTypeDownloadModel implements IProguard {
	public EffectType effectType;

	public String effectName; // 音效名字
	public int[] eq_f; // 音效均衡器f 频点
	public float[] eq_q; // 音效均衡器q 增益
	public int[] equilibriumArray; // 伴奏均衡器增益
	public float[] reverberationArray; // 混响的内层数组


	@Override
	public int hashCode() {
		return effectName.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof EffectTypeDownloadModel))
			return false;
		EffectTypeDownloadModel otherModel = (EffectTypeDownloadModel) o;
		return effectName.equals(otherModel.effectName);

	}
}
