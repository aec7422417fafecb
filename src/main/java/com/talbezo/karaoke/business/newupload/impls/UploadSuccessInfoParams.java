/*
 * Request params for the upload-success report; the constructor copies url, type, time and size as
 * given, with time and size as plain ints.
 */
package com.talbezo.karaoke.business.newupload.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class UploadSuccessInfoParams extends TLBaseParamas {

	/**
     *通知服务器上传成功
     */
	public UploadSuccessInfoParams(String url, int type, int time, int size) {
		this.url = url;
		this.type = type;
		this.time = time;
		this.size = size;
	}
	
	private String url;
	private int type;
	private int time;
	private int size;
}
