/*
 * Request parameters for the member advertisement request, carrying a public int flag.
 */
package com.talbezo.karaoke.business.member.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class GetAdverMemberParams extends TLBaseParamas {

	public int flag;

}
