/*
 * Holds a reply whose only added field is a list of RoyalBoxModel, and adds no parsing of its own.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.ugc.RoyalBoxModel;

import java.util.ArrayList;

/**
 * 豪华包厢
 */
public class UgcGetRoyalBoxListResponse extends BaseHttpRespons {

    public ArrayList<RoyalBoxModel> list;


}
