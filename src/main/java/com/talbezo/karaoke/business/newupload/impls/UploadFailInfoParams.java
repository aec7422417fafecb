/*
 * Request params for the upload-failure report; the constructor stores url, an int type and a
 * content string as given, with no checks.
 */
package com.talbezo.karaoke.business.newupload.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class UploadFailInfoParams extends TLBaseParamas {

    /**
     *客戶端上傳失敗時通知服務器的接口
     */
	public UploadFailInfoParams(String url, int type, String content) {
		this.url = url;
		this.type = type;
		this.content = content;
	}
	
	private String url;
	private int type;
	private String content;
}
