/*
 * Reply to checkPaymentState; its whole result is the boolean data field.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class CheckPaymentStateRespons extends BaseHttpRespons {
    public boolean data;
}
