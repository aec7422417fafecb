/*
 * The response type that getUserAmount in PayApiImpl parses into; paseJson fills model from the
 * raw JSON.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.user.UserAmountModel;
import com.talbezo.karaoke.gson.ApiFactory;

public class UserGetAmountRespons extends BaseHttpRespons {
    public UserAmountModel model;

    @Override
    public void paseJson(String povo) {
        // The base parse runs first, then the whole body is read again as a UserAmountModel
        // through the shared Gson client.
        super.paseJson(povo);
        model = ApiFactory.getInstance().getGsonClient().fromJson(povo, UserAmountModel.class);
    }
}
