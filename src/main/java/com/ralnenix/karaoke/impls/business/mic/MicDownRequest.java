package com.ralnenix.karaoke.impls.business.mic;

/**
 * Asks the server which microphone service package fits this device: the client info (common),
 * the chip and the machine type.
 */
public class MicDownRequest {
    private final String common;
    private final String chip;
    private final String machineType;

    public MicDownRequest(String common, String chip, String machineType) {
        this.common = common;
        this.chip = chip;
        this.machineType = machineType;
    }

    public String getCommon() {
        return common;
    }

    public String getChip() {
        return chip;
    }

    public String getMachineType() {
        return machineType;
    }
}
