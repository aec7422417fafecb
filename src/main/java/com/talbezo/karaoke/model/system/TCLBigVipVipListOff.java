package com.talbezo.karaoke.model.system;

/**
 * 	大VIP 会员列表开关
 * @ClassName TCLBigVipVipListOff
 *
 */
public class TCLBigVipVipListOff{

	/**
	 * This class does not extend BaseModel, so it carries none of BaseModel's methods.
	 */
	public int off;

}
