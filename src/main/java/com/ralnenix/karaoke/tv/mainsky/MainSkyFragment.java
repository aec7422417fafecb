/*
 * Builds and runs the home screen. The screen has a row of tabs, each tied to a picture wall of
 * home content, plus member, setting and personal-centre entries. It also handles voice commands,
 * login, update and exit. onViewsReady starts HomePresenterImpl loading, and its callback hands
 * the pages to showHomePages, which builds one wall and tab per page. Tab clicks go to
 * onTabSelected, which swaps the visible wall and the search tip. The focus listeners keep
 * currentPictureWall's up-focus target on the header view focused last, and onKey swallows D-pad
 * moves past the header's edges. A one-shot login listener refreshes the member icon and avatar,
 * and refreshRunnable uploads click statistics every five minutes until onDestroy or exit.
 * showHomePages relies on the views and voiceHelper created in initContent.
 */
package com.ralnenix.karaoke.tv.mainsky;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.jni.TlkgServiceManager;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.cache.LocalDao;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.feature.LoginConfig;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.impls.download.DownloadController;
import com.ralnenix.karaoke.impls.download.DownloadManager;
import com.ralnenix.karaoke.interfaces.model.StorageInfo;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.service.MediaServiceProxy;
import com.ralnenix.karaoke.umeng.UmengAgent;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.HomeKeyManager;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.ScaleAnimator;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.util.UiUtils;
import com.ralnenix.karaoke.util.UpdateManager;
import com.ralnenix.karaoke.config.ConfigDelegate;
import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.ralnenix.karaoke.tv.ActivityStack;
import com.ralnenix.karaoke.tv.KaraokeApplication;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.impls.base.BaseFragment;
import com.ralnenix.karaoke.tv.login.LoginCallback;
import com.ralnenix.karaoke.tv.login.LoginManager;
import com.ralnenix.karaoke.tv.login.TCLLoginOperator;
import com.ralnenix.karaoke.tv.login.UnbindCallback;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.tv.mainsky.home.HomeLoadCallback;
import com.ralnenix.karaoke.tv.mainsky.home.HomePresenter;
import com.ralnenix.karaoke.tv.mainsky.home.HomePresenterImpl;
import com.ralnenix.karaoke.tv.setting.SettingGuideDialog;
import com.ralnenix.karaoke.tv.stats.ClickStatUploader;
import com.ralnenix.karaoke.tv.stats.ModuleStatistics;
import com.ralnenix.karaoke.tv.database.DownloadCallback;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager2;
import com.ralnenix.karaoke.tv.ui.widget.CircleImage;
import com.ralnenix.karaoke.tv.ui.widget.ExitDialog;
import com.ralnenix.karaoke.tv.userinfo.PersonalCenterSharpActivity;
import com.ralnenix.karaoke.tv.voice.VoiceSettings;
import com.ralnenix.karaoke.tv.voice.impls.HomeVoiceController;
import com.ralnenix.logging.Logger;
import com.iflytek.xiri.Feedback;
import com.ralsadex.voicehelper.ITSceneListener;
import com.ralsadex.voicehelper.TScene;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.login.listener.LoginStatusListener;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.business.person.impls.PersonServiceImpl;
import com.talbezo.karaoke.business.person.impls.UserVipStatusParams;
import com.talbezo.karaoke.business.person.impls.UserVipStatusResponse;
import com.talbezo.karaoke.business.skymodel.impls.IsSupportParams;
import com.talbezo.karaoke.business.skymodel.impls.SkyworthListenerlModelResponse;
import com.talbezo.karaoke.config.BusinessConfig;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.mainpage.HomePageModel;
import com.talbezo.karaoke.model.mainpage.NewHomeModel;
import com.talbezo.karaoke.util.NetworkMonitor;
import com.talbezo.karaoke.util.PreferenceHelper;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import me.lxw.dtl.view.ScreenAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.karaoke.ralnenix.com.assistant.impl.im.RongCloudManager;

/**
 * The fragment is itself the click, focus and key listener for the header views and tabs, a
 * home-key listener, and the voice scene listener that answers onQuery and onExecute.
 */
public class MainSkyFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnKeyListener, HomeKeyManager.HomeKeyListener, ITSceneListener {
    private ImageButton memberButton;
    private ImageButton settingButton;
    private String memberImageUrl;
    private String settingImageUrl;
    /**
     * Member artwork by index: 0 is unfocused for a logged-out or non-VIP user, 1 is focused for
     * the same user, 2 is focused for a VIP, 3 is unfocused for a VIP. A null array or null entry
     * falls back to a drawable.
     */
    private Bitmap[] memberBitmaps;
    /**
     * Setting artwork by index: 0 is unfocused, 1 is focused; a null array or entry falls back to
     * a drawable.
     */
    private Bitmap[] settingBitmaps;
    private RelativeLayout pageHomeLayout;
    private LinearLayout tabContainer;
    private TextView homeTipText;
    private LinearLayout homeTipLayout;
    private LoginStatusListener loginListener;
    private TextView gzgdTipView;
    private RelativeLayout personCenterLayout;
    private CircleImage userImageView;
    private Feedback feedback;
    private TScene tScene;
    /**
     * One wall per loaded page, in page order. A wall's index here picks the search tip key and
     * the stored mainType value in onTabSelected.
     */
    private ArrayList<UIHomePictureWallView> pictureWalls = new ArrayList<>();
    /**
     * Content of the wall that is shown. showHomePages sets it and onTabSelected updates it when
     * the visible wall changes.
     */
    protected ArrayList<NewHomeModel> homeModels;
    private UIHomePictureWallView currentPictureWall;
    private HomePresenter homeDataManager;
    private RelativeLayout rootView;
    /**
     * True between onShow and onHide; activate reads it together with resumeTime.
     */
    private boolean isResumed = false;
    /**
     * Created in initContent and passed to ClickStatUploader on each refreshRunnable run.
     */
    private LocalDao refreshHelper;
    private HomeVoiceController voiceHelper;

