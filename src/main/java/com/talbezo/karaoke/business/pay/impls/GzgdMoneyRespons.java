/*
 * Reply whose only added field is money, kept as a string.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class GzgdMoneyRespons extends BaseHttpRespons {

	public String money;
}
