package com.ralnenix.karaoke.tv.setting;

import com.ralnenix.kalaok.lib.R.DrawableRes2;
import com.ralnenix.karaoke.tv.impls.base.BaseFragment;

public class FeedbackSetting extends BaseFragment {
    @Override
    public void initContent() {
        rootPage.setMaxWidth2(DrawableRes2.feedback);
    }
}
