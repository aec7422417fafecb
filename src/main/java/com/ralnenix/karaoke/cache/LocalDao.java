/*
 * Reads and writes launcher click counters and the saved songs list in the shared song database
 * from SongDatabaseHelper. Launcher counts are kept one row per id in LAUNCHER_NUMS: saving an
 * existing id bumps its stored count, and loading returns every row as a model. Songs are read
 * from the songs table newest first and mapped column by column into song models, so the column
 * names here must match the table the helper creates.
 */
package com.ralnenix.karaoke.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnenix.karaoke.MvLibSongModel;
import com.talbezo.karaoke.model.upload.UpLoadLancherClickNumModel;

import java.util.ArrayList;

public class LocalDao {

	SQLiteDatabase database;
	Context context;

	public LocalDao(Context context) {
		this.context = context;
		// This is the helper's process-wide shared instance, so every LocalDao works on the same
		// connection.
		database = SongDatabaseHelper.getDatabase(context);
	}

	/**
	 * Removes every counter row, so a later save for any id starts again from the model's own
	 * number.
	 */
	public void clearLauncherNums() {
		String table = "LAUNCHER_NUMS";
		database.delete(table, null, null);
	}

	public void saveLauncherNum(UpLoadLancherClickNumModel model) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("id", model.id);
		contentValues.put("number", model.number);
		contentValues.put("content", model.content);
		contentValues.put("type", model.type);
		String table = "LAUNCHER_NUMS";

		// The id is looked up first so that a repeat click updates the existing row instead of
		// adding a duplicate.
		Cursor query = database.query(table, null, "id = ?",
				new String[] { model.id + "" }, null, null, null);
		if (query.moveToNext()) {
			int id = query.getInt(query.getColumnIndex("id"));
			if (id == model.id) {
				// The stored count is incremented and model.number is ignored: a row holding 3 is
				// rewritten with 4. The other columns are overwritten with the model's values.
				int nunber = query.getInt(query.getColumnIndex("number")) + 1;
				contentValues.put("number", nunber);
				database.update(table, contentValues, "id = ?",
						new String[] { model.id + "" });
			} else {
				database.insert(table, null, contentValues);
			}

			query.close();
		} else {
			// No row exists for this id yet, so the model is inserted with its own number as the
			// starting count.
			database.insert(table, null, contentValues);
		}

