/*
 * Keeps the download records of songs in the audios table of the inherited database, and keeps the
 * song files on disk in step with those records. insertAudio adds a row with an empty path.
 * saveDownloadPaths later fills the path columns from files that exist under the download
 * directory, named by song id and URL slot. The update methods change the state and download type,
 * and createOriginalTable reads every row back into MvLibSongModel objects. removeSongAndFiles
 * deletes a song's files, including the id-prefixed ones found by deleteFilesMatching, and then
 * its row. Every database method does nothing when the inherited database field is null.
 */
package com.ralnenix.karaoke.impls.download;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.database.KaraokeDatabase;
import com.talbezo.karaoke.util.FileUtils;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.api.StoragePaths;

import java.io.File;
import java.util.ArrayList;

public class AudioStore extends KaraokeDatabase {
	/**
	 * Used only by saveDownloadPaths, to reach the app's private files directory in offline mode.
	 */
	Context context;

	public AudioStore(Context context) {
		this.context = context;
	}

	/**
	 * Builds one audios row from the model. The path column starts empty and is filled in later by
	 * saveDownloadPaths, and musicid is the key that every other update and delete method here
	 * matches on.
	 */
	public void insertAudio(MvLibSongModel newRecord) {

		Logger.error("wanglong", "addAccompany-------thread-name----" + Thread.currentThread().getName());
		if (database != null) {
			try {
				database.beginTransaction();
				// The singer image is the category image unless up_type is 1 or 3; then the user's
				// head image is stored instead, e.g. up_type 3 stores getUser().headImage.
				String singerImage = newRecord.getCategory().image;
				if (newRecord.up_type == 1 || newRecord.up_type == 3) {
					singerImage = newRecord.getUser().headImage;
				}
				String upType = "0";
				if (String.valueOf(newRecord.up_type) != null) {
					upType = String.valueOf(newRecord.up_type);
				}
				// 未设置类型时默认为mv
				if (newRecord.ismusic == 0 && newRecord.ismv == 0){
					// This writes into the caller's model, so after insertAudio the passed song
					// itself reports ismv 1, not only the stored row.
					newRecord.ismv = 1;
				}
				// Bound values follow the order of the column list: state_time stores startRecord,
				// primeId stores getFromId() and artist_id stores the category id.
				database.execSQL("insert into audios(musicid,name,path,artist,mvsize,state,pinyin,up_type,state_time,resourcesid,artist_id,ismv,ismusic,down_type,primeId,singer_image,issd,ishd,isfhd) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new String[]{String.valueOf(newRecord.id), newRecord.name, "", newRecord.getCategory().name,
								String.valueOf(newRecord.downloadModel.getMv().size),
								String.valueOf(newRecord.downloadModel.downloadState), newRecord.filterKey, upType,
								"" + newRecord.startRecord, String.valueOf(newRecord.resourcesid),
								String.valueOf(newRecord.getCategory().id), String.valueOf(newRecord.ismv),
								String.valueOf(newRecord.ismusic), String.valueOf(newRecord.downloadModel.downloadType),
								String.valueOf(newRecord.getFromId()), singerImage,
								String.valueOf(newRecord.issd), String.valueOf(newRecord.ishd),
								String.valueOf(newRecord.isfhd)});
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				database.setTransactionSuccessful();
				database.endTransaction();
			}
		}
	}

	/**
	 * Deletes every direct entry of dirPath whose file name begins with the decimal musicId
	 * followed by an underscore. Subdirectories are not searched.
	 */
	public void deleteFilesMatching(String dirPath, int musicId) {
		File dir = new File(dirPath);
		File[] files = dir.listFiles();
		// listFiles returns null when dirPath is missing or not a directory, so such a path is
		// simply a no-op.
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			// The trailing underscore keeps ids that share leading digits apart: for musicId 42,
			// "42_3.mp4" matches but "420_3.mp4" does not, since it does not start with "42_".
			if (f.getName().startsWith(musicId + "_")) {

				// The boolean result of delete is not checked, so a file that cannot be removed is
				// left in place without notice.
				f.delete();
			}
		}
	}

	/** 批量更新下载状态 */
	public void updateStates(ArrayList<MvLibSongModel> songs, int state) {
		if (database != null) {

			try {

				database.beginTransaction();

				// Joins the ids with ", " between them, e.g. ids 5, 9 and 12 give "5, 9, 12" and
				// the statement "update audios set state = S where musicid in ( 5, 9, 12 )".
				String ids = "";
				MvLibSongModel mvLibSongModel;
				for (int i = 0; i < songs.size(); i++) {
					mvLibSongModel = songs.get(i);
					ids += mvLibSongModel.id;
					if (i != songs.size() - 1) {
						ids += ", ";
					}
				}

				String sql = "update audios set state = " + state + "  where musicid in ( " + ids + " )";

				database.execSQL(sql, new Object[0]);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.setTransactionSuccessful();
				database.endTransaction();
			}
		}

	}

	public void deleteAudio(MvLibSongModel record) {
		if (database != null) {
			// Removes only the row; the song's files stay on disk, unlike removeSongAndFiles, and
			// no exception is caught here.
			String sql = "delete from audios where musicid= ? ";
			database.beginTransaction();
			database.execSQL(sql, new String[]{String.valueOf(record.getId())});
			database.setTransactionSuccessful();
			database.endTransaction();
		}

	}

	/**
	 * 查找音频表的所有记录
	 */
	public ArrayList<MvLibSongModel> createOriginalTable() {
		// Returns every row, newest id first, as fresh models. If the database is null the list is
		// empty, and on an exception the rows already read are still returned.
		ArrayList<MvLibSongModel> audios = new ArrayList<MvLibSongModel>();
		try {
			if (database != null) {
				MvLibSongModel mvLibSongModel = null;
				String sql = "select score_url,musicid,down_type,name,resourcesid,path,lrcpath,artist,state,originpath,musicpath,mvsize,pinyin,islisten,up_type,v_type,state_time,artist_id,artist_type,ismv,ismusic,files_id "
						+ ",primeId,singer_image,issd,ishd,isfhd from audios  order by id desc";
				Cursor cursor = database.rawQuery(sql, null);
				if (cursor.getCount() >= 1) {
					while (cursor.moveToNext()) {
						mvLibSongModel = new MvLibSongModel();
						mvLibSongModel.setFromId(cursor.getInt(cursor.getColumnIndex("primeId")));
						mvLibSongModel.id = cursor.getInt(cursor.getColumnIndex("musicid"));// 歌曲ID
						mvLibSongModel.name = cursor.getString(cursor.getColumnIndex("name"));// 歌曲的名字
						mvLibSongModel.downloadModel.mvPath = cursor.getString(cursor.getColumnIndex("path"));// 该列的MV的路径
						mvLibSongModel.downloadModel.trcPath = cursor.getString(cursor.getColumnIndex("lrcpath"));// 该列的字幕路径
						mvLibSongModel.downloadModel.scorePath = cursor.getString(cursor.getColumnIndex("score_url"));// 该列的乐谱文件路径
						mvLibSongModel.getCategory().name = cursor.getString(cursor.getColumnIndex("artist"));// 歌曲的歌手

						mvLibSongModel.downloadModel.downloadState = cursor.getInt(cursor.getColumnIndex("state"));// 该列的下载状态的值

						mvLibSongModel.downloadModel.downloadType = cursor.getInt(cursor.getColumnIndex("down_type"));// 下载类型

						mvLibSongModel.downloadModel.originPath = cursor.getString(cursor.getColumnIndex("originpath"));// 该列的音频文件原唱路径

						mvLibSongModel.downloadModel.accompanyPath = cursor.getString(cursor.getColumnIndex("musicpath"));// 该列的音频文件伴奏路径
						mvLibSongModel.downloadModel.getMv().size = cursor.getInt(cursor.getColumnIndex("mvsize"));// 该列的MV的大小
						mvLibSongModel.startRecord = cursor.getFloat(cursor.getColumnIndex("state_time"));
						mvLibSongModel.up_type = cursor.getInt(cursor.getColumnIndex("up_type"));
						// pinyin is restored into filterKey only for up_type 0; rows with any
						// other up_type keep the model's default filterKey.
						if ((mvLibSongModel.up_type == 0)) {
							mvLibSongModel.filterKey = cursor.getString(cursor.getColumnIndex("pinyin"));
						}
						mvLibSongModel.resourcesid = cursor.getInt(cursor.getColumnIndex("resourcesid"));
						mvLibSongModel.getCategory().id = cursor.getInt(cursor.getColumnIndex("artist_id"));
						mvLibSongModel.ismv = cursor.getInt(cursor.getColumnIndex("ismv"));
						mvLibSongModel.ismusic = cursor.getInt(cursor.getColumnIndex("ismusic"));
						mvLibSongModel.issd = cursor.getInt(cursor.getColumnIndex("issd"));
						mvLibSongModel.ishd = cursor.getInt(cursor.getColumnIndex("ishd"));
						mvLibSongModel.isfhd = cursor.getInt(cursor.getColumnIndex("isfhd"));
						mvLibSongModel.getCategory().image = cursor.getString(cursor.getColumnIndex("singer_image"));
						audios.add(mvLibSongModel);
					}
				}
				cursor.close();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return audios;
	}

	/**
	 * 对该列的歌进行删除
	 */
	public void removeSongAndFiles(MvLibSongModel mvLibSongModel) {
		// Songs with isExternal 1 are skipped entirely, so both their files and their row remain.
		if (mvLibSongModel.downloadModel.isExternal != 1 && database != null) {
			database.beginTransaction();

			File file;

			// Each of the five stored paths is deleted only when set and present on disk. These
			// deletes run before the row delete, and a file that fails to delete does not stop the
			// row from being removed.
			if (mvLibSongModel != null && mvLibSongModel.downloadModel.mvPath != null) {
				file = new File(mvLibSongModel.downloadModel.mvPath);
				if (file.exists()) {
					file.delete();
				}
			}
			if (mvLibSongModel != null && mvLibSongModel.downloadModel.originPath != null) {
				file = new File(mvLibSongModel.downloadModel.originPath);
				if (file.exists()) {
					file.delete();
				}
			}
			if (mvLibSongModel != null && mvLibSongModel.downloadModel.accompanyPath != null) {
				file = new File(mvLibSongModel.downloadModel.accompanyPath);
				if (file.exists()) {
					file.delete();
				}
			}
			if (mvLibSongModel != null && mvLibSongModel.downloadModel.trcPath != null) {
				file = new File(mvLibSongModel.downloadModel.trcPath);

				if (file.exists()) {

					file.delete();
				}
			}
			if (mvLibSongModel != null && mvLibSongModel.downloadModel.scorePath != null) {
				file = new File(mvLibSongModel.downloadModel.scorePath);

				if (file.exists()) {

					file.delete();
				}
			}
			// Also removes files named with the same id_slot scheme that saveDownloadPaths uses,
			// even when their path columns are empty. Only the music directory is scanned, not the
			// files directory used in offline mode.
			deleteFilesMatching(StoragePaths.getMusicDir(), mvLibSongModel.id);
			String sql = "delete from audios where musicid= ? ";
			database.execSQL(sql, new String[]{"" + mvLibSongModel.id});

			database.setTransactionSuccessful();
			database.endTransaction();
		}
	}

	/**
	 * 更新路径
	 */
	public void saveDownloadPaths(MvLibSongModel mvSongModel) {
		if (database != null) {
			database.beginTransaction();
			try {
				String fullPath;
				if (StoragePaths.isOfflineMode()) {
					// Offline mode stores files under the app's private files directory; otherwise
					// the music directory is the base.
					fullPath = context.getFilesDir().getAbsolutePath() + File.separator;
				} else {
					fullPath = StoragePaths.getMusicDir();
				}

				// URL slots map to files: 3 is the MV, 0 the original vocal, 1 the accompaniment,
				// 2 the lyrics and 4 the score. Each file is named id_slot.ext, with ext taken
				// from the URL by FileUtils.getFileExtension, e.g. song 42 in slot 0 gives base +
				// "42_0." + ext.
				if (!TextUtils.isEmpty(mvSongModel.downloadModel.getUrl()[3])) {
					String mvPath = fullPath + mvSongModel.id + "_3." + FileUtils.getFileExtension(
							mvSongModel.downloadModel.getUrl()[3]);
					// The MV path is set only when its file exists and otherwise keeps whatever
					// value the model already had. The audio, lyric and score paths are instead
					// reset to empty when their file is missing.
					if (new File(mvPath).exists()) {
						mvSongModel.downloadModel.mvPath = mvPath;
					}
				}
				if (!TextUtils.isEmpty(mvSongModel.downloadModel.getUrl()[0])) {
					mvSongModel.downloadModel.originPath = fullPath + mvSongModel.id + "_0." + FileUtils.getFileExtension(
							mvSongModel.downloadModel.getUrl()[0]);
					if (!new File(mvSongModel.downloadModel.originPath).exists()) {
						mvSongModel.downloadModel.originPath = "";
					}

				}
				if (!TextUtils.isEmpty(mvSongModel.downloadModel.getUrl()[1])) {
					mvSongModel.downloadModel.accompanyPath = fullPath + mvSongModel.id + "_1."
							+ FileUtils.getFileExtension(
							mvSongModel.downloadModel.getUrl()[1]);

					if (!new File(mvSongModel.downloadModel.accompanyPath).exists()) {
						mvSongModel.downloadModel.accompanyPath = "";
					}
				}
				// The lyric and score paths are built even when their URL slot is empty, so only
				// the existence check decides whether a path is stored.
				mvSongModel.downloadModel.trcPath = fullPath + mvSongModel.id + "_2." + FileUtils.getFileExtension(
						mvSongModel.downloadModel.getUrl()[2]);

				if (!FileUtils.fileExists(mvSongModel.downloadModel.trcPath)) {

					mvSongModel.downloadModel.trcPath = "";
				}

				mvSongModel.downloadModel.scorePath = fullPath + mvSongModel.id + "_4." + FileUtils.getFileExtension(
						mvSongModel.downloadModel.getUrl()[4]);
				if (!FileUtils.fileExists(mvSongModel.downloadModel.scorePath)) {
					mvSongModel.downloadModel.scorePath = "";
				}

				// The row is matched on both musicid and name, so a model whose name differs from
				// the stored one updates no row.
				database.execSQL("update audios set path=?, lrcpath=?,originpath=?,musicpath=?," +
								" score_url=?, state=?, down_type=? where musicid=? and name=?",
						new String[]{mvSongModel.downloadModel.mvPath, mvSongModel.downloadModel.trcPath,
								mvSongModel.downloadModel.originPath, mvSongModel.downloadModel.accompanyPath,
								mvSongModel.downloadModel.scorePath, String.valueOf(mvSongModel.downloadModel.downloadState),
								String.valueOf(mvSongModel.downloadModel.downloadType),
								String.valueOf(mvSongModel.id), mvSongModel.name});

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.setTransactionSuccessful();
				database.endTransaction();
			}

		}
	}


	public void updateStateAndType(MvLibSongModel mvSongModel) {
		if (database != null) {
			try {
				database.beginTransaction();
				// Writes the model's download state and type to the row with its musicid, leaving
				// the path columns as they are.
				database.execSQL("update audios set state=? , down_type=?  where musicid=?",
						new String[]{String.valueOf(mvSongModel.downloadModel.downloadState),
								String.valueOf(mvSongModel.downloadModel.downloadType),
								String.valueOf(mvSongModel.id)});

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.setTransactionSuccessful();
				database.endTransaction();
			}

		}
	}

	public void updateStateOnly(MvLibSongModel model) {
		if (database != null) {
			try {
				database.beginTransaction();
				// Like updateStateAndType, but only the state column changes and down_type keeps
				// its stored value.
				database.execSQL("update audios set state=? where musicid=?",
						new String[]{String.valueOf(model.downloadModel.downloadState), String.valueOf(model.id)});

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.setTransactionSuccessful();
				database.endTransaction();
			}

		}
	}

}
