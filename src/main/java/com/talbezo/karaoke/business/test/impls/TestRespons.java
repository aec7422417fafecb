/*
 * Reply whose list holds song models, alongside the base response fields.
 */
package com.talbezo.karaoke.business.test.impls;

import com.ralnenix.karaoke.MvLibSongModel;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

import java.util.ArrayList;

public class TestRespons extends BaseHttpRespons {
	public ArrayList<MvLibSongModel> list;
}
