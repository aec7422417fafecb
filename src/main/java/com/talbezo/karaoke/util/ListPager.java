/*
 * Cuts a long list down to a window of at most 45 items that contains the given position, for
 * paged display.
 */
package com.talbezo.karaoke.util;

import java.util.ArrayList;

public class ListPager<T> {

    /**
     * Lists of 45 items or fewer come back as the same object, not a copy. Position 99 in a
     * 100-item list gives items 55..99. Position 50 in a 200-item list gives page 1, items 45..89.
     * Position 170 in 200 has only 30 left, so it gives the last 45, items 155..199.
     */
    public ArrayList<T> getPage(ArrayList<T> list, int position) {
        ArrayList<T> tpageList = new ArrayList<T>();
        if (list.size() > 45) {
            // 如果是最后一页
            if (position == list.size() - 1) {
                // 最后一页数据
                for (int i = position - 44; i <= position; i++) {
                    tpageList.add(list.get(i));
                }
                return tpageList;
            } else {
                // 不是最后一页
                if (list.size() - position > 45) {
                    // 获取所在页
                    int page = (position / 45);

                    for (int i = page * 45; i < (page + 1) * 45; i++) {
                        tpageList.add(list.get(i));
                    }
                    return tpageList;
                } else {
                    // 靠近末尾，取最后45个数据
                    for (int i = list.size() - 45; i < list.size(); i++) {
                        tpageList.add(list.get(i));
                    }
                    return tpageList;
                }
            }
        } else {
            // 不足45个数据，不做处理
            return list;
        }

    }
}
