/*
 * Describes one downloadable so package by its name, url, number, md5, version, size and a loaded
 * flag, and takes its identity from number alone.
 */
package com.talbezo.karaoke.model.solibrary;

import com.talbezo.karaoke.model.base.BaseModel;

/**
 * so 包下载model
 * 
 * @ClassName SoModel
 */
public class SoModel extends BaseModel {
	public String name;
	public String url;
	public String number;
	public String md5;
	public int version;
	public int size;
	public boolean isLoaded = false;

	/**
	 * Returns one constant for every instance, which stays consistent with equals whatever number
	 * holds.
	 */
	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		// Two models are equal when their number strings match, and two null numbers also count as
		// equal; url, md5 and every other field are ignored.
		if(o instanceof SoModel){
			String otherNumber = ((SoModel)o).number;
			return this.number == null ? otherNumber == null : this.number.equals(otherNumber);
		}
		return false;
	}
}
