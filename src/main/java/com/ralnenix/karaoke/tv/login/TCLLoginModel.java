/*
 * Plain holder for a user's head image URL, huan_id and nickname, each read and written through
 * its own getter and setter.
 */
package com.ralnenix.karaoke.tv.login;

import com.talbezo.karaoke.app.IProguard;

public class TCLLoginModel implements IProguard {

    private String headurl;
    private String huan_id;
    private String user_nickname;

    public String getHeadurl() {
        return headurl;
    }

    public String getHuan_id() {
        return huan_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public void setHuan_id(String huan_id) {
        this.huan_id = huan_id;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    /**
     * Joins the three fields as huan_id=…----user_nickname=…----headurl=…, and a null field prints
     * as "null".
     */
    @Override
    public String toString() {
        return "huan_id=" + huan_id + "----user_nickname=" + user_nickname + "----headurl=" + headurl;
    }
}
