package com.ralnenix.karaoke.util;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IAlbumSongModel;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.model.videocategory.VideoModel;

/**
 * Converts between the song, album-song, work and video models handed to the players.
 */
public class ModelConverter {

    /** A song as a video of the video player: id, name, fee, MV path and duration. */
    public static VideoModel mvLibToVideo(MvLibSongModel song) {
        VideoModel video = new VideoModel();
        video.id = song.getId();
        video.name = song.getName();
        video.onlineFee = song.getOnlineFee();
        video.mvPath = song.getMvPath();
        video.duration = song.duration;
        return video;
    }

    /** An album song as a song of the song player: id, name, singer and fee. */
    public static MvLibSongModel toMvLibSong(IAlbumSongModel albumSong) {
        MvLibSongModel song = new MvLibSongModel();
        song.setId(albumSong.getSongId());
        song.setName(albumSong.getName());
        song.setSinger(albumSong.getSinger());
        song.setOnlieFee(albumSong.getOnlineFee());
        return song;
    }

    /** A work as a video of the video player: id, name, MV path, cover and dance teacher. */
    public static VideoModel ugcToVideo(CommunityUgcModel ugc) {
        VideoModel video = new VideoModel();
        video.id = ugc.getId();
        video.name = ugc.getName();
        video.mvPath = ugc.getMvPath();
        video.coverUrl = ugc.coverUrl;
        video.danceTeacher = ugc.danceTeacher;
        return video;
    }
}
