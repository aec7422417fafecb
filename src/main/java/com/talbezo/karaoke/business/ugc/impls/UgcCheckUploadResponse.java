/*
 * Upload-check reply: the base response fields plus a community ugc model.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;

public class UgcCheckUploadResponse extends BaseHttpRespons {
	public CommunityUgcModel ugc;
}
