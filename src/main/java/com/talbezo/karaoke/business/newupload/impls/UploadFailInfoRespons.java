/*
 * Failure-report reply that adds host and type to the base response fields.
 */
package com.talbezo.karaoke.business.newupload.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class UploadFailInfoRespons extends BaseHttpRespons {

	public String host;
	public int type;
}
