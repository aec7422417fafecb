/*
 * Preset kinds. Each value is the number stored under "audioEffectnew" and sent with effect lists.
 * CUSTOM marks user-made entries, the only ones saved to preferences.
 */
package com.ralnenix.karaoke.tv.play.effect;

import com.talbezo.karaoke.app.IProguard;

/* 音效类型 */
public enum EffectType implements IProguard {
    NONE(0),
    STUDIO(10),
    KTV(11),
    BAR(12),
    OPERA(13),
    CONCERT(14),
    VALLEY(15),
    CUSTOM(100),
    ;

    EffectType(int value) {
        this.value = value;
    }

    public int value;

    public int getValue() {
        return this.value;
    }
}
