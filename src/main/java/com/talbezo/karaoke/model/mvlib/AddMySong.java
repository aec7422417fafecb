/*
 * Holds one public int id with no other state or behaviour.
 */
package com.talbezo.karaoke.model.mvlib;

public class AddMySong {
    public int id;//songId:歌曲唯一id
}
