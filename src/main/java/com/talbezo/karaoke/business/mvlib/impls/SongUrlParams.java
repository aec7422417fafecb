/*
 * Parameters for requesting a song's file URLs: an id, a type code and a fromId. They are either
 * passed directly or derived from a MvLibSongModel and a requested download type.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.ralnenix.karaoke.DownloadEnums;
import com.ralnenix.karaoke.MvLibSongModel;
import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class SongUrlParams extends TLBaseParamas {

    private int id;

    private int type;

    private int fromId;

    public SongUrlParams(int id, int type, int fromId) {
        this.id = id;
        this.type = type;
        this.fromId = fromId;
    }

    /**
     * Chooses type by checking the song's flags in order. For download_type_4k it is 17 if
     * isFhdOnlineAccompany is 1, else 16 if isHdOnlineAccompany is 1, else 15. For
     * download_type_hd it is 16 or 15. Any other type gets 15. Example: a 4k request for a song
     * with only isHdOnlineAccompany == 1 yields 16.
     */
    public SongUrlParams(MvLibSongModel mvLibSongModel, DownloadEnums.DownloadType downloadType) {

        this.id = mvLibSongModel.getId();

        if (downloadType == DownloadEnums.DownloadType.download_type_4k) {
            if (mvLibSongModel.isFhdOnlineAccompany == 1) {
                type = 17;
            } else if (mvLibSongModel.isHdOnlineAccompany == 1) {
                type = 16;
            } else {
                type = 15;
            }
        } else if (downloadType == DownloadEnums.DownloadType.download_type_hd) {
            if (mvLibSongModel.isHdOnlineAccompany == 1) {
                type = 16;
            } else {
                type = 15;
            }
        } else {
            type = 15;
        }
        fromId = mvLibSongModel.getFromId();
    }
}
