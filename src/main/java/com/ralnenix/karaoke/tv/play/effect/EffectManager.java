/*
 * Holds the ordered list of sound-effect presets shown to the user, the position of the selected
 * one, and the equalizer arrays from the downloaded model. The list is built lazily by
 * getEffectTypeList. Saved custom effects come first, followed by presets converted from
 * EffectDownloadManager's model, or by six built-in presets when that yields nothing. Custom
 * changes are stored as JSON in preferences and broadcast through IMCommandManager as a
 * RequestEffectCommand. When enabled is false, a fixed built-in list is reported instead, and the
 * selection is found from the stored "audioEffectnew" type value.
 */
package com.ralnenix.karaoke.tv.play.effect;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralnenix.jni.KaraokeDirectPcmProxy;
import com.ralnenix.karaoke.tv.KaraokeApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.util.PreferenceHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tv.karaoke.ralnenix.com.assistant.manager.IMCommandManager;
import tv.karaoke.ralnenix.com.assistant.impl.commands.RequestEffectCommand;
import tv.karaoke.ralnenix.com.assistant.impl.commands.model.EffectListModel;

public class EffectManager {
    /**
     * Chooses between the managed list and the fixed built-in list in buildEffectList and
     * getSelectedIndex. When false, initDefaultEffects also adds nothing.
     */
    public boolean enabled = true;
    static EffectManager instance;
    /**
     * Cleared by EffectDownloadManager to force a rebuild, and replaced by whatever loadEffects
     * returns.
     */
    private ArrayList<EffectTypeModel> effectTypeList;
    /**
     * Filled on the first buildEffectList call with enabled false, then returned as the same list
     * on later calls.
     */
    private ArrayList<tv.karaoke.ralnenix.com.assistant.impl.commands.model.EffectModel> builtinEffects;

    /** 音效库均衡参数 **/
    public int[] accFrequencies;
    /**
     * These six arrays are assigned together by reference from the selected EffectModel in
     * loadEffects. They keep their earlier values when no model is available.
     */
    public float[] accQ;
    public int[] accGain;
    public int[] humanFrequencies;
    public float[] humanQ;
    public int[] humanGain;

    private EffectManager() {
        effectTypeList = new ArrayList<>();
        builtinEffects = new ArrayList<>();
    }

    public static EffectManager getInstance() {
        if (instance == null) {
            synchronized (EffectManager.class) {
                if (instance == null) {
                    instance = new EffectManager();
                }
            }
        }
        return instance;
    }

