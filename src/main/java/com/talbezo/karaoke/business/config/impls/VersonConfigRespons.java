/*
 * Version config response holding a version number and a URL.
 */
package com.talbezo.karaoke.business.config.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class VersonConfigRespons extends BaseHttpRespons {
    public int version;

    public String url;
}
