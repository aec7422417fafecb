/*
 * Request parameters with machine type and chip, where a null or empty value for either is
 * replaced by "000" before being stored.
 */
package com.talbezo.karaoke.business.config.impls;

import android.text.TextUtils;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class ConfigParams extends TLBaseParamas {

    String machineType;
    String chip;

    public ConfigParams(String machineType, String chip) {
        super();
        if (TextUtils.isEmpty(machineType)) {
            machineType = "000";
        }
        if (TextUtils.isEmpty(chip)) {
            chip = "000";
        }
        this.machineType = machineType;
        this.chip = chip;
    }
}
