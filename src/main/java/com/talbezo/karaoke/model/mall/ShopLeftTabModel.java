/*
 * Left tab data; name starts as an empty string rather than null.
 */
package com.talbezo.karaoke.model.mall;

import com.talbezo.karaoke.model.base.BaseModel;

public class ShopLeftTabModel extends BaseModel {
    public int id;
    public String name = "";
    public int sourceId;
    public int rank;
    public int platformId;
}