    /**
     * Appends one EffectTypeModel per downloaded preset. If the list is then non-empty, saved
     * custom effects are put in front and the index is restored. Any exception returns null, which
     * initEffectModels handles by falling back to the built-in presets.
     */
    public ArrayList<EffectTypeModel> loadEffects(String path) {
        EffectModel effect = EffectDownloadManager.getInstance().getEffectModel();
        try {
            if (effect != null) {
                this.accFrequencies = effect.facc;
                this.accQ = effect.qacc;
                this.accGain = effect.gainacc;
                this.humanFrequencies = effect.fhuman;
                this.humanQ = effect.qhuman;
                this.humanGain = effect.gainhuman;

                // These logs read humanGain entries 0 to 2, so a model whose gainhuman is null or
                // has fewer than three values ends in the null return.
                Log.e("fxdev", "readEffectFromFile--------gainhuman[0]==" + this.humanGain[0]);
                Log.e("fxdev", "readEffectFromFile--------gainhuman[1]==" + this.humanGain[1]);
                Log.e("fxdev", "readEffectFromFile--------gainhuman[2]==" + this.humanGain[2]);

                ArrayList<EffectTypeDownloadModel> defaultEffects = effect.effectTypeArray;
                if (defaultEffects != null && defaultEffects.size() > 0) {
                    for (EffectTypeDownloadModel model : defaultEffects) {
                        effectTypeList.add(new EffectTypeModel(model));
                    }
                }
            }

            // Custom effects are prepended only when presets exist, so an empty result still
            // reaches the built-in fallback.
            if (effectTypeList.size() > 0) {
                effectTypeList.addAll(0, loadSavedEffects());
                initEffectIndex();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return effectTypeList;
    }

    /**
     * Adds KTV, STUDIO, BAR, OPERA, CONCERT and VALLEY, then puts saved custom effects in front.
     * With two saved customs, KTV ends up at position 2.
     */
    private void initDefaultEffects() {
        if (!enabled) {
            return;
        }

        // loadEffects may have returned null, which initEffectModels stores here before calling
        // this.
        if (effectTypeList == null) {
            effectTypeList = new ArrayList<>();
        }

        effectTypeList.add(new EffectTypeModel(EffectType.KTV));
        effectTypeList.add(new EffectTypeModel(EffectType.STUDIO));
        effectTypeList.add(new EffectTypeModel(EffectType.BAR));
        effectTypeList.add(new EffectTypeModel(EffectType.OPERA));
        effectTypeList.add(new EffectTypeModel(EffectType.CONCERT));
        effectTypeList.add(new EffectTypeModel(EffectType.VALLEY));

        effectTypeList.addAll(0, loadSavedEffects());
        initEffectIndex();
    }

    /**
     * Forwards to the native proxy, passing the fixed count 6 after the frequency array and after
     * the reverb array.
     */
    public void setCustomPcm(int index, int[] b32f, int[] b32g, float[] b32q, int[] reverb) {
        KaraokeDirectPcmProxy.getInstance().getProxy().setEffectCustomPcm(index, b32f, 6, b32g, b32q, reverb, 6);
    }

    /**
     * 添加自定义音效
     *
     * @param customModel
     */
    public void addCustomEffect(EffectTypeModel customModel) {
        // The new entry goes to the front, so position 0 becomes the selection. The custom list is
        // then saved and broadcast.
        effectIndex = 0;
        EffectManager.getInstance().dirty = true;
        EffectManager.getInstance().getEffectTypeList().add(0, customModel);
        saveCustomEffects();
        notifyEffectList();
    }

    /**
     * 移除自定义音效
     *
     * @param customModel
     */
    public void removeCustomEffect(EffectTypeModel customModel) {
        // Keeps the selection on the same entry when an earlier one is removed. For example,
        // selection 3 with the entry at 1 removed becomes 2. Removing the selected entry moves the
        // selection to the previous entry, clamped at 0. The isSelected flags are then rewritten
        // to match.
        ArrayList<EffectTypeModel> list = EffectManager.getInstance().getEffectTypeList();
        int removedIndex = list.indexOf(customModel);
        if (removedIndex >= 0 && removedIndex <= effectIndex) {
            effectIndex--;
        }
        if (effectIndex < 0) {
            effectIndex = 0;
        }

        EffectManager.getInstance().dirty = true;
        list.remove(customModel);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isSelected = (i == effectIndex);
        }
        saveCustomEffects();
        notifyEffectList();
    }

    /**
     * Returns the live list, not a copy, building it first if it is empty. Callers that change it
     * change the manager's state.
     */
    public ArrayList<EffectTypeModel> getEffectTypeList() {
        initEffectModels();
        return effectTypeList;
    }

    /**
     * Rebuilds only when the list is empty. A null or empty result from loadEffects falls back to
     * initDefaultEffects.
     */
    public void initEffectModels() {
        Log.e("fxdev", "initEffectModels--------mEffectModelArrayList.size()---=" + effectTypeList.size());

        if (effectTypeList.size() <= 0) {
            effectTypeList = loadEffects(KaraokeApplication.getInstance().getDir("effect", Context.MODE_PRIVATE).getPath() + "/karaoke_effect.effect");
            if (effectTypeList != null && effectTypeList.size() > 0) {
                Log.e("fxdev", "initEffectModels--------downloadEffect----Exit--------");
            } else {
                initDefaultEffects();
            }
        }
    }

    /**
     * 通知音效列表
     */
    public void notifyEffectList() {
        // 发送命令
        RequestEffectCommand command = new RequestEffectCommand();
        // The payload carries the name and type value of each entry in current list order.
        EffectListModel contentModel = new EffectListModel();
        contentModel.setEffect(EffectManager.getInstance().buildEffectList());
        command.setContent(contentModel);
        IMCommandManager.getInstance().sendCommand(command, null);
    }

    /**
     * For edits made in place to a custom entry already in the list.
     */
    public void saveAndNotify() {
        EffectManager.getInstance().dirty = true;
        saveCustomEffects();
        notifyEffectList();
    }

    /**
     * Not called by add or remove here, so the stored index changes only when a caller invokes
     * this.
     */
    public void saveEffectIndex() {
        PreferenceHelper.getInstance(KaraokeApplication.getAppContext2()).putInt("sharedpreferences_key_effect_index", effectIndex);
    }

    /**
     * Restores the saved position and resets it to 0 when it is past the end. For example, a saved
     * 8 with six entries gives 0. The chosen entry's type value is then stored as "audioEffectnew"
     * and the entry is marked selected.
     */
    private void initEffectIndex() {
        effectIndex = loadEffectIndex();
        Log.e("fxdev", "initEffectIndex--------effectIndex=" + effectIndex);
        Log.e("fxdev", "initEffectIndex--------mEffectModelArrayList.size()=" + effectTypeList.size());

        if (effectIndex >= effectTypeList.size()) {
            effectIndex = 0;
        }

        if (effectTypeList.size() > effectIndex) {
            PreferenceHelper.getInstance(KaraokeApplication.getAppContext2()).putInt("audioEffectnew",
                    effectTypeList.get(effectIndex).effectType.getValue());
            effectTypeList.get(effectIndex).isSelected = true;
        }

        Logger.debug("fxdev:", "initEffectIndex----after---index=" + EffectManager.getInstance().effectIndex);
    }

    /**
     * 音效列表已修改
     */
    public boolean dirty = false;;
    /**
     * 当前选中的音效序号
     */
    public int effectIndex = 0;

    /**
     * 存储自定义音效
     */
    private void saveCustomEffects() {
        // Only CUSTOM entries are written, as a Gson JSON array that replaces the previous value
        // under the key.
        Gson gson = new Gson();
        ArrayList<EffectTypeModel> customList = new ArrayList<>();
        for (EffectTypeModel effectTypeModel : effectTypeList) {
            if (effectTypeModel.effectType == EffectType.CUSTOM) {
                customList.add(effectTypeModel);
            }
        }

        String json = gson.toJson(customList);
        PreferenceHelper.getInstance(KaraokeApplication.getAppContext2()).putString("sharedpreferences_key_effect_data", json);
        Logger.print("-------------save---json :" + json);
    }

    /**
     * 读取自定义音效
     */
    private ArrayList<EffectTypeModel> loadSavedEffects() {
        // No stored value gives an empty list rather than null.
        ArrayList<EffectTypeModel> customList;
        String json = PreferenceHelper.getInstance(KaraokeApplication.getAppContext2()).getString("sharedpreferences_key_effect_data", "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<EffectTypeModel>>() {
            }.getType();
            customList = gson.fromJson(json, type);
        } else {
            customList = new ArrayList<>();
        }

        return customList;
    }

