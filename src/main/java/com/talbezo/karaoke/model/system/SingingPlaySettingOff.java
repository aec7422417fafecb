package com.talbezo.karaoke.model.system;

import com.talbezo.karaoke.model.base.BaseModel;

/**
 * 唱歌页面设置
 * 
 * @ClassName SingingPlaySettingOff
 */
public class SingingPlaySettingOff extends BaseModel {

	// 音量管理
	public int singingPlaySoundOff;

	// 调音
	public int singingPlayUpDownOff;

	// 摄像头
	public int singingPlayCameraOff;
}
