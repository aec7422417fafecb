/*
 * Shows a profile card for another user during UGC playback and lets the viewer follow them, open
 * their home page or send gifts. loadUser passes the id to loadHomePage, whose success stores the
 * complete model in user, sets the follow label through updateRelation and fills the views in
 * bindUser. Until then user is null, and each handler that reads it checks for null first. Each
 * button click first requires a delegate login. The gift path dismisses this card, prepares a
 * SendGiftDialog and leaves showing it to the LiveGiftPresenter listener once the gift list
 * arrives.
 */
package com.ralnenix.karaoke.tv.play.ugc;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.advertisement.BaseAdOnlinePlayActivity;
import com.ralnenix.karaoke.core.BusinessModuleFactory;
import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.impls.business.dance.SendGiftResponse;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.interfaces.status.ErrorType;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.login.LoginCallback;
import com.ralnenix.karaoke.tv.login.LoginManager;
import com.ralnenix.karaoke.tv.rank.SendGiftDialog;
import com.ralnenix.karaoke.tv.ui.widget.CircleImageView;
import com.ralnenix.karaoke.tv.ui.widget.RechargeDialog;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.ralnenix.karaoke.tv.ui.widget.dialog.OnGiftSelectListener;
import com.ralnenix.karaoke.tv.userinfo.PersonalHomePageActivity;
import com.ralnenix.karaoke.util.AppUtils;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.business.person.impls.AddFollowParams;
import com.talbezo.karaoke.business.person.impls.HomePageParams;
import com.talbezo.karaoke.business.person.impls.PersonServiceImpl;
import com.talbezo.karaoke.business.person.impls.UserGetHomePageNewRespons;
import com.talbezo.karaoke.model.user.CommunityUserCompleteModel;
import com.talbezo.karaoke.model.user.CommunityUserModel;
import com.talbezo.karaoke.util.ClientParams;
import com.talbezo.karaoke.util.ScreenUtils;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;

import me.lxw.dtl.view.ScreenAdapter;

