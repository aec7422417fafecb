/*
 * Wraps another PagerAdapter so a pager can loop: when the inner adapter has more than one page, a
 * copy of its last page goes before the first and a copy of its first page after the last.
 * instantiateItem maps outer positions back to inner ones, while the other calls are forwarded
 * unchanged.
 */
package com.ralnenix.karaoke.autoviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class LoopPagerAdapter extends PagerAdapter {

    private PagerAdapter innerAdapter;

    public LoopPagerAdapter(PagerAdapter innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    @Override
    public int getCount() {
        if (innerAdapter == null) {
            return 0;
        }
        // 多于一页时首尾各加一页用于循环
        int count = innerAdapter.getCount() > 1 ? innerAdapter.getCount() + 2 : innerAdapter.getCount();
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return innerAdapter.isViewFromObject(view, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 inner pages the outer count is 5: position 0 builds inner page 2, position 4
        // builds inner page 0 and position 2 builds inner page 1.
        if (position == 0) {
            return innerAdapter.instantiateItem(container, innerAdapter.getCount() - 1);
        } else if (position == innerAdapter.getCount() + 1) {
            return innerAdapter.instantiateItem(container, 0);
        }
        return innerAdapter.instantiateItem(container, position - 1);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        innerAdapter.destroyItem(container, position, object);
    }


}
