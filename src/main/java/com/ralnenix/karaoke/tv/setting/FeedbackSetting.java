/*
 * Shows a page whose only content is the feedback drawable, set as the root page background.
 */
package com.ralnenix.karaoke.tv.setting;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.impls.base.BaseFragment;

public class FeedbackSetting extends BaseFragment {
    @Override
    public void initContent() {
        rootPage.setBackgroundResource2(R.drawable.feedback);
    }
}
