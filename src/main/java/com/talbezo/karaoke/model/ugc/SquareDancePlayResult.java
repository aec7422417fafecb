/*
 * Holds a square-dance playback response (background image and music, an ordered note list and
 * online data) and looks up notes by playback time. All three lookups take a time in milliseconds
 * and divide it by 1000 with integer division, so 2500 becomes 2. They then compare that second
 * with each note's start and end, counting both ends as inside the note.
 */
package com.talbezo.karaoke.model.ugc;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

import java.util.List;

public class SquareDancePlayResult extends BaseHttpRespons {

	private String backgroundImage;

	private String backgroundMusic;

	private List<DanceResultNote> noteList;

	private DanceResultOnline online;

	public String getBackgroundImage() {
		return backgroundImage;
	}

	public String getBackgroundMusic() {
		return backgroundMusic;
	}

	/**
	 * Scans from the front and stops at the first note whose range covers the second. The loop
	 * variable keeps the last note visited, so when no note matches, the last note in the list is
	 * returned. The result is null only when the list is null or empty.
	 */
	public DanceResultNote getCurrentNote(int currentTime) {
		DanceResultNote currentNote = null;
		if (noteList != null) {
			currentTime /= 1000;
			for (int i = 0; i < noteList.size(); i++) {
				currentNote = noteList.get(i);
				if (currentTime >= currentNote.getStart() && currentTime <= currentNote.getEnd()) {
					break;
				}
			}
		}
		return currentNote;
	}

	/**
	 * The index starts at the list size. A match on note i points to i + 1, and the clamp below
	 * turns both "no match" and "match on the last note" into the last note. For example, with 3
	 * notes and a match at index 2, index 3 is clamped to 2.
	 */
	public DanceResultNote getNextNote(int currentTime) {
		if (noteList != null && !noteList.isEmpty()) {
			int index = noteList.size();
			currentTime /= 1000;

			for (int i = 0; i < noteList.size(); i++) {
				DanceResultNote currentNote = noteList.get(i);
				if (currentTime >= currentNote.getStart() && currentTime <= currentNote.getEnd()) {
					index = i + 1;
					break;
				}
			}
			if (index >= noteList.size()) {
				index = noteList.size() - 1;
			}
			return noteList.get(index);
		}
		return null;
	}

	public List<DanceResultNote> getNoteList() {
		return noteList;
	}

	public DanceResultOnline getOnline() {
		return online;
	}

	/**
	 * Scans from the back with the index starting at 0. A match on note i points to i - 1, so both
	 * "no match" and "match on the first note" (index -1, clamped) yield the first note.
	 */
	public DanceResultNote getPreNote(int currentTime) {
		if (noteList != null && !noteList.isEmpty()) {
			int index = 0;
			currentTime /= 1000;

			for (int i = noteList.size() - 1; i >= 0; i--) {
				DanceResultNote currentNote = noteList.get(i);
				if (currentTime >= currentNote.getStart() && currentTime <= currentNote.getEnd()) {
					index = i - 1;
					break;
				}
			}
			if (index < 0) {
				index = 0;
			}

			return noteList.get(index);
		}
		return null;
	}

	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	public void setBackgroundMusic(String backgroundMusic) {
		this.backgroundMusic = backgroundMusic;
	}

	public void setNoteList(List<DanceResultNote> noteList) {
		this.noteList = noteList;
	}

	public void setOnline(DanceResultOnline online) {
		this.online = online;
	}
}