    /**
     * 加载音效INDEX
     */
    private int loadEffectIndex() {
        return PreferenceHelper.getInstance(KaraokeApplication.getAppContext2()).getInt("sharedpreferences_key_effect_index", 0);
    }

    /**
     * When enabled, this maps the managed list (building it if needed) to name and type value.
     * Otherwise it returns the cached built-in list, whose type numbers are set per entry here.
     */
    public ArrayList<tv.karaoke.ralnenix.com.assistant.impl.commands.model.EffectModel> buildEffectList() {
        ArrayList<tv.karaoke.ralnenix.com.assistant.impl.commands.model.EffectModel> effectList = new ArrayList<>();
        if (EffectManager.getInstance().enabled) {
            for (EffectTypeModel model : EffectManager.getInstance().getEffectTypeList()) {
                effectList.add(new tv.karaoke.ralnenix.com.assistant.impl.commands.model.EffectModel(model.effectName, model.effectType.getValue()));
            }
        } else {
            // 对内置音效也进行同样的处理
            if (builtinEffects.size() == 0) {
                builtinEffects.add(new tv.karaoke.ralnenix.com.assistant.impl.commands.model.EffectModel("演唱会", 16));
                builtinEffects.add(new tv.karaoke.ralnenix.com.assistant.impl.commands.model.EffectModel("录音棚", 11));
                builtinEffects.add(new tv.karaoke.ralnenix.com.assistant.impl.commands.model.EffectModel("KTV", 10));
                builtinEffects.add(new tv.karaoke.ralnenix.com.assistant.impl.commands.model.EffectModel("经典男生", 12));
                builtinEffects.add(new tv.karaoke.ralnenix.com.assistant.impl.commands.model.EffectModel("经典女生", 13));
                builtinEffects.add(new tv.karaoke.ralnenix.com.assistant.impl.commands.model.EffectModel("酒吧", 15));
                builtinEffects.add(new tv.karaoke.ralnenix.com.assistant.impl.commands.model.EffectModel("剧场", 14));
                builtinEffects.add(new tv.karaoke.ralnenix.com.assistant.impl.commands.model.EffectModel("山谷", 17));
                builtinEffects.add(new tv.karaoke.ralnenix.com.assistant.impl.commands.model.EffectModel("原生", 0));
            }

            effectList = builtinEffects;
        }

        return effectList;
    }

    /**
     * When enabled, returns effectIndex. Otherwise it finds the position of the stored
     * "audioEffectnew" type in the built-in list. The default 11 maps to "录音棚" at position 1, and
     * an absent type gives 0.
     */
    public int getSelectedIndex() {
        int index = 0;
        if (this.enabled) {
            index = this.effectIndex;
        } else {
            int type = PreferenceHelper.getInstance(KaraokeApplication.getAppContext2()).getInt("audioEffectnew", 11);
            ArrayList<tv.karaoke.ralnenix.com.assistant.impl.commands.model.EffectModel> effects = buildEffectList();
            if (effects == null || effects.size() == 0) {
                return 0;
            }
            for (int i = 0; i < effects.size(); i++) {
                if (effects.get(i).getType() == type) {
                    return i;
                }
            }
        }

        return index;
    }
}
