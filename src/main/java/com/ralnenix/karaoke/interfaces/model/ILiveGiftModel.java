/*
 * Model that redeclares parseJson and exposes int id, price, pay type, limit number and limit
 * time, plus name and image strings. Its nested IFlashModel likewise only redeclares parseJson.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.talbezo.karaoke.json.JsonAccessor;

public interface ILiveGiftModel extends IModel {

    @Override
    public void parseJson(JsonAccessor jsonParser);

    public int getId();

    public int getPrice();

    public String getName();

    public String getImage();

    public int getPayType();

    public int getLimitNum();

    public int getLimitTime();

    public interface IFlashModel extends IModel {

        @Override
        public void parseJson(JsonAccessor jsonParser);

    }

}
