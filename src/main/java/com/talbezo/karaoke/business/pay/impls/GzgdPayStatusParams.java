/*
 * Pay-status params for one order, in which orderId and successStatus are public.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class GzgdPayStatusParams extends TLBaseParamas{

    public String orderId;
    public String successStatus;
    int type;


	public GzgdPayStatusParams(String orderId, int type) {
		 this.orderId = orderId;
		 this.type = type;
		// Every new instance starts with successStatus set to "SUCCESS", though being public it
		// can be reassigned afterwards.
		successStatus = "SUCCESS";
	}
	    
	    
}
