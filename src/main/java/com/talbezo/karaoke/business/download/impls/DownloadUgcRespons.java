/*
 * Download response type adding no fields to the base HTTP response.
 */
package com.talbezo.karaoke.business.download.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class DownloadUgcRespons extends BaseHttpRespons{
}
