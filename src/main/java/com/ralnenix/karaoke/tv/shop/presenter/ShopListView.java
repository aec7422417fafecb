/*
 * Callback contract a presenter uses to deliver a device list or an error message.
 */
package com.ralnenix.karaoke.tv.shop.presenter;

import com.talbezo.karaoke.model.mall.NewShopModel;

import java.util.ArrayList;

/**
 * 设备列表view
 */

public interface ShopListView {
    void showShops(ArrayList<NewShopModel> shops);

    void showError(String error);
}
