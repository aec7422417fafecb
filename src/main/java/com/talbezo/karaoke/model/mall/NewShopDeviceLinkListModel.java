/*
 * Pairs an integer type with a url for one device link.
 */
package com.talbezo.karaoke.model.mall;

public class NewShopDeviceLinkListModel {
    public int type;
    public String url;
}
