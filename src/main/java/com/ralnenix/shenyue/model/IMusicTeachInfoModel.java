/*
 * Contract for a song entry that fills itself from a JsonAccessor and exposes id, name, sort key
 * and online fee.
 */
package com.ralnenix.shenyue.model;

import com.ralnenix.karaoke.IUgcModel;
import com.talbezo.karaoke.json.JsonAccessor;

public interface IMusicTeachInfoModel extends IUgcModel {

	public void parseJson(JsonAccessor json);
	public String getName();
	public int getId();
	public void setName(String name);
	public void setId(int id);
	
	public int getSortKey();
	
	int getOnlineFee();
}
