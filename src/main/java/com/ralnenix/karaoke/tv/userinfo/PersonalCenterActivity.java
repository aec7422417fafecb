/*
 * Builds a TV personal-center screen that shows the signed-in user's profile, level digits, VIP
 * expiry, coin and diamond balance and social counts, beside a grid of PersonCenterButton tiles
 * that open member, account, download, settings, play-record, song-list and code screens.
 * initViews looks up the views and tiles, then calls refreshViews, which switches between the
 * logged-in and logged-out layouts; when logged in, it also starts the home-page and amount
 * requests, whose callbacks fill in the counters. The same actions can be reached from tile
 * clicks, free-text voice commands and scene commands, which are advertised by onQuery and run by
 * onExecute. Actions that need an account go through showLogin first. A login status change, a
 * successful login and a 1001 activity result each call refreshViews again.
 */
package com.ralnenix.karaoke.tv.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.config.AppFlags;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.impls.download.DownloadController;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.login.LoginCallback;
import com.ralnenix.karaoke.tv.login.LoginManager;
import com.ralnenix.karaoke.tv.member.ActiveMember;
import com.ralnenix.karaoke.tv.mvlib.LocalAccompanimentActivity;
import com.ralnenix.karaoke.tv.mysonglistnew.MySongListNewActivity;
import com.ralnenix.karaoke.tv.playrecorder.PlayRecordXMLActivity;
import com.ralnenix.karaoke.tv.ui.widget.CircleImage;
import com.ralnenix.karaoke.tv.voice.BaseVoiceControllerActivity;
import com.ralnenix.karaoke.util.ScaleAnimator;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.ralnenix.karaoke.config.SystemOffConfig;
import com.iflytek.xiri.Feedback;
import com.ralsadex.voicehelper.ITSceneListener;
import com.ralsadex.voicehelper.TScene;
import com.talbezo.karaoke.api.AppConfig;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.login.listener.LoginStatusListener;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.business.pay.impls.PayApiImpl;
import com.talbezo.karaoke.business.pay.impls.UserGetAmountRespons;
import com.talbezo.karaoke.business.person.impls.HomePageParams;
import com.talbezo.karaoke.business.person.impls.PersonServiceImpl;
import com.talbezo.karaoke.business.person.impls.UserGetHomePageNewRespons;
import com.talbezo.karaoke.model.user.CommunityUserCompleteModel;
import com.talbezo.karaoke.model.user.UserAmountModel;
import com.talbezo.karaoke.util.ClientParams;
import com.talbezo.karaoke.util.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own click, focus, tile-click, voice-scene and login-status listener, so each
 * callback below works out its action by comparing the incoming view or command string against the
 * fields declared here.
 */
