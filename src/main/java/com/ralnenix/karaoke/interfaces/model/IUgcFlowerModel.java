/*
 * Model that redeclares parseJson and exposes a String content plus a CommunityUserModel.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.model.user.CommunityUserModel;

public interface IUgcFlowerModel extends IModel {

    @Override
    public void parseJson(JsonAccessor json);

    public String getContent();

    public CommunityUserModel getUser();
}
