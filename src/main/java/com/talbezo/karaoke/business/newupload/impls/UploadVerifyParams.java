/*
 * Request params for the pre-upload token call, naming the file by its type and name; both strings
 * are stored as passed.
 */
package com.talbezo.karaoke.business.newupload.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class UploadVerifyParams extends TLBaseParamas {

    /**
     *客戶端上傳前，獲取token的接口
     */
	public UploadVerifyParams(String fileType, String fileName) {
		this.fileType = fileType;
		this.fileName = fileName;
	}
	
	private String fileType;
	private String fileName;
}
