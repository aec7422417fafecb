/*
 * Holds a single URL string in one public field.
 */
package com.talbezo.karaoke.model.mvlib;

public class OnlineUrl {
    public String url;//点歌地址
}
