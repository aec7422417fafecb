package com.talbezo.karaoke.model.system;

import com.talbezo.karaoke.model.base.BaseModel;

/**
 *	电视端 资源不能播放 提示显示开关
 * @ClassName TvContentTipsShowOff
 *
 */
public class TvContentTipsShowOff extends BaseModel {

//	免费资源 / 付费资源 / VIP资源 的提示显示开关
	public int tvContentTipsFreeShowOff;
	public int tvContentTipsPayShowOff;
	public int tvContentTipsVipShowOff;

}