    /**
     * Opens the sharp personal-centre activity only when the device is in the sharp group and
     * AppConfig.sharpEnabled is set; otherwise it uses the shared navigator. Module click 10005 is
     * recorded on both paths.
     */
    private void openPersonalCenter() {
        if (DeviceModelChecker.getInstance().isSharpGroup() && AppConfig.sharpEnabled) {
            PersonalCenterSharpActivity.start(getActivity(), "我的主页", false);
        } else {
            Navigator.openPersonalCenter(getActivity(), "我的主页");
        }
        ModuleStatistics.getInstance().onModuleClick(10005);
    }

    /**
     * Shared by the member button, the voice listener and onExecute.
     */
    private void handleMemberClick() {
        if (!ClientParams.isNetworkAvailable(getActivity())) {
            // When offline, a two-button dialog is shown. Its retry action calls
            // memberButton.callOnClick, which comes back here through onClick, so the check runs
            // again and the dialog reappears while still offline. The cancel action does nothing.
            DialogHelper.showActivityTwoButtonDialog(0, getActivity(), getString(R.string.net_disconnect), getString(R.string.try_connect), getString(R
                    .string.cancel_connect), new OwnerCallback() {
                @Override
                public void bindOwner(ViewNode viewNode) {
                    memberButton.callOnClick();
                }
            }, new OwnerCallback() {

                @Override
                public void bindOwner(ViewNode viewNode) {

                }
            });
        } else {
            Navigator.checkMemberAndOpen(getActivity());
        }
    }

