/*
 * Holds one parsed lyric line: its start and end time in milliseconds, the per-word duration array
 * and the text, as filled in by LrcParser.
 */
package com.ralnenix.karaoke.tv.play.lrc;

public class LrcLine {

	private long time;
	public int[] times;
	private String text;
	private long endTime;
	
	public String getText() {
		return text;
	}

	public void setTime(long time) {
		this.time = time;
	}
	public void setText(String text) {
		this.text = text;
	}
	
	public void setTimes(int[] times) {
		this.times = times;
	}
	public long getTime() {
		return time;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getEndTime() {
		return endTime;
	}

}
