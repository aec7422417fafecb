/*
 * Response holding the MemberAdverModel entries for the member advertisement request. The list
 * stays null until setList is called, and getList returns the stored reference as is.
 */
package com.talbezo.karaoke.business.member.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.member.MemberAdverModel;

import java.util.List;

public class AdverMemberResponse extends BaseHttpRespons {

	private List<MemberAdverModel> list;

	/**
	 * @return the list
	 */
	public List<MemberAdverModel> getList() {
		return list;
	}

	/**
	 * @param list
	 *            the list to set
	 */
	public void setList(List<MemberAdverModel> list) {
		this.list = list;
	}

}
