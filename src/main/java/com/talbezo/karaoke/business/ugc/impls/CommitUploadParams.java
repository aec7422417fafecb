/*
 * Bundles every field of an upload commit, from name, content, size and media URLs to song ids,
 * record start, duration, score and access settings. The constructor copies each argument into its
 * matching field unchanged.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class CommitUploadParams extends TLBaseParamas {

	String name;
	String content;
	int size;
	String mvUrl;
	String image;
	String songId;
	float startRecord;
	float duration;
	int type;
	int score;
	int[] allow_user;
	int pwd_type;
	int up_type;
	String chorusSongId;
	String clientDate;

	public CommitUploadParams(String name, String content, int size,
			String mvUrl, String image, String songId, float startRecord,
			float duration, int type, int score, int[] allow_user,
			int pwd_type, int up_type, String chorusSongId,
			String clientDate) {
		this.name = name;
		this.content = content;
		this.size = size;
		this.mvUrl = mvUrl;
		this.image = image;
		this.songId = songId;
		this.startRecord = startRecord;
		this.duration = duration;
		this.type = type;
		this.score = score;
		// The array reference is stored as given, so later changes the caller makes to that array
		// show up in this object.
		this.allow_user = allow_user;
		this.pwd_type = pwd_type;
		this.up_type = up_type;
		this.chorusSongId = chorusSongId;
		this.clientDate = clientDate;
	}
}
