/*
 * Response holding a public song list that starts as an empty list rather than null, so it can be
 * iterated before anything is added.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.ralnenix.karaoke.MvLibSongModel;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

import java.util.ArrayList;

public class GetSongListResponse
        extends BaseHttpRespons {
    public ArrayList<MvLibSongModel> list = new ArrayList<MvLibSongModel>();
}
