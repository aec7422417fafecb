package com.talbezo.karaoke.business.person.impls;

/**
 *VIP状态
 */
public class VipInfo {
	
	/**
	 * int	提示码编号
	 */
	public int level;
	/**
	 * String	描述
	 */
	public String desc;

}
