/*
 * Reads activityId (default -1) and commentCount (default 0) from the launching intent and passes
 * them to a new CommentListFragment as its type and total count.
 */
package com.ralnenix.karaoke.tv.activity;

import com.ralnenix.karaoke.tv.impls.base.BaseFragment;
import com.ralnenix.karaoke.tv.impls.base.BaseFragmentActivity;

/**
 * 活动消息列表
 */

public class MessageActivity extends BaseFragmentActivity {

    private int activityId;
    private int commentCount;

    @Override
    protected BaseFragment createFragment() {

        activityId = getIntent().getIntExtra("activityId", -1);
        commentCount = getIntent().getIntExtra("commentCount", 0);

        CommentListFragment fragment = new CommentListFragment();
        fragment.setType(activityId);
        fragment.setTotalCount(commentCount);

        return fragment;
    }
}
