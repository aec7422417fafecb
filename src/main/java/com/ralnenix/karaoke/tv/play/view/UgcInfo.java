/*
 * Header panel for a UGC work: avatar, nickname, and audience, share, flower and gift counters.
 * bind fills these from the work and its contribution info through setters that return this for
 * chaining. The avatar area highlights on focus. Once setActivity has been called, clicking it
 * shows a confirmation dialog that opens the author's personal page and finishes the current
 * activity.
 */
package com.ralnenix.karaoke.tv.play.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.ui.widget.CircleImageView;
import com.ralnenix.karaoke.tv.userinfo.PersonalHomePageActivity;
import com.ralnenix.karaoke.util.DialogHelper;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.model.ugc.ContributionInfoModel;

public class UgcInfo extends FrameLayout {

    private TextView audienceView;
    private TextView shareView;
    private TextView userNameView;
    private TextView flowerView;
    private TextView giftView;
    private RelativeLayout headImgLayout;
    private CircleImageView userIcon;
    /**
     * Set by bind and read when the avatar is clicked; it is null if bind was never called or was
     * given null.
     */
    private CommunityUgcModel ugcModel;
    /**
     * Stays null until setActivity, and while it is null, avatar clicks do nothing.
     */
    private Activity activity;

    public UgcInfo(Context context) {
        super(context);
        initView();
    }

    public UgcInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UgcInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ugc_info, this);
        userIcon = (CircleImageView) findViewById(R.id.user_icon);
        userNameView = (TextView) findViewById(R.id.user_name);
        audienceView = (TextView) findViewById(R.id.audience);
        shareView = (TextView) findViewById(R.id.share);

        flowerView = (TextView) findViewById(R.id.flower);
        giftView = (TextView) findViewById(R.id.gift);

        headImgLayout = (RelativeLayout) findViewById(R.id.head_img_layout);
        headImgLayout.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The highlight background is shown only while the avatar area holds focus and is
                // cleared when focus leaves.
                if (hasFocus) {
                    headImgLayout.setBackgroundResource(R.drawable.usericon_background);
                } else {
                    headImgLayout.setBackground(null);
                }
            }
        });
        headImgLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    String title = getContext().getString(R.string.ugc_header_clicked_tip);
                    // The profile is opened for ugcModel.user.id, so a model with a user must have
                    // been bound before the dialog confirms.
                    DialogHelper.showActivityCallbackDialog(0, activity, title, new OwnerCallback() {
                        @Override
                        public void bindOwner(ViewNode views) {
                            PersonalHomePageActivity.launch(activity,ugcModel.user.id);
                            activity.finish();
                        }
                    }, null);
                }
            }
        });
    }

    // Counts above ten thousand are shown in units of ten thousand ("W").
    private String formatCount(int count) {
        // Examples: 5 gives "  5" (padded to width 3) and 9999 gives "9999". 12345 gives
        // 12345/10000 = 1 and 12345/1000%10 = 2, so "1.2W". Exactly 10000 skips the middle branch
        // and gives "  1W", and 150000 gives " 15W".
        if (count < 10000) {
            return String.format("%3d", count);
        } else if (count > 10000 && count < 100000) {
            return count / 10000 + "." + count / 1000 % 10 + "W";
        } else {
            return String.format("%3dW", count / 10000);
        }
    }

    public UgcInfo setAudienceCount(int count) {
        audienceView.setText(formatCount(count));
        return this;
    }

    public UgcInfo loadHeadImage(String url) {
        ImageLoader.getInstance().displayImage(url, userIcon);
        return this;
    }


    /**
     * A null model still overwrites ugcModel but leaves the shown text alone. A non-null model
     * must carry a non-null user, because its fields are read directly.
     */
    public void bind(CommunityUgcModel model, ContributionInfoModel info) {
        this.ugcModel = model;
        if (model != null) {
            loadHeadImage(model.user.headImage)
                    .setUserName(model.user.nickname)
                    .setAudienceCount(model.playNum)
                    .setShareCount(model.forwardNum);
        }
        if (info != null) {
            setFlowerCount(info.flowerNum)
                    .setGiftCount(info.contribution);
        }
    }

    /**
     * Only the avatar area is asked for focus; the result is whether it actually took it.
     */
    public boolean requestHeadFocus() {
        return headImgLayout.requestFocus();
    }

    public UgcInfo setShareCount(int count) {
        shareView.setText(formatCount(count));
        return this;
    }

    public UgcInfo setUserName(String userName) {
        userNameView.setText(userName);
        return this;
    }

    public UgcInfo setFlowerCount(int flowerCount) {
        flowerView.setText(formatCount(flowerCount));
        return this;
    }

    public UgcInfo setGiftCount(int giftCount) {
        giftView.setText(formatCount(giftCount));
        return this;
    }

    /**
     * Reports focus only for the avatar area, not for any other child of this panel.
     */
    @Override
    public boolean hasFocus() {
        return headImgLayout.hasFocus();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
