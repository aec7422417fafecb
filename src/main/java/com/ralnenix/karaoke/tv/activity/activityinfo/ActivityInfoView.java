/*
 * Shows one community activity's poster, name, publisher, avatar, days left and action buttons,
 * and forwards button clicks to one listener. The constructor inflates the layout, finds the five
 * buttons and registers this view as their click and focus listener. onClick maps each button by
 * identity to the matching listener method, while focus gains record the last focused button so
 * callers can read it back. setData fills in only what the model actually carries.
 */
package com.ralnenix.karaoke.tv.activity.activityinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.ui.widget.CircleImageView;
import com.ralnenix.karaoke.util.CountdownViews;
import com.ralnenix.widget.NextFocusViewProvider;
import com.talbezo.karaoke.model.activity.CommunityActivityModel;
import me.lxw.dtl.view.ScreenAdapter;

public class ActivityInfoView extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Set on each focus gain of the five buttons and never cleared, so it keeps the last button
     * that held focus; null until one has.
     */
    View lastSelectView = null;
    protected ImageView activityPic;
    protected CircleImageView avatar;
    protected TextView nameText;
    protected TextView daysLeftText;
    protected TextView userText;
    protected Button noticeButton;
    protected Button joinButton;
    private Button rewardButton;
    protected Button messageBoardButton;
    protected Button checkProductionButton;

    public ActivityInfoView(Context context) {
        this(context, null);
    }

    public ActivityInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivityInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflated without a parent and then added as the only child; if inflation returns null,
        // every view field stays null.
        View view = ScreenAdapter.inflate(R.layout.activity_info_view, (ViewGroup) null);
        if (view != null) {
            addView(view);

            activityPic = (ImageView) view.findViewById(R.id.iv_activity_pic);
            avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
            avatar.setPadding(20, 0, 0, 0);
            nameText = (TextView) view.findViewById(R.id.tv_activity_name);
            daysLeftText = (TextView) view.findViewById(R.id.tv_left_days);
            userText = (TextView) view.findViewById(R.id.tv_user);

            noticeButton = (Button) view.findViewById(R.id.btn_notice);
            joinButton = (Button) view.findViewById(R.id.btn_join);
            rewardButton = (Button) view.findViewById(R.id.btn_reward);
            messageBoardButton = (Button) view.findViewById(R.id.btn_messageBoard);
            checkProductionButton = (Button) view.findViewById(R.id.btn_checkProduction);

            // Bound only after all five buttons are found, since bindListeners dereferences each
            // one.
            bindListeners();

            // 参与按钮向左不再移动焦点
            joinButton.setNextFocusLeftId(joinButton.getId());

        }
    }

    private void bindListeners() {
        noticeButton.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        rewardButton.setOnClickListener(this);
        messageBoardButton.setOnClickListener(this);
        checkProductionButton.setOnClickListener(this);

        noticeButton.setOnFocusChangeListener(this);
        joinButton.setOnFocusChangeListener(this);
        rewardButton.setOnFocusChangeListener(this);
        messageBoardButton.setOnFocusChangeListener(this);
        checkProductionButton.setOnFocusChangeListener(this);
    }

    /**
     * 让参与活动按钮获取焦点
     */
    public void focusJoin() {
        // The button is null when inflation returned nothing.
        if (joinButton != null) {
            joinButton.requestFocus();
        }
    }

    /**
     * @return 最后选中的view
     */
    public View getLastSelectView() {
        return lastSelectView;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until setOnItemClickListener has been given a listener.
        if (listener == null) {
            return;
        }
        // Matched by identity; any other view is ignored.
        if (v == joinButton) {
            listener.onJoin();
        } else if (v == noticeButton) {
            listener.onNotice();
        } else if (v == rewardButton) {
            listener.onReward();
        } else if (v == messageBoardButton) {
            listener.onMessageBoard();
        } else if (v == checkProductionButton) {
            listener.onCheckProduction();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus leaves lastSelectView unchanged.
        if (hasFocus) {
            lastSelectView = v;
        }
    }

    public void setData(CommunityActivityModel data) {
        // A null model leaves the view as it was. Each field below is written only when the model
        // has a non-empty value, so earlier text or images otherwise stay.
        if (data == null)
            return;
        // 海报
        if (!TextUtils.isEmpty(data.image)) {
            ImageLoader.getInstance().displayImage(data.image, activityPic);
        }
        // 活动名称
        if (!TextUtils.isEmpty(data.name)) {
            nameText.setText(data.name);
        }
        // 发布人
        if (data.user != null && !TextUtils.isEmpty(data.user.nickname)) {
            userText.setText(data.user.nickname);
        }
        // 发布人头像
        if (data.user != null && !TextUtils.isEmpty(data.user.headImage)) {
            ImageLoader.getInstance().displayImage(data.user.headImage, avatar);
        }
        // 活动剩余天数
        if (!TextUtils.isEmpty(data.startTime) && !TextUtils.isEmpty(data.endTime)) {
            // Days left use the time from CountdownViews.getServerTime rather than the device
            // clock, and only when both start and end are present.
            long serverMilliSecond = CountdownViews.getServerTime();
            CountdownViews.showLeftDays(data.startTime, serverMilliSecond, data.endTime, daysLeftText, getContext());
        }
        // 奖励
        if ((data.prize != null && !TextUtils.isEmpty(data.prize.text))
                && (data.prize.imagePrizes != null && !data.prize.imagePrizes.isEmpty())) {
            rewardButton.setVisibility(View.VISIBLE);
        } else {
            rewardButton.setVisibility(View.GONE);
        }
    }

    NextFocusViewProvider nextFocusView;

    public void setNextFocusViewListener(NextFocusViewProvider next) {
        this.nextFocusView = next;
    }

    /**
     * One callback per button, each called from onClick.
     */
    public interface ActivityInfoViewListener {
        /** 参与活动 */
        public void onJoin();

        /** 活动提示 */
        public void onNotice();

        /** 奖励信息 */
        public void onReward();

        /** 留言板 */
        public void onMessageBoard();

        /** 查看作品 */
        public void onCheckProduction();
    }

    /**
     * A single listener; a new one replaces the old, and null makes clicks do nothing.
     */
    ActivityInfoViewListener listener;

    public void setOnItemClickListener(ActivityInfoViewListener listener) {
        this.listener = listener;
    }
}
