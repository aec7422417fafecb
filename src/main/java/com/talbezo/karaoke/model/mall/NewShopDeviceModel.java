/*
 * Plain holder for a shop device's details, with its image list and its links kept in linkList; it
 * has no parsing code of its own.
 */
package com.talbezo.karaoke.model.mall;

import java.util.ArrayList;

public class NewShopDeviceModel {
    public int id;
    public String image;
    public String name;
    public String price;
    public String content;
    public String link;

    public String[] imageList;
    public String info;
    public String codeimage;
    public String imgage;
    public String time;
    public ArrayList<NewShopDeviceLinkListModel> linkList;
}
