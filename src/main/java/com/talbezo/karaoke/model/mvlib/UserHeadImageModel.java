/*
 * Holds a user's id, nickname and head image reference.
 */
package com.talbezo.karaoke.model.mvlib;

public class UserHeadImageModel {
    public int id;
    public String nickname;
    public String headImage;
}
