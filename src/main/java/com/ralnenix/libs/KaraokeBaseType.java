/*
 * Mutable static flags: is64Byte starts false, isAutoLoadKaraokeSo starts true.
 */
package com.ralnenix.libs;

public class KaraokeBaseType {
	public static boolean is64Byte = false;
	public static boolean isAutoLoadKaraokeSo = true;
}
