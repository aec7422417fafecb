/*
 * Plain value holder for one scored segment of a karaoke performance, exposed through the
 * PitchScore interface. Callers fill it with setters; it has no JSON parsing and is not
 * parcelable. The hasScore and hasPitch flags are kept apart from the score and pitch values, so a
 * 0 value can be told apart from a missing one.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.model.PitchScore;

public class KaraokeScoreModel implements PitchScore {
	int duration;
	int pitch;
	int score;
	/**
	 * Returned by getStartPosition and set by setPosition.
	 */
	int position;
	boolean hasScore;
	boolean hasPitch;
	/**
	 * Stays false until setFinish(true) is called.
	 */
	boolean hasFinish=false;
	public KaraokeScoreModel(){
		
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	@Override
	public int getPitch() {
		return pitch;
	}
	public void setPitch(int pitch) {
		this.pitch = pitch;
	}
	@Override
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	@Override
	public int getStartPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	@Override
	public boolean hasScore() {
		return hasScore;
	}
	@Override
	public boolean hasPitch() {
		return hasPitch;
	}
	public void setHasPitch(boolean hasPitch) {
		this.hasPitch = hasPitch;
	}
	public void setHasScore(boolean hasScore) {
		this.hasScore = hasScore;
	}
	@Override
	public boolean hasFinish() {
		return hasFinish;
	}
	public void setFinish(boolean hasFinish) {
		this.hasFinish = hasFinish;
	}
}
