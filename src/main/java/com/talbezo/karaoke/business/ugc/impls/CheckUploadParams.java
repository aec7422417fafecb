/*
 * Parameters checked before an upload: song id, name and client date, held in package-private
 * fields.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class CheckUploadParams extends TLBaseParamas {

	String songId;
	String name;
	String clientDate;

	public CheckUploadParams(String songId, String name, String clientDate) {
		this.songId = songId;
		this.name = name;
		this.clientDate = clientDate;
	}
}
