/*
 * Response type that adds one public DanceAlbum field to BaseHttpRespons.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.mvlib.DanceAlbum;

public class DanceAlbumRespons
        extends BaseHttpRespons {

    public DanceAlbum danceAlbum;

}
