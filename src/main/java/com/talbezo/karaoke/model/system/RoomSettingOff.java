package com.talbezo.karaoke.model.system;

import com.talbezo.karaoke.model.base.BaseModel;

/**
 * 聊天厅设置
 * 
 * @ClassName RoomSettingOff
 */
public class RoomSettingOff extends BaseModel {

	// 音量管理
	public int roomSoundOff;

	// 调音
	public int roomUpDownOff;

	// 摄像头
	public int roomCameraOff;
}
