/*
 * Order-creation params that hold type, isActivity, payId and payMethod as ints and keyno and
 * bossno as strings, all stored as passed.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class GzgdOrderIdParams extends TLBaseParamas{
	   //返回的支付地址类型
	   int type;  
	    int isActivity;  
	    int payId; 
	    //支付方式编号
	    int payMethod;
	   //会员卡号
	    String keyno;
	    //终端编号
	    String bossno;
	    
	    
	    
		/**
		 * Takes four ints and then two strings, so swapping keyno and bossno still compiles.
		 */
		public GzgdOrderIdParams(int type, int isActivity, int payId,
				int payMethod, String keyno,String bossno) {
			this.type = type;
			this.isActivity = isActivity;
			this.payId = payId;
			this.payMethod = payMethod;
			this.keyno = keyno;
			this.bossno = bossno;
		}
	   
	    
}
