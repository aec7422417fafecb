/*
 * Empty MySongSource implementation; LocalMySongPager creates and keeps one.
 */
package com.ralnenix.karaoke.tv.mysonglist;

public class DefaultMySongSource implements MySongSource {
}
