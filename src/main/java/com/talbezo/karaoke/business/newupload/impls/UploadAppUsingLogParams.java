/*
 * Request params for the app usage-time report, carrying one public url field set by the
 * constructor.
 */
package com.talbezo.karaoke.business.newupload.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class UploadAppUsingLogParams extends TLBaseParamas {

    /**
     *客戶端上傳app使用時長的接口
     */
	public UploadAppUsingLogParams(String url) {
		this.url = url;
	}
	
	public String url;
}
