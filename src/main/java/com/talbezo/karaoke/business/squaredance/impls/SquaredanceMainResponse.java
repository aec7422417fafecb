/*
 * Response like the upload one, but its list holds plain Object items, so callers must cast each
 * element.
 */
package com.talbezo.karaoke.business.squaredance.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

import java.util.ArrayList;

public class SquaredanceMainResponse extends BaseHttpRespons {

	/**
	 * Created empty. getList returns this list itself, so changes made through it show up here.
	 */
	ArrayList<Object> list = new ArrayList<Object>();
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

	public ArrayList<Object> getList() {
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
