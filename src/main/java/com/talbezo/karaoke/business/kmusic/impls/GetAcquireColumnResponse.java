/*
 * Adds a list of MvLibSongModel, empty at creation, and a json string to BaseHttpRespons without
 * overriding its parsing.
 */
package com.talbezo.karaoke.business.kmusic.impls;

import com.ralnenix.karaoke.MvLibSongModel;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

import java.util.ArrayList;

public class GetAcquireColumnResponse extends BaseHttpRespons {
    ArrayList<MvLibSongModel> list = new ArrayList<MvLibSongModel>();//列表
    String json;
}
