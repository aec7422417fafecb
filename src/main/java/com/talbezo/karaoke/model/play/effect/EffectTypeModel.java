/*
 * Models one sound-effect preset as equalizer frequencies, Q values, per-band gains and a ten-slot
 * integer reverb array. Instances come from a bare name, a copy of another model, an
 * EffectTypeDownloadModel whose float reverb values are scaled to integers, explicit arrays, or a
 * built-in EffectType whose name, gains and reverb are looked up in the three static switch
 * tables. Like the download model, identity rests on effectName only.
 */
package com.talbezo.karaoke.model.play.effect;

import com.talbezo.karaoke.app.IProguard;

/**
 * 音效表
 *
 */
public class EffectTypeModel implements IProguard {
	public boolean isSelected;
	public EffectType effectType;

	public String effectName; // 音效名字
	public int[] eq_f = { 250, 500, 1000, 2000, 4000, 8000 }; // 音效均衡器f 频点
	public float[] eq_q = { 1.4f, 2.1f, 2.1f, 2.1f, 2.1f, 2.0f, 1.0f };// 音效均衡器q 增益
	public int[] equilibriumArray; // 伴奏均衡器增益
	public int[] reverberationArray; // 混响的内层数组
									// key (预留),stage,distance,time,room,echogain,pre_delay,ischorus,depth(mmh),speed(mhz)

	public EffectTypeModel(String name){
		effectName = name;
	}

	/**
	 * Shares eq_f, eq_q and equilibriumArray with the source, so editing an element in one edits
	 * the other, but gives reverberationArray a fresh ten-slot copy. The source array needs at
	 * least ten entries or this throws ArrayIndexOutOfBoundsException; isSelected is not copied
	 * and starts false.
	 */
	public EffectTypeModel(EffectTypeModel otherModel) {
		this.effectName = otherModel.effectName;
		this.effectType = otherModel.effectType;
		this.eq_f = otherModel.eq_f;
		this.eq_q = otherModel.eq_q;
		this.equilibriumArray = otherModel.equilibriumArray;
		this.reverberationArray = new int[10];
		reverberationArray[0] = otherModel.reverberationArray[0];
		reverberationArray[1] = otherModel.reverberationArray[1];
		reverberationArray[2] = otherModel.reverberationArray[2];
		reverberationArray[3] = otherModel.reverberationArray[3];
		reverberationArray[4] = otherModel.reverberationArray[4];
		reverberationArray[5] = otherModel.reverberationArray[5];
		reverberationArray[6] = otherModel.reverberationArray[6];
		reverberationArray[7] = otherModel.reverberationArray[7];
		reverberationArray[8] = otherModel.reverberationArray[8];
		reverberationArray[9] = otherModel.reverberationArray[9];
	}


	/**
	 * Shares arrays like the copy constructor, but scales each float reverb value and truncates it
	 * toward zero with the int cast. Slots 1, 4, 5, 8 and 9 are multiplied by 10, slots 2 and 3 by
	 * 100, and slots 0, 6 and 7 are cast unchanged. For example, 0.75 in slot 4 gives 7, and -0.5
	 * in slot 2 gives -50.
	 */
	public EffectTypeModel(EffectTypeDownloadModel otherModel) {
		this.effectName = otherModel.effectName;
		this.effectType = otherModel.effectType;
		this.eq_f = otherModel.eq_f;
		this.eq_q = otherModel.eq_q;
		this.equilibriumArray = otherModel.equilibriumArray;
		this.reverberationArray = new int[10];
		reverberationArray[0] = (int) otherModel.reverberationArray[0];
		reverberationArray[1] = (int) (otherModel.reverberationArray[1] * 10.0f);
		reverberationArray[2] = (int) (otherModel.reverberationArray[2] * 100.0f);
		reverberationArray[3] = (int) (otherModel.reverberationArray[3] * 100.0f);
		reverberationArray[4] = (int) (otherModel.reverberationArray[4] * 10.0f);
		reverberationArray[5] = (int) (otherModel.reverberationArray[5] * 10.0f);
		reverberationArray[6] = (int) otherModel.reverberationArray[6];
		reverberationArray[7] = (int) otherModel.reverberationArray[7];
		reverberationArray[8] = (int) (otherModel.reverberationArray[8] * 10.0f);
		reverberationArray[9] = (int) (otherModel.reverberationArray[9] * 10.0f);
	}

