package com.talbezo.karaoke.business.login.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class MicLogRespons extends BaseHttpRespons {
	public int type;   // 1.日志 2.解析
	/**
	 * Starts at 2 (unavailable), so the value stays 2 unless parsing sets it.
	 */
	public int micStatus = 2;  // 麦克状态 1.可用 2.不可用,默认2
	public String mic;
	public String micLog;
	
	public int processingType; //处理方式 1.没有解决办法 2.采购 3.维修 4.悬挂 5.试用
	public String micParse;  //解析内容
	public int windowsTips; //是否需要提示交换话筒 2.不用提示 1.提示 
}
