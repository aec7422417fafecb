/*
 * Holds a play reply made of a type, two string lists and a share URL, all package-private.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

import java.util.ArrayList;

/**
 * 社区视频
 */
public class UgcGetPlayUrlResponse extends BaseHttpRespons {
    int type;
    ArrayList<String> list;
    ArrayList<String> mvpicurl;
    String shareurl;
}
