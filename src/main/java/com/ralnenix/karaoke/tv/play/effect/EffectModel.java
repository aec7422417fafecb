/*
 * One entry of the downloaded "effects" array as mapped by Gson. EffectDownloadManager picks an
 * entry by matching micModel strings against the mic code, and EffectManager copies its arrays and
 * converts effectTypeArray.
 */
package com.ralnenix.karaoke.tv.play.effect;

import com.talbezo.karaoke.app.IProguard;

import java.util.ArrayList;

/* 音效配置实体类 */
public class EffectModel implements IProguard {
    public boolean isNewEffect;

    public int[] facc;
    public float[] qacc;
    public int[] gainacc;
    public int[] fhuman;
    public float[] qhuman;
    public int[] gainhuman;

    public ArrayList<String> micModel;
    public ArrayList<EffectTypeDownloadModel> effectTypeArray;
}
