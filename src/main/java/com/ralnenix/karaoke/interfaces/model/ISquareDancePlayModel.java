/*
 * Model exposing two lists of the concrete SquareDanceModel, one from getList and one from
 * getAdList. It has getter and setter pairs for URL and background image, and a size that can be
 * set but not read here.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.impls.model.SquareDanceModel;

import java.util.ArrayList;

public interface ISquareDancePlayModel extends IModel {

    public void setSize(int size);

    public ArrayList<SquareDanceModel> getList();

    public ArrayList<SquareDanceModel> getAdList();

    public String getUrl();

    public void setUrl(String url);

    public String getBackgroundImage();

    public void setBackgroundImage(String image);
}
