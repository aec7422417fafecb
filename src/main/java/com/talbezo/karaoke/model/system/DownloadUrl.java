/*
 * Collects download links as four plain url strings and four nested entry objects; the nested
 * objects are null until assigned.
 */
package com.talbezo.karaoke.model.system;

import com.talbezo.karaoke.model.base.BaseModel;

public class DownloadUrl extends BaseModel
{

	public String fromAdvert;

	public String fromOut;

	public String fromSendFlower;

	public String fromShare;

	public FromGeXingSongCategory fromGeXingSongCategory;

	public FromCustomerService fromCustomerService;

	public FromSetting fromSetting;

	public FromSongCategory fromSongCategory;
}
