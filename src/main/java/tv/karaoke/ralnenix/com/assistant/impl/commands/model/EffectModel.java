package tv.karaoke.ralnenix.com.assistant.impl.commands.model;

import com.talbezo.karaoke.app.IProguard;

/**
 * One sound effect offered to the phone assistant: its display name and the effect type the
 * player applies.
 */
public class EffectModel implements IProguard {
    String name;
    int type;

    public EffectModel(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
