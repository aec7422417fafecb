package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * 视听品类
 */

public class VideoCategoryParams extends TLBaseParamas {
    /**
     * 参数：父类ID，默认为0，若为 0，则取大分类。
     * 否	    int
     */
    int id;
    /**
     * 参数：表示对id的下级品类进行过滤，只有3的才是子品类的展示。
     * 所有的园林 0
     * 精彩演出 1
     * 山水风光 2
     * 民族风情 3
     * 视听品类推荐内容 4
     * 视听品类-影像中国 5
     * 视听品类-特色中国 6
     * 3 否 int
     */
    int typeId;

    /**
     * 长度	    是	int
     */
    int lenght;
    /**
     * 初始值	是	int
     */
    int start;


    /**
     * start comes before lenght here, unlike the field order. Both are int, so swapped arguments
     * still compile.
     */
    public VideoCategoryParams(int id, int typeId, int start, int lenght) {
        this.id = id;
        this.typeId = typeId;
        this.start = start;
        this.lenght = lenght;
    }
}
