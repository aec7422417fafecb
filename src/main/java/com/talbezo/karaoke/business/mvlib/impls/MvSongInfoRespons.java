/*
 * A response holder that carries one MvLibSongInfo on top of the BaseHttpRespons fields.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.mvlib.MvLibSongInfo;

public class MvSongInfoRespons extends BaseHttpRespons {
    public MvLibSongInfo mvLibSongInfo;
}
