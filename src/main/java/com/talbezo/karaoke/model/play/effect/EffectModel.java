package com.talbezo.karaoke.model.play.effect;

import com.talbezo.karaoke.app.IProguard;

import java.util.ArrayList;

/**
 * 音效
 */
public class EffectModel implements IProguard {// 音效相关属性
	/**
	 * Accompaniment and vocal settings are held separately, and nothing here checks array lengths
	 * or ranges.
	 */
	public boolean isNewEffect; // 是否是新音效标签

	public int[] gainacc; // 伴奏增益[-12,12]
	public int[] gainhuman; // 人声增益[-12, 12]
	public float[] qacc; // 伴奏均衡 Q值
	public float[] qhuman; // 人声均衡Q值
	public int[] facc; // 伴奏均衡f 中心频点
	public int[] fhuman; // 人声均衡f 中心频点

	public ArrayList<EffectTypeDownloadModel> effectTypeArray; // 服务器返回的音效
	public ArrayList<String> micModel;//混响播放的效果接口 [fadectl,basicverb,gainctl,echoverb,verbmixer,p5mixer,p5pgcMixer]
}