		if (query != null) {
			query.close();
		}
	}

	// 读取首页统计数据
	public ArrayList<UpLoadLancherClickNumModel> loadLauncherNums() {

		// Every row is returned; an empty table gives an empty list, never null.
		ArrayList<UpLoadLancherClickNumModel> nums = new ArrayList<UpLoadLancherClickNumModel>();
		String table = "LAUNCHER_NUMS";
		Cursor query = database.query(table, null, null, null, null, null, null);

		while (query.moveToNext()) {
			UpLoadLancherClickNumModel model = new UpLoadLancherClickNumModel();
			model.content = query.getString(query.getColumnIndex("content"));
			model.number = query.getInt(query.getColumnIndex("number"));
			model.type = query.getInt(query.getColumnIndex("type"));
			int id = query.getInt(query.getColumnIndex("id"));
			// A row whose type equals its id is reported with id 0. A row with id 2 and type 2
			// comes back as id 0, while a row with id 5 and type 2 keeps id 5.
			if (model.type == id) {
				model.id = 0;
			} else {
				model.id = id;
			}
			nums.add(model);
		}

		if (query != null) {
			query.close();
		}

		return nums;
	}

	public ArrayList<MvLibSongModel> loadSongs() {
		ArrayList<MvLibSongModel> models = new ArrayList<MvLibSongModel>();
		// saveTime is a varchar column, so the descending order is by text. This matches time
		// order only when the values share one fixed-width format.
		String sql = "select * from songs order by saveTime desc";
		Cursor cursor = database.rawQuery(sql, null);

		while (cursor.moveToNext()) {
			MvLibSongModel model = cursorToSong(cursor);
			models.add(model);
		}
		cursor.close();
		return models;
	}

	// SQLiteDatabase的query方法返回的是Cursor对象，我们不能直接从中取出某列的值，
	// 需要根据对应数据项的数据类型调用getXxx方法获取。
	private MvLibSongModel cursorToSong(Cursor cursor) {
		// Singer columns fill the category object, user columns fill the user object, and download
		// columns fill downloadModel and its mv, accompany, origin, lyric and score parts.
		MvLibSongModel model = new MvLibSongModel();
		model.id = cursor.getInt(cursor.getColumnIndex("sid"));
		model.name = cursor.getString(cursor.getColumnIndex("effectName"));
		model.filterKey = cursor.getString(cursor.getColumnIndex("filterKey"));
		model.sortKey = cursor.getInt(cursor.getColumnIndex("sortKey"));
		model.price = cursor.getInt(cursor.getColumnIndex("price"));
		model.getCategory().name = cursor.getString(cursor
				.getColumnIndex("singer"));
		model.up_type = cursor.getInt(cursor.getColumnIndex("upType"));
		model.setFromId(cursor.getInt(cursor.getColumnIndex("fromId")));
		model.ismusic = cursor.getInt(cursor.getColumnIndex("ismusic"));
		model.ismv = cursor.getInt(cursor.getColumnIndex("ismv"));
		model.ishd = cursor.getInt(cursor.getColumnIndex("ishd"));
		model.issd = cursor.getInt(cursor.getColumnIndex("issd"));
		model.isfhd = cursor.getInt(cursor.getColumnIndex("isfhd"));
		model.getCategory().id = cursor.getInt(cursor.getColumnIndex("singerId"));
		model.getCategory().image = cursor.getString(cursor
				.getColumnIndex("singerImage"));
		model.getUser().id = cursor.getInt(cursor.getColumnIndex("userId"));
		model.getUser().headImage = cursor.getString(cursor
				.getColumnIndex("userImage"));
		model.startRecord = cursor.getInt(cursor
				.getColumnIndex("startRecord"));
		model.resourcesid = cursor.getInt(cursor.getColumnIndex("resourcesid"));
		model.downloadModel.isExternal = cursor.getInt(cursor
				.getColumnIndex("isExternal"));
		model.downloadModel.downloadType = cursor.getInt(cursor
				.getColumnIndex("downloadType"));
		model.downloadModel.downloadState = cursor.getInt(cursor
				.getColumnIndex("downloadState"));
		// The url column holds several addresses joined by commas: "a,b" becomes the two-element
		// array {"a","b"}.
		model.downloadModel.url = cursor.getString(cursor.getColumnIndex("url"))
				.split(",");
		model.downloadModel.mvPath = (cursor.getString(cursor
				.getColumnIndex("mvPath")));
		model.downloadModel.originPath = (cursor.getString(cursor
				.getColumnIndex("originPath")));
		model.downloadModel.trcPath = (cursor.getString(cursor
				.getColumnIndex("trcPath")));
		model.downloadModel.accompanyPath = (cursor.getString(cursor
				.getColumnIndex("accompanyPath")));
		model.downloadModel.scorePath = (cursor.getString(cursor
				.getColumnIndex("scorePath")));
		model.downloadModel.getMv().size = cursor
				.getInt(cursor.getColumnIndex("mvSize"));
		model.downloadModel.getAccompany().size = cursor.getInt(cursor
				.getColumnIndex("accompanySize"));
		model.downloadModel.getOrigin().size = cursor.getInt(cursor
				.getColumnIndex("originSize"));
		model.downloadModel.getLyric().size = cursor.getInt(cursor
				.getColumnIndex("trcSize"));
		model.downloadModel.getScore().size = cursor.getInt(cursor
				.getColumnIndex("scoreSize"));
		model.downloadModel.position = cursor.getInt(cursor
				.getColumnIndex("position"));
		model.url = cursor.getString(cursor.getColumnIndex("urlOnline"));
		model.isonline = cursor.getInt(cursor.getColumnIndex("isonline"));
		model.isOnlineAccompany = cursor.getInt(cursor
				.getColumnIndex("isOnlineAccompany"));
		return model;
	}

}
