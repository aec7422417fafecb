package com.talbezo.karaoke.business.login.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

/**
 * 
 * @ClassName: ManufacturersBindingResponse
 * @Description: 麦克风 绑定状态
 * 
 */
public class ManufacturersBindingResponse extends BaseHttpRespons {
	/**
	 * 麦克绑定状态 0:麦克未绑定, 1:麦克已绑定其他用户, 10:麦克已绑定当前用户
	 */
	public int status;

}
