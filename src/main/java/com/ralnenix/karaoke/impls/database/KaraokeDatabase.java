/*
 * Keeps one static SQLiteDatabase that subclasses such as MicLogDao query directly. The static
 * block opens it when this class or a subclass is first loaded. open() opens an existing file and
 * moves its user version step by step up to 11, creating tables or adding columns at each step. If
 * opening or any step throws, it reopens with create-if-missing, runs every table helper and
 * stamps version 11. Each table helper catches its own errors, so a table that already exists does
 * not stop the steps after it.
 */
package com.ralnenix.karaoke.impls.database;

import android.database.sqlite.SQLiteDatabase;

import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.api.StoragePaths;

import java.io.File;

public class KaraokeDatabase {

	/**
	 * close() does not set this back to null, so a non-null value does not prove the database is
	 * open.
	 */
	public static SQLiteDatabase database = null;

	static {
		// On first load the field is still null, so close() here only releases memory.
		close();
		open();
	}

	public static void open() {
		try {
			Logger.error("Karaoke", "db.getVersion()===create()==");
			File file = new File(StoragePaths.getRootPath());
			if (!file.isDirectory()) {
				file.mkdirs();
			}
			// Without the CREATE_IF_NECESSARY flag, a missing file makes this throw. That sends a
			// fresh install into the catch branch, which creates the schema.
			database =  SQLiteDatabase.openDatabase(StoragePaths.getDbPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

			if (database != null){
			Logger.error("Karaoke", "db.getVersion()===111=="+database.getVersion());
			// Versions 0, 1 and 2 all jump to 3. The separate if checks from 3 onward then keep
			// running in the same call: a file at version 1 gets singeds, then steps 3 through 10
			// run and end at 11.
			if (database != null && database.getVersion() == 0) {
				Logger.error("Karaoke", "db.getVersion()===0==");

				// The version is written before the schema changes run, so a failure after this
				// point still leaves the new number stored.
				database.setVersion(3);
				createUploadTable();
				createSingedsTable();//1、建立singeds表
				// This has no try of its own, so an error here, such as the column already
				// existing, drops the whole open into the catch branch.
				database.execSQL("ALTER TABLE audios ADD isfhd INTEGER default 0");
			}
			 else if (database != null &&database.getVersion() == 1) {
				Logger.error("Karaoke", "db.getVersion()===1==");

				database.setVersion(3);
				createSingedsTable();

			} else if (database != null && database.getVersion() == 2) {
				Logger.error("Karaoke", "db.getVersion()===2==");
				database.setVersion(3);
				database.execSQL("ALTER TABLE singeds ADD isonlineAccompny INTEGER default 0");
				database.execSQL("ALTER TABLE singeds ADD price INTEGER default 0");//金币价格
			}
			if (database != null && database.getVersion() == 3) {
				Logger.error("Karaoke", "db.getVersion()===3==");

				database.setVersion(4);
				createMySongsTable();
			}


			if (database != null && database.getVersion() == 4) {
				Logger.error("Karaoke", "db.getVersion()===4==");

				database.setVersion(5);
				createDancesTable();
				createDanceMusicAlbumTable();
				createDanceAlbumSongsTable();
			}

			if (database != null && database.getVersion() == 5) {
				Logger.error("Karaoke", "db.getVersion()===5==");

				database.setVersion(6);
				// SQLite rejects adding a column that already exists; catching it here lets the
				// step finish.
				try{
					database.execSQL("ALTER TABLE dances ADD downloadfee INTEGER default 0");
				}catch (Exception e){
				}

			}


			if (database != null && database.getVersion() == 6) {
				Logger.error("Karaoke", "db.getVersion()===6==");

				database.setVersion(7);
				// Each ALTER has its own try, so one column that already exists does not keep the
				// rest from being added.
				try{
					database.execSQL("ALTER TABLE singeds ADD playtype INTEGER default 0");
				}catch (Exception e){}
				try{
					database.execSQL("ALTER TABLE singeds ADD onlinefee INTEGER default 0");//在线价格
				}catch (Exception e){}
				try{
					database.execSQL("ALTER TABLE singeds ADD downloadfee INTEGER default 0");//下载价格
				}catch (Exception e){}
				try{
					database.execSQL("ALTER TABLE singeds ADD isAudioAccompanyCopyright INTEGER default 0");//是否下载伴唱版权
				}catch (Exception e){}
				try{
					database.execSQL("ALTER TABLE singeds ADD isAudioOriginalCopyright INTEGER default 0"); //是否下载原唱版权
				}catch (Exception e){}
				try{
					database.execSQL("ALTER TABLE singeds ADD singer TEXT");
				}catch (Exception e){}
			}

			// No null check is needed from here on, because these steps sit inside the database !=
			// null block.
			if (database.getVersion() == 7) {
				Logger.error("Karaoke", "db.getVersion()===7==");

				database.setVersion(8);
				createSelectedMusicTable();
			}
			if (database.getVersion() == 8) {
				Logger.error("Karaoke", "db.getVersion()===8==");

				database.setVersion(9);
				createMicLogTable();
				// With IF NOT EXISTS this does nothing on an existing singeds table. When it has
				// just created the table, duration is already there, and the ALTER below fails
				// silently.
				createSingedsTable();
				try{
					database.execSQL("ALTER TABLE singeds ADD duration INTEGER default 0");
				}catch (Exception e){}
			}
			if (database.getVersion() == 9) {
				Logger.error("Karaoke", "db.getVersion()===9==");

				database.setVersion(10);
				// When mic_log already exists from the step before, the helper's CREATE throws
				// inside it. The helper prints the error and returns false, and the upgrade goes
				// on.
				createMicLogTable();
			}
			// Only the version number moves; the schema is not changed.
			if (database.getVersion() == 10) {
				database.setVersion(11);
				Logger.error("Karaoke", "db.getVersion()===10==alter table duaration--playtype");

			}

            Logger.error("Karaoke", "db.getVersion()===222=="+database.getVersion());
            }
		} catch (Exception e) {
			Logger.error("Karaoke", "db.getVersion()===Exception=="+e.getMessage());
			close();
			// openOrCreateDatabase makes the file when it is missing and opens it otherwise.
			database = SQLiteDatabase.openOrCreateDatabase(StoragePaths.getDbPath(), null);
            // On an existing file, the helpers without IF NOT EXISTS throw, print and return
            // false, and the next helper still runs.
            createSingedsTable();
            createAudiosTable();
            createOriginalTable();
            createExtrasTable();
            createUploadCacheTable();
            createUploadTable();
            createMySongsTable();
            createDancesTable();
            createDanceMusicAlbumTable();
            createDanceAlbumSongsTable();
			createSelectedMusicTable();
			createMicLogTable();

			// createSingedsTable already holds duration, the fees, the copyrights, singer and playtype.
			database.setVersion(11);
            Logger.error("Karaoke", "db.getVersion()===Exception=="+database.getVersion());
		}
	}
	
		/**
		 * Every create helper writes through the shared static field. When it is null, the
		 * NullPointerException is caught and false is returned.
		 */
		private static boolean createOriginalTable() {
			try {
				database.execSQL("CREATE TABLE original ( id INTEGER PRIMARY KEY autoincrement, originid text, start_time INTEGER, total_time INTEGER, name text, v_type INTEGER, songs_cover_url TEXT, up_type INTEGER, up_resourcesid TEXT, addtime NUMERIC, score TEXT default '0', path text, songname TEXT, artist TEXT, artist_id TEXT, url TEXT, state INTEGER, down_id TEXT, artist_type INTEGER );");
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

	/**
	 * The column list includes every column the upgrade chain adds to singeds, so a fresh table
	 * matches an upgraded one.
	 */
	private static boolean createSingedsTable() {
		try {
			database.execSQL("CREATE TABLE IF NOT EXISTS singeds  (id INTEGER PRIMARY KEY autoincrement, musicid text,name TEXT ,artist TEXT ,path TEXT ,lrcpath TEXT ,originpath TEXT ,musicpath TEXT ,up_type INTEGER ,v_type INTEGER ,state_time text ,state INTEGER ,mvsize INTEGER ,pinyin TEXT ,resourcesid TEXT ,islisten INTEGER, artist_id TEXT, files_id INTEGER default -1,down_type INTEGER default 0,ismv INTEGER default 1,afinish INTEGER default 0,ismusic INTEGER default 0,ishd INTEGER default 0,issd INTEGER default 0,isfhd INTEGER default 0,primeId INTEGER default 0,score_url TEXT ,artist_type INTEGER ,singer_image TEXT ,lasttime TEXT ,price INTEGER ,playtype INTEGER ,onlinefee INTEGER ,downloadfee INTEGER ,isAudioAccompanyCopyright INTEGER ,isAudioOriginalCopyright INTEGER ,duration INTEGER ,singer TEXT ,isonlineAccompny INTEGER default 0 );");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static boolean createAudiosTable() {
		try {
			// This is followed by the AudioTableSql statement. Whichever runs first decides the
			// table's shape.
			database.execSQL("CREATE TABLE IF NOT EXISTS audios  (id INTEGER PRIMARY KEY autoincrement, musicid text,name TEXT ,artist TEXT ,path TEXT ,lrcpath TEXT ,originpath TEXT ,musicpath TEXT ,up_type INTEGER ,v_type INTEGER ,state_time text ,state INTEGER ,mvsize INTEGER ,pinyin TEXT ,resourcesid TEXT ,islisten INTEGER, artist_id TEXT, files_id INTEGER default -1,down_type INTEGER default 0,ismv INTEGER default 1,afinish INTEGER default 0,ismusic INTEGER default 0,ishd INTEGER default 0,issd INTEGER default 0,isfhd INTEGER default 0,primeId INTEGER default 0,score_url TEXT ,artist_type INTEGER ,singer_image TEXT );");
			database.execSQL(AudioTableSql.createTableSql());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static boolean createDancesTable() {
		try {
			database.execSQL("CREATE TABLE dances (id INTEGER PRIMARY KEY autoincrement, musicid INTEGER,name TEXT ,artist TEXT ,path TEXT ,state INTEGER ,pinyin TEXT ,downloadfee INTEGER ,artist_id TEXT );");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static boolean createDanceMusicAlbumTable() {
		try {
			database.execSQL("CREATE TABLE dance_music_album (id INTEGER PRIMARY KEY autoincrement, musicid INTEGER,name TEXT ,childCount INTEGER ,userId INTEGER ,downlaod_status INTEGER );");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static boolean createDanceAlbumSongsTable() {
		try {
			database.execSQL("CREATE TABLE dance_album_songs (id INTEGER PRIMARY KEY autoincrement, albumid INTEGER,songid TEXT ,update_index INTEGER );");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static boolean createExtrasTable() {
		try {
			database.execSQL("" + "CREATE TABLE extrasth ( "
							+ "id INTEGER PRIMARY KEY autoincrement ," + "userid text, " + "type INTEGER," + "json TEXT,"
							+ "addtime NUMERIC" + ");");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static boolean createUploadCacheTable() {
		try {
			// Unlike the other helpers, the exception is swallowed without being printed.
			database.execSQL("" + "CREATE TABLE uploadceche ( "
							+ "id INTEGER PRIMARY KEY autoincrement, " + "path TEXT,"
							+ "uuid TEXT,"
							+ "addtime NUMERIC" + ");");
			return true;
		} catch (Exception e) {

		}
		return false;
	}

	private static boolean createUploadTable() {
		try {
			database.execSQL("CREATE TABLE upload (tableid INTEGER PRIMARY KEY autoincrement, id text,localPath TEXT ,localImagePath TEXT ,resources_id TEXT ,state_time FLOAT ,start_record_time INTEGER ,long_time FLOAT ,mvname TEXT ,mvsize INTEGER ,uType text ,mv_url text ,image_url text ,content TEXT ,pwd_type INTEGER ,allow_user TEXT, up_type INTEGER, type INTEGER,up_resources TEXT,state INTEGER ,uuid TEXT,clientdate TEXT );");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static boolean createMySongsTable() {
		try {
			// musicid is the plain primary key, so inserting a second row with the same musicid
			// fails on the constraint.
			database.execSQL("CREATE TABLE my_songs (musicid INTEGER PRIMARY KEY, name TEXT ,artist TEXT ,update_index INTEGER default 0,ismv INTEGER default 1,ismusic INTEGER default 0,ishd INTEGER default 0,issd INTEGER default 0,isfhd INTEGER default 0,primeId INTEGER default 0,price INTEGER ,userid INTEGER ,userbinded INTEGER ,isonlineAccompny INTEGER default 0 );");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private static boolean createSelectedMusicTable() {
		try {
			database.execSQL("CREATE TABLE selected_music (id INTEGER PRIMARY KEY autoincrement, musicid text,name TEXT ,artist TEXT ,path TEXT ,lrcpath TEXT ,originpath TEXT ,musicpath TEXT ,up_type INTEGER ,v_type INTEGER ,state_time text ,state INTEGER ,mvsize INTEGER ,pinyin TEXT ,resourcesid TEXT ,islisten INTEGER, artist_id TEXT, files_id INTEGER default -1,down_type INTEGER default 0,ismv INTEGER default 1,afinish INTEGER default 0,ismusic INTEGER default 0,ishd INTEGER default 0,issd INTEGER default 0,isfhd INTEGER default 0,primeId INTEGER default 0,score_url TEXT ,artist_type INTEGER ,singer_image TEXT ,lasttime TEXT ,price INTEGER ,onlinefee INTEGER ,downloadfee INTEGER ,isAudioAccompanyCopyright INTEGER ,isAudioOriginalCopyright INTEGER ,isMVCopyright INTEGER ,isMVOnlineCopyright INTEGER ,singer TEXT ,isHdOnlineAccompany INTEGER ,isFhdOnlineAccompany INTEGER ,isOnlineAccompny INTEGER default 0 );");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private static boolean createMicLogTable(){
		try{
			database.execSQL("CREATE TABLE mic_log (id INTEGER PRIMARY KEY autoincrement, mic text,mic_status INTEGER ,tip_text TEXT ,update_time TEXT);");
			return true;
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Errors from releasing or closing are printed, not rethrown.
	 */
	public static void close() {
		try {
			SQLiteDatabase.releaseMemory();
			if (database != null)
				database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
