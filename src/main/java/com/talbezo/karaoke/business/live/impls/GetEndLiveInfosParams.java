package com.talbezo.karaoke.business.live.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * 
 * 获取直播结束信息请求
 */
public class GetEndLiveInfosParams extends TLBaseParamas {
	/**
	 * 房间id
	 */
	int id;
}
