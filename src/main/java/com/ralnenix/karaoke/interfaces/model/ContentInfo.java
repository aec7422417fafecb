package com.ralnenix.karaoke.interfaces.model;

/**
 * A content item as a chat message carries it: a count, a name, a url and a value.
 */
public interface ContentInfo {
    int getCount();

    String getName();

    String getUrl();

    String getValue();
}
