/*
 * Holds the date and time parts of one advertisement time object as ints, filled by paseJson from
 * a JSON string and read through getters. DialogAdvertModel creates one for starttime and one for
 * endtime.
 */
package com.talbezo.karaoke.business.member.impls;

import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.model.base.BaseModel;

public class DialogAdvertTimeModel extends BaseModel {
	private int date;
	private int day;
	private int hours;

	private int minutes;
	private int month;

	private int seconds;
	private int time;

	private int timezoneOffset;

	private int year;

	public int getDate() {
		return date;
	}

	public int getDay() {
		return day;
	}

	public int getHours() {
		return hours;
	}

	public int getMinutes() {
		return minutes;
	}

	public int getMonth() {
		return month;
	}

	public int getSeconds() {
		return seconds;
	}

	public int getTime() {
		return time;
	}

	public int getTimezoneOffset() {
		return timezoneOffset;
	}

	public int getYear() {
		return year;
	}

	/**
	 * Builds its own accessor from the string and copies each key only when it is present. A
	 * missing key keeps the field's current value, which is 0 on a new instance, so a stored zero
	 * cannot be told apart from an absent key.
	 */
	@Override
	public void paseJson(String jsonString) {
		JsonAccessor json = new JsonAccessorImpl(jsonString);
		if (json.has("date")) {
			this.date = json.getInt("date");
		}
		if (json.has("day")) {
			this.day = json.getInt("day");
		}
		if (json.has("hours")) {
			this.hours = json.getInt("hours");
		}
		if (json.has("minutes")) {
			this.minutes = json.getInt("minutes");
		}
		if (json.has("month")) {
			this.month = json.getInt("month");
		}
		if (json.has("seconds")) {
			this.seconds = json.getInt("seconds");
		}
		if (json.has("time")) {
			this.time = json.getInt("time");
		}
		if (json.has("timezoneOffset")) {
			this.timezoneOffset = json.getInt("timezoneOffset");
		}
		if (json.has("year")) {
			this.year = json.getInt("year");
		}

	}

}