	/**
	 * Returns the model's own array, not a copy, so writes through it change this preset.
	 */
	public int[] getReverberationArray() {
		return reverberationArray;
	}

	/**
	 * Keeps the given arrays by reference and leaves eq_f and eq_q at their defaults.
	 */
	public EffectTypeModel(EffectType effectType, int[] equilibriumArray, int[] reverberationModel, String effectName) {
		this.effectType = effectType;
		this.effectName = effectName;
		this.equilibriumArray = equilibriumArray;
		this.reverberationArray = reverberationModel;
	}


	/**
	 * For NONE and CUSTOM every lookup returns null, so name, gains and reverb all stay null.
	 */
	public EffectTypeModel(EffectType effectType) {
		this.effectType = effectType;
		this.effectName = getEffectName(effectType);
		this.equilibriumArray = getEquilibrium(effectType);
		this.reverberationArray = getReverberationModel(effectType);
	}

	@Override
	public int hashCode() {
		return effectName.hashCode();
	}


	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof EffectTypeModel))
			return false;
		EffectTypeModel otherModel = (EffectTypeModel) o;
		return effectName.equals(otherModel.effectName);
	}

	/**
	 * Each named preset gets a new six-entry gain array, the same count as the default eq_f, so
	 * callers may modify the result. NONE and CUSTOM return null.
	 */
	public static int[] getEquilibrium(EffectType effectType) {
		int[] array = null;
		switch (effectType) {
			case NONE:

				break;

			case STUDIO:
				array = new int[] { 0, 0, 0, 0, 0, 0 };
				break;
			case KTV:
				array = new int[] { 1, -2, 0, 1, 1, 0 };
				break;
			case BAR:
				array = new int[] { 2, -4, 1, 2, 1, 1 };
				break;
			case OPERA:
				array = new int[] { -4, -1, -3, 2, 2, 1 };
				break;
			case CONCERT:
				array = new int[] { -2, -3, 0, 1, 3, 3 };
				break;
			case VALLEY:
				array = new int[] { -3, -5, 0, 0, -2, -3 };
				break;
		}
		return array;
	}

	public static String getEffectName(EffectType effectType) {
		String effectName = null;
		switch (effectType) {
			case NONE:
				break;

			case STUDIO:
				effectName = "录音棚";
				break;
			case KTV:
				effectName = "KTV";
				break;
			case BAR:
				effectName = "酒吧";
				break;
			case OPERA:
				effectName = "剧场";
				break;
			case CONCERT:
				effectName = "演唱会";
				break;
			case VALLEY:
				effectName = "山谷";
				break;
		}
		return effectName;
	}

	/**
	 * Returns a fresh ten-slot array per call in the layout noted above. For example, KTV puts -50
	 * in slot 2 and 200 in slot 7, while STUDIO, BAR and OPERA keep slots 7 to 9 at zero.
	 */
	public static int[] getReverberationModel(EffectType effectType) {
		int[] reverberationModel = null;
		switch (effectType) {
			// key (预留),stage,distance,time,room,echogain,pre_delay,ischorus,depth(mmh),speed(mhz)
			case NONE:

				break;
			case STUDIO:
				reverberationModel = new int[] { 0, 14, 0, 5, 12, 8, 0, 0, 0, 0 };
				break;
			case KTV:
				reverberationModel = new int[] { 3, 12, -50, 5, 6, 4, 0, 200, 4, 4 };
				break;
			case BAR:
				reverberationModel = new int[] { 1, 12, -20, 4, 6, 7, 0, 0, 0, 0 };
				break;
			case OPERA:
				reverberationModel = new int[] { 2, 12, -20, 10, 5, 7, 0, 0, 0, 0 };
				break;
			case CONCERT:
				reverberationModel = new int[] { 5, 12, -20, 8, 6, 6, 0, 240, 6, 5 };
				break;
			case VALLEY:
				reverberationModel = new int[] { 4, 14, 0, 2, 6, 6, 0, 360, 6, 5 };
				break;
		}

		return reverberationModel;
	}
}