    /**
     * Picks the focused member artwork: index 2 for a logged-in VIP, and index 1 for a logged-in
     * non-VIP or a logged-out user.
     */
    private void updateMemberIconOnFocus() {
        if (KaraokeSdk.getInstance().getLoginModule().getLoginService().isLoggedIn()) {
            if (KaraokeSdk.getInstance().getLoginModule().getLoginService().getLoginInfo().user.isTvVip()) {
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

        } else {
            if (memberBitmaps != null && memberBitmaps[1] != null) {
                memberButton.setImageBitmap(memberBitmaps[1]);
            } else {
                memberButton.setImageResource(R.drawable.tcl_manager_xz);
            }
        }
    }

    /**
     * Unfocused counterpart of updateMemberIconOnFocus: index 3 for a logged-in VIP, and index 0
     * for everyone else.
     */
    private void updateMemberIconOnBlur() {
        if (KaraokeSdk.getInstance().getLoginModule().getLoginService().isLoggedIn()) {
            if (KaraokeSdk.getInstance().getLoginModule().getLoginService().getLoginInfo().user.isTvVip()) {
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

        } else {
            if (memberBitmaps != null && memberBitmaps[0] != null) {
                memberButton.setImageBitmap(memberBitmaps[0]);
            } else {
                memberButton.setImageResource(R.drawable.tcl_manager_mr);
            }
        }
    }

    /**
     * Registers a new one-shot listener and then starts login with no callback, so the listener is
     * what sees the result.
     */
    private void registerLoginListener() {
        loginListener = new LoginStatusListener() {
            @Override
            public void onStatusChanged() {
                Log.e("TCLLoginManager", "onLoginStatusChanged---");
                // On the first status change the member icon is redrawn for its current focus
                // state, the avatar is reloaded, and any update carried in the login info is
                // offered.
                if (memberButton.hasFocus()) {
                    updateMemberIconOnFocus();
                } else {
                    updateMemberIconOnBlur();
                }
                refreshUserAvatar();
                checkAppUpdate();
                // The listener removes itself after one event. That is why checkVipExpiry calls
                // registerLoginListener again before its second login.
                KaraokeSdk.getInstance().getLoginModule().getLoginService().removeLoginListener(this);
            }
        };
        // The field holds only the listener from the latest call; onDestroy removes that one.
        KaraokeSdk.getInstance().getLoginModule().getLoginService().addLoginListener(loginListener);
        LoginManager.getInstance().login(getActivity().getApplicationContext(), null);
    }

    HomeTabView selectedTab = null;
    public int mainType = 0;
    /**
     * Read from the fragment arguments in onViewsReady before loading. When true, the second page
     * rather than the first is initially selected and shown.
     */
    boolean isSquareHome = false;

    /**
     * Builds and wires a real tab only when there is more than one page. With a single page it
     * returns a detached, unconfigured view and the tab row stays empty.
     */
    private HomeTabView createTab(ArrayList<HomePageModel> models, int i, HomePageModel model, UIHomePictureWallView pictureWall) {
        HomeTabView tabView = new HomeTabView(getContext());
        if (models.size() > 1) {
            // A fresh id lets nextFocusUp point at the tab itself, so pressing up on a tab keeps
            // focus there.
            tabView.setId(UiUtils.nextRequestCode());
            tabView.setNextFocusUpId(tabView.getId());
            tabView.setOnKeyListener(this);
            tabView.setOnFocusChangeListener(this);
            tabContainer.addView(tabView);
            // Tabs start unfocusable so initial focus lands in the wall. The delayed runnable in
            // showHomePages enables them after 900 ms.
            tabView.setFocusable(false);
            // The tag carries the tab's wall; onTabSelected reads it to know which wall to show.
            tabView.setTag(pictureWall);
            tabView.setName(model.name);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTabSelected(view);
                }
            });


            // Initial selection: tab 0 normally, tab 1 on a square home. For example, a square
            // home with three pages selects the second tab.
            if (i == 0 && !isSquareHome) {
                selectedTab = tabView;
                selectedTab.setSelct(true);
            } else if (i == 1 && isSquareHome) {
                selectedTab = tabView;
                selectedTab.setSelct(true);
            }
        }
        return tabView;
    }

    /**
     * Moves the selection highlight to the clicked tab. If the tab's wall differs from the visible
     * one, it hides the old wall, shows the new one and adopts its data.
     */
    private void onTabSelected(View view) {
        if (view != selectedTab) {
            if (selectedTab != null) {
                selectedTab.setSelct(false);
            }
            selectedTab = (HomeTabView) view;
            if (selectedTab != null) {
                selectedTab.setSelct(true);
            }
        }
        if (view.getTag() instanceof UIHomePictureWallView) {
            UIHomePictureWallView hpw = (UIHomePictureWallView) view.getTag();
            if (currentPictureWall != hpw) {
                currentPictureWall.setVisibility(View.GONE);
                currentPictureWall = hpw;
                currentPictureWall.setVisibility(View.VISIBLE);
                homeModels = currentPictureWall.getData();
            }
        }
        // The wall's position decides the tip. Index 0 reads the home search tip and index 1 the
        // dance search tip. Any other index leaves the tip empty, which hides the tip layout. For
        // example, the third tab gives index 2, hides the tip and stores mainType "2".
        int index = pictureWalls.indexOf(currentPictureWall);
        String currentTip = "";
        if (index == 0) {
            currentTip = KaraokeSdk.getInstance().getStorage().getPreferences().getString("SHARE_KEY_HOME_SEARCH_TIPS", "");
        } else if (index == 1) {
            currentTip = KaraokeSdk.getInstance().getStorage().getPreferences().getString("SHARE_KEY_DANCE_SEARCH_TIPS", "");
        }
        if (!TextUtils.isEmpty(currentTip)) {
            homeTipText.setText(currentTip);
            homeTipLayout.setVisibility(View.VISIBLE);
        } else {
            homeTipLayout.setVisibility(View.GONE);
        }
        PreferenceHelper sp = PreferenceHelper.getInstance(getActivity());
        TvMainActivity activity = (TvMainActivity) getActivity();
        // Stores the wall index as a string, so selection is tracked as "0", "1" and so on.
        sp.putString("mainType", index + "");
    }

    /**
     * Null or empty pages return at once, leaving no walls, tabs or current wall.
     */
    private void showHomePages(ArrayList<HomePageModel> pages, int[][] grids) {
        if (pages == null || pages.size() == 0) return;
        // Gives the pages to the voice controller before any views are built.
        voiceHelper.cacheHomePages(pages);
        homeModels = pages.get(0).content;
        for (int i = 0; i < pages.size(); i++) {
            HomePageModel page = pages.get(i);
            UIHomePictureWallView pictureWall = new UIHomePictureWallView(getActivity());
            // Every wall starts hidden; only the one chosen after the loop is made visible.
            pictureWall.setVisibility(View.GONE);
            pageHomeLayout.addView(pictureWall);
            pictureWalls.add(pictureWall);
            // Tiles draw their wenzi title over the picture (set before setData, which builds them).
            pictureWall.setShowTitleView(true);
            // Grids pair with pages by index; a missing entry gives null. For example, three pages
            // with two grids give the third wall a null grid.
            pictureWall.setData(page.content, grids == null || grids.length <= i ? null : grids[i]);
            pictureWall.setOnItemClickedListener(new UIHomePictureWallView.OnItemClickedListener() {
                @Override
                public void onItemClick(JsonAccessorImpl item) {
                    // Special items are handled here first, and only other items go to the router.
                    if (!handleSpecialItem(item)) {
                        MainSkyRouter.dispatchEntry(getActivity(), item);
                    }
                }
            });
            createTab(pages, i, page, pictureWall);
            // Sets where pressing up from the wall goes: the selected tab when there are several
            // pages and one is selected by now, otherwise the person-centre layout. On a square
            // home, wall 0 is built before tab 1 is selected, so it gets the person-centre layout.
            if (pages.size() > 1 && selectedTab != null) {
                pictureWall.setFocusNextUpView(selectedTab);
            } else if (personCenterLayout != null) {
                pictureWall.setFocusNextUpView(personCenterLayout);
            }
        }

        if (pictureWalls.size() > 0) {
            // Uses the same index rule as createTab's selection, so the visible wall matches the
            // highlighted tab.
            currentPictureWall = pictureWalls.get(isSquareHome && pictureWalls.size() > 1 ? 1 : 0);
            currentPictureWall.setVisibility(View.VISIBLE);
            currentPictureWall.requestFirstFocus();
            // After 900 ms the header views become focusable, once the wall has taken first focus.
            // Tabs are enabled only when there are two or more of them, matching createTab, which
            // adds tabs only for several pages.
            MainThreadPoster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    settingButton.setFocusable(true);
                    memberButton.setFocusable(true);
                    personCenterLayout.setFocusable(true);
                    if (tabContainer.getChildCount() > 1) {
                        try {
                            for (int j = 0; j < tabContainer.getChildCount(); j++) {
                                tabContainer.getChildAt(j).setFocusable(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 900);
        }
    }

    /**
     * Returns true only when it has taken over the click. A missing or empty type returns false
     * and the item goes to the router.
     */
    private boolean handleSpecialItem(JsonAccessorImpl item) {
        String type = null;
        if (item.has("type")) {
            type = item.getString("type");
        }
        if (TextUtils.isEmpty(type))
            return false;
        // Only the M_ZDY_MY_SONGS item is special, and only when otherLogin is set and no user is
        // logged in. It then starts a login (mode 1 when qrLogin, otherwise 0). Both outcomes just
        // dismiss the dialog, so the user must click the item again afterwards.
        if (type.equals("M_ZDY_MY_SONGS") && LoginConfig.otherLogin && !KaraokeSdk.getInstance().getLoginModule().getLoginService().isLoggedIn()) {
            LoginManager.getInstance().loginForResult(getActivity(), new LoginCallback() {
                @Override
                public void onSuccess() {
                    dismissDialog();
                }

                @Override
                public void onFailure() {
                    dismissDialog();
                }
            }, AppConfig.qrLogin ? 1 : 0);
            return true;
        }
        return false;
    }

    /**
     * The scene's command words. onQuery advertises them, and onExecute's switch matches the same
     * strings.
     */
    String[] voiceCommands = new String[]{"我的主页", "会员"};

    /**
     * Installs an app-wide callback on ExternalStorageManager2 that shows each message as a toast
     * through the application context and ignores song updates. Being static, it holds no
     * reference to this fragment.
     */
    public static void registerVoiceCommands() {
        ExternalStorageManager2.getInstance().setCallback(new DownloadCallback() {
            @Override
            public void onMessage(String message) {
                ToastHelper.showAppMessage(KaraokeApplication.getInstance().getApplicationContext(), message);
            }

            @Override
            public void onSongsUpdated(ArrayList<StorageInfo> storageInfos) {

            }
        });
    }

    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The voice scene and feedback objects exist only on isTclGroup devices. Elsewhere they
        // stay null, and onStart, onStop and onExecute skip them.
        if (DeviceModelChecker.getInstance().isTclGroup()) {
            tScene = new TScene(getActivity());
            feedback = new Feedback(getActivity());
        }
        // Removed again in onDestroy.
        HomeKeyManager.getInstance().addListener(this);
    }

    /**
     * Runs only for the Skyworth group and decides between phone mode (pageIndex -1) and page
     * index 1, remembering the choice under isListening.
     */
    private void checkVoiceSupport() {
        if (DeviceModelChecker.getInstance().isSkyworthGroup()) {
            int isListening = ServiceLocator.getAppModule().getStorage().getPreferences().getInt("isListening", HomePresenterImpl.pageIndex);
            // Offline with a remembered -1, it switches to phone mode without a network call.
            if (!isNetworkConnected() && isListening == -1) {
                HomePresenterImpl.pageIndex = -1;
                ClientServiceLocator.clientType = PlatformConfig.PlatformType.phone;
                AppConfig.clientTypeName = "phone";
            } else {
                // Otherwise it asks the server with model, brand, the value 4 and the device id.
                ServiceLocator.getCoreModule().getSkyModelService().checkSupport(new IsSupportParams(ConfigDelegate.getInstance().getModel(),
                        ConfigDelegate.getInstance().getBrand(), 4, ConfigDelegate.getInstance().getDeviceId()
                ), new ResultCallback<SkyworthListenerlModelResponse>() {

                    @Override
                    public void onSuccess(SkyworthListenerlModelResponse SkyworthListenerlModelResponse) {
                        // A status of 1 switches to phone mode and persists -1; any other status
                        // sets pageIndex to 1 and persists 1. A failure only logs and changes
                        // nothing.
                        if (SkyworthListenerlModelResponse.info.status == 1) {
                            HomePresenterImpl.pageIndex = -1;
                            ClientServiceLocator.clientType = PlatformConfig.PlatformType.phone;
                            AppConfig.clientTypeName = "phone";
                            ServiceLocator.getAppModule().getStorage().getPreferences().putInt("isListening", -1);
                        } else {
                            HomePresenterImpl.pageIndex = 1;
                            ServiceLocator.getAppModule().getStorage().getPreferences().putInt("isListening", 1);
                        }
                        Logger.debug("getIsSupport-onSucCallBack", SkyworthListenerlModelResponse.info.status + "");
                    }

                    @Override
                    public void onFailure(String resultCode, String message) {
                        Logger.debug("getIsSupport-onFailCallBack", resultCode + "____" + message);
                    }
                });
            }
        }

    }

    /**
     * Returns false when the connectivity service or the active network is missing, and otherwise
     * that network's connected state.
     */
    private boolean isNetworkConnected() {
        boolean isNetworkAvailable = false;
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null && cm.getActiveNetworkInfo() != null) {
            isNetworkAvailable = cm.getActiveNetworkInfo().isConnected();
        }
        return isNetworkAvailable;
    }

    @Override
    public void initContent() {
        super.initContent();
        // The voice controller's member and home requests use the same actions as the on-screen
        // member button and person-centre layout.
        voiceHelper = new HomeVoiceController(getActivity());
        voiceHelper.setListener(new HomeVoiceController.HomeVoiceListener() {
            @Override
            public void onMemberRequested() {
                handleMemberClick();
            }

            @Override
            public void onHomeRequested() {
                openPersonalCenter();
            }
        });

        if (com.ralnenix.karaoke.tv.AppConfig.needDownload) {
            registerVoiceCommands();
        }
        // The inflated layout is added into the base page view. Every view lookup below goes
        // through rootView, so that order must hold.
        rootView = (RelativeLayout) ScreenAdapter.inflate(R.layout.activity_main_sky, (ViewGroup) null);
        gzgdTipView = (TextView) rootView.findViewById(R.id.tip_gzgd);
        ImageView logoView = (ImageView) rootView.findViewById(R.id.logo);
        logoView.setImageResource(KaraokeApplication.getInstance().getMainSkyHelper().getLogoResId());
        // The tip view is shown only on the three GZGD platform types.
        if (ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_GZGD_Amlogic802
                || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_GZGD_HisiSC823
                || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_GZGD_Mstar9380) {
            gzgdTipView.setVisibility(View.VISIBLE);
        } else {
            gzgdTipView.setVisibility(View.GONE);
        }

        ((RelativeLayout) rootPage.getView2()).addView(rootView);
        homeTipLayout = (LinearLayout) rootView.findViewById(R.id.home_tip_ll);
        homeTipText = (TextView) rootView.findViewById(R.id.home_tip_tv);

        pageHomeLayout = (RelativeLayout) rootView.findViewById(R.id.page_home);
        tabContainer = (LinearLayout) rootView.findViewById(R.id.tab_view);
        refreshHelper = new LocalDao(getActivity());
        // The first click-stat upload runs after 5 minutes (300000 ms); refreshRunnable then
        // repeats on the same interval.
        MainThreadPoster.postDelayed(this.refreshRunnable, 5 * 60 * 1000);

        memberButton = (ImageButton) rootView.findViewById(R.id.btn_member);
        settingButton = (ImageButton) rootView.findViewById(R.id.btn_setting);

        memberButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        memberButton.setOnFocusChangeListener(this);
        settingButton.setOnFocusChangeListener(this);
        memberButton.setOnKeyListener(this);
        settingButton.setOnKeyListener(this);

        // Starting images for the unfocused state. The setting button stays hidden, and both
        // buttons stay unfocusable until showHomePages' delayed runnable.
        memberButton.setImageResource(R.drawable.tcl_manager_mr);
        settingButton.setImageResource(R.drawable.mic_setting_wxz);
        settingButton.setVisibility(View.GONE);
        settingButton.setFocusable(false);
        memberButton.setFocusable(false);

        memberImageUrl = ServiceLocator.getDeviceModule().getPreferences().getString("btnMemberImage", "");
        settingImageUrl = ServiceLocator.getDeviceModule().getPreferences().getString("btnSettingImage", "");


        // Must run before anything that uses personCenterLayout or userImageView, including
        // showHomePages and the login listener.
        initMemberViews();
        // Writes 1 under isListening before checkVoiceSupport reads that key.
        ServiceLocator.getAppModule().getStorage().getPreferences().putInt("isListening", 1);
        checkVoiceSupport();
    }

    @Override
    public void onShow() {
        super.onShow();
        Logger.error("MainFragment", "onActivityResume---------");
        isResumed = true;
        // The show time starts the two-second window during which activate ignores calls.
        resumeTime = System.currentTimeMillis();
        // The voice controller is installed only while shown and cleared in onHide.
        VoiceSettings.getInstance().setVoiceController(voiceHelper);
        // The VIP expiry check runs on every show.
        checkVipExpiry();
    }

    @Override
    public void onHide() {
        super.onHide();
        Logger.error("MainFragment", "onActivityPause---------");
        isResumed = false;
        VoiceSettings.getInstance().setVoiceController(null);
    }

    @Override
    public void onClick(View view) {
        final int mid = view.getId();
        if (mid == R.id.btn_member) {
            handleMemberClick();
        } else if (mid == R.id.btn_setting) {
            Navigator.openPersonSettingDefault(getActivity());
        } else if (mid == R.id.person_center_layout) {
            //个人中心
            openPersonalCenter();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the wall's up-focus target so the wall no longer points at a header view of this
        // fragment.
        if (currentPictureWall != null) {
            currentPictureWall.setFocusNextUpView(null);
        }
        HomeKeyManager.getInstance().removeListener(this);
        MainThreadPoster.removeCallbacks(this.refreshRunnable);
        // Removes the most recent login listener, in case its one status event never came.
        KaraokeSdk.getInstance().getLoginModule().getLoginService().removeLoginListener(loginListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onExecute(Intent intent) {
        // Runs only when feedback exists, that is on isTclGroup devices.
        if (feedback != null) {
            feedback.begin(intent);
            Logger.debug("MainFragment", "onExecute------" + Uri.decode(intent.toURI()));
            // The scene string must equal the one onQuery advertises. Intents for other scenes, or
            // without a command, do nothing.
            if (intent.hasExtra("_scene") && intent.getStringExtra("_scene").equals("com.ralnenix.kalaok.tv:VoiceSearchSongListActivity")) {
                if (intent.hasExtra("_command")) {
                    // Each command runs the same action as its on-screen entry. An unknown command
                    // falls through the switch with no effect.
                    switch (intent.getStringExtra("_command")) {
                        case "我的主页":
                            openPersonalCenter();
                            break;
                        case "会员":
                            handleMemberClick();
                    }
                }
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // A focused tab shows its focus look and becomes the target for moving up from the current
        // wall.
        if (view instanceof HomeTabView) {
            HomeTabView tabView = (HomeTabView) view;
            tabView.setFocusStatus(hasFocus);
            if (currentPictureWall != null) {
                currentPictureWall.setFocusNextUpView(view);
            }
        }
        // Member and setting focus changes are handled only while the member button is visible;
        // otherwise their images and scale stay unchanged.
        if (memberButton.getVisibility() == View.VISIBLE) {
            if (view == memberButton) {
                if (memberButton.hasFocus()) {
                    if (currentPictureWall != null) {
                        currentPictureWall.setFocusNextUpView(view);
                    }
                    // Scales by 1.1 on focus and reverses on blur, using the shared focusAnimator,
                    // then swaps to the matching artwork.
                    focusAnimator.scaleView(view, true, 1.1f, 1.1f);
                    updateMemberIconOnFocus();
                } else {
                    focusAnimator.scaleView(view, false, 1.1f, 1.1f);
                    updateMemberIconOnBlur();
                }
            } else if (view == settingButton) {
                if (settingButton.hasFocus()) {
                    if (currentPictureWall != null) {
                        currentPictureWall.setFocusNextUpView(view);
                    }
                    // Focused artwork is settingBitmaps index 1 and unfocused is index 0, falling
                    // back to drawables.
                    if (settingBitmaps != null && settingBitmaps[1] != null) {
                        settingButton.setImageBitmap(settingBitmaps[1]);
                    } else {
                        settingButton.setImageResource(R.drawable.mic_setting_xz);
                    }
                } else {
                    if (settingBitmaps != null && settingBitmaps[0] != null) {
                        settingButton.setImageBitmap(settingBitmaps[0]);
                    } else {
                        settingButton.setImageResource(R.drawable.mic_setting_wxz);
                    }
                }
            }
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only key-down events are handled. Returning true consumes the key; false lets the
        // default focus search move focus.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left is swallowed on the first tab and on the person-centre layout, the left
                // edges. From the member button with no tabs, focus jumps to the person-centre
                // layout.
                if (tabContainer.getChildAt(0) != null && tabContainer.getChildAt(0).hasFocus()) {
                    return true;
                } else if (memberButton.hasFocus() && tabContainer.getChildCount() <= 0) {
                    personCenterLayout.requestFocus();
                    return true;
                } else if (personCenterLayout.hasFocus()) {
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Right is swallowed on the member button, the right edge of the header.
                if (memberButton != null && memberButton.hasFocus()) {
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Up is swallowed on the member button and the person-centre layout, the top row.
                if ((memberButton != null && memberButton.hasFocus()) ||
                        (personCenterLayout != null && personCenterLayout.hasFocus())) {
                    return true;
                }

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Down from either header view restores focus inside the current wall instead of
                // letting the default search pick a tile.
                if (memberButton != null && memberButton.hasFocus() && currentPictureWall != null) {
                    currentPictureWall.restoreFocus();
                    return true;
                } else if (personCenterLayout != null && personCenterLayout.hasFocus() && currentPictureWall != null) {
                    currentPictureWall.restoreFocus();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Advertises the voice scene and its commands. Each command maps to an array holding itself,
     * giving
     * {"_scene":"com.ralnenix.kalaok.tv:VoiceSearchSongListActivity","_commands":{"我的主页":["我的主页"],"会员":["会员"]}}.
     * The scene string must equal the one checked in onExecute.
     */
    @Override
    public String onQuery() {
        JSONObject queryResult = new JSONObject();
        try {
            queryResult.put("_scene", "com.ralnenix.kalaok.tv:VoiceSearchSongListActivity");

            JSONObject commands = new JSONObject();
            for (int i = 0; i < voiceCommands.length; i++) {
                JSONArray array = new JSONArray();
                array.put(voiceCommands[i]);
                commands.put(voiceCommands[i], array);
            }
            queryResult.put("_commands", commands);
            Logger.debug("MainFragment", "onQuery= " + queryResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return queryResult.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling is switched off each time the fragment resumes.
        RongCloudManager.getInstance().setLoginPolling(false);
        // The member icon and avatar are refreshed only while the member button is visible,
        // picking the icon for its focus state.
        if (memberButton.getVisibility() == View.VISIBLE) {
            if (memberButton.hasFocus()) {
                updateMemberIconOnFocus();
            } else {
                updateMemberIconOnBlur();
            }
            refreshUserAvatar();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The scene object is initialised here and released in onStop, so it is active only while
        // the fragment is started.
        if (tScene != null)
            tScene.init(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (tScene != null)
            tScene.release();
    }


    @Override
    public void onHomeKeyPressed() {

    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        // mainType is reset to "0" before loading; onTabSelected overwrites it later.
        PreferenceHelper sp = PreferenceHelper.getInstance(getActivity());
        TvMainActivity activity = (TvMainActivity) getActivity();
        sp.putString("mainType", "0");
        // Must be read before load, because the load callback builds the tabs and walls from it.
        isSquareHome = getArguments().getBoolean("isSquareHome");
        homeDataManager = new HomePresenterImpl(getActivity());
        homeDataManager.setConfig(KaraokeApplication.getInstance().getMainSkyHelper());
        homeDataManager.setCallback(new HomeLoadCallback() {
            @Override
            public void onHomeLoaded(ArrayList<HomePageModel> pages, int[][] grids) {
                showHomePages(pages, grids);
                // After building, the showTap argument clicks that tab. For example, showTap 2
                // with three tabs opens the third. A negative or out-of-range value, or a single
                // page with no tabs, leaves the initial selection.
                int showTap = getArguments().getInt("showTap");
                if (tabContainer.getChildCount() > 0 && showTap >= 0 && showTap < tabContainer.getChildCount()) {
                    tabContainer.getChildAt(showTap).callOnClick();
                }
            }
        });
        homeDataManager.load();
        UpdateManager.getInstance(getActivity()).checkInstalledUpdate();
        // Starts the login flow; the one-shot listener then refreshes the member icon, avatar and
        // update check.
        registerLoginListener();
        if (com.ralnenix.karaoke.tv.AppConfig.needDownload) {
            scheduleVoiceInit();
        }
        checkDownloadTips();
        // The setting guide dialog is considered only on two of the three GZGD platform types, and
        // shown only when it reports it should be.
        if (ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_GZGD_Amlogic802
                || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_GZGD_Mstar9380) {
            SettingGuideDialog guideDialog = new SettingGuideDialog(getActivity());
            if (guideDialog.shouldShow()) {
                guideDialog.prepare();
                guideDialog.show();
            }
        }
    }

    private void initMemberViews() {
        // The person-centre layout reuses the fragment's click and key listeners but has its own
        // focus listener.
        personCenterLayout = (RelativeLayout) rootView.findViewById(R.id.person_center_layout);
        personCenterLayout.setOnClickListener(this);
        personCenterLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Each focus change scales the layout by 1.1 or back and makes it the wall's up
                // target. For a logged-out user it also swaps the default avatar between its
                // focused and unfocused images. A logged-in avatar is left alone.
                ScaleAnimator mScaleAnimator = new ScaleAnimator();
                if (hasFocus) {
                    if (currentPictureWall != null) {
                        currentPictureWall.setFocusNextUpView(view);
                    }
                    mScaleAnimator.scaleView(view, true, 1.1f, 1.1f);
                    if (!ServiceLocator.getLoginModule().isLoggedIn()) {
                        userImageView.setBackgroundImageDefault(R.drawable.home_user_icon_focus);
                    }
                } else {
                    if (!ServiceLocator.getLoginModule().isLoggedIn()) {
                        userImageView.setBackgroundImageDefault(R.drawable.home_user_icon);
                    }
                    mScaleAnimator.scaleView(view, false, 1.1f, 1.1f);
                }
            }
        });
        personCenterLayout.setOnKeyListener(this);
        // Unfocusable until showHomePages' delayed runnable enables it.
        personCenterLayout.setFocusable(false);

        userImageView = (CircleImage) rootView.findViewById(R.id.user_image);
        userImageView.setImageSize(52, 52);
        userImageView.setHasBorder(false);
        userImageView.setBackgroundImageDefault(R.drawable.home_user_icon);
    }

    /**
     * A logged-in user's head image is loaded with a fallback drawable; otherwise the default
     * unfocused avatar is shown.
     */
    private void refreshUserAvatar() {
        if (ServiceLocator.getLoginModule().isLoggedIn()) {
            userImageView.loadImage(LoginServiceManager.getInstance().getLoginInfo().user.headImage,
                    R.drawable.icon_person_def);
        } else {
            userImageView.setBackgroundImageDefault(R.drawable.home_user_icon);
        }
    }

    private void checkAppUpdate() {
        // An update is offered only when the login info carries update data with a non-empty URL.
        if (ServiceLocator.getAppModule().getLoginModule().getLoginService().getLoginInfo().update != null &&
                ServiceLocator.getAppModule().getLoginModule().getLoginService().getLoginInfo().update.url != null && !ServiceLocator.getAppModule().getLoginModule().getLoginService()
                .getLoginInfo().update.url
                .isEmpty()
                ) {
            UpdateManager.getInstance(getActivity()).checkUpdate(
                    ServiceLocator.getAppModule().getLoginModule().getLoginService().getLoginInfo().update);
        }
    }

    /**
     * After a 1000 ms delay it refreshes ExternalStorageManager2 and has ExternalStorageManager
     * rescan if it is enabled.
     */
    private void scheduleVoiceInit() {
        MainThreadPoster.postDelayed(new Runnable() {
            @Override
            public void run() {
                ExternalStorageManager2.getInstance().refresh();
                ExternalStorageManager.getInstance().rescanIfEnabled();
            }
        }, 1000L);
    }

    private void checkDownloadTips() {
        // Runs only when downloadTipEnabled is set. Both counts are captured once, so the dialog
        // actions act on these counts even if they change later.
        if (BusinessConfig.downloadTipEnabled) {
            final int downloadCount = DownloadController.getInstance(getActivity()).getDownloadCount();
            final int wuquCount = DownloadManager.getInstance(getActivity()).getDownloadMode();
            String tip = getString(R.string.home_download_tip1);
            // Builds the message from whichever counts are positive, then appends the second tip
            // text. For example, 3 songs and 2 of the other kind give "3" + song_and + "2" +
            // wuqu_1 + home_download_tip2. When both are zero, no dialog is shown.
            if (downloadCount > 0 && wuquCount > 0) {
                tip = downloadCount + getString(R.string.song_and) + wuquCount + getString(R.string.wuqu_1);
            } else if (downloadCount > 0) {
                tip = downloadCount + getString(R.string.songs);
            } else if (wuquCount > 0) {
                tip = wuquCount + getString(R.string.wuqu_1);
            }
            tip = tip + getString(R.string.home_download_tip2);
            if (downloadCount > 0 || wuquCount > 0) {
                DialogHelper.showActivityTwoButtonDialog(0, getActivity(), tip, getContext().getString(R.string.continue_download), getString
                                (R.string.cancle),
                        new OwnerCallback() {
                            @Override
                            public void bindOwner(ViewNode viewNode) {
                                // Continue restarts only the kinds that had pending items; cancel
                                // stops only those kinds.
                                if (downloadCount > 0) {
                                    DownloadController.getInstance(getActivity()).refresh();
                                }
                                if (wuquCount > 0) {
                                    DownloadManager.getInstance(getActivity()).resumeAll();
                                }
                            }
                        }, new OwnerCallback() {

                            @Override
                            public void bindOwner(ViewNode viewNode) {
                                if (downloadCount > 0) {
                                    DownloadController.getInstance(getActivity()).stopAll();
                                }
                                if (wuquCount > 0) {
                                    DownloadManager.getInstance(getActivity()).stopAll();
                                }
                            }
                        });
            }
        }
    }

    private void checkVipExpiry() {
        // Runs only on isTclGroup devices with the tclBigVipVipListOff flag set to 1.
        if (DeviceModelChecker.getInstance().isTclGroup() && PreferenceHelper.getInstance(getActivity()).getInt2("tclBigVipVipListOff", 0) == 1) {
            PersonServiceImpl.getInstance().getUserVipStatus(new UserVipStatusParams(),
                    new ResultCallback<UserVipStatusResponse>() {
                        @Override
                        public void onSuccess(UserVipStatusResponse userVipStatusResponse) {
                            // Acts only on a non-null response with a non-zero result and status
                            // 1. Server failures are ignored.
                            if (null != userVipStatusResponse && userVipStatusResponse.result != 0 && userVipStatusResponse.info.status == 1) {
                                String time = KaraokeSdk.getInstance().getLoginModule().getLoginService().getLoginInfo().user.tv_vip_endtime;
                                String currentTime = userVipStatusResponse.info.currentTime;
                                Logger.error("MainFragment", "time=" + time);
                                Logger.error("MainFragment", "currentTime=" + currentTime);
                                // Both the stored VIP end time and the server's current time are
                                // parsed with this pattern. A ParseException is logged and ends
                                // the check with nothing changed.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                                try {
                                    Date date = null;
                                    // An empty end time falls back to the device's current time.
                                    if (!TextUtils.isEmpty(time) && null != time && !"".equals(time)) {
                                        date = sdf.parse(time);
                                    } else {
                                        date = new Date();
                                    }
                                    Date dateCurrent = sdf.parse(currentTime);
                                    Logger.error("MainFragment", "datetimelong=" + date.getTime());
                                    Logger.error("MainFragment", "dateCurrenttimelong=" + dateCurrent.getTime());
                                    // If the server time is later than the end time, the VIP has
                                    // expired. For example, an end time one minute earlier than
                                    // the server time triggers this branch. The login service is
                                    // then switched and the binding removed.
                                    if (dateCurrent.getTime() > date.getTime()) {
                                        LoginManager.getInstance().setService(new TCLLoginOperator());
                                        LoginManager.getInstance().unbind(getActivity(), new UnbindCallback() {
                                            @Override
                                            public void onSuccess() {
                                                // After unbinding, a fresh one-shot listener is
                                                // registered before logging in again, so the header
                                                // refreshes once the new login settles.
                                                registerLoginListener();
                                                LoginManager.getInstance().loginForResult(getActivity(), null, 0);
                                            }

                                            @Override
                                            public void onFailure() {

                                            }
                                        });
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onFailure(String code, String message) {

                        }
                    });
        }
    }

    // Uploads the recorded click statistics and reschedules itself every five minutes.
    private Runnable refreshRunnable = new Runnable() {
        // Uploads through refreshHelper and re-posts itself with the same 300000 ms delay.
        // onDestroy and exit stop the loop by removing the callback.
        public void run() {
            ClickStatUploader.getInstance().uploadRecorded(refreshHelper);
            MainThreadPoster.postDelayed(refreshRunnable, 300000L);
        }
    };

    /**
     * Set in onShow; activate compares against it.
     */
    long resumeTime = 0;
    /**
     * Shared by the member button's focus handling; the person-centre layout creates its own
     * animator on each change.
     */
    ScaleAnimator focusAnimator = new ScaleAnimator();

    @Override
    public void activate() {
        // A call within 2000 ms of onShow while shown is ignored. For example, a call 1500 ms
        // after onShow does nothing, and one at 2500 ms opens the dialog. After onHide, isResumed
        // is false and the dialog always opens.
        if (System.currentTimeMillis() - resumeTime < 2000 && isResumed) {
            return;
        }
        // Choosing OK in the dialog does nothing and the app keeps running; cancel runs the full
        // exit sequence below.
        DialogHelper.showItemListDialog(getActivity(), new ExitDialog.ExitListener() {
            @Override
            public void onOk() {
            }

            @Override
            public void onCancel() {
                // Restores sound and haptic feedback settings only on Changhong-group devices with
                // restoreSoundEffects set to 1.
                if (DeviceModelChecker.getInstance().isChanghongGroup() && AppConfig.restoreSoundEffects == 1) {
                    android.provider.Settings.System.putInt(getActivity().getContentResolver(), android.provider.Settings.System.SOUND_EFFECTS_ENABLED, 1);
                    android.provider.Settings.System.putInt(getActivity().getContentResolver(), android.provider.Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
                }
                try {
                    // Releases the remote service when the device is in the sharp group or
                    // sharpEnabled is set and the service is bound. A RemoteException is logged
                    // and exit continues.
                    if ((DeviceModelChecker.getInstance().isSharpGroup() || AppConfig.sharpEnabled) && TlkgServiceManager.getInstance().getTlkgService() != null) {
                        TlkgServiceManager.getInstance().getTlkgService().release();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                if (ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_GZGD_Mstar9380) {
                    MediaServiceProxy.getInstance().resume(KaraokeApplication.getAppContext2());
                }
                // Stops the stat loop and detaches storage callbacks before the activities are
                // finished.
                MainThreadPoster.removeCallbacks(refreshRunnable);
                if (com.ralnenix.karaoke.tv.AppConfig.needDownload) {
                    ExternalStorageManager2.getInstance().setCallback(null);
                    ExternalStorageManager.getInstance().setStatusListener(null);
                }
                getActivity().finish();
                ActivityStack.getInstance().finishAll();
                NetworkMonitor.getInstance(getActivity()).unregister();
                MediaServiceProxy.getInstance().destroy(getActivity());
                UmengAgent.enableReporting(getActivity().getApplicationContext());
                // Killing the process is the last step, so every cleanup call above runs before
                // it.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, null);
    }

};
