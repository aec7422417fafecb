/*
 * Request passed to LoginBusinessImpl.micLog, whose reply parses as MicLogRespons; the constructor
 * fills all three public fields.
 */
package com.talbezo.karaoke.business.login.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class MicLogParamas extends TLBaseParamas {
	public int type; // 1.日志 2.解析
	public String mic;
	public String micLog;
	
	public MicLogParamas(int type, String mic, String micLog) {
		super();
		this.type = type;
		this.mic = mic;
		this.micLog = micLog;
	}
}
