package com.ralnenix.views;

import android.content.Context;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Maps characters to emoji image names. A name is "emoji_" plus the lower-case hex code point
 * (at least four digits), and it is only returned when the asset "<name>.png" exists, so an empty
 * string means "no emoji image for this character".
 */
public class EmojiUtils {
	private static final String PREFIX = "emoji_";
	private static final String SUFFIX = ".png";

	/**
	 * Emoji asset names without ".png"; read from the assets once, on the first context lookup.
	 */
	private static volatile Set<String> assetNames;

	/**
	 * Single UTF-16 unit symbols that can be emoji: letterlike symbols, arrows, technical signs,
	 * dingbats and the miscellaneous symbols blocks, CJK circled ideographs, copyright and
	 * registered signs.
	 */
	public static boolean isEmojiChar(char ch) {
		return ch == 0x00a9 || ch == 0x00ae || ch == 0x203c || ch == 0x2049
				|| (ch >= 0x2100 && ch <= 0x27bf)
				|| (ch >= 0x2900 && ch <= 0x2bff)
				|| ch == 0x3030 || ch == 0x303d || ch == 0x3297 || ch == 0x3299;
	}

	/**
	 * Name for a single-unit emoji; empty until the asset list has been read by a context lookup
	 * or when no image exists for the character.
	 */
	public static String getEmojiName(char ch) {
		Set<String> names = assetNames;
		String name = nameOf(ch);
		return names != null && names.contains(name) ? name : "";
	}

	/**
	 * Name for a code point; empty when the assets hold no image for it.
	 */
	public static String getEmojiName(Context context, int codePoint) {
		String name = nameOf(codePoint);
		return loadNames(context).contains(name) ? name : "";
	}

	private static String nameOf(int codePoint) {
		return PREFIX + String.format(Locale.US, "%04x", codePoint);
	}

	private static Set<String> loadNames(Context context) {
		Set<String> names = assetNames;
		if (names != null) {
			return names;
		}
		Set<String> found = new HashSet<String>();
		try {
			String[] files = context.getAssets().list("");
			if (files != null) {
				for (String file : files) {
					if (file.startsWith(PREFIX) && file.endsWith(SUFFIX)) {
						found.add(file.substring(0, file.length() - SUFFIX.length()));
					}
				}
			}
		} catch (IOException e) {
			// No readable assets: no emoji images.
		}
		names = Collections.unmodifiableSet(found);
		assetNames = names;
		return names;
	}
}
