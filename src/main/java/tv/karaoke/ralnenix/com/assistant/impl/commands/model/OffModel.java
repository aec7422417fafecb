package tv.karaoke.ralnenix.com.assistant.impl.commands.model;

import com.talbezo.karaoke.app.IProguard;

/**
 * Public flags; a new instance reports both switches as 0.
 */
public class OffModel implements IProguard {
    public int cameraOff = 0;// 摄像头开关有为1 无为0
    public int scoreOff = 0;// 计分开关 有为1 无为0

}
