/*
 * Holds one long microphone expiry timestamp and implements IProguard.
 */
package com.talbezo.karaoke.model.system;

import com.talbezo.karaoke.app.IProguard;

/**
 * 麦克风的到期时间戳
 */
public class MicConfigModel implements IProguard{
    public long micExpiration;//到期的时间戳
}
