/*
 * Holds one list of EffectModel entries.
 */
package tv.karaoke.ralnenix.com.assistant.impl.commands.model;

import com.talbezo.karaoke.app.IProguard;

import java.util.ArrayList;

public class EffectListModel implements IProguard{
	ArrayList <EffectModel> effect;

	public ArrayList <EffectModel> getEffect() {
		return effect;
	}

	/**
	 * Keeps the caller's list itself, so later changes to it show through getEffect; null until
	 * set.
	 */
	public void setEffect(ArrayList <EffectModel> effect) {
		this.effect=effect;
	}
	
}
