/*
 * Supplies the model objects through eleven no-argument getters: song, square dance, play record
 * type, dance album, community UGC, user, comment and song list, ad, live room and music teaching
 * categories. Callers get each model here instead of building it, and whether a getter returns a
 * new or a shared instance is left to the implementation.
 */
package com.ralnenix.karaoke.interfaces.platform;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IAdModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;
import com.ralnenix.karaoke.interfaces.model.ICommunitySDlistModel;
import com.ralnenix.karaoke.interfaces.model.IDanceAlbumModel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomInfoModel;
import com.ralnenix.karaoke.interfaces.model.IMusicTeachInfoCateModel;
import com.ralnenix.karaoke.interfaces.model.ISquareDanceModel;
import com.ralnenix.karaoke.interfaces.model.ISquareDancePlayRecordTypeModel;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.model.user.CommunityUserModel;

public interface ModelProvider {
    /**
     * This getter and the two community getters return concrete classes; the other eight return
     * interfaces.
     */
    MvLibSongModel getSongModel();

    ISquareDanceModel getSquareDanceModel();

    CommunityUgcModel getCommunityUgcModel();

    ICommunitySDlistModel getCommunitySdListModel();

    CommunityUserModel getCommunityUserModel();

    IAdModel getAdModel();

    ICommunityCommentModel getCommunityCommentModel();

    ILiveRoomInfoModel getLiveRoomInfoModel();

    IMusicTeachInfoCateModel getMusicTeachInfoCateModel();

    ISquareDancePlayRecordTypeModel getSquareDancePlayRecordTypeModel();

    IDanceAlbumModel getDanceAlbumModel();
}
