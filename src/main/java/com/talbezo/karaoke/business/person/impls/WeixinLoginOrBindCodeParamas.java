/*
 * Holds the bind-or-login type sent by PersonServiceImpl.weixinLoginOrBindCode for a WeChat QR
 * code.
 */
package com.talbezo.karaoke.business.person.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 *  绑定和查看二维码接口
 *
 */
public class WeixinLoginOrBindCodeParamas extends TLBaseParamas {
	//0为绑定，1为登陆
	int type;

	public WeixinLoginOrBindCodeParamas( int type) {
		super();
		this.type = type;
	}

}
