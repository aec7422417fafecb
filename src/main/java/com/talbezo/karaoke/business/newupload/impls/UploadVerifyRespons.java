/*
 * Token-call reply: uptoken, key and host strings plus an int type, on top of the base fields.
 */
package com.talbezo.karaoke.business.newupload.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class UploadVerifyRespons extends BaseHttpRespons {

	public String uptoken;
	public String key;
	public String host;
	public int type;
}
