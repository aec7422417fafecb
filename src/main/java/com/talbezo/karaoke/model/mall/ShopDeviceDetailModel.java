/*
 * Plain holder for a device's detail view; price is a String and imageList an array.
 */
package com.talbezo.karaoke.model.mall;

public class ShopDeviceDetailModel {
    public int id;
    public String name;
    public String price;
    public String content;
    public String toView;
    public String link;
    public String[] imageList;
    public String imgage;
    public String time;
}
