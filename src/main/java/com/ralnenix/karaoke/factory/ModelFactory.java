/*
 * Singleton ModelProvider that hands out models built with no-argument constructors. Each getter
 * creates a new object on every call with no caching, so each caller gets its own instance to
 * fill. Eight getters return interface types. The song, community content and community user
 * getters return concrete classes.
 */
package com.ralnenix.karaoke.factory;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.model.AdModel;
import com.ralnenix.karaoke.impls.model.CommunityCommentModel;
import com.ralnenix.karaoke.impls.model.CommunitySDlistModel;
import com.ralnenix.karaoke.impls.model.DanceAlbumModel;
import com.ralnenix.karaoke.impls.model.LiveRoomInfoModel;
import com.ralnenix.karaoke.impls.model.MusicTeachInfoCateModel;
import com.ralnenix.karaoke.impls.model.SquareDancePlayRecordTypeModel;
import com.ralnenix.karaoke.impls.model.VoiceSquareDanceModel;
import com.ralnenix.karaoke.interfaces.model.IAdModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;
import com.ralnenix.karaoke.interfaces.model.ICommunitySDlistModel;
import com.ralnenix.karaoke.interfaces.model.IDanceAlbumModel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomInfoModel;
import com.ralnenix.karaoke.interfaces.model.IMusicTeachInfoCateModel;
import com.ralnenix.karaoke.interfaces.model.ISquareDanceModel;
import com.ralnenix.karaoke.interfaces.model.ISquareDancePlayRecordTypeModel;
import com.ralnenix.karaoke.interfaces.platform.ModelProvider;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.model.user.CommunityUserModel;

public class ModelFactory implements ModelProvider {

    /**
     * Typed as the interface, so getInstance callers see only ModelProvider methods.
     */
    private static ModelProvider instance = null;

    private ModelFactory() {

    }

    /**
     * Lazy creation checked twice, the second time under a lock on ModelFactory.class. The private
     * constructor makes this the only way to obtain an instance.
     */
    public static ModelProvider getInstance() {
        if (instance == null) {
            synchronized (ModelFactory.class) {
                if (instance == null) {
                    instance = new ModelFactory();
                }
            }
        }
        return instance;
    }

    @Override
    public MvLibSongModel getSongModel() {
        return new MvLibSongModel();
    }

    @Override
    public ISquareDanceModel getSquareDanceModel() {
        // Square dance models are always the VoiceSquareDanceModel implementation.
        return new VoiceSquareDanceModel();
    }

    @Override
    public CommunityUgcModel getCommunityUgcModel() {
        return new CommunityUgcModel();
    }

    @Override
    public ICommunitySDlistModel getCommunitySdListModel() {
        return new CommunitySDlistModel();
    }

    @Override
    public CommunityUserModel getCommunityUserModel() {
        return new CommunityUserModel();
    }

    @Override
    public IAdModel getAdModel() {
        return new AdModel();
    }

    @Override
    public ICommunityCommentModel getCommunityCommentModel() {
        return new CommunityCommentModel();
    }

    @Override
    public ILiveRoomInfoModel getLiveRoomInfoModel() {
        return new LiveRoomInfoModel();
    }

    @Override
    public ISquareDancePlayRecordTypeModel getSquareDancePlayRecordTypeModel() {
        return new SquareDancePlayRecordTypeModel();
    }

    @Override
    public IMusicTeachInfoCateModel getMusicTeachInfoCateModel() {
        return new MusicTeachInfoCateModel();
    }
    @Override
    public IDanceAlbumModel getDanceAlbumModel(){
        return  new DanceAlbumModel();
    }
}
