/*
 * Request parameters for sound effect configuration, carrying machine type, chip and mic code.
 */
package com.talbezo.karaoke.business.config.impls;

import android.text.TextUtils;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * 获取音效配置
 */
public class ConfigEffectParams extends TLBaseParamas {

    /**
     * 机器类型
     */
    String machineType;
    /**
     * 系统信息
     */
    String chip;
    /**
     * 麦统信息
     */
    String micCode;

    public ConfigEffectParams(String machineType, String chip, String micCode) {
        super();
        // TextUtils.isEmpty is true for null or empty strings, so machineType and chip both fall
        // back to "000"; micCode is stored unchanged, even when null.
        if (TextUtils.isEmpty(machineType)) {
            machineType = "000";
        }
        if (TextUtils.isEmpty(chip)) {
            chip = "000";
        }
        this.machineType = machineType;
        this.chip = chip;
        this.micCode = micCode;
    }
}
