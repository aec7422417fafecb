/*
 * HTTP response type that adds one list of untyped entries, read and written through its getter
 * and setter, to the base response fields.
 */
package com.talbezo.karaoke.business.childrenkingdom.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

import java.util.List;

/**
 * 儿歌乐园主界面 Response
 */
public class ChildWroldMainResponse extends BaseHttpRespons {
    private  List<Object> chileWords;

    public   List<Object> getChileWords() {
        return chileWords;
    }

    public void setChileWords(List<Object> chileWords) {
        this.chileWords = chileWords;
    }
}
