/*
 * Generic tab holder: a menu name, two int type codes and a list of items of any BaseModel
 * subtype; the list starts null.
 */
package com.talbezo.karaoke.model.listen;

import com.talbezo.karaoke.app.IProguard;
import com.talbezo.karaoke.model.base.BaseModel;

import java.util.ArrayList;

public class LsTabModel<T extends BaseModel> extends BaseModel implements IProguard {
    public String menuName;
    public int type;
    public int categoryType;
    public ArrayList<T> list;
}
