/*
 * Paging and filter parameters for the top chorus list: start, length, sex, sort and timeLimit.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class TopChorusParameter extends TLBaseParamas {

    public int start;
    public int length;
    public int sex;
    public int sort;
    public int timeLimit;

    /**
     * The short form sets sex, sort and timeLimit to 0. It matches calling the full constructor
     * with zeros for those three.
     */
    public TopChorusParameter(int start, int length) {
        this.start = start;
        this.length = length;
        this.sex = 0;
        this.sort = 0;
        this.timeLimit = 0;
    }

    public TopChorusParameter(int start, int length, int sex, int sort, int timeLimit) {
        this.start = start;
        this.length = length;
        this.sex = sex;
        this.sort = sort;
        this.timeLimit = timeLimit;
    }
}
