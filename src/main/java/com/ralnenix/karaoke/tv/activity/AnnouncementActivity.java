/*
 * Reads the "notice" string from the launching intent and passes it to a new AnnouncementFragment,
 * which the base activity then hosts. A missing extra passes null.
 */
package com.ralnenix.karaoke.tv.activity;

import com.ralnenix.karaoke.tv.impls.base.BaseFragment;
import com.ralnenix.karaoke.tv.impls.base.BaseFragmentActivity;

public class AnnouncementActivity extends BaseFragmentActivity {

    String notice;

    @Override
    protected BaseFragment createFragment() {

        notice = getIntent().getStringExtra("notice");

        AnnouncementFragment fragment = new AnnouncementFragment();
        fragment.setNotice(notice);

        return fragment;
    }


}
