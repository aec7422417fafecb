/*
 * Serves a list of fragments to a view pager and keeps exceptions raised while setting the current
 * page from propagating.
 */
package com.ralnenix.karaoke.tv.music.category;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * getCount and getItem read this list, so it must be set before the pager asks for pages.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // A null page object skips the base call entirely.
        if (object != null) {
            //设置当前页时出现的异常只打印,不向外抛出
            try {
                super.setPrimaryItem(container, position, object);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
