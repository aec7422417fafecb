/*
 * String constants naming pages, for use as analytics page flags.
 */
package com.talbezo.karaoke.datacount;

public class FlagPage {
    public static String PAGE_ACTIVITY = "flag_page_activity";
    public static String PAGE_ACTIVITY_INFO = "flag_page_activityinfo";
}
