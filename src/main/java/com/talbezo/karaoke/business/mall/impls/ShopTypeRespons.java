/*
 * Response for the shop menu with a name and a list of left tab models; it declares no parsing of
 * its own.
 */
package com.talbezo.karaoke.business.mall.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.mall.ShopLeftTabModel;

import java.util.ArrayList;

public class ShopTypeRespons extends BaseHttpRespons {
    public String name;
    public ArrayList<ShopLeftTabModel> list;
}