public class UgcUserDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Cast to Activity for the two-button dialogs and for finish(), so callers must pass an
     * Activity.
     */
    Context context;
    private final CircleImageView userIcon;
    private final TextView sendButton;
    private final TextView otherHomeButton;
    private final TextView attentionButton;
    private final TextView kconView;
    private final TextView zuanView;
    private final TextView sexView;
    private final TextView constellationView;
    private final TextView levelView;
    private final TextView idView;
    private final TextView nameView;

    /**
     * Null until loadHomePage succeeds; FlowerConfirmListener also reads it through the sender to
     * get the recipient id.
     */
    CommunityUserCompleteModel user;
    private final RelativeLayout bottomLayout;
    private final RelativeLayout backgroundLayout;
    /**
     * Created on the first gift request and reused afterwards; the gift-list listener shows it
     * only once it exists.
     */
    private SendGiftDialog rankDialog;
    private LiveGiftPresenter giftPanel;
    /**
     * Set by loadUser for the home-page request; the follow and gift calls use user.id from the
     * loaded model instead.
     */
    private int userId;
    /**
     * Becomes true when the loaded relation is followFans and is never reset, so follow() can
     * restore the mutual label after an unfollow.
     */
    private boolean isFan = false;

    public UgcUserDialog(Context context) {
        super(context);
        this.context = context;
        View content = ScreenAdapter.inflate(R.layout.dialog_ugc_user, (ViewGroup) null);

        setContentView(content);
        userIcon = (CircleImageView) content.findViewById(R.id.ugc_user_icon);
        sendButton = (TextView) content.findViewById(R.id.ugc_user_send);
        otherHomeButton = (TextView) content.findViewById(R.id.ugc_user_otherhome);
        attentionButton = (TextView) content.findViewById(R.id.ugc_user_attention);
        kconView = (TextView) content.findViewById(R.id.ugc_user_kcon);
        zuanView = (TextView) content.findViewById(R.id.ugc_user_zuan);
        sexView = (TextView) content.findViewById(R.id.ugc_user_sex);
        constellationView = (TextView) content.findViewById(R.id.ugc_user_constellation);
        levelView = (TextView) content.findViewById(R.id.ugc_user_lv);
        idView = (TextView) content.findViewById(R.id.ugc_user_id);
        nameView = (TextView) content.findViewById(R.id.ugc_user_name);
        bottomLayout = (RelativeLayout) content.findViewById(R.id.ugc_user_bottom_rl);
        backgroundLayout = (RelativeLayout) content.findViewById(R.id.ugc_user_bg_rl);

        attentionButton.setOnClickListener(this);
        otherHomeButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // Gives the follow button focus 50 ms after construction, through the view's message
        // queue.
        attentionButton.postDelayed(new Runnable() {
            public void run() {
                attentionButton.requestFocus();
            }
        }, 50);

        // Built here so the gift-list listener exists before showGiftDialog starts loadGiftStore.
        initGiftPanel();
    }

    private void initGiftPanel() {
        giftPanel = new LiveGiftPresenter();
        giftPanel.init(getContext());
        giftPanel.setListener(new GiftListListener() {
            @Override
            public void onGiftListLoaded(ArrayList<ILiveGiftModel> gifts) {
                // Without a SendGiftDialog, the loaded list is dropped and nothing is shown.
                if (rankDialog != null) {
                    rankDialog.setGiftList(gifts);
                    // Only the first gift's limit decides the cap: limit 0 gives a max of 1, any
                    // other limit (or an empty list) gives 0.
                    if (!gifts.isEmpty() && gifts.get(0).getLimitNum() == 0) {
                        rankDialog.setMaxGiftNum(1);
                    } else {
                        rankDialog.setMaxGiftNum(0);
                    }
                    rankDialog.show();
                }
            }
        });
    }

    private void bindUser(CommunityUserCompleteModel user) {
        ImageLoader.getInstance().displayImage(user.headImage, userIcon);
        // sex 1 and 2 pick the man and woman icons; any other value, such as 0, uses the mi
        // drawable.
        if (user.sex == 1) {
            sexView.setBackgroundResource(R.drawable.man);
        } else if (user.sex == 2) {
            sexView.setBackgroundResource(R.drawable.woman);
        } else {
            sexView.setBackgroundResource(R.drawable.mi);
        }
        // A value of 0 hides the constellation view; other values become a zodiac name through
        // AppUtils.
        if (user.constellations == 0) {
            constellationView.setVisibility(View.GONE);
        } else {
            constellationView.setText(AppUtils.getZodiacName(context, user.constellations));
        }
        // The level is appended to the localized grade label, so level 5 gives that label followed
        // by 5.
        levelView.setText(getContext().getResources().getString(R.string.ugc_play_grade) + user.level);
        idView.setText("ID: " + user.tlId);
        nameView.setText(user.nickname);
        // When the card shows the logged-in user, the bottom action buttons are hidden and the
        // background is resized to a scaled 1000 by 440 box aligned to the parent's bottom, with
        // 65 px of top padding.
        if (user.id == LoginServiceManager.getInstance().getUserId()) {
            bottomLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.scaleHeight(getContext(), 1000), ScreenUtils.scaleHeight(getContext
                    (), 440));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            backgroundLayout.setPadding(0, 65, 0, 0);
            backgroundLayout.setLayoutParams(params);
        }
    }

    private void toggleFollow() {
        if (user != null) {
            // Both follow and followFans mean the viewer already follows, so either one leads to
            // unfollow; any other status leads to follow.
            if (user.getstatus() == CommunityUserModel.UserRelation.follow || user.getstatus() == CommunityUserModel.UserRelation.followFans) {
                unfollow();
            } else {
                follow();
            }
        }
    }

    private void unfollow() {
        if (user != null) {
            // On success the relation drops to none even if the other user follows back; isFan
            // keeps that fact for a later follow.
            PersonServiceImpl.getInstance().removeFollow(new AddFollowParams(user.id), new ResultCallback<BaseHttpRespons>() {
                @Override
                public void onSuccess(BaseHttpRespons baseHttpRespons) {
                    if (!TextUtils.isEmpty(baseHttpRespons.getText())) {
                        ToastHelper.showAppMessage(getContext(), baseHttpRespons.getText());
                    }
                    UgcUserDialog.this.updateRelation(CommunityUserModel.UserRelation.none);
                }

                @Override
                public void onFailure(String code, String message) {
                    // A failure only toasts the server message; the relation and label stay
                    // unchanged.
                    ToastHelper.showAppMessage(getContext(), message);
                }
            });
        }
    }

    private void follow() {
        if (user != null) {
            PersonServiceImpl.getInstance().addFollow(new AddFollowParams(user.id), new ResultCallback<BaseHttpRespons>() {
                @Override
                public void onSuccess(BaseHttpRespons baseHttpRespons) {
                    if (!TextUtils.isEmpty(baseHttpRespons.getText())) {
                        ToastHelper.showAppMessage(getContext(), baseHttpRespons.getText());
                    }
                    // isFan picks followFans over follow, so the label shows that the other user
                    // had already followed back.
                    if (isFan) {
                        UgcUserDialog.this.updateRelation(CommunityUserModel.UserRelation.followFans);
                    } else {
                        UgcUserDialog.this.updateRelation(CommunityUserModel.UserRelation.follow);
                    }
                }

                @Override
                public void onFailure(String code, String message) {
                    ToastHelper.showAppMessage(getContext(), message);
                }
            });
        }
    }

    private void showGiftDialog() {
        // This card is dismissed before the gift dialog appears; the sender and callbacks below
        // still read user and context from it.
        this.dismiss();
        if (rankDialog == null) {
            rankDialog = new SendGiftDialog(getContext());
        }
        // A new UgcFlowerSender bound to this card is set on each call.
        rankDialog.setGiftSendListener(new UgcFlowerSender(this));
        rankDialog.setGiftSendCallback(new OnGiftSelectListener() {
            @Override
            public void onGiftSelected(final ILiveGiftModel gift, int count, int num) {
                // With no profile loaded yet, the selection sends nothing.
                if (user == null) {
                    return;
                }
                // The gift id, the loaded user's id and the chosen count go to the chart module;
                // the fixed 2 and the empty string are passed unchanged.
                BusinessModuleFactory.getInstance().createChartModule().sendGift(gift.getId(), 2, user.id, count, new TypedCallback<SendGiftResponse>() {
                    @Override
                    public void onTypedResult(SendGiftResponse result, Object extra) {
                        // Without a gift in the response, a generic success toast replaces the
                        // name-times-count text.
                        if (result.getGift() != null) {
                            Logger.error("gift", "result.getGift().getName():" + result.getGift().getName());
                            Logger.error("gift", "result.getNum():" + result.getNum());
                            ToastHelper.showAppMessage(getContext(), result.getGift().getName() + "*" + result.getNum() + "赠送成功");
                        } else {
                            ToastHelper.showAppMessage(getContext(), "赠送成功");
                        }
                    }

                    @Override
                    public void onError(Object extra) {

                    }

                    @Override
                    public void onResult(ErrorResult error, Object extra) {
                        // A business_error is treated as a low balance and offers a recharge
                        // prompt; other errors just toast their message.
                        if (error.getErrorType() == ErrorType.business_error) {
                            DialogHelper.showIndexedTwoButtonDialog(((Activity) context), 0, "余额不足请您充值", "充值", "取消", new OwnerCallback() {
                                @Override
                                public void bindOwner(ViewNode viewNode) {
                                    // The recharge dialog opens only with a network connection;
                                    // offline, a disconnection toast is shown instead.
                                    if (!ClientParams.isNetworkAvailable(getContext())) {
                                        ToastHelper.showAppMessage(context, context.getResources().getString(R.string.uitext_network_disconnection));
                                    } else {
                                        RechargeDialog rechargeDialog = new RechargeDialog(context);
                                        rechargeDialog.show();
                                    }
                                }
                            }, new OwnerCallback() {
                                @Override
                                public void bindOwner(ViewNode viewNode) {

                                }
                            });
                        } else {
                            ToastHelper.showAppMessage(context, error.getMessage());
                        }
                    }
                }, "");
            }
        });
        // The dialog is not shown here; it appears from the listener set in initGiftPanel.
        giftPanel.loadGiftStore(true, 4);
    }

    /**
     * 加载用户主页信息
     */
    public void loadHomePage(int user) {
        // On success, user is assigned before updateRelation, which does nothing while user is
        // null, and before bindUser reads it. A failure is ignored, which leaves user null and the
        // card unfilled.
        PersonServiceImpl.getInstance().getHomePageNew(new HomePageParams(user), new ResultCallback<UserGetHomePageNewRespons>() {
            @Override
            public void onSuccess(UserGetHomePageNewRespons userGetHomePageRespons) {
                UgcUserDialog.this.user = userGetHomePageRespons.user;
                updateRelation(UgcUserDialog.this.user.getstatus());
                // Only followFans marks the other user as a fan; other statuses leave isFan as it
                // was.
                if (UgcUserDialog.this.user.getstatus() == CommunityUserModel.UserRelation.followFans) {
                    UgcUserDialog.this.isFan = true;
                }
                bindUser(UgcUserDialog.this.user);
            }

            @Override
            public void onFailure(String code, String message) {

            }
        });
    }

    /**
     * Stores the new status on the model and sets the button label: follow and followFans get
     * their own texts, and any other relation shows the add-follow text. Nothing happens before
     * the profile has loaded.
     */
    public void updateRelation(CommunityUserModel.UserRelation relationDesc) {
        if (user != null) {
            user.setstatus(relationDesc);
            if (relationDesc == CommunityUserModel.UserRelation.follow) {
                attentionButton.setText(context.getResources().getString(R.string.ugc_yiguanzhu_ta));
            } else if (relationDesc == CommunityUserModel.UserRelation.followFans) {
                attentionButton.setText(context.getResources().getString(R.string.ugc_huxianguanzhu));
            } else {
                attentionButton.setText(context.getResources().getString(R.string.home_add_follow));
            }
        }
    }

    public void loadUser(CommunityUserModel user) {
        // Only the id of the given model is used; the card's data comes from the home-page
        // request.
        userId = user.id;
        loadHomePage(userId);
    }

    @Override
    public void onClick(View v) {
        // Without a delegate login, any click sets adStarted and starts the login flow instead,
        // with mode 1 when altLoginEnabled is set and 0 otherwise. The login callbacks are empty,
        // so the tapped action must be repeated after logging in.
        if (!LoginServiceManager.getInstance().isDelegateLoggedIn()) {
            BaseAdOnlinePlayActivity.adStarted = true;
            LoginManager.getInstance().loginForResult(context, new LoginCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                }
            }, AppConfig.altLoginEnabled ? 1 : 0);
        } else {
            int id = v.getId();
            if (id == R.id.ugc_user_attention) {
                toggleFollow();
            } else if (id == R.id.ugc_user_otherhome) {
                // A confirmation prompt comes first; on confirm, the user's home page is launched
                // and the hosting Activity is finished.
                DialogHelper.showContextChoiceDialog(context, context.getString(R.string.ugc_stop_play_tip), new OwnerCallback() {
                    @Override
                    public void bindOwner(ViewNode viewNode) {
                        if (user == null) {
                            return;
                        }
                        PersonalHomePageActivity.launch(context, user.id);
                        ((Activity) context).finish();
                    }
                });
            } else if (id == R.id.ugc_user_send) {
                showGiftDialog();
            }
        }
    }
}
