/*
 * Builds the SQLite statement that creates the audios table only if it does not exist yet, with
 * one append per keyword or column. KaraokeDatabase.createAudiosTable runs it right after its own
 * inline CREATE TABLE IF NOT EXISTS audios. When the inline statement has just made the table,
 * this one changes nothing.
 */
package com.ralnenix.karaoke.impls.database;

/**
*
* 创建 audios 表的 SQL
*/
public class AudioTableSql {

	 /**
	  * The output begins "CREATE TABLE IF NOT EXISTS audios (id INTEGER  PRIMARY KEY
	  * autoincrement ,musicid TEXT ,...". The doubled spaces that come from the padded pieces are
	  * ignored by SQLite.
	  */
	 public static String createTableSql() {
	     StringBuilder _sb = new StringBuilder();
	    // Defaults: files_id is -1, ismv is 1, and primeId, ismusic, ishd, issd and isfhd are 0.
	    // The other columns have no default and start as NULL. When called from createAudiosTable,
	    // the inline statement runs first, so singer_image there ends up TEXT rather than the
	    // INTEGER declared here.
	    _sb.append("CREATE TABLE IF NOT EXISTS ")
	            .append("audios")
	            .append(" (")
	            .append("id").append(" INTEGER ")
	            .append(" PRIMARY KEY ")
	            .append(" autoincrement ")
	            .append(",")
	            .append("musicid").append(" TEXT ")
	            .append(",")
	            .append("name").append(" TEXT ")
	            .append(",")
	            .append("pinyin").append(" TEXT ")
	            .append(",")
	            .append("path").append(" TEXT ")
	            .append(",")
	            .append("lrcpath").append(" TEXT ")
	            .append(",")
	            .append("originpath").append(" TEXT ")
	            .append(",")
	            .append("musicpath").append(" TEXT ")
	            .append(",")
	            .append("score_url").append(" TEXT ")
	            .append(",")
	            .append("state").append(" INTEGER ")
	            .append(",")
	            .append("mvsize").append(" INTEGER ")
	            .append(",")
	            .append("down_type").append(" INTEGER ")
	            .append(",")
	            .append("afinish").append(" INTEGER ")
	            .append(",")
	            .append("up_type").append(" INTEGER ")
	            .append(",")
	            .append("v_type").append(" INTEGER ")
	            .append(",")
	            .append("state_time").append(" TEXT ")
	            .append(",")
	            .append("resourcesid").append(" TEXT ")
	            .append(",")
	            .append("islisten").append(" INTEGER ")
	            .append(",")
	            .append("files_id").append(" INTEGER ").append(" default ").append("-1")
	            .append(",")
	            .append("primeId").append(" INTEGER ").append(" default ").append("0")
	            .append(",")
	            .append("ismv").append(" INTEGER ").append(" default ").append("1")
	            .append(",")
	            .append("ismusic").append(" INTEGER ").append(" default ").append("0")
	            .append(",")
	            .append("ishd").append(" INTEGER ").append(" default ").append("0")
	            .append(",")
	            .append("issd").append(" INTEGER ").append(" default ").append("0")
	            .append(",")
	            .append("isfhd").append(" INTEGER ").append(" default ").append("0")
	            .append(",")
	            .append("artist").append(" TEXT ")
	            .append(",")
	            .append("artist_id").append(" TEXT ")
	    	    .append(",")
	    	    .append("artist_type").append(" INTEGER ")
	    	    .append(",")
	    	    .append("singer_image").append(" INTEGER ")
	            .append(")")
	            .append(";");

	    // A new string is built on every call, and nothing is cached.
	    return _sb.toString();

	}

}
