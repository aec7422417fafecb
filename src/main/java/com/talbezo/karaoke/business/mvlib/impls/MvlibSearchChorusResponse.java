/*
 * A response holder that exposes a single MvlibSearchChorus result alongside the common
 * BaseHttpRespons fields.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.mvlib.MvlibSearchChorus;

public class MvlibSearchChorusResponse extends BaseHttpRespons{

    public MvlibSearchChorus mvlibSearchChorus;
}
