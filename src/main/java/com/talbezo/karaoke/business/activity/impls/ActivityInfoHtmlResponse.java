package com.talbezo.karaoke.business.activity.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

/**
 * Answer to the activity web page request; only the common fields.
 */
public class ActivityInfoHtmlResponse extends BaseHttpRespons {
}
