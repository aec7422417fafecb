/*
 * Response for the member download-count request, carrying an error code that defaults to 0 and
 * the download times.
 */
package com.talbezo.karaoke.business.member.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class ActivityMemberDownloadRespons extends BaseHttpRespons {

	public int errorCode = 0;

	public int downloadTimes;

}
