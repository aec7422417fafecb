/*
 * Paging contract: one first-page load and offset/limit page loads.
 */
package com.ralnenix.karaoke.tv.mysonglist;

public interface MySongPager {
    void loadFirstPage();

    void loadPage(int offset, int limit);
}
