/*
 * Activity whose only content is the init_activity layout, set in initViews; the createView and
 * bindViews hooks are left empty.
 */
package com.ralnenix.karaoke.tv;

import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.app.baseactivity.KaraokeBaseActivity;

/**
 * 本地配置页面
 */
public class LocalConfigurationActivity extends KaraokeBaseActivity {

    /**
     * 设置 Activity 内容页面
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.init_activity);
    }

    @Override
    protected void createView() {

    }

    @Override
    protected void bindViews() {

    }

}
