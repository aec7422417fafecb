/*
 * Carries a flower-list reply as a list of UgcFlowerModel, and adds no parsing override of its
 * own.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.user.UgcFlowerModel;

import java.util.ArrayList;

/**
 * 鲜花列表查询相应
 *
 */
public class UgcGetFlowerListResponse extends BaseHttpRespons {
    public ArrayList<UgcFlowerModel> list;
}
