/*
 * Auth content nested in the member cards response, held in the public String fields EXPERIENCE,
 * EXPERIENCE_PAY_INFO, MONTHLY and YEAR.
 */
package com.talbezo.karaoke.business.member.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class GetMemberCardsAuthContentResponse extends BaseHttpRespons {

	public String EXPERIENCE;
	public String EXPERIENCE_PAY_INFO;
	public String MONTHLY;
	public String YEAR;

}
