/*
 * Holds six integer fields returned after a send, with no parsing override. free_flower and
 * freeflower are separate fields.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

/**
 * 赠送礼物
 *
 */

public class UgcSendFlowerResponse extends BaseHttpRespons {
    public int coin;
    public int flower;
    public int free_flower;
    public int freeflower;
    public int k_coin;
    public int not_free_flower;
}
