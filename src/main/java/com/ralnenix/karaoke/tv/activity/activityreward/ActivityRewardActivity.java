/*
 * Shows an activity prize passed in the launching Intent as a grid of image prizes plus a
 * scrollable text description. start packs the Parcelable prize under the key "prize". onCreate
 * inflates the layout and looks up the views before bindPrize reads the extra, so the views exist
 * when it fills them and places the divider line.
 */
package com.ralnenix.karaoke.tv.activity.activityreward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.impls.base.BaseXmlActivity;
import com.talbezo.karaoke.model.activity.ActivityPrizeModel;
import me.lxw.dtl.view.ScreenAdapter;

public class ActivityRewardActivity extends BaseXmlActivity {

    private RewardPrizeAdapter rewardAdapter;
    ActivityPrizeModel prize;
    GridView prizeGrid;
    ScrollView prizeScroll;
    TextView prizeText;
    private View line;

    public static void start(Activity activity, ActivityPrizeModel prize) {
        Intent intent = new Intent(activity, ActivityRewardActivity.class);
        intent.putExtra("prize", prize);
        activity.startActivity(intent);
    }

    private void initViews() {
        setContentView(R.layout.activity_reward_activity);
        // The cast needs reward_gv to be a ShowAllGridView in the layout.
        prizeGrid = (ShowAllGridView) findViewById(R.id.reward_gv);
        prizeScroll = (ScrollView) findViewById(R.id.reward_sv);
        prizeText = (TextView) findViewById(R.id.reward_text);
		line = findViewById(R.id.line);
    }


    private void bindPrize() {
        // With no prize extra nothing is bound, and the grid, text and line keep their layout
        // state.
        prize = getIntent().getParcelableExtra("prize");
        if (null != prize) {
            boolean hasImages = false;
            boolean hasDesc = false;
            if (prize.imagePrizes != null && !prize.imagePrizes.isEmpty()) {
                prizeGrid.setVisibility(View.VISIBLE);
                rewardAdapter = new RewardPrizeAdapter(this);
                prizeGrid.setAdapter(rewardAdapter);
                // Only more than three images count here: with one to three images and no text,
                // both flags stay false and the line takes the 367 margin.
                if (prize.imagePrizes.size() > 3) hasImages = true;
                rewardAdapter.appendItems(prize.imagePrizes);
            }
            if (!TextUtils.isEmpty(prize.text)) {
                prizeScroll.setVisibility(View.VISIBLE);
                prizeText.setText(prize.text);
                hasDesc = true;
            }
            // For example, five images and no text set hasImages, giving a scaled top margin of
            // 200. Two images with text set hasDesc, which also gives 200.
            if (hasImages || hasDesc) {
				//这条线控制图片离上方区域的距离
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenAdapter.scaleInt(1));
                lp.setMargins(0, ScreenAdapter.scaleInt(200), 0, 0);
                line.setLayoutParams(lp);
            } else {
				//这条线控制图片离上方区域的距离
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenAdapter.scaleInt(1));
                lp.setMargins(0, ScreenAdapter.scaleInt(367), 0, 0);
                line.setLayoutParams(lp);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindPrize();
    }
}
