/*
 * Lists sound-effect presets, each with a fixed integer code: 0 for NONE, 10 to 15 for the named
 * presets, 100 for CUSTOM.
 */
package com.talbezo.karaoke.model.play.effect;

import com.talbezo.karaoke.app.IProguard;

/**
 * 音效类型
 *
 */
public enum EffectType implements IProguard {
	NONE(0),
	STUDIO(10),
	KTV(11),
	BAR(12),
	OPERA(13),
	CONCERT(14),
	VALLEY(15),
	CUSTOM(100);

	public int value;

	EffectType(int value){
		this.value = value;
	}

	public int getValue(){
		return value;
	}
}
