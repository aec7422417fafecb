/*
 * Response that holds a list of square dance types plus a count and an id. These default to an
 * empty list and zero, and only id has a setter.
 */
package com.talbezo.karaoke.business.squaredance.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

import java.util.ArrayList;

public class SquareDanceTypeResponse extends BaseHttpRespons {
	ArrayList<SquareDanceTypeModel> typeList = new ArrayList<SquareDanceTypeModel>();
	int count = 0;
	int id = 0;

	public int getCount() {
		return count;
	}

	public int getId() {
		return id;
	}

	public ArrayList<SquareDanceTypeModel> getTypeList() {
		return typeList;
	}

	public void setId(int id) {
		this.id = id;
	}

}
