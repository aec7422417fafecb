/*
 * Response for the download link request; the link data sits in the public data field.
 */
package com.talbezo.karaoke.business.mainpage.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.mainpage.DownLoadLinkData;

/*获取下载链接*/
public class DownLoadLinkRespons extends BaseHttpRespons {
    public DownLoadLinkData data;
}
