/*
 * Holds mic text, an update time string, an int status and tip text, and implements IProguard.
 */
package com.talbezo.karaoke.model.system;

import com.talbezo.karaoke.app.IProguard;

/**
 * 麦克风信息
 */
public class MicLogInfoModel implements IProguard {
    public String mic;
    public String updateTime;
    public int micStatus;
    public String tipText;
}
