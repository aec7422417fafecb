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

	/**
	 * 1 while the user's VIP is active.
	 */
	public int status;
	/**
	 * The server's current time, compared with the user's VIP end time.
	 */
	public String currentTime;

}
