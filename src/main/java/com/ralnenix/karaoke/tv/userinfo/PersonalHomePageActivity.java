/*
 * Shows a user's home page on a TV screen: a profile panel fragment in user_info and one detail
 * fragment (works, follows, fans, recharge, dance works or gifts) swapped into other_detail.
 * onCreate reads the target user id, sets up the top buttons, then creates every fragment up front
 * and wires its callbacks back into this activity. The activity pages follows, fans and gifts from
 * PersonServiceImpl, passing the current list size as the offset, and drives one shared loading
 * dialog. Whether the target equals the logged-in user decides which profile fragment exists,
 * whether the login-phone or the follow button shows, and which branch of onKeyDown runs. D-pad
 * moves between profile buttons, top buttons and detail lists are handled in onKey and onKeyDown,
 * which keep lastFocusedView, pendingFocusView and belowFocusView as remembered targets.
 */
package com.ralnenix.karaoke.tv.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.cache.LocalDao;
import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.ralnenix.karaoke.config.SystemOffConfig;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.ralnenix.karaoke.tv.login.LoginManager;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.karaoke.tv.member.MemberActivity;
import com.ralnenix.karaoke.tv.stats.ClickStatUploader;
import com.ralnenix.karaoke.tv.stats.ModuleStatistics;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.ui.widget.BaseDialog;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.tv.voice.BaseVoiceControllerActivity;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.pay.impls.RechargeOrderResponse;
import com.talbezo.karaoke.business.person.impls.FanParams;
import com.talbezo.karaoke.business.person.impls.FollowParams;
import com.talbezo.karaoke.business.person.impls.HomePageGiftListParams;
import com.talbezo.karaoke.business.person.impls.PersonServiceImpl;
import com.talbezo.karaoke.business.person.impls.UserGetFansRespons;
import com.talbezo.karaoke.business.person.impls.UserGetFollowsRespons;
import com.talbezo.karaoke.business.person.impls.UserGetGiftResponse;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.model.user.CommunityUserCompleteModel;
import com.talbezo.karaoke.model.user.CommunityUserModel;
import com.talbezo.karaoke.model.user.HomePageGiftModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import me.lxw.dtl.view.ScreenAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements the three listener interfaces so that one object handles clicks, focus changes and
 * raw key presses for the member, login-phone and follow buttons. Voice commands come in through
 * the onVoiceCommand override of BaseVoiceControllerActivity.
 */
