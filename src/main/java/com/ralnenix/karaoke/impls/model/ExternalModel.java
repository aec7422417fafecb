/*
 * Keeps one storage location's path and its available and total space as strings, with equality
 * and hashing based only on the path.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.model.StorageInfo;

public class ExternalModel implements StorageInfo {

	private String path;
	private String availaBlock;
	private String total;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getAvailaBlock() {
		return availaBlock;
	}

	public void setAvailaBlock(String availaBlock) {
		this.availaBlock = availaBlock;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	/**
	 * The getClass check means a subclass never equals an ExternalModel. The space values are
	 * ignored, and two models whose paths are both null count as equal.
	 */
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}

		if (object == null) {
			return false;
		}

		if (getClass() != object.getClass()) {
			return false;
		}

		ExternalModel externalModel = (ExternalModel) object;
		if (this.path == null) {
			return externalModel.path == null;
		}

		return this.path.equals(externalModel.path);
	}

	/**
	 * A null path hashes to 0, which matches equals treating two null paths as equal.
	 */
	public int hashCode() {
		return path == null ? 0 : path.hashCode();
	}

}
