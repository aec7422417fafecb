/*
 * Response for a page of square dance uploads, with a count, an id, a category name and a child
 * type.
 */
package com.talbezo.karaoke.business.squaredance.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

import java.util.ArrayList;

public class SquareDanceUgcResponse extends BaseHttpRespons {
	/**
	 * Package-private and created empty. Code outside the package reaches it only through getList,
	 * which returns this same list.
	 */
	ArrayList<SquareDanceUgcModel> list = new ArrayList<SquareDanceUgcModel>();
	int count = 0;
	int id = 0;
	String categoryName = null;
	int childType = 0;

	public String getCategoryName() {
		return categoryName;
	}

	public int getChildType() {
		return childType;
	}

	public int getCount() {
		return count;
	}

	public int getId() {
		return id;
	}

	public ArrayList<SquareDanceUgcModel> getList() {
		return list;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setChildType(int childType) {
		this.childType = childType;
	}

	public void setId(int id) {
		this.id = id;
	}

}
