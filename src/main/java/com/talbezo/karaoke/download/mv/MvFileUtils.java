/*
 * Maps a song and URL slot to its local file, and picks the storage directory the files go to.
 */
package com.talbezo.karaoke.download.mv;

import android.content.Context;
import android.text.TextUtils;

import com.ralnenix.karaoke.DownloadEnums;
import com.ralnenix.karaoke.MvLibSongModel;
import com.talbezo.karaoke.util.FileUtils;
import com.talbezo.karaoke.api.StoragePaths;

import java.io.File;

public class MvFileUtils {

    /**
     * Builds '<dir><id>_<index>.<ext>': dir '/music/', id 42 and slot 3 whose extension FileUtils
     * reads as mp4 give '/music/42_3.mp4'. LocalMusicPath is joined as is, so it must end with a
     * separator. Returns null when the index is past the array, the slot's URL is empty or
     * anything throws.
     */
    public static File getFile(MvLibSongModel data, int index, String LocalMusicPath) {
        try {
            if (data.downloadModel.getUrl().length > index) {
                if (!TextUtils.isEmpty(data.downloadModel.getUrl()[index])) {
                    String fileName = LocalMusicPath + data.id + "_" + index + "." + FileUtils.getFileExtension(data.downloadModel.getUrl()[index]);
                    return new File(fileName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 返回保存文件的目录
     **/
    public static String getStorageDir(MvLibSongModel info, Context context) {
        String LocalMusicPath;
        // Any storage type other than external, including a null song or model, uses internal
        // storage.
        if (info == null || info.downloadModel == null || info.downloadModel.getStorageType() != DownloadEnums.StorageType.storage_external) {//判断为内部还是外部
            if (StoragePaths.isOfflineMode()) {
                LocalMusicPath = context.getFilesDir().getAbsolutePath() + File.separator;
            } else {
                LocalMusicPath = StoragePaths.getMusicDir();
            }
        } else {
            LocalMusicPath = StoragePaths.getUserMusicDir();
        }
        return LocalMusicPath;
    }
}
