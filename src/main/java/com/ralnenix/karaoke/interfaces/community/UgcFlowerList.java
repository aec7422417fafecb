/*
 * Reply to loadFlowerList and loadUgcFlowers, giving the flower models alongside the ItemInfo
 * members.
 */
package com.ralnenix.karaoke.interfaces.community;

import com.ralnenix.karaoke.interfaces.callback.ItemInfo;
import com.ralnenix.karaoke.interfaces.model.IUgcFlowerModel;

import java.util.ArrayList;

public interface UgcFlowerList extends ItemInfo {

	public ArrayList<IUgcFlowerModel> getFlowers();

}
