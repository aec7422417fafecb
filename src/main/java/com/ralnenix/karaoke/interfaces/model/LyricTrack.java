/*
 * Read-only description of one track: title, srt code, language and int index.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface LyricTrack {
	
	String getTitle();
	String getSrtCode();
	String getLanguage();
	int getIndex();
}
