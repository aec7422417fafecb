/*
 * Response for getUserVipStatus, wrapping a VipInfo given at construction.
 */
package com.talbezo.karaoke.business.person.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class UserVipStatusResponse extends BaseHttpRespons {
	
	public VipInfo info;
	
	public UserVipStatusResponse(VipInfo info){
		this.info = info;
	}
	
}
