/*
 * Ranking-list response holding OfferUserModel entries; the public list starts empty rather than
 * null.
 */
package com.talbezo.karaoke.business.live;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.live.OfferUserModel;

import java.util.ArrayList;

public class TopWealthAllResponse extends BaseHttpRespons {
	public ArrayList<OfferUserModel> list = new ArrayList<OfferUserModel>();
}