public class PersonalHomePageActivity extends BaseVoiceControllerActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
    private ImageButton memberButton;
    private Button loginPhoneButton;
    private TextView titleText;
    /**
     * The detail fragment that currently sits in other_detail. switchTab and initFragments set it,
     * and onVoiceCommand hands it any command that nothing earlier matched.
     */
    private UserInfoFragment currentFragment;
    /**
     * After initFragments, only one of these two is non-null: selfInfoFragment when the target is
     * the logged-in user, otherInfoFragment otherwise. Code that uses either one repeats the same
     * id comparison first.
     */
    private OtherUserInfoFragment selfInfoFragment;
    private OtherUserInfoFragment otherInfoFragment;
    private Button followButton;

    private FragmentTransaction fragmentTransaction;
    private LoadingDialog loadingDialog;
    /**
     * Follows gathered so far. It stays null until the first "load" succeeds. Its size becomes the
     * offset of the next "more" request, and loadFollows("more") does nothing while it is null.
     */
    private ArrayList<CommunityUserModel> follows;
    private UserWorksFragment danceWorksFragment;
    private UserWorksFragment2 opusFragment;
    private FollowFragment followFragment;
    private FansFragment fansFragment;
    private RechargeFragment rechargeFragment;
    private GiftFragment giftsFragment;
    /**
     * Fans gathered so far, handled the same way as follows: null before the first "load"
     * callback, and its size is the offset for "more".
     */
    private ArrayList<CommunityUserModel> fans;

    /**
     * Gifts gathered so far. A "more" request is skipped while this is null, so gift paging waits
     * for the first "load" started by GiftFragment.onViewReady.
     */
    private ArrayList<HomePageGiftModel> gifts;

    /**
     * After readUserId runs, a value of 0 from the intent has been replaced by the logged-in
     * user's id.
     */
    private int targetUserId = 0;//目标用户id
    /**
     * Static, so every instance shares it. On BACK, a true value is reset to false and the jump to
     * TvMainActivity is skipped for that one press.
     */
    public static boolean exitIntercepted = false;
    /*主页类型 1:作品 2:关注 3:粉丝 4:充值 5:舞蹈作品 6:礼物*/
    int currentTab = 1;
    /**
     * Set when RIGHT moves focus from the profile column or a top button into the detail area. A
     * later LEFT restores focus to it once and then clears it.
     */
    private View lastFocusedView;
    //从会员按钮向下时恢复焦点的view
    private View belowFocusView = null;
    /**
     * Set when DOWN moves from the profile follow or fans button to the top button. UP on that top
     * button sends focus back here.
     */
    private View pendingFocusView;//等待聚焦的view
    /**
     * Second fallback for DOWN on the member button, used only when belowFocusView is null. It is
     * cleared after one use.
     */
    private View secondaryFocusView = null;
    /**
     * One slot per comma-separated URL in memberImageUrls. The update methods read slot 0 for
     * unfocused non-VIP, 1 for focused non-VIP, 2 for focused VIP and 3 for unfocused VIP. A null
     * slot falls back to a packaged drawable.
     */
    private Bitmap[] memberBitmaps;
    /**
     * Comma-separated image URLs read from the device config key btnMemberImage. An empty value
     * leaves memberBitmaps null.
     */
    private String memberImageUrls;
    /**
     * Title shown when the target is the logged-in user. It comes from the intent extra that
     * launchWithEffect sets.
     */
    private String effectName = "";

    /**
     * Splits urls on commas, takes the entry at index and looks it up in the ImageLoader disk
     * cache. Returns "" when the cached file is absent, so callers can tell an uncached image from
     * a usable path. Example: urls "a,b,c,d" with index 2 looks up "c".
     */
    private String getImagePath(String urls, int index) {
        String url = urls.split(",")[index];
        File cacheFile = ImageLoader.getInstance().getDiskCache().get(url);
        if (!cacheFile.exists()) {
            return "";
        }
        return cacheFile.getPath();

    }


    /**
     * Unlike launch, this also passes effectName, which becomes the title when the page belongs to
     * the logged-in user. It also starts the activity through ActivityUtils rather than calling
     * Context.startActivity directly.
     */
    public static void launchWithEffect(Activity activity, int userId, String effectName) {
        Intent intent = new Intent();
        intent.setClass(activity, PersonalHomePageActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("effectName", effectName);
        ActivityUtils.startActivity(activity, intent);
    }


    /**
     * Passing 0 as userId opens the logged-in user's own page; readUserId sends the user to login
     * first if nobody is logged in.
     */
    public static void launch(Context context, final int userId) {
        Intent intent = new Intent(context, PersonalHomePageActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * 点击tab后切换fragment
     *
     */
    private void switchTab(OtherUserInfoFragment.ClickAction tag) {
        // Each ClickAction maps to a tab number stored in currentTab and a prebuilt fragment
        // placed into other_detail. An action matching no branch leaves currentTab and
        // currentFragment unchanged and commits an empty transaction.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (tag == OtherUserInfoFragment.ClickAction.fansClicked) {
            currentTab = 3;
            ft.replace(R.id.other_detail, fansFragment);
            currentFragment = fansFragment;
        } else if (tag == OtherUserInfoFragment.ClickAction.followClicked) {
            currentTab = 2;
            ft.replace(R.id.other_detail, followFragment);
            currentFragment = followFragment;
        } else if (tag == OtherUserInfoFragment.ClickAction.rechargeClicked) {
            currentTab = 4;
            ft.replace(R.id.other_detail, rechargeFragment);
            // Records a module click with id 37 for the recharge tab only.
            ModuleStatistics.getInstance().onModuleClick(37);
            currentFragment = rechargeFragment;
        } else if (tag == OtherUserInfoFragment.ClickAction.opusClicked) {
            currentTab = 1;
            ft.replace(R.id.other_detail, opusFragment);
            currentFragment = opusFragment;
        } else if (tag == OtherUserInfoFragment.ClickAction.danceWorksClicked) {
            currentTab = 5;
            ft.replace(R.id.other_detail, danceWorksFragment);
            currentFragment = danceWorksFragment;
        } else if (tag == OtherUserInfoFragment.ClickAction.giftsClicked) {
            currentTab = 6;
            ft.replace(R.id.other_detail, giftsFragment);
            currentFragment = giftsFragment;
        }
        // commit() is asynchronous, so currentTab and currentFragment point at the new fragment
        // before it is actually attached.
        ft.commit();
    }

    /**
     * 更新登录手机账号按钮的样式
     *
     */
    private void updateLoginButton(boolean bol) {
        if (loginPhoneButton.hasFocus()) {
            loginPhoneButton.setTextColor(Color.parseColor("#ffffffff"));
            loginPhoneButton.setBackgroundResource(R.color.them_color);
        } else if (bol) {
            loginPhoneButton.setTextColor(Color.parseColor("#ffffffff"));
            if (DeviceModelChecker.getInstance().isSharpGroup()) {
                loginPhoneButton.setBackgroundResource(R.color.them_color);
            } else {
                loginPhoneButton.setBackgroundResource(R.color.home_button_click_color);
            }
        } else {
            loginPhoneButton.setTextColor(Color.parseColor("#ff000000"));
            loginPhoneButton.setBackgroundResource(R.color.home_page_info_bg);
        }
    }

    /**
     * 加载礼物
     *
     */
    private void loadGifts(final String pageType, final boolean focusRequested) {
        // Paging started by focus movement (focusRequested = true) runs without the loading
        // dialog. Only explicit loads show it.
        if (!focusRequested) {
            showLoadingDialog();
        }
        // "load" fetches from offset 0 and replaces the list. Any other pageType appends, starting
        // at the current gifts size.
        if ("load".equals(pageType)) {
            PersonServiceImpl.getInstance()
                    .getHomePageGiftList(new HomePageGiftListParams(targetUserId, 0, 0, 60), new ResultCallback<UserGetGiftResponse>() {
                        @Override
                        public void onSuccess(UserGetGiftResponse userGetFansRespons) {
                            dismissLoadingDialog();
                            if (gifts == null) {
                                gifts = new ArrayList<HomePageGiftModel>();
                            }
                            if (userGetFansRespons.list.size() > 0) {
                                // If the first returned gift is already in the list, the response
                                // is treated as already applied and nothing changes. Example: the
                                // list holds g1..g60 and a repeated "load" returns g1 first, so
                                // nothing is touched. This relies on HomePageGiftModel equality.
                                if (!gifts.contains(userGetFansRespons.list.get(0))) {
                                    gifts.clear();
                                    gifts.addAll(userGetFansRespons.list);
                                    if (giftsFragment != null) {
                                        giftsFragment.setGifts(gifts);
                                    }
                                }
                            } else {
                                // An empty first page only sets the refresh-requested flag on
                                // GiftFragment.
                                giftsFragment.setRefreshRequested(true);
                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMsg) {
                            dismissLoadingDialog();
                        }
                    });
            return;
        }

        if (gifts != null) {
            // Stores focusRequested so that the callback, which runs later, can choose between a
            // toast and the fragment flag when the page comes back empty.
            loadingMore = focusRequested;
            // Example: with 60 gifts held, this request starts at offset 60, and a non-empty
            // answer whose first item is new is appended after them.
            PersonServiceImpl.getInstance().getHomePageGiftList(new HomePageGiftListParams(targetUserId, 0, gifts.size(), 60), new ResultCallback<UserGetGiftResponse>() {
                @Override
                public void onSuccess(UserGetGiftResponse userGetFansRespons) {
                    dismissLoadingDialog();
                    if (gifts == null) {
                        gifts = new ArrayList<HomePageGiftModel>();
                    }
                    if (userGetFansRespons.list.size() > 0) {
                        if (!gifts.contains(userGetFansRespons.list.get(0))) {
                            gifts.addAll(userGetFansRespons.list);
                            if (giftsFragment != null) {
                                giftsFragment.setGifts(gifts);
                            }
                        }
                    } else {
                        // For an empty page, a user-triggered request shows the no-more toast,
                        // while a focus-triggered one only sets the fragment's refresh flag.
                        if (!loadingMore) {
                            ToastHelper.showAppMessage(PersonalHomePageActivity.this, getResources().getString(R.string.no_more_tip));
                        } else {
                            giftsFragment.setRefreshRequested(true);
                        }
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    dismissLoadingDialog();
                }
            });
        }

    }


    /**
     * 更新关注按钮的样式
     *
     */
    private void updateFollowButton(boolean chose) {
        // Same three-style rule as updateLoginButton (focus, then selected, then default), without
        // the device-group variant.
        if (followButton.hasFocus()) {
            followButton.setTextColor(Color.parseColor("#ffffffff"));
            followButton.setBackgroundResource(R.color.them_color);
        } else if (chose) {
            followButton.setTextColor(Color.parseColor("#ffffffff"));
            followButton.setBackgroundResource(R.color.home_button_click_color);
        } else {
            followButton.setTextColor(Color.parseColor("#ff000000"));
            followButton.setBackgroundResource(R.color.home_page_info_bg);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ScreenAdapter.init runs before setContentView so the layout is inflated with the adapter
        // already set up.
        ScreenAdapter.init(this);
        // Must run before initPageViews and initFragments, because both compare targetUserId with
        // the logged-in id to choose the self or other layout.
        readUserId();
        setContentView(R.layout.new_homepage_act);
        effectName = getIntent().getStringExtra("effectName");
        initPageViews();

        initFragments();

        if (targetUserId == ServiceLocator.getLoginModule().getUserId()) {
            // The optional "tab" extra, default 0, picks the button that the profile fragment
            // focuses first.
            selfInfoFragment.setInitialFocusIndex(getIntent().getIntExtra("tab", 0));
        } else {
            otherInfoFragment.setInitialFocusIndex(getIntent().getIntExtra("tab", 0));
        }
    }

    /**
     * 读取用户id
     *
     */
    private void readUserId() {
        // A missing or 0 userId means the logged-in user's own page. Without a login, the page
        // routes to login, passing ralnenix_key on, and finishes.
        targetUserId = getIntent().getIntExtra("userId", 0);
        if (targetUserId == 0) {
            if (!ServiceLocator.getLoginModule().isLoggedIn()) {
                LoginActivity.start(this, false, 0, getIntent().getStringExtra("ralnenix_key"));
                finish();
                return;
            } else {
                targetUserId = ServiceLocator.getLoginModule().getUserId();
            }
        }
    }

    /**
     * 初始化控件
     *
     */
    private void initPageViews() {
        // Binds the top bar. Every button gets this activity as its focus, click and key listener,
        // and visibility depends on whether the target is the logged-in user.
        titleText = (TextView) findViewById(R.id.title_tv);

        memberButton = (ImageButton) findViewById(R.id.open_member_btn);
        memberButton.setOnFocusChangeListener(this);
        memberButton.setOnClickListener(this);
        memberButton.setImageResource(R.drawable.tcl_manager_mr);
        memberButton.setOnKeyListener(this);
        // The member button starts hidden. onFocusChange and onResume check its visibility before
        // touching its image.
        memberButton.setVisibility(View.GONE);
        // Read before loadMemberImages is called further down, which depends on it.
        memberImageUrls = ServiceLocator.getDeviceModule().getConfig().getString("btnMemberImage", "");

        loginPhoneButton = (Button) findViewById(R.id.btn_login_phone);
        loginPhoneButton.setOnFocusChangeListener(this);
        loginPhoneButton.setOnClickListener(this);
        loginPhoneButton.setOnKeyListener(this);
        // The login-phone button is shown only on the user's own page, and the follow button only
        // on someone else's page.
        if (targetUserId == ServiceLocator.getLoginModule().getUserId()) {
            loginPhoneButton.setVisibility(View.VISIBLE);
        }
        // When the device-group check passes and accounts are disabled in SystemOffConfig, the
        // login button starts in its selected style, and initFragments later gives it focus.
        if (DeviceModelChecker.getInstance().isSharpGroup() && !SystemOffConfig.getInstance().isAccountEnabled()) {
            updateLoginButton(true);
        } else {
            updateLoginButton(false);
        }

        followButton = (Button) findViewById(R.id.btn_follow_other);
        followButton.setOnFocusChangeListener(this);
        followButton.setOnClickListener(this);
        followButton.setOnKeyListener(this);
        if (targetUserId != ServiceLocator.getLoginModule().getUserId()) {
            followButton.setVisibility(View.VISIBLE);
        }
        updateFollowButton(false);
        loadMemberImages();

        //个人模块点击统计
        if ("com.ralnenix.karaoke.tv.PersonalHomePageActivity".equals(getIntent().getAction())) {
            // Only launches with this exact intent action record a click, through a LocalDao, with
            // ids 9, 9 and the home title string.
            LocalDao localDao = new LocalDao(this);
            ClickStatUploader.getInstance().recordClick(localDao, 9, 9, getString(R.string.home_title));
        }
        // Own page shows effectName as the title. Another user's page shows the fixed title and
        // keeps the member button hidden.
        if (targetUserId == ServiceLocator.getLoginModule().getUserId()) {
            titleText.setText(effectName);
        } else {
            titleText.setText(getString(R.string.ta_homepage_title));
            memberButton.setVisibility(View.GONE);
        }
        loadingDialog = new LoadingDialog(this);
        // BACK while the loading dialog is up closes the whole page instead of only the dialog.
        loadingDialog.setListener(new LoadingDialog.BackListener() {
            @Override
            public void onBack() {
                PersonalHomePageActivity.this.finish();

            }
        });
    }

    /**
     * 初始化fragment
     *
     */
    private void initFragments() {
        // Builds exactly one profile fragment. Both callback sets are the same: they forward tab
        // clicks to switchTab, pass the loaded user to the works, fans and follow fragments, and
        // reload follows or fans on request. The other-user fragment also gets a ProgressView
        // wired to the follow button.
        if (targetUserId == ServiceLocator.getLoginModule().getUserId()) {
            selfInfoFragment = new OtherUserInfoFragment();
            selfInfoFragment.setTargetUserId(targetUserId);
            selfInfoFragment.setListener(new OtherUserInfoFragment.ProfileCallback() {
                @Override
                public void onLoadStart() {
                    showLoadingDialog();
                }

                @Override
                public void onFollowCountChanged(int total, boolean follow) {
                    // The count change is passed straight back into the same fragment that
                    // reported it.
                    selfInfoFragment.updateFollowCount(total, follow);
                }

                @Override
                public void onAction(OtherUserInfoFragment.ClickAction action) {
                    switchTab(action);
                }

                @Override
                public void onUserLoaded(CommunityUserCompleteModel userModel) {
                    // The works fragment always gets the model, but the fans and follow totals are
                    // set only when a model was actually loaded.
                    opusFragment.setUserModel(userModel);
                    if (userModel != null) {
                        fansFragment.setTotalCount(userModel.fansNumber);
                        followFragment.setTotalCount(userModel.followNumber);
                    }
                }

                @Override
                public void onOpusLoaded(ArrayList<CommunityUgcModel> works) {
                    opusFragment.setWorks(works);
                    opusFragment.adapter.notifyDataSetChanged();
                }

                @Override
                public void onFollowStateRequested(final boolean focus) {
                    // The focus argument is not used. A fresh "load" from offset 0 with the
                    // loading dialog runs every time.
                    loadFollows("load", false);
                }

                @Override
                public void onLoadFinish() {
                    dismissLoadingDialog();
                }

                @Override
                public void onFansStateRequested(final boolean focus) {
                    loadFans("load", false);
                }
            });
        } else {
            otherInfoFragment = new OtherUserInfoFragment();
            otherInfoFragment.setTargetUserId(targetUserId);
            otherInfoFragment.setListener(new OtherUserInfoFragment.ProfileCallback() {
                @Override
                public void onLoadStart() {
                    showLoadingDialog();
                }

                @Override
                public void onFollowCountChanged(int total, boolean follow) {
                    otherInfoFragment.updateFollowCount(total, follow);
                }

                @Override
                public void onAction(OtherUserInfoFragment.ClickAction action) {
                    switchTab(action);
                }

                @Override
                public void onUserLoaded(CommunityUserCompleteModel userModel) {
                    opusFragment.setUserModel(userModel);
                    if (userModel != null) {
                        fansFragment.setTotalCount(userModel.fansNumber);
                        followFragment.setTotalCount(userModel.followNumber);
                    }
                }

                @Override
                public void onOpusLoaded(ArrayList<CommunityUgcModel> works) {
                    opusFragment.setWorks(works);
                    opusFragment.adapter.notifyDataSetChanged();
                }

                @Override
                public void onFollowStateRequested(final boolean focus) {
                    loadFollows("load", false);
                }

                @Override
                public void onLoadFinish() {
                    dismissLoadingDialog();
                }

                @Override
                public void onFansStateRequested(final boolean focus) {
                    loadFans("load", false);
                }
            });

            // Lets the other-user fragment set the follow button's label, and switch its
            // clickability to exactly the value it passes.
            otherInfoFragment.setProgressView(new OtherUserInfoFragment.ProgressView() {
                @Override
                public void showMessage(String text) {
                    followButton.setText(text);
                }

                @Override
                public void setLoading(boolean bol) {
                    followButton.setClickable(bol);
                }
            });
        }

        opusFragment = new UserWorksFragment2();
        // This one bundle carrying userId is shared as the arguments of the works, fans, follow,
        // dance and gift fragments.
        Bundle bundle = new Bundle();
        bundle.putInt("userId", targetUserId);
        this.opusFragment.setArguments(bundle);

        this.opusFragment.setCallback(new UserWorksFragment2.UserWorksCallback() {
            @Override
            public void onLoadStart() {
                showLoadingDialog();
            }


            @Override
            public void onTotalChanged(int size) {
                // Sends the new works count to whichever profile fragment exists on this page.
                if (targetUserId == ServiceLocator.getLoginModule().getUserId()) {
                    selfInfoFragment.updateOpusCount(size);
                } else {
                    otherInfoFragment.updateOpusCount(size);
                }
            }

            @Override
            public void onLoadEnd() {
                dismissLoadingDialog();
            }

            @Override
            public void onListEmpty() {
                // When the works list is empty, focus goes back to the profile's songWorks button,
                // because the empty list has nothing to hold focus.
                if (targetUserId == ServiceLocator.getLoginModule().getUserId()) {
                    selfInfoFragment.songWorksButton.requestFocus();
                } else {
                    otherInfoFragment.songWorksButton.requestFocus();
                }
            }

        });

        this.fansFragment = new FansFragment();
        this.fansFragment.setArguments(bundle);
        // Scrolling or focus at the end of the fans grid asks for the next page, appended from the
        // current fans size.
        this.fansFragment.setListener(new FansFragment.FansFragmentListener() {
            @Override
            public void onPageRequested(boolean focusRequested) {
                loadFans("more", focusRequested);
            }
        });

        this.followFragment = new FollowFragment();
        this.followFragment.setArguments(bundle);
        this.followFragment.setListener(new FollowFragment.FollowFragmentListener() {
            @Override
            public void onReturnFromProfile() {
                if (targetUserId == ServiceLocator.getLoginModule().getUserId()) {
                    loadFollows("load", false);
                    selfInfoFragment.loadUserInfo();
                }
            }

            @Override
            public void onPageRequested(boolean focusRequested) {
                loadFollows("more", focusRequested);
            }
        });

        this.rechargeFragment = new RechargeFragment();
        this.rechargeFragment.setUserId(targetUserId);
        this.rechargeFragment.setListener(new RechargeFragment.RechargeListener() {
            @Override
            public void onLoadStart() {
                showLoadingDialog();
            }

            // After an order is created, the balance is reloaded and a completion dialog is shown;
            // its confirm action does nothing.
            @Override
            public void onOrderCreated(RechargeOrderResponse result) {
                rechargeFragment.loadAmount();
                DialogHelper.showActivityChoiceDialog(PersonalHomePageActivity.this, getResources().getString(R.string.pay_complet), new BaseDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }
                });
            }

            @Override
            public void onLoadFinish() {
                dismissLoadingDialog();
            }
        });

        this.danceWorksFragment = new UserWorksFragment();
        this.danceWorksFragment.setArguments(bundle);
        // The dance-works callback only drives the loading dialog. Its count and focus hooks are
        // empty.
        this.danceWorksFragment.setCallback(new UserWorksFragment.WorksCallback() {
            @Override
            public void showLoading() {
                showLoadingDialog();
            }

            @Override
            public void updateWorkCount(int size) {
            }

            @Override
            public void hideLoading() {
                dismissLoadingDialog();
            }


            @Override
            public void focusList() {
            }
        });

        this.giftsFragment = new GiftFragment();
        this.giftsFragment.setArguments(bundle);
        this.giftsFragment.setUserId(targetUserId);
        // Gifts load lazily: the first "load" runs only when GiftFragment reports its view is
        // ready, which is why gift "more" requests wait for a non-null list.
        this.giftsFragment.setListener(new GiftFragment.GiftListener() {
            @Override
            public void onViewReady() {
                loadGifts("load", false);
            }

            @Override
            public void requestGifts(boolean requestFocus) {
                loadGifts("more", requestFocus);
            }
        });

        // The first layout puts the chosen profile fragment into user_info and the works fragment
        // into other_detail, which matches the starting currentTab of 1.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (targetUserId == ServiceLocator.getLoginModule().getUserId()) {
            fragmentTransaction.replace(R.id.user_info, selfInfoFragment);
        } else {
            fragmentTransaction.replace(R.id.user_info, otherInfoFragment);
        }
        fragmentTransaction.replace(R.id.other_detail, this.opusFragment);
        fragmentTransaction.commit();

        this.currentFragment = this.opusFragment;

        // On the device group with accounts disabled, focus starts on the login-phone button
        // instead of the profile panel.
        if (DeviceModelChecker.getInstance().isSharpGroup() && !SystemOffConfig.getInstance().isAccountEnabled()) {
            if (loginPhoneButton != null) {
                loginPhoneButton.requestFocus();
            }
        }
    }

    /**
     * 关注控件的点击事件
     *
     */
    private void onFollowButtonClick() {
        // Checks happen in order: network, then login (opening login for result if needed), then
        // the other-user fragment. On the user's own page that fragment is null, so nothing
        // happens. Otherwise the followed flag chooses between unfollow and follow, and the button
        // takes its selected style.
        if (!ClientParams.isNetworkAvailable(PersonalHomePageActivity.this)) {
            ToastHelper.showAppMessage(PersonalHomePageActivity.this, getResources().getString(R.string.uitext_network_disconnection));
            return;
        }
        if (!KaraokeSdk.getInstance().getAccount().getSession().isLoggedIn()) {
            LoginManager.getInstance().loginForResult(PersonalHomePageActivity.this, null, 0);
            return;
        }
        if (otherInfoFragment == null) {
            return;
        }
        if (otherInfoFragment.followed) {
            otherInfoFragment.unfollowUser();
        } else {
            otherInfoFragment.followUser();
        }
        updateFollowButton(true);
    }


    private void showLoginDialog() {
        // With a network connection, shows the ShareCodeView dialog and marks the login button as
        // selected. Without one, shows only the disconnection toast.
        if (!ClientParams.isNetworkAvailable(PersonalHomePageActivity.this)) {
            ToastHelper.showAppMessage(PersonalHomePageActivity.this, getResources().getString(R.string.uitext_network_disconnection));
            return;
        }
        ShareCodeView shareCodeView = new ShareCodeView(this);
        shareCodeView.show();
        updateLoginButton(true);
    }

    /**
     * 加载开通会员的位图
     *
     */
    private void loadMemberImages() {
        // One slot is made per comma-separated URL, and each slot is decoded from the cached file
        // or left null. Example: "u0,u1,u2,u3" gives four slots; if u2 is not cached, slot 2 stays
        // null and the focused VIP image falls back to its drawable.
        if (!TextUtils.isEmpty(memberImageUrls)) {
            memberBitmaps = new Bitmap[memberImageUrls.split(",").length];
            for (int i = 0; i < memberImageUrls.split(",").length; i++) {
                if (!TextUtils.isEmpty(getImagePath(memberImageUrls, i))) {
                    memberBitmaps[i] = BitmapFactory.decodeFile(getImagePath(memberImageUrls, i));
                } else {
                    memberBitmaps[i] = null;
                }
            }
        }
    }

    /**
     * 更新开通会员按钮的焦点图像
     *
     */
    private void updateMemberImageFocused() {
        // VIP means logged in with isTvVip true on the session's user detail. Focused images use
        // slot 2 for VIPs and slot 1 otherwise.
        if (KaraokeSdk.getInstance().getAccount().getSession().isLoggedIn() && KaraokeSdk.getInstance().getAccount().getSession().getUserDetail().user.isTvVip()) {
            if (memberBitmaps != null && memberBitmaps[2] != null) {
                memberButton.setImageBitmap(memberBitmaps[2]);
            } else {
                memberButton.setImageResource(R.drawable.is_member);
            }
        } else {
            if (memberBitmaps != null && memberBitmaps[1] != null) {
                memberButton.setImageBitmap(memberBitmaps[1]);
            } else {
                memberButton.setImageResource(R.drawable.tcl_manager_xz);
            }
        }
    }

    /**
     * 更新开通会员按钮无焦点的图像
     *
     */
    private void updateMemberImageUnfocused() {
        // Unfocused images use slot 3 for VIPs and slot 0 otherwise, with a drawable when the slot
        // is missing.
        if (KaraokeSdk.getInstance().getAccount().getSession().isLoggedIn() && KaraokeSdk.getInstance().getAccount().getSession().getUserDetail().user.isTvVip()) {
            if (memberBitmaps != null && memberBitmaps[3] != null) {
                memberButton.setImageBitmap(memberBitmaps[3]);
            } else {
                memberButton.setImageResource(R.drawable.open_member_nofocus1);
            }
        } else {
            if (memberBitmaps != null && memberBitmaps[0] != null) {
                memberButton.setImageBitmap(memberBitmaps[0]);
            } else {
                memberButton.setImageResource(R.drawable.tcl_manager_mr);
            }

        }
    }

    /**
     * 加载粉丝
     *
     */
    public void loadFans(final String pageType, final boolean focusRequested) {
        // Same load/more scheme as loadGifts, with these differences: "load" replaces the list
        // without the first-item duplicate check, "more" passes only the new page to appendUsers,
        // and an empty "more" page always shows the no-more toast whatever focusRequested was.
        if (!focusRequested) {
            showLoadingDialog();
        }

        if ("load".equals(pageType)) {
            PersonServiceImpl.getInstance()
                    .getFans(new FanParams(targetUserId, 1, 0, 60), new ResultCallback<UserGetFansRespons>() {
                        @Override
                        public void onSuccess(UserGetFansRespons userGetFansRespons) {
                            dismissLoadingDialog();
                            if (fans == null) {
                                fans = new ArrayList<CommunityUserModel>();
                            }
                            if (userGetFansRespons.list.size() > 0) {
                                fans.clear();
                                fans.addAll(userGetFansRespons.list);
                                if (fansFragment != null) {
                                    fansFragment.setUsers(fans);
                                }
                            } else {
                                // An empty first page calls setMoreDataAvailable(true) on the
                                // fragment instead of touching the list.
                                fansFragment.setMoreDataAvailable(true);
                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMsg) {
                            dismissLoadingDialog();
                        }
                    });
        } else {
            if (fans != null) {
                // Example: holding 60 fans, this asks FanParams for offset 60. The second argument
                // 1 is passed the same way in follow requests.
                PersonServiceImpl.getInstance().getFans(new FanParams(targetUserId, 1, fans.size(), 60), new ResultCallback<UserGetFansRespons>() {
                    @Override
                    public void onSuccess(UserGetFansRespons userGetFansRespons) {
                        dismissLoadingDialog();
                        if (fans == null) {
                            fans = new ArrayList<CommunityUserModel>();
                        }
                        if (userGetFansRespons.list.size() > 0) {
                            fans.addAll(userGetFansRespons.list);
                            fansFragment.appendUsers(userGetFansRespons.list);
                        } else {
                            ToastHelper.showAppMessage(PersonalHomePageActivity.this, getResources().getString(R.string.no_more_tip));
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        dismissLoadingDialog();
                    }
                });
            }
        }
    }


    @Override
    public boolean onVoiceCommand(String command) {
        if (command.contains("\u6dfb\u52a0\u5173\u6ce8") || command.contains("\u53d6\u6d88\u5173\u6ce8")) {
            onFollowButtonClick();
            return true;
        }

        // Only one of the two profile fragments is non-null, so at most one of them actually
        // checks the command.
        if ((selfInfoFragment != null && selfInfoFragment.handleTabClick(command)) ||
                (otherInfoFragment != null && otherInfoFragment.handleTabClick(command))) {
            return true;
        }

        if (command.contains("\u5728\u624b\u673a\u767b\u5f55\u5f53\u524d\u8d26\u6237")) {
            showLoginDialog();
            return true;
        }

        if (currentFragment != null && currentFragment.checkAccess(command)) {
            return true;
        }

        return super.onVoiceCommand(command);
    }

    /**
     * Returns the login-phone button created in initPageViews. It is null until onCreate has run
     * that method.
     */
    public Button getLoginPhoneButton() {
        return loginPhoneButton;
    }

    /**
     * Follows counterpart of loadFans. After every successful callback it also calls
     * notifyDataSetChanged on the follow adapter, and a "more" request returns before any network
     * call while follows is still null.
     */
    public void loadFollows(final String pageType, final boolean focusRequested) {
        if (!focusRequested) {
            showLoadingDialog();
        }
        if ("load".equals(pageType)) {
            PersonServiceImpl.getInstance()
                    .getFollows(new FollowParams(targetUserId, 1, 0, 60), new ResultCallback<UserGetFollowsRespons>() {
                        @Override
                        public void onSuccess(UserGetFollowsRespons userGetFollowRespons) {
                            dismissLoadingDialog();
                            if (follows == null) {
                                follows = new ArrayList<CommunityUserModel>();
                            }
                            if (userGetFollowRespons.list.size() > 0) {
                                follows.clear();
                                follows.addAll(userGetFollowRespons.list);
                                if (followFragment != null) {
                                    followFragment.setUsers(follows);
                                }
                            } else {
                                // An empty first page only marks the fragment with
                                // setMoreDataAvailable(true). The adapter is refreshed below
                                // either way.
                                followFragment.setMoreDataAvailable(true);
                            }
                            followFragment.adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMsg) {
                            dismissLoadingDialog();
                        }
                    });
        } else {
            if (follows == null) {
                return;
            }
            // Example: holding 60 follows, this requests from offset 60 and appends whatever comes
            // back.
            PersonServiceImpl.getInstance().getFollows(new FollowParams(targetUserId, 1, follows.size(), 60), new ResultCallback<UserGetFollowsRespons>() {
                @Override
                public void onSuccess(UserGetFollowsRespons userGetFollowRespons) {
                    dismissLoadingDialog();
                    if (follows == null) {
                        follows = new ArrayList<CommunityUserModel>();
                    }
                    if (userGetFollowRespons.list.size() > 0) {
                        follows.addAll(userGetFollowRespons.list);
                        followFragment.appendUsers(userGetFollowRespons.list);
                    } else {
                        ToastHelper.showAppMessage(PersonalHomePageActivity.this, getResources().getString(R.string.no_more_tip));
                    }
                    followFragment.adapter.notifyDataSetChanged();

                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    dismissLoadingDialog();
                }
            });
        }

    }

    /**
     * Holds the focusRequested value of the most recent gift "more" request.
     */
    public boolean loadingMore = false;

    /**
     * Reuses the dialog from initPageViews, or creates a new one if it is missing.
     */
    public void showLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.show();
        } else {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        }
    }

    /**
     * Does nothing while the activity is finishing, when there is no dialog, or when it is not
     * showing, so callbacks can call it freely.
     */
    public void dismissLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            return;
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            return;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (currentTab == 1 && opusFragment.listView.hasFocus()) {
                opusFragment.showNoMoreTip();
            } else if (currentTab == 5 && danceWorksFragment.worksListView.hasFocus()) {
                danceWorksFragment.loadMoreIfNeeded();
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Navigator.handleHomeIntent(this);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        // The member button opens MemberActivity with songId 117 only when the network is
        // available. The other two buttons go to showLoginDialog and onFollowButtonClick.
        if (v.getId() == R.id.open_member_btn) {
            if (!ClientParams.isNetworkAvailable(PersonalHomePageActivity.this)) {
                ToastHelper.showAppMessage(PersonalHomePageActivity.this, getResources().getString(R.string.uitext_network_disconnection));
                return;
            }
            Intent intent = new Intent(PersonalHomePageActivity.this, MemberActivity.class);
            intent.putExtra("songId", 117);
            PersonalHomePageActivity.this.startActivity(intent);
        } else if (v.getId() == R.id.btn_login_phone) {
            showLoginDialog();
        } else if (v.getId() == R.id.btn_follow_other) {
            onFollowButtonClick();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (memberButton.getVisibility() == View.VISIBLE) {
            if (memberButton.hasFocus()) {
                updateMemberImageFocused();
            } else {
                updateMemberImageUnfocused();
            }
            if (loginPhoneButton.hasFocus()) {
                updateLoginButton(false);
            }
            if (followButton.hasFocus()) {
                updateFollowButton(false);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((memberButton.hasFocus() || loginPhoneButton.hasFocus()) && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            return true;
        } else if ((memberButton.hasFocus() || loginPhoneButton.hasFocus()) && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return false;
        } else if ((keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
            // UP is consumed on the member button. On the login or follow button it returns focus
            // once to pendingFocusView and restores the default style, or passes the key on when
            // there is nothing remembered.
            if (memberButton.hasFocus()) {
                return true;
            } else if (loginPhoneButton.hasFocus()) {
                if (pendingFocusView != null) {
                    pendingFocusView.requestFocus();
                    pendingFocusView = null;
                } else {
                    return false;
                }
                updateLoginButton(false);
                return true;
            } else if (followButton.hasFocus()) {
                if (pendingFocusView != null) {
                    pendingFocusView.requestFocus();
                    pendingFocusView = null;

                } else {
                    return false;
                }
                updateFollowButton(false);
                return true;
            }
        } else if (memberButton.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // DOWN from the member button prefers belowFocusView, saved when UP left songWorks,
            // then secondaryFocusView. Each is used once and then cleared.
            if (belowFocusView != null) {
                belowFocusView.requestFocus();
                belowFocusView = null;
                return true;
            } else if (secondaryFocusView != null) {
                secondaryFocusView.requestFocus();
                secondaryFocusView = null;
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (targetUserId != ServiceLocator.getLoginModule().getUserId()) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                // RIGHT from a profile side button or the follow button remembers where focus came
                // from, then moves it into the current tab's detail view.
                if (otherInfoFragment.hasSideButtonFocus() || followButton.hasFocus()) {
                    if (followButton.hasFocus()) {
                        followButton.setTextColor(Color.parseColor("#ff000000"));
                        followButton.setBackgroundResource(R.color.home_page_info_bg);
                        lastFocusedView = followButton;
                    } else {
                        // Index 0, 2, 3 and 4 map to songWorks, follow, fans and gifts. Any other
                        // index leaves lastFocusedView as it was.
                        int index = otherInfoFragment.getFocusedButtonIndex();
                        switch (index) {
                            case 0:
                                lastFocusedView = otherInfoFragment.songWorksButton;
                                break;
                            case 2:
                                lastFocusedView = otherInfoFragment.followButton;
                                break;
                            case 3:
                                lastFocusedView = otherInfoFragment.fansButton;
                                break;
                            case 4:
                                lastFocusedView = otherInfoFragment.giftsButton;
                                break;
                        }
                    }

                    // Each tab has its own way to take focus: restore the list selection, focus
                    // the grid, or focus the first recharge item.
                    if (currentTab == 1) {
                        opusFragment.restoreListSelection();
                    } else if (currentTab == 2) {
                        followFragment.requestGridFocus();
                    } else if (currentTab == 3) {
                        fansFragment.requestGridFocus();
                    } else if (currentTab == 4) {
                        rechargeFragment.focusGridItem(0);
                    } else if (currentTab == 5) {
                        danceWorksFragment.resetSelection();
                    } else if (currentTab == 6) {
                        giftsFragment.requestGridFocus();
                    }
                    return true;
                } else if (currentTab == 4) {
                    // On the recharge tab, RIGHT is swallowed when neither the grid nor a profile
                    // button holds focus.
                    if (!rechargeFragment.isGridFocused()) {
                        if (!otherInfoFragment.hasButtonFocus()) {
                            return true;
                        }
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                // LEFT inside the profile column keeps focus there: songWorks and follow stay put,
                // fans goes to follow, gifts goes to songWorks, and the top follow button swallows
                // the key.
                if (otherInfoFragment.songWorksButton.hasFocus()) {
                    otherInfoFragment.songWorksButton.requestFocus();
                    return true;
                } else if (otherInfoFragment.fansButton.hasFocus()) {
                    otherInfoFragment.followButton.requestFocus();
                    return true;
                } else if (otherInfoFragment.followButton.hasFocus()) {
                    otherInfoFragment.followButton.requestFocus();
                    return true;
                } else if (otherInfoFragment.giftsButton.hasFocus()) {
                    otherInfoFragment.songWorksButton.requestFocus();
                    return true;
                } else if (followButton.hasFocus()) {
                    return true;
                }

                // LEFT from the detail area returns once to lastFocusedView. Without one, focus
                // goes to songWorks, and the key is still reported as unhandled.
                if (lastFocusedView != null) {
                    lastFocusedView.requestFocus();
                    updateFollowButton(false);
                    lastFocusedView = null;
                    return true;
                } else {
                    otherInfoFragment.songWorksButton.requestFocus();
                }
            } else if (memberButton.getVisibility() == View.VISIBLE && otherInfoFragment.songWorksButton.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                memberButton.requestFocus();
                belowFocusView = otherInfoFragment.songWorksButton;
            } else if (memberButton.getVisibility() == View.VISIBLE && (keyCode == KeyEvent.KEYCODE_DPAD_UP) && event.getAction() == KeyEvent.ACTION_DOWN) {
                memberButton.requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The page always finishes here. Launched with a ralnenix_key extra and a non-zero
                // target, it first brings TvMainActivity to the front with CLEAR_TOP, unless
                // exitIntercepted was set, which is then cleared.
                if (exitIntercepted) {
                    exitIntercepted = false;
                } else if (getIntent().getStringExtra("ralnenix_key") != null && targetUserId != 0) {
                    Intent intent = new Intent(PersonalHomePageActivity.this, TvMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                finish();
            } else if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && event.getAction() == KeyEvent.ACTION_DOWN) {
                // On the recharge tab, DOWN from the member button focuses grid item 2. DOWN from
                // the profile follow or fans button moves to the top follow button, remembering
                // the origin in pendingFocusView, and is consumed even when that button is hidden.
                if (currentTab == 4 && memberButton.hasFocus()) {
                    rechargeFragment.focusGridItem(2);
                    return true;
                } else if (otherInfoFragment.fansButton.hasFocus()) {
                    pendingFocusView = otherInfoFragment.fansButton;
                    if (followButton.getVisibility() == View.VISIBLE) {
                        followButton.requestFocus();
                        updateFollowButton(false);
                    }
                    return true;
                } else if (otherInfoFragment.followButton.hasFocus()) {
                    pendingFocusView = otherInfoFragment.followButton;
                    if (followButton.getVisibility() == View.VISIBLE) {
                        followButton.requestFocus();
                        updateFollowButton(false);
                    }
                    return true;
                }
            } else if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && event.getAction() == KeyEvent.ACTION_DOWN) {
                // UP in the profile column: follow goes to songWorks, fans goes to gifts, gifts
                // and songWorks stay put, and the top follow button returns to pendingFocusView
                // without clearing it.
                if (otherInfoFragment.followButton.hasFocus()) {
                    otherInfoFragment.songWorksButton.requestFocus();
                    return true;
                } else if (otherInfoFragment.fansButton.hasFocus()) {
                    otherInfoFragment.giftsButton.requestFocus();
                    return true;
                } else if (otherInfoFragment.giftsButton.hasFocus()) {
                    return true;
                } else if (otherInfoFragment.songWorksButton.hasFocus()) {
                    return true;
                } else if (followButton.hasFocus()) {
                    if (pendingFocusView != null) {
                        pendingFocusView.requestFocus();
                    }
                    return true;
                }
            }
        } else {
            // Own-page mirror of the branch above, using selfInfoFragment and the login-phone
            // button in place of the follow button.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (selfInfoFragment.hasSideButtonFocus() || loginPhoneButton.hasFocus()) {
                    if (loginPhoneButton.hasFocus()) {
                        loginPhoneButton.setTextColor(Color.parseColor("#ff000000"));
                        loginPhoneButton.setBackgroundResource(R.color.home_page_info_bg);
                        lastFocusedView = loginPhoneButton;
                    } else {
                        int index = selfInfoFragment.getFocusedButtonIndex();
                        switch (index) {
                            case 0:
                                lastFocusedView = selfInfoFragment.songWorksButton;
                                break;
                            case 2:
                                lastFocusedView = selfInfoFragment.followButton;
                                break;
                            case 3:
                                lastFocusedView = selfInfoFragment.fansButton;
                                break;
                            case 4:
                                lastFocusedView = selfInfoFragment.giftsButton;
                                break;
                        }
                    }

                    if (currentTab == 1) {
                        opusFragment.restoreListSelection();
                    } else if (currentTab == 2) {
                        followFragment.requestGridFocus();
                    } else if (currentTab == 3) {
                        fansFragment.requestGridFocus();
                    } else if (currentTab == 4) {
                        rechargeFragment.focusGridItem(0);
                    } else if (currentTab == 5) {
                        danceWorksFragment.resetSelection();
                    } else if (currentTab == 6) {
                        giftsFragment.requestGridFocus();
                    }
                    return true;
                } else if (currentTab == 4) {
                    if (!rechargeFragment.isGridFocused()) {
                        if (!selfInfoFragment.hasButtonFocus()) {
                            return true;
                        }
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Unlike the other-user branch, a focused login-phone button is not caught here,
                // so LEFT from it falls through to the lastFocusedView restore below.
                if (selfInfoFragment.songWorksButton.hasFocus()) {
                    selfInfoFragment.songWorksButton.requestFocus();
                    return true;
                } else if (selfInfoFragment.fansButton.hasFocus()) {
                    selfInfoFragment.followButton.requestFocus();
                    return true;
                } else if (selfInfoFragment.followButton.hasFocus()) {
                    selfInfoFragment.followButton.requestFocus();
                    return true;
                } else if (selfInfoFragment.giftsButton.hasFocus()) {
                    selfInfoFragment.songWorksButton.requestFocus();
                    return true;
                }

                if (lastFocusedView != null) {
                    lastFocusedView.requestFocus();
                    updateLoginButton(false);
                    lastFocusedView = null;
                    return true;
                } else {
                    selfInfoFragment.songWorksButton.requestFocus();
                }
            } else if (memberButton.getVisibility() == View.VISIBLE && selfInfoFragment.songWorksButton.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                memberButton.requestFocus();
                belowFocusView = selfInfoFragment.songWorksButton;
            } else if (memberButton.getVisibility() == View.VISIBLE && (keyCode == KeyEvent.KEYCODE_DPAD_UP) && event.getAction() == KeyEvent.ACTION_DOWN) {
                memberButton.requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // BACK handling is the same as in the other-user branch.
                if (exitIntercepted) {
                    exitIntercepted = false;
                } else if (getIntent().getStringExtra("ralnenix_key") != null && targetUserId != 0) {
                    Intent intent = new Intent(PersonalHomePageActivity.this, TvMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                finish();
            } else if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && event.getAction() == KeyEvent.ACTION_DOWN) {
                // DOWN from the profile follow or fans button goes to the login-phone button when
                // it is visible, remembering the origin in pendingFocusView.
                if (currentTab == 4 && memberButton.hasFocus()) {
                    rechargeFragment.focusGridItem(2);
                    return true;
                } else if (selfInfoFragment.fansButton.hasFocus()) {
                    pendingFocusView = selfInfoFragment.fansButton;
                    if (loginPhoneButton.getVisibility() == View.VISIBLE) {
                        loginPhoneButton.requestFocus();
                        updateLoginButton(false);
                    }
                    return true;
                } else if (selfInfoFragment.followButton.hasFocus()) {
                    pendingFocusView = selfInfoFragment.followButton;
                    if (loginPhoneButton.getVisibility() == View.VISIBLE) {
                        loginPhoneButton.requestFocus();
                        updateLoginButton(false);
                    }
                    return true;
                }
            } else if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Same UP rules as the other-user branch, with the login-phone button returning to
                // pendingFocusView.
                if (selfInfoFragment.followButton.hasFocus()) {
                    selfInfoFragment.songWorksButton.requestFocus();
                    return true;
                } else if (selfInfoFragment.fansButton.hasFocus()) {
                    selfInfoFragment.giftsButton.requestFocus();
                    return true;
                } else if (selfInfoFragment.giftsButton.hasFocus()) {
                    return true;
                } else if (selfInfoFragment.songWorksButton.hasFocus()) {
                    return true;
                } else if (loginPhoneButton.hasFocus()) {
                    if (pendingFocusView != null) {
                        pendingFocusView.requestFocus();
                    }
                    return true;
                }
            }
        }
        // Keys not handled above report false and do not call super.onKeyDown.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends module timing 10005, which onResume starts, and hides any loading dialog so it does
        // not stay up while the page is in the background.
        ModuleStatistics.getInstance().onModuleEnd(10005);
        dismissLoadingDialog();
    }


    @Override
    protected void onResume() {
        super.onResume();
        ModuleStatistics.getInstance().onModuleStart(10005);
        // Refreshes the member image on return, since VIP status may have changed, for example
        // after MemberActivity.
        if (memberButton != null && memberButton.getVisibility() == View.VISIBLE) {
            if (memberButton.hasFocus()) {
                updateMemberImageFocused();
            } else {
                updateMemberImageUnfocused();
            }
        }
        // On the device group with accounts disabled, focus always goes back to the login-phone
        // button.
        if (DeviceModelChecker.getInstance().isSharpGroup() && !SystemOffConfig.getInstance().isAccountEnabled()) {
            if (selfInfoFragment != null) {

            }
            loginPhoneButton.requestFocus();
        } else {
            // If a work on the works tab was playing, the list selection is restored after 300 ms,
            // and the playing flag is then cleared so the restore runs once.
            if (currentTab == 1 && opusFragment.playing) {
                MainThreadPoster.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        opusFragment.restorePlaySelection();
                        opusFragment.playing = false;
                    }
                }, 300L);
            }
        }
    }
}
