/*
 * IModel that is also Comparable to the concrete HomePageGiftModel, nesting a gift info type that
 * exposes only a price.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.impls.model.HomePageGiftModel;

public interface IHomePageGiftModel extends IModel, Comparable<HomePageGiftModel> {

    public interface IGiftInfoModel extends IModel {
        public abstract int getPrice();

    }

}
