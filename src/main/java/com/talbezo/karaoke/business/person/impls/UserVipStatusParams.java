/*
 * Carries no fields beyond TLBaseParamas, for getUserVipStatus.
 */
package com.talbezo.karaoke.business.person.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class UserVipStatusParams extends TLBaseParamas {

}