public class PersonalCenterActivity extends BaseVoiceControllerActivity implements View.OnClickListener,
        View.OnFocusChangeListener, PersonCenterButton.ButtonClickListener, ITSceneListener, LoginStatusListener {

    /**
     * Focusable profile card: a click opens the works page or the login flow, and focus changes
     * scale it through onFocusChange.
     */
    private View selectedView; // 我的作品
    private NetworkImageView backgroundImage;  // 背景
    private CircleImage avatarImage; // 用户头像
    private RelativeLayout coverLayout; // 蒙版
    private ImageView levelLeftImage, levelMiddleImage, levelRightImage;
    private TextView userNameView, tlkgIdView;
    private TextView loginTextView;
    private PersonCenterButton vipButton, orderedSongsButton, myAccountButton, downloadButton, settingButton,
            playRecordButton, mySongListButton, codeButton;
    private ImageView vipIcon;
    private View emptyView,lvLayout;

    private TextView worksNumView, followNumView, fansNumView;
    private LinearLayout contentLayout;
    private TextView titleView;
    /**
     * Static and shared across instances; this class only reads it, turning it into the
     * ordered-songs tile tip in initButtons and onResume.
     */
    public static int orderedSongCount = 0;

    /**
     * Read from the "effectName" intent extra in initViews and shown as the screen title.
     */
    private String effectName;
    /**
     * Created in onCreate, initialised on every onStart and released on every onStop, so the voice
     * scene is active only while the screen is visible.
     */
    private TScene scene;
    /**
     * Created in onCreate; onExecute calls begin on it before handling any scene command.
     */
    private Feedback feedback;
    /**
     * onQuery advertises these six phrases as the scene's commands, and the switch in onExecute
     * handles exactly these same six strings.
     */
    String[] commandNames = new String[]{"立即登录", "我的作品", "开通会员", "我的账户", "播放记录", "设置"};


    /**
     * Maps one level digit to its drawable: 0 to 9 each get their own image, and any other value,
     * such as 12 or -1, falls to the default and shows lv_nine.
     */
    private int getLevelResource(int lv) {
        int lvRes = R.drawable.lv_zero;
        switch (lv) {
            case 0:
                lvRes = R.drawable.lv_zero;
                break;
            case 1:
                lvRes = R.drawable.lv_one;
                break;
            case 2:
                lvRes = R.drawable.lv_two;
                break;
            case 3:
                lvRes = R.drawable.lv_three;
                break;
            case 4:
                lvRes = R.drawable.lv_four;
                break;
            case 5:
                lvRes = R.drawable.lv_five;
                break;
            case 6:
                lvRes = R.drawable.lv_six;
                break;
            case 7:
                lvRes = R.drawable.lv_seven;
                break;
            case 8:
                lvRes = R.drawable.lv_eight;
                break;
            case 9:
                lvRes = R.drawable.lv_nine;
                break;
            default:
                lvRes = R.drawable.lv_nine;
        }
        return lvRes;
    }

    @Override
    protected boolean onRightKey() {
        // While the settings tile has focus, the right key is consumed without moving focus; with
        // focus anywhere else, the base class handles it.
        if (settingButton.hasFocus()) {
        } else {
            return super.onRightKey();
        }
        return true;
    }

    /**
     * Registers for login status changes, which arrive in onStatusChanged; onDestroy removes the
     * listener again.
     */
    @Override
    protected void createView() {
        // 注册登录状态监听
        KaraokeSdk.getInstance().getLoginProvider().getLoginService().addLoginListener(this);
    }

    /**
     * Logged in, it shows the profile widgets, fills them from the cached login model and starts
     * two network refreshes. Logged out, it hides them and resets the balance, VIP tip and avatar.
     * Both branches end in initButtons.
     */
    private void refreshViews() {
        if (ServiceLocator.getLoginModule().isLoggedIn()) {
            userNameView.setVisibility(View.VISIBLE);
            tlkgIdView.setVisibility(View.VISIBLE);
            loginTextView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            lvLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            updateUserInfo();
            updateVipTip();
            // Both requests run at once; each calls showLoading on start and hideLoading in both
            // of its callbacks.
            loadHomePage();
            loadAmount();

        } else {
            titleView.setVisibility(View.GONE);
            lvLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            userNameView.setVisibility(View.GONE);
            tlkgIdView.setVisibility(View.GONE);
            loginTextView.setVisibility(View.VISIBLE);
            // Zeroes the displayed coin and diamond counts, because loadAmount is not called while
            // logged out.
            myAccountButton.setAccountNumbers(0, 0);

            avatarImage.setImageSize(120,120);
            avatarImage.setHasBorder(false);
            vipButton.setSecondTip("");
            avatarImage.setBackgroundImageDefault(R.drawable.icon_person_def);
        }
        initButtons();
    }

    /**
     * Resets every tile to its unfocused icon and label text. The download and ordered-song counts
     * are read fresh on each call, so refreshViews also updates them.
     */
    private void initButtons() {
        // 会员
        vipButton.setIconRes(R.drawable.person_member_nofocus);
        orderedSongsButton.setIconRes(R.drawable.person_ordersong_nofocus);
        myAccountButton.setIconRes(R.drawable.person_myaccount_nofocus);
        downloadButton.setIconRes(R.drawable.person_download_nofocus);
        settingButton.setIconRes(R.drawable.person_setting_nofocus);
        playRecordButton.setIconRes(R.drawable.center_person_recod_nofocus);
        vipButton.setSecondTipViewTextColor(getResources().getColor(R.color.them_color));
        // 歌单 ：
        mySongListButton.setIconRes(R.drawable.person_play_record_nofocus);
        // 激活码
        codeButton.setIconRes(R.drawable.person_member_code);
        codeButton.setSecondTipViewTextColor(getResources().getColor(R.color.them_color));
        // The code tile's label is centred horizontally, unlike the other tiles, which keep their
        // layout gravity.
        codeButton.getTextTIPView().setGravity(Gravity.CENTER_HORIZONTAL);
        codeButton.setTextTip(getResources().getString(R.string.person_member_code_tip));

        // 会员
        vipButton.setTextTip(getResources().getString(R.string.person_member_tip));
        // 已点歌曲
        orderedSongsButton.setTextTip(getResources().getString(R.string.person_ordersong_tip));
        // The tip is the count followed by the personal_shou unit string; for example, 3 becomes
        // "3" plus that unit.
        orderedSongsButton.setSecondTip(orderedSongCount + getString(R.string.personal_shou));
        // 我的账户
        myAccountButton.setTextTip(getResources().getString(R.string.person_myaccount_tip));
        // 我的下载
        downloadButton.setTextTip(getResources().getString(R.string.person_download_tip));
        // Uses the size of the download list at this moment; onResume recomputes it when the user
        // returns from another screen.
        downloadButton.setSecondTip(DownloadController.getInstance(getApplicationContext()).getDownloadList().size() + getString(R.string.personal_shou));
        // 设置
        settingButton.setTextTip(getResources().getString(R.string.person_setting_tip));
        // 播放记录
        playRecordButton.setTextTip(getResources().getString(R.string.person_playrecord_tip));
        // 我的歌单
        mySongListButton.setTextTip(getResources().getString(R.string.my_song_sheet));
    }

    /**
     * Uses the cached login model rather than a network call. For a VIP with a non-null end time,
     * only the text before the first space is kept, so a day-and-time value shows just its day
     * part. A VIP with a null end time keeps whatever tip was shown before; a non-VIP gets an
     * empty tip.
     */
    private void updateVipTip() {
        // 会员到期时间
        CommunityUserCompleteModel userModel = LoginServiceManager.getInstance().getLoginModel().user;
        if (userModel.isTvVip()) {
            String endTime = userModel.tv_vip_endtime;
            if (endTime != null) {
                if (endTime.contains(" ")) {
                    vipButton.setSecondTip(getString(R.string.member_expired) + endTime.split(" ")[0]);
                } else {
                    vipButton.setSecondTip(getString(R.string.member_expired) + endTime);
                }
            }
        } else {
            vipButton.setSecondTip("");
        }
    }

    /**
     * Fills the name, id, VIP badge, avatar and level from the cached login model; the name and id
     * are prefixed with two spaces.
     */
    private void updateUserInfo() {
        CommunityUserCompleteModel userModel = LoginServiceManager.getInstance().getLoginModel().user;
        userNameView.setText("  " + userModel.nickname);
        tlkgIdView.setText("  " + String.valueOf(userModel.tlId));
        if (userModel.isTvVip()) {
            vipIcon.setVisibility(View.VISIBLE);
        } else {
            vipIcon.setVisibility(View.GONE);
        }

        // 头像

        avatarImage.setImageSize(120,120);
        avatarImage.setHasBorder(false);
        // Falls back to icon_person_def for the avatar, the same default the logged-out branch of
        // refreshViews uses.
        avatarImage.loadImage(userModel.headImage,R.drawable.icon_person_def);
        // 等级
        int lv = userModel.level;
        // Splits the level into hundreds, tens and units digits: 125 gives 1, 2, 5, and 7 gives 0,
        // 0, 7. A level of 1000 or more makes the left digit 10 or higher, which getLevelResource
        // shows as lv_nine.
        int leftLv = lv / 100;
        int middleLv = (lv % 100) / 10;
        int rightLv = (lv % 100) % 10;
        if (leftLv > 0) {
            levelLeftImage.setVisibility(View.VISIBLE);
            levelLeftImage.setBackgroundResource(getLevelResource(leftLv));
        } else {
            levelLeftImage.setVisibility(View.GONE);
        }
        // The tens image also shows when the hundreds image does, so 105 displays 1, 0, 5 rather
        // than 1, 5.
        if (middleLv > 0 || leftLv > 0) {
            levelMiddleImage.setVisibility(View.VISIBLE);
            levelMiddleImage.setBackgroundResource(getLevelResource(middleLv));
        } else {
            levelMiddleImage.setVisibility(View.GONE);
        }
        // For any non-negative level, the units image is always set, so a level of 0 shows
        // lv_zero.
        if (rightLv >= 0)
            levelRightImage.setBackgroundResource(getLevelResource(rightLv));
        else {
            levelRightImage.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after setContentView. It binds the profile-area views only; initViews looks up the
     * PersonCenterButton tiles separately.
     */
    private void findViews() {
        selectedView = findViewById(R.id.userinfo_selected_view);
        selectedView.setOnClickListener(this);
        selectedView.setOnFocusChangeListener(this);
        backgroundImage = (NetworkImageView) findViewById(R.id.userinfo_backgroud_layout);
        avatarImage = (CircleImage) findViewById(R.id.user_image);
        coverLayout = (RelativeLayout) findViewById(R.id.user_center_cover);
        levelLeftImage = (ImageView) findViewById(R.id.lv_left);
        levelMiddleImage = (ImageView) findViewById(R.id.lv_middle);
        levelRightImage = (ImageView) findViewById(R.id.lv_right);
        userNameView = (TextView) findViewById(R.id.user_name);
        tlkgIdView = (TextView) findViewById(R.id.tlkg_id);
        lvLayout = findViewById(R.id.lvLayout);


        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        loginTextView = (TextView) findViewById(R.id.tv_immediately_login);
        vipIcon = (ImageView) findViewById(R.id.vip_icon);
        worksNumView = (TextView) findViewById(R.id.tv_works_num);
        followNumView = (TextView) findViewById(R.id.tv_follow_num);
        fansNumView = (TextView) findViewById(R.id.tv_fans_num);
        titleView = (TextView) findViewById(R.id.title_tv);
    }

    /**
     * Opens login for a result. Success redraws the screen through refreshViews and clears the
     * spinner, and failure only clears the spinner. The request code is 1 under
     * AppFlags.useLegacyLogin, otherwise 1001.
     */
    private void showLogin() {
        LoginManager.getInstance().loginForResult(this, new LoginCallback() {
            @Override
            public void onSuccess() {
                refreshViews();
                hideLoading();
            }

            @Override
            public void onFailure() {
                hideLoading();
            }
        },
                AppFlags.useLegacyLogin ? 1 : 1001);
    }

    /**
     * Matches by substring, and the first branch in this order wins; a phrase containing both the
     * works and settings words opens works. Matched phrases return true, and anything else goes to
     * the base class.
     */
    @Override
    public boolean onVoiceCommand(String cmd) {
        if (cmd.contains("我的作品")) {
            if (!ServiceLocator.getLoginModule().isLoggedIn()) {
                showLogin();
            } else {
                Navigator.openPersonalHomePage(this, 0, "我的作品");
            }
        } else if (cmd.contains("开通会员")) {
            if (!ServiceLocator.getLoginModule().isLoggedIn()) {
                showLogin();
            } else {
                Navigator.checkMemberAndOpen(this);
            }
        } else if (cmd.contains("我的账户")) {
            if (!ServiceLocator.getLoginModule().isLoggedIn()) {
                showLogin();
            } else {
                Navigator.openRecharge(this, LoginServiceManager.getInstance().getUserId(), "");
            }
        } else if (cmd.contains("播放记录")) {
           // This path passes 3 as the last argument; the tile and scene paths pass 6 or 5
           // depending on isTclGroup.
           PlayRecordXMLActivity
                    .start(this, getResources().getString(R.string.person_playrecord_tip), 3);
        } else if (cmd.contains("设置")) {
            Navigator.openPersonSetting(this, 1001);
        } else {
            return super.onVoiceCommand(cmd);
        }
        return true;
    }

    /**
     * Shows the spinner, then writes the response model's coin and diamond into the account tile;
     * on failure, the previously shown numbers stay.
     */
    public void loadAmount() {
        showLoading();
        PayApiImpl.getInstance().getUserAmount(new ResultCallback<UserGetAmountRespons>() {
            @Override
            public void onSuccess(UserGetAmountRespons obj) {
                hideLoading();
                UserAmountModel model = obj.model;
                myAccountButton.setAccountNumbers(model.coin, model.diamond);
            }

            @Override
            public void onFailure(String errCode, String errString) {
                hideLoading();
            }
        });
    }

    /**
     * Fetches the home page for ClientParams.userId. On success, with a user present, it
     * overwrites the id only when it is non-zero, shows the works count as solo plus chorus (4 and
     * 2 show 6) and fills the follow and fan counts.
     */
    public void loadHomePage() {
        showLoading();
        PersonServiceImpl.getInstance().getHomePageNew(new HomePageParams(ClientParams.userId), new ResultCallback<UserGetHomePageNewRespons>() {
            @Override
            public void onSuccess(UserGetHomePageNewRespons obj) {
                hideLoading();
                if (obj.user != null) {
                    CommunityUserCompleteModel user = obj.user;
                    if (user.tlId != 0) {
                        // Replaces the two-space-padded id set by updateUserInfo with the unpadded
                        // value.
                        tlkgIdView.setText("" + String.valueOf(user.tlId));
                    }

                    worksNumView.setText("" + (user.singleUgcNumber + user.chorusUgcNumber));
                    followNumView.setText("" + user.followNumber);
                    fansNumView.setText("" + user.fansNumber);


                    // vipInfo is read only when a user is present. The tip changes only for a
                    // non-empty end time with tv_vip non-zero; otherwise, the tip set by
                    // updateVipTip stays.
                    final String endTime = obj.vipInfo.tv_vip_endtime;
                    if (!TextUtils.isEmpty(endTime) && obj.vipInfo.tv_vip != 0) {
                        if (endTime.contains(" ")) {
                            vipButton.setSecondTip(getString(R.string.member_expired) + endTime.split(" ")[0]);
                        } else {
                            vipButton.setSecondTip(getString(R.string.member_expired) + endTime);
                        }
                    }
                }


            }

            @Override
            public void onFailure(String errCode, String errString) {
                hideLoading();
            }
        });
    }


    @Override
    protected void initViews() {
        // The order matters: the layout must be set before findViews, and all tiles must be
        // assigned before refreshViews, which writes into several of them through initButtons.
        setContentView(R.layout.personal_center_activity);
        findViews();
        vipButton = (PersonCenterButton) findViewById(R.id.vipLayout);
        vipButton.setContainerSize(680, 320);
        vipButton.setListener(this);

        codeButton = (PersonCenterButton) findViewById(R.id.codeLayout);
        codeButton.setContainerSize(320, 320);
        codeButton.setListener(this);
        // Defaults to 1 when the preference is absent, so on an isTclGroup device the code tile
        // shows unless the stored value is something else.
        int vipListOff = PreferenceHelper.getInstance(this).getInt2("tclBigVipVipListOff", 1);

        if(DeviceModelChecker.getInstance().isTclGroup() && vipListOff == 1) {
            codeButton.setVisibility(View.VISIBLE);
        }else
        {
            codeButton.setVisibility(View.GONE);
        }
        orderedSongsButton = (PersonCenterButton) findViewById(R.id.songs_ordered_id);
        orderedSongsButton.setListener(this);
        myAccountButton = (PersonCenterButton) findViewById(R.id.myAccountLayout);
        myAccountButton.setListener(this);
        // The account tile is hidden if either the static AppConfig flag or SystemOffConfig
        // disables accounts.
        if (!AppConfig.accountEnabled || !SystemOffConfig.getInstance().isAccountEnabled()) {
            myAccountButton.setVisibility(View.GONE);
        }

        downloadButton = (PersonCenterButton) findViewById(R.id.songs_downloaded);
        downloadButton.setListener(this);
        if (!AppConfig.downloadEnabled) {
            downloadButton.setVisibility(View.GONE);
        }
        settingButton = (PersonCenterButton) findViewById(R.id.settingLayout);
        settingButton.setListener(this);
        playRecordButton = (PersonCenterButton) findViewById(R.id.playRecordView);
        playRecordButton.setListener(this);
        mySongListButton = (PersonCenterButton) findViewById(R.id.my_song_list);
        mySongListButton.setListener(this);

        effectName = getIntent().getStringExtra("effectName");
        // Runs only after every tile is assigned, since refreshViews and initButtons dereference
        // them.
        refreshViews();
        TextView title = (TextView) findViewById(R.id.titleId);
        title.setText(effectName);

    }

    @Override
    protected void bindViews() {

    }

    /**
     * Redraws on result code 1001 whatever the request code; login, settings and the code screen
     * all use 1001 as their request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            refreshViews();
        }
    }

    /**
     * Dispatches on tile identity. The VIP, account and song-list tiles require login and open
     * showLogin when logged out; the others open directly.
     */
    @Override
    public void onButtonClick(View v) {
        if (v == vipButton) {
            // 会员
            if (!ServiceLocator.getLoginModule().isLoggedIn()) {
                showLogin();
            } else {
                Navigator.checkMemberAndOpen(this);
            }
        } else if (v == settingButton) {
            // 设置
            Navigator.openPersonSetting(this, 1001);
        } else if (v == playRecordButton) {
            // 播放记录
            PlayRecordXMLActivity.start(this,
                    getResources().getString(R.string.person_playrecord_tip), DeviceModelChecker.getInstance().isTclGroup() ? 6 : 5);
        } else if (v == myAccountButton) {
            // 我的账户
            if (!ServiceLocator.getLoginModule().isLoggedIn()) {
                showLogin();
            } else {
                Navigator.openRecharge(this, LoginServiceManager.getInstance().getUserId(), "");
            }
        } else if (v == orderedSongsButton) {
            // 已点歌曲
            Navigator.openSelectedMusicList(this, null, false);
        } else if (v == downloadButton) {
            // 已下载
            LocalAccompanimentActivity.launch(this, getResources().getString(R.string.person_download_tip));
        } else if (v == mySongListButton) {
            // 我的歌单
            if (!ServiceLocator.getLoginModule().isLoggedIn()) {
                showLogin();
            } else {
                MySongListNewActivity.start(this);
            }
        } else if (v == codeButton) {
            // Returning with result code 1001 from this screen triggers refreshViews through
            // onActivityResult.
            startActivityForResult(new Intent(this, ActiveMember.class), 1001);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the profile card registers this click listener, so other views never reach this
        // branch.
        if (view == selectedView) {
            if (!ServiceLocator.getLoginModule().isLoggedIn()) {
                showLogin();
            } else {
                Navigator.openPersonalHomePage(this, 0, "我的作品");
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both are created here so they exist before onStart initialises the scene and before
        // onExecute uses feedback.
        scene = new TScene(this);
        feedback = new Feedback(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addLoginListener call made in createView.
        LoginServiceManager.getInstance().removeLoginListener(this);
    }

    @Override
    public void onExecute(Intent intent) {
        // Feedback begins for every incoming intent, before the scene and command checks.
        feedback.begin(intent);
        // Acts only when the intent's _scene equals this class's full name and a _command is
        // present; other intents are ignored.
        if (intent.hasExtra("_scene")
                && intent.getStringExtra("_scene").equals("com.ralnenix.karaoke.tv.userinfo.PersonalCenterActivity")
                && intent.hasExtra("_command")) {
            String command = intent.getStringExtra("_command");

            // Uses exact string matching, unlike onVoiceCommand. The works and login commands
            // share one branch: logged out opens login, and logged in opens the works page.
            // Unknown commands do nothing.
            switch (command) {
                case "我的作品":
                case "立即登录":
                    if (!ServiceLocator.getLoginModule().isLoggedIn()) {
                        showLogin();
                    } else {
                        Navigator.openPersonalHomePage(this, 0, "我的作品");
                    }
                    break;
                case "开通会员":
                    if (!ServiceLocator.getLoginModule().isLoggedIn()) {
                        showLogin();
                    } else {
                        Navigator.checkMemberAndOpen(this);
                    }
                    break;
                case "我的账户":
                    if (!ServiceLocator.getLoginModule().isLoggedIn()) {
                        showLogin();
                    } else {
                        Navigator.openRecharge(this, LoginServiceManager.getInstance().getUserId(), "");
                    }
                    break;
                case "播放记录":
                    PlayRecordXMLActivity
                            .start(this, getResources().getString(R.string.person_playrecord_tip), DeviceModelChecker.getInstance().isTclGroup() ? 6 : 5);
                    break;
                case "设置":
                    Navigator.openPersonSetting(this, 1001);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only the profile card registers this listener. It scales the card to 1.03 on focus and
        // back on blur, and sets the name view's selected state to match focus.
        ScaleAnimator.create().scaleView(selectedView, hasFocus, 1.03f, 1.03f);
        if (hasFocus) {
            userNameView.setSelected(true);
        } else {
            userNameView.setSelected(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the screen was opened with a "karaoke_home" extra, the home intent is handled
            // before finishing; back is always consumed.
            if (getIntent().getStringExtra("karaoke_home") != null) {
                Navigator.handleHomeIntent(this);
            }
            finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (selectedView.hasFocus()) {
                // Right from the profile card moves to the VIP tile when emptyView is null; the
                // key is consumed either way.
                if (emptyView == null)
                    vipButton.requestSelectFocus();
                return true;
            } else if (vipButton.hasFocus()) {
                // Right from the VIP tile goes to the code tile only when it is visible;
                // otherwise, focus stays but the key is still consumed.
                if(codeButton.getVisibility() == View.VISIBLE)
                    codeButton.requestSelectFocus();
                return true;
            } else if (settingButton.hasFocus()) {
                // The settings and code tiles consume right, which keeps focus on them.
                return true;
            } else if (codeButton.hasFocus()) {
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (selectedView.hasFocus()) {
                // Down from the profile card moves to the account tile only if it is visible;
                // otherwise, the key falls through to the base class.
                if (myAccountButton.getVisibility() == View.VISIBLE) {
                    myAccountButton.requestFocus();
                    return true;
                }
            } else if (vipButton.hasFocus()) {
                // Down from the VIP tile always moves to the play-record tile.
                playRecordButton.requestSelectFocus();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Produces a JSON object with the scene name and a _commands map in which each phrase maps to
     * a one-element array of itself; for example, "设置" maps to ["设置"]. On an exception, it prints
     * the stack trace and returns whatever was built so far.
     */
    @Override
    public String onQuery() {
        JSONObject object = new JSONObject();
        try {
            object.put("_scene", "com.ralnenix.karaoke.tv.userinfo.PersonalCenterActivity");
            JSONObject cmdObject = new JSONObject();
            for (int i = 0; i < commandNames.length; i++) {
                JSONArray command = new JSONArray();
                command.put(commandNames[i]);
                cmdObject.put(commandNames[i], command);
            }
            object.put("_commands", cmdObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The null checks cover a resume before initViews has assigned the tiles.
        if (orderedSongsButton != null) {
            orderedSongsButton.setSecondTip(orderedSongCount + getString(R.string.personal_shou));
        }
        if (downloadButton != null) {
            downloadButton.setSecondTip(DownloadController.getInstance(getApplicationContext()).getDownloadList().size() + getString(R.string.personal_shou));
        }

        // Can only hide the VIP badge, for a logged-out user or a non-VIP; showing it is left to
        // updateUserInfo.
        if (LoginServiceManager.getInstance().isLoggedIn()) {
            CommunityUserCompleteModel userModel = LoginServiceManager.getInstance().getLoginModel().user;
            if (!userModel.isTvVip()) {
                vipIcon.setVisibility(View.GONE);
            }
        } else {
            vipIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Initialises the scene on each start, paired with the release in onStop.
        if (scene != null) {
            scene.init(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (scene != null) {
            scene.release();
        }
    }

    @Override
    public void onStatusChanged() {
        // Any login status change redraws the whole screen, including the network refreshes when
        // logged in.
        refreshViews();
    }
}
