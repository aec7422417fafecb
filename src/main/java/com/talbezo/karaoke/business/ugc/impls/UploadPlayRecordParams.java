/*
 * Carries the two request values for recording a play or share: an upload type code and a string
 * of ids.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * 分享，播放等的时候，需要上传记录
 *
 */

public class UploadPlayRecordParams extends TLBaseParamas {
    /**
     * 参数：    上传类型，如果是按区域分享，则为0，如果是移动收费则为1，如果是联通收费，则为2，如果是3G播放则为3
     * 否	int
     */
    int uploadType;

    /**
     * 参数：    支持多个同时上传
     */
    String uploadIds;

    /**
     * Both values are stored as given, and neither the type code nor the id string is checked
     * here.
     */
    public UploadPlayRecordParams(int uploadType, String uploadIds) {
        this.uploadType = uploadType;
        this.uploadIds = uploadIds;
    }
}
