/*
 * IUgcModel subtype adding int id, String name and int price getters.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.IUgcModel;

public interface ISquareDanceModel extends IUgcModel {

    public int getId();

    public String getName();

    public int getPrice();

}
