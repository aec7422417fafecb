/*
 * Extends CommunityUserModel with a type, title, text and time read from the same JSON string.
 * paseJson lets the superclass parse the string first. It then reads the four extra keys through a
 * new JsonAccessorImpl over that string. Unlike the other models here, it checks no key with has
 * before reading.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.model.IModel;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.user.CommunityUserModel;

import java.util.ArrayList;

public class RelatedUserModel extends CommunityUserModel {
    int type;
    String title;
    String text;
    String time;

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    @Override
    public void paseJson(String json) {
        super.paseJson(json);
        JsonAccessorImpl model = new JsonAccessorImpl(json);
        title = model.getString("title");
        type = model.getInt("type");
        text = model.getString("text");
        time = model.getString("time");
    }

    private ArrayList<IModel> list = new ArrayList<IModel>();

}
