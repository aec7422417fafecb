/*
 * Describes one ad video to download: its URL, its expected MD5 and its target directory, with
 * file names built from the MD5 of the URL. Equality and hash use only the URL, so two entries
 * that differ only in MD5 count as the same.
 */
package com.ralnenix.karaoke.advertisement.base.playback;

import com.talbezo.karaoke.crypto.Md5Util;

public class AdVideoInfo {

	private String url;

	private String md5;

	private String dir;

	public AdVideoInfo(String url, String md5, String dir) {
		this.url = url;
		this.md5 = md5;
		this.dir = dir;
	}

	public String getUrl() {
		return url;
	}

	public String getMd5() {
		return md5;
	}

	public String getVideoPath() {
		return dir + Md5Util.md5(url) + ".mp4";
	}

	public String getTempPath() {
		return dir + Md5Util.md5(url) + ".temp";
	}

	@Override
	public boolean equals(Object obj) {
		return this == obj ? true : (obj instanceof AdVideoInfo ? getUrl().equals(((AdVideoInfo) obj).getUrl())
				: false);
	}

	@Override
	public int hashCode() {
		return getUrl().hashCode();
	}

}
