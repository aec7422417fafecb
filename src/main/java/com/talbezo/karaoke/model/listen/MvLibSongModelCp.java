package com.talbezo.karaoke.model.listen;

import com.ralnenix.karaoke.MvLibSongModel;
import com.talbezo.karaoke.app.IProguard;

public class MvLibSongModelCp extends MvLibSongModel implements IProguard {
    public String id;
    public int isAudioOriginalPlayCopyright;


    /**
     * Builds a new instance rather than casting, since item's runtime type is the parent class.
     * Fields are assigned directly, so object-typed values are shared with item, not cloned, and a
     * null item throws NullPointerException.
     */
    public static MvLibSongModelCp cast(MvLibSongModel item){
        MvLibSongModelCp model = new MvLibSongModelCp();
        model.coverUrl = item.coverUrl;
        model.category = item.getCategory();
        model. downloadModel = item.downloadModel;
        model. user = item.getUser();
        model. songUrlModel = item.songUrlModel;
        model. danceTeacher = item.danceTeacher;
        model. sortKey = item.sortKey;
        model. duration = item.duration;
        // id and fromId become strings through String.valueOf; for example, a numeric id 42
        // becomes "42".
        model. id = String.valueOf(item.id);
        model. name = item.name;
        model. filterKey = item.filterKey;
        model. price = item.price;
        model. onlineFee = item.onlineFee;
        model. fromId = String.valueOf(item.getFromId());
        model. resourcesid = item.resourcesid;
        model. startRecord = item.startRecord;
        model. up_type = item.up_type;
        model. url = item.url;
        model. ismv = item.ismv;
        model. ismusic = item.ismusic;
        model. ishd = item.ishd;
        model. issd = item.issd;
        model. isfhd = item.isfhd;
        model. isonline = item.isonline;
        model. isOnlineAccompany = item.isOnlineAccompany;
        model. isMVCopyright = item.isMVCopyright;
        model. error_song_copyright = item.error_song_copyright;
        model. error_song_mv_copyright = item.error_song_mv_copyright;
        model. downloadFee = item.downloadFee;
        model. isHdOnlineAccompany = item.isHdOnlineAccompany;
        model. isFhdOnlineAccompany = item.isFhdOnlineAccompany;
        model. lastime = item.lastime;
        model.index = item.index;
        model. isAudioAccompanyCopyright = item.isAudioAccompanyCopyright;
        return model;
    }
}
