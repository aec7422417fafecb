/*
 * Turns a lyric string with "[m:s.f]" time tags into a list of LrcLine objects, one for each input
 * line that passes the filters. parse decodes a fixed set of numeric entities, splits on newlines,
 * skips metadata and offset lines, then splits each line on "]" and sorts every token into a start
 * time, a comma list of word durations, or text. timeConvert turns a time tag into milliseconds.
 */
package com.ralnenix.karaoke.tv.play.lrc;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcParser
{
	public static List<LrcLine> parse(String lrcString) {
		Pattern p = Pattern.compile("([0-9]+:[0-9]+.[0-9]+)");
		Pattern pt = Pattern.compile("([0-9]+\\,)+[0-9]+");
		// Finds a bracket followed by lowercase letters and a colon, such as "[ab:"; timed tags
		// start with digits, so they do not match.
		Pattern metaPat = Pattern.compile("(\\[[a-z]+:)");
		List<LrcLine> lrcLines = new ArrayList<LrcLine>();
		if(TextUtils.isEmpty(lrcString)) {
			return lrcLines;
		}
		
		// Entities are decoded before the split, so an encoded "&#10;" also starts a new line.
		lrcString=lrcString.replaceAll("&#58;", ":");
		lrcString=lrcString.replaceAll("&#10;", "\n");
		lrcString=lrcString.replaceAll("&#46;", ".");
		lrcString=lrcString.replaceAll("&#32;", " ");
		lrcString=lrcString.replaceAll("&#45;", "-");
		lrcString=lrcString.replaceAll("&#13;", "\r");
		lrcString=lrcString.replaceAll("&#39;", "'");
		
		String[] lrcArray = lrcString.split("\n");
		long time;
		long totalTime;
		String[] timeText;

		for (int i = 0; i < lrcArray.length; i++) {
			String lrcString_ = lrcArray[i];
			System.out.print("lrcString:" + lrcString_ + "\n");
			// Lines containing "offset", "v:" or any brace produce no entry.
			if (lrcString_.contains("offset") || lrcString_.contains("v:")
					|| lrcString_.contains("{") || lrcString_.contains("}")) {
				continue;
			}
			Matcher matcher = metaPat.matcher(lrcString_);
			boolean bMeta = matcher.find();
			if (bMeta) {
				continue;
			}
			
			// "[01:02.50]hello" gives "[01:02.50" and "hello". A blank line gives one empty token,
			// so it becomes an entry with empty text and time 0.
			timeText = lrcString_.split("]");
			int[] times;
			LrcLine lrcLine = new LrcLine();
			// start time and summed word durations are shared by all tags of one line
			time = 0;
			totalTime = 0;
			for (int j = 0; j < timeText.length; j++) {
				String word = timeText[j];
				if (word.contains("[")) {
					word = word.replace("[", "");
				}
				if (word.contains(".") && p.matcher(word).find()) {
					// With several time tags on one line, the last valid one wins.
					time = timeConvert(word, time);
					lrcLine.setTime(time);
				} else if (word.contains(",") && pt.matcher(word).matches()) {
					String[] wordArray = word.split(",");
					times =new int[wordArray.length];
					for (int k = 0; k < times.length; k++) {
						times[k] = Integer.parseInt(wordArray[k]);
						System.out.printf(" times[j]:"+times[k]+"\n");
						totalTime += times[k];
					}
					lrcLine.setTimes(times);
					// The end time uses the start time set so far, so durations must follow the
					// time tag: start 62050 with "200,300" gives 62550.
					lrcLine.setEndTime(lrcLine.getTime() + totalTime);
				} else {
					System.out.print(" 歌词:"+word+"\n");
					lrcLine.setText(word);
				}
			}
			
			if (lrcLine.getText() == null) {
				lrcLine.setText("");
			}

			lrcLines.add(lrcLine);
		}
		return lrcLines;
	}

	/**
	 * "01:02.50" gives 60000 + 2000 + 50 = 62050; the digits after the dot are added as a raw
	 * count, so ".5" adds only 5.
	 */
	private static long timeConvert(String timestr, long previousTime) {
		timestr = timestr.trim();

		String minute = timestr.substring(0, timestr.indexOf(":"));
		String second = timestr.substring(timestr.indexOf(":") + 1,
				timestr.indexOf("."));
		String millisecond = timestr.substring(timestr.indexOf(".") + 1,
				timestr.length());

		long totalTime = previousTime;
		try {
			totalTime = Long.valueOf(minute) * 60 * 1000
					+ Long.valueOf(second) * 1000 + Long.valueOf(millisecond);
			return totalTime;
		} catch (Exception e) {
			// a malformed tag keeps the previous time
		}
		return totalTime;
	}
}
