/*
 * Plain holder of sound settings (ids, headphone, accompany, vocal, tune and sound values, a model
 * type string, sound type and mvid) with no behaviour.
 */
package com.talbezo.karaoke.model.ugc;

public class SoundModel {
    public int id;
    public String sid;
    public int headphone;
    public int accompany;
    public int vocal;
    public int tune;
    public int sound;
    public String modeltype;
    public int soundType;
    public int mvid;
}
