/*
 * Exposes one LSSongInfoModel in data; it stays null unless something assigns it.
 */
package com.talbezo.karaoke.business.listen.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.listen.LSSongInfoModel;

public class LSSongInfoResponse extends BaseHttpRespons {

    public LSSongInfoModel data;
}
