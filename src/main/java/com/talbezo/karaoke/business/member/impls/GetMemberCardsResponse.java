/*
 * Response for the member cards request, with public fields for a list of MemberCardsModel
 * entries, the nested authContent and an int error code.
 */
package com.talbezo.karaoke.business.member.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.member.MemberCardsModel;

import java.util.ArrayList;

public class GetMemberCardsResponse extends BaseHttpRespons {

	public ArrayList<MemberCardsModel> list;

	public GetMemberCardsAuthContentResponse authContent;

	public int errorcode;

}
