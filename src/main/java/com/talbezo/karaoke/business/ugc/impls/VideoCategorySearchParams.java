package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * 视听品类搜索
 *
 */

public class VideoCategorySearchParams extends TLBaseParamas {
    /**
     * 关键字	否	string
     */
    String keyWord;
    /**
     * 初始值	是	int
     * <p>
     * 长度	是	int
     */
    int start, length;

    /**
     * 搜索品类类型，   0全部  1专场  3MV   5K歌曲
     */
    int showType;

    /**
     * This constructor leaves showType at 0, which the field comment lists as all. Argument order
     * differs from the other constructor, and int swaps still compile.
     */
    public VideoCategorySearchParams(int start, int length, String keyWord) {
        this.keyWord = keyWord;
        this.start = start;
        this.length = length;
    }

    public VideoCategorySearchParams(int showType, String keyWord, int start, int length) {
        this.showType = showType;
        this.keyWord = keyWord;
        this.start = start;
        this.length = length;
    }
}
