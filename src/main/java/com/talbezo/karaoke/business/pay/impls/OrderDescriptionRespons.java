/*
 * Reply whose only added field is confirmText.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class OrderDescriptionRespons extends BaseHttpRespons {
	public String confirmText;
}
