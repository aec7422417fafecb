/*
 * Play report parameters: the played URL, two timing integers (time and playtime), content id and
 * type, copied unchanged by the constructor.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class SendPlayLogParams extends TLBaseParamas {

	String url;
	int time;
	int playtime;
	int id;
	int type;

	public SendPlayLogParams(String url, int time, int playtime, int id,
			int type) {
		this.url = url;
		this.time = time;
		this.playtime = playtime;
		this.id = id;
		this.type = type;
	}
}
