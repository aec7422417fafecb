/*
 * Response type extending BaseHttpRespons with two display strings and a ThirdPartyProductInfo,
 * all set through the constructor.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class SharpPayRespons extends BaseHttpRespons {
    public String ShowPoster;
    /**
     * The field shares its type's simple name, and the constructor spells the type out fully
     * qualified.
     */
    public ThirdPartyProductInfo ThirdPartyProductInfo;

    public String ShowSubtitle;

    public SharpPayRespons(String showPoster, com.talbezo.karaoke.business.pay.impls.ThirdPartyProductInfo thirdPartyProductInfo, String showSubtitle) {
        ShowPoster = showPoster;
        ThirdPartyProductInfo = thirdPartyProductInfo;
        ShowSubtitle = showSubtitle;
    }
}
