/*
 * Holds one global static switch that starts false and that any code may set.
 */
package com.ralnenix.karaoke.util;

public class SyncFlags {
    public static boolean enabled = false;
}
