/*
 * Shows one community activity's details, its rank groups and the signed-in user's own rankings,
 * and opens the join, announcement, message, works and reward screens from header buttons or voice
 * commands. onCreate builds the views, reads the launch extras and asks a RankPresenter to reload.
 * The presenter answers through the RankView built by createCallback, which stores the loaded
 * activity, requests the user's rankings, fills the rank list and wires the header buttons. Most
 * actions do nothing until the activity field is loaded. A main-looper handler steps through the
 * user's rankings every two seconds when there are more than three.
 */
package com.ralnenix.karaoke.tv.activity.activityinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.ConfigFlags;
import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.tv.activity.AnnouncementActivity;
import com.ralnenix.karaoke.tv.activity.CheckProductionActivity;
import com.ralnenix.karaoke.tv.activity.JoinActivity;
import com.ralnenix.karaoke.tv.activity.MessageActivity;
import com.ralnenix.karaoke.tv.activity.activityreward.ActivityRewardActivity;
import com.ralnenix.karaoke.tv.activity.presenter.RankContract;
import com.ralnenix.karaoke.tv.activity.presenter.RankPresenter;
import com.ralnenix.karaoke.tv.activity.presenter.RankView;
import com.ralnenix.karaoke.tv.login.LoginCallback;
import com.ralnenix.karaoke.tv.login.LoginManager;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.tv.play.ugc.UgcPlayActivity;
import com.ralnenix.karaoke.tv.stats.ModuleStatistics;
import com.ralnenix.karaoke.tv.ui.widget.BaseDialog;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.tv.voice.BaseVoiceControllerActivity;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.CountdownViews;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.widget.NextFocusViewProvider;
import com.talbezo.karaoke.business.activity.impls.GetActivityInfoResponse;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.datacount.FlagPage;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.activity.CommunityActivityModel;
import com.talbezo.karaoke.model.activity.RankModel;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.util.ClientParams;

import java.util.ArrayList;

public class ActivityInfoActivity extends BaseVoiceControllerActivity {
    /**
     * The only message code scrollHandler handles; each handled message posts the next one.
     */
    private static final int INDEX_HANDLER_WHAT_SCROLL = 0;
    /**
     * Comes from the "id" extra and is 0 when that extra is missing. It is used for reloads, rank
     * detail pages and the my-ranking request.
     */
    protected int activityId;
    protected String effectName;
    /**
     * Passed unchanged to every presenter reload, both in initData and when onResume reloads.
     */
    private String password;
    /**
     * Stays null until showActivityInfo runs. Until then joinActivity and showReward return at
     * once, and showMessages and showProduction open nothing.
     */
    private CommunityActivityModel activity;
    LoadingDialog loadingDialog;
    RankContract rankPresenter;
    protected TextView titleView;
    RankListLayout rankList;
    ActivityInfoView infoView;
    TextView emptyView;

    /***
     * 我的排名部分
     */
    private RelativeLayout myRankLayout;
    private ListView myRankListView;
    private MyRankListAdapter rankAdapter;
    /**
     * Running step counter for the auto-scroll. It is never reset, so a refreshed ranking list
     * continues from the old value taken modulo the new count.
     */
    int scrollIndex = 0;
    /**
     * Set true by showActivityInfo and cleared by onResume. The user's rankings are therefore
     * refreshed on the first resume after each load, and not on later resumes.
     */
    private boolean dataLoaded = false;

    /**
     * Copies activity_id, activity_name and pass_word from the accessor into the "id",
     * "effectName" and "password" extras. A null accessor starts the screen with no extras, so
     * initData reads id 0 and null strings.
     */
    public static void launch(Context context, JsonAccessorImpl accessor) {
        Intent intent = new Intent(context, ActivityInfoActivity.class);
        if (accessor != null) {
            int activityId = accessor.getInt("activity_id");
            String activityName = accessor.getString("activity_name");
            String pwd = accessor.getString("pass_word");
            intent.putExtra("id", activityId);
            intent.putExtra("effectName", activityName);
            intent.putExtra("password", pwd);
        }
        ActivityUtils.startActivity(context, intent);
    }

    /**
     * Unlike launch, this also sets the "activityContentType" extra, so contentType is known
     * before the activity loads.
     */
    public static void launchAdv(Context context,String contentType, String password, int activityId, String effectName) {
        Intent intent = new Intent(context, ActivityInfoActivity.class);
        intent.putExtra("activityContentType", contentType);
        intent.putExtra("id", activityId);
        intent.putExtra("effectName", effectName);
        intent.putExtra("password", password);
        intent.putExtra("isAdv", true);
        ActivityUtils.startActivity(context, intent);
    }

    private void initViews2() {
        titleView = (TextView) findViewById(R.id.tv_title);
        rankList = (RankListLayout) findViewById(R.id.gridView);
        emptyView = ((TextView) findViewById(R.id.tv_empty));
        infoView = new ActivityInfoView(this);
        // The info view becomes the list's header before the my-rank views are looked up, because
        // those views live inside the info view's layout.
        rankList.addHeaderView(infoView);

        myRankLayout = (RelativeLayout) infoView.findViewById(R.id.my_rank_layout);
        myRankListView = (ListView) infoView.findViewById(R.id.my_rank_listview);
        rankAdapter = new MyRankListAdapter();
        infoView.focusJoin();
    }

    private void initData() {
        Intent intent = getIntent();
        // This may be null, for example after launch. showActivityInfo later replaces it with the
        // loaded activity's own type.
        contentType = intent.getStringExtra("activityContentType");
        password = intent.getStringExtra("password");
        activityId = intent.getIntExtra("id", 0);
        effectName = intent.getStringExtra("effectName");

        titleView.setText("活动详情");

        rankPresenter = new RankPresenter();
        // The view callback is attached before reload so that every presenter answer reaches this
        // screen.
        rankPresenter.setView(createCallback());
        rankPresenter.reload(0, password, activityId);
    }

    private void initListeners() {
        rankList.setListener(new RankListLayout.OnRankClickListener() {
            @Override
            public void onRankClick(int index) {
                // The index points into rankList.getList(). The chosen group's subtitle, title and
                // keyword are passed to the rank detail screen.
                ActivityInfoRankActivity.start(ActivityInfoActivity.this, activityId, rankList.getList().get(index).getSubtitle(),
                        rankList.getList().get(index).getTitle(), rankList.getList().get(index).getKeyword());
            }

            @Override
            public void onRankItemClick(int index, int ugcIndex) {
                // The group's items are copied so the playlist does not share the rank list's own
                // list.
                ArrayList<CommunityUgcModel> ugcList = new ArrayList<>();
                ugcList.addAll(rankList.getList().get(index).getItems());
                playUgcList(ugcList, ugcIndex);
            }
        });

        rankList.setNextFocusViewListener(new NextFocusViewProvider() {
            @Override
            public View getNextFocusView() {
                // When focus leaves the rank list it returns to the header button that was last
                // selected.
                return infoView.getLastSelectView();
            }
        });
    }

    /**
     * Starts the login flow. The join screen opens only from the success callback, with the same
     * extras joinActivity uses, and either outcome hides the loading dialog.
     */
    private void checkLoginAndJoin() {
        LoginCallback callback = new LoginCallback() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent(ActivityInfoActivity.this, JoinActivity.class);
                intent.putExtra("activityId", activity.id);
                intent.putExtra("activityName", activity.name);
                intent.putExtra("activityContentType", contentType);
                // limit is false only when limitType ends with "OPEN". For example, "OPEN" gives
                // false, while a null limitType or any other suffix gives true.
                intent.putExtra("limit", !(activity.limitType != null && activity.limitType.endsWith("OPEN")));
                intent.putExtra("model", activity);
                ActivityUtils.startActivity(ActivityInfoActivity.this, intent);
                hideLoading();
            }

            @Override
            public void onFailure() {
                hideLoading();
            }
        };

        // The last argument is 1 when AppConfig.loginToJoin is set and 0 otherwise.
        LoginManager.getInstance().loginForResult(this, callback
                , AppConfig.loginToJoin ? 1 : 0);
    }


    /**
     * Unlike hideLoading, this dismisses the dialog without checking isFinishing.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void prepare() {
        super.prepare();

        pageName = FlagPage.PAGE_ACTIVITY_INFO;
    }

    /**
     * 显示活动详情
     *
     * @param response
     */
    public void showActivityInfo(GetActivityInfoResponse response) {
        // response.data must be non-null, because its content type is read on the next lines.
        dataLoaded = true;

        dismissLoading();

        activity = response.data;

        contentType = activity.activityContentType;
        if (infoView != null) {
            infoView.setData(activity);
        }
    }


    /**
     * play user activity list
     *
     * @param ugcList
     * @param index
     */
    public void playUgcList(ArrayList<CommunityUgcModel> ugcList, int index) {
        // With no network, a toast is shown and the player is not opened.
        if (!ClientParams.isNetworkConnected(this)) {
            ToastHelper.showAppMessage(this, getResources().getString(R.string.uitext_network_disconnection));
            return;
        }
        ArrayList<CommunityUgcModel> models = new ArrayList<>();
        models.addAll(ugcList);

        UgcPlayActivity.startPlaylist(this, models, index, false);
    }

    public void setEmptyVisible(boolean isVisible) {
        emptyView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Phrases are matched by containment and checked in order, so the first one found in name
     * wins. Any other name is tried as a rank-group name, then passed to the base class.
     */
    @Override
    public boolean onVoiceCommand(String name) {
        boolean result = false;
        if (name.contains("参加活动")) {
            joinActivity("");
            result = true;
        } else if (name.contains("活动公告")) {
            // Reads the activity held by RankPresenter, so rankPresenter must be a RankPresenter with
            // its activity loaded.
            showAnnouncement(((RankPresenter) rankPresenter).activity.introduce);
            result = true;
        } else if (name.contains("查看留言")) {
            showMessages();
            result = true;
        } else if (name.contains("可选曲目")) {
            showProduction();
            result = true;
        } else if (name.contains("活动奖励")) {
            showReward();
            result = true;
        }else if(rankList != null && rankList.selectByName(name)){
            result = true;
        } else {
            result = super.onVoiceCommand(name);
        }
        return result;
    }

    public RankView createCallback() {
        RankView callback = new RankView() {
            @Override
            public void showLoading() {
                ActivityInfoActivity.this.showLoading();
            }

            @Override
            public void onActivityLoaded(GetActivityInfoResponse response) {
                ActivityInfoActivity.this.hideLoading();
                showActivityInfo(response);
                // After the activity loads, the user's rankings are requested with the current
                // user id. Both lists therefore refresh in the same pass.
                rankPresenter.loadMyRanking(activityId, LoginServiceManager.getInstance().getUserId());
            }

            @Override
            public void showActivity(final CommunityActivityModel activity) {
                // The button listener is installed only when the info view exists.
                if (infoView == null) {
                    return;
                }
                infoView.setOnItemClickListener(new ActivityInfoView.ActivityInfoViewListener() {
                    @Override
                    public void onJoin() {
                        ActivityInfoActivity.this.joinActivity("");
                    }

                    @Override
                    public void onNotice() {
                        // The notice button uses the activity handed to showActivity, not the
                        // activity field.
                        ActivityInfoActivity.this.showAnnouncement(activity.introduce);
                    }

                    @Override
                    public void onReward() {
                        ActivityInfoActivity.this.showReward();
                    }

                    @Override
                    public void onMessageBoard() {
                        ActivityInfoActivity.this.showMessages();
                    }

                    @Override
                    public void onCheckProduction() {
                        ActivityInfoActivity.this.showProduction();
                    }
                });
            }

            @Override
            public void showError(String text) {
                ActivityInfoActivity.this.hideLoading();
                ActivityInfoActivity.this.showRank = false;
                ToastHelper.showAppMessage(ActivityInfoActivity.this, text);
            }

            @Override
            public void showMyRanking(ArrayList<RankModel> list) {
                // Only entries with a nonzero rank are kept. For example, ranks [0, 4, 0] leave a
                // single entry of rank 4.
                ArrayList<RankModel> rankedEntries = new ArrayList<>();
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).rank != 0) {
                            rankedEntries.add(list.get(i));
                        }
                    }
                }
                /***
                 * 初始化我的排名列表
                 */
                rankAdapter.setRankList(rankedEntries);
                myRankListView.setAdapter(rankAdapter);
                // Auto-scroll starts at once, and only when more than three ranked entries remain.
                if (rankAdapter.getCount() > 3) {
                    scrollHandler.sendEmptyMessage(INDEX_HANDLER_WHAT_SCROLL);
                }

                // The my-rank block is hidden when no entry survives the filter.
                if (rankAdapter.getCount() == 0) {
                    if (myRankLayout != null) {
                        myRankLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (myRankLayout != null) {
                        myRankLayout.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void showRankList(ArrayList<RankListModel> list, String text) {
                ActivityInfoActivity.this.hideLoading();

                // The empty view appears for an empty list and also when every group has null or
                // empty items.
                if (list.size() == 0) {
                    ActivityInfoActivity.this.setEmptyVisible(true);
                } else {
                    boolean isEmpty = true;
                    for (RankListModel rankListModel : list) {
                        if (rankListModel.getItems() != null && !rankListModel.getItems().isEmpty()) {
                            isEmpty = false;
                            break;
                        }
                    }
                    if (isEmpty) {
                        ActivityInfoActivity.this.setEmptyVisible(true);
                    } else {
                        ActivityInfoActivity.this.setEmptyVisible(false);
                        // setData runs only when some group has items. Otherwise the rank list
                        // keeps its earlier content behind the empty view.
                        ActivityInfoActivity.this.rankList.setData(list);
                    }
                }
            }
        };

        return callback;
    }

    /**
     * The statistics click is counted only after the network check passes.
     */
    public void showAnnouncement(String string) {
        if (!ClientParams.isNetworkConnected(this)) {
            ToastHelper.showAppMessage(this, getResources().getString(R.string.uitext_network_disconnection));
            return;
        }
        Intent intent = new Intent(this, AnnouncementActivity.class);
        intent.putExtra("notice", string);
        ActivityUtils.startActivity(this, intent);
        ModuleStatistics.getInstance().onModuleClick(26);
    }

    @Override
    public void onStateChanged(boolean isConnected, boolean isAnimating) {
    }

    public void showReward() {
        if (activity != null) {
            // Opens the reward screen with the loaded activity's prize.
            ActivityRewardActivity.start(this, activity.prize);
        }
    }

    public void joinActivity(String from) {
        // Nothing happens until activity is loaded. State 5 in times[1]
        // leads to the ended-activity dialog.
        if (activity == null) {
            return;
        }
        // The ended check runs before the network check, so the ended dialog appears even when
        // offline.
        long times[] = CountdownViews.calculateState(activity.startTime, CountdownViews.now(), activity.endTime);
        if (times[1] == 5) {
            DialogHelper.showConfirmDialog((Context) this, "活动已经结束,不能报名参加活动了哦", (BaseDialog.OnDialogListener) null);
            return;
        }
        if (!ClientParams.isNetworkConnected(this)) {
            ToastHelper.showAppMessage(this, getResources().getString(R.string.uitext_network_disconnection));
            return;
        }
        // A signed-out user goes through the login flow, and checkLoginAndJoin opens the join
        // screen on success.
        if (!ServiceLocator.getLoginModule().isLogin()) {
            //判断是否登录,没有登录的话，先跳转登录
            checkLoginAndJoin();
        } else {
            if (activity != null) {
                Intent intent = new Intent(this, JoinActivity.class);
                intent.putExtra("activityId", activity.id);
                intent.putExtra("activityName", activity.name);
                intent.putExtra("activityContentType", contentType);
                intent.putExtra("limit", !(activity.limitType != null && activity.limitType.endsWith("OPEN")));
                intent.putExtra("model", activity);
                ActivityUtils.startActivity(this, intent);
            }
        }
        // This is counted both when the join screen opens directly and when the login flow starts.
        ModuleStatistics.getInstance().onModuleClick(27);
    }

    public void showMessages() {
        if (!ClientParams.isNetworkConnected(this)) {
            ToastHelper.showAppMessage(this, getResources().getString(R.string.uitext_network_disconnection));
            return;
        }
        if (activity != null) {
            Intent intent = new Intent(this, MessageActivity.class);
            intent.putExtra("activityId", activity.id);
            // The comment count is always sent as 0 from here.
            intent.putExtra("commentCount", 0);
            ActivityUtils.startActivity(this, intent);
        }
        // This is counted after the network check, even if the activity is not loaded and nothing
        // opens.
        ModuleStatistics.getInstance().onModuleClick(28);
    }

    public void showProduction() {
        if (!ClientParams.isNetworkConnected(this)) {
            ToastHelper.showAppMessage(this, getResources().getString(R.string.uitext_network_disconnection));
            return;
        }
        if (activity != null) {
            Intent intent = new Intent(this, CheckProductionActivity.class);
            intent.putExtra("activityId", activity.id);
            ActivityUtils.startActivity(this, intent);
        }
        // Counted the same way as in showMessages: after the network check, whether or not a
        // screen opened.
        ModuleStatistics.getInstance().onModuleClick(29);
    }

    @Override
    protected void showLoading() {
        // The dialog is created once and reused. Pressing back inside it closes this whole screen.
        if (loadingDialog == null && !isFinishing()) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setListener(new LoadingDialog.BackListener() {
                @Override
                public void onBack() {
                    ActivityInfoActivity.this.finish();
                }
            });
        }
        // The isFinishing guard keeps a closing activity from showing a dialog.
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    protected void hideLoading() {
        // The dialog is only dismissed, not released, so showLoading can show it again.
        if (loadingDialog != null & !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * scroll handler
     * 定义的scroll handler
     */
    Handler scrollHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INDEX_HANDLER_WHAT_SCROLL:
                    // Queued copies are removed first, so repeated showMyRanking calls keep a
                    // single scroll loop.
                    scrollHandler.removeMessages(INDEX_HANDLER_WHAT_SCROLL);
                    if (myRankListView != null && rankAdapter != null && rankAdapter.getCount() > 0) {
                        // Example with 5 entries: pos 0, then 1, then 2. At pos 2, count minus pos
                        // is 3, so scrollIndex jumps from 2 to 5. Since 5 % 5 is 0, the cycle
                        // restarts at 0.
                        int pos = (scrollIndex) % (rankAdapter.getCount());
                        myRankListView.setSelection(pos);
                        int tem = rankAdapter.getCount() - pos;
                        if (tem == 3) {
                            scrollIndex += 2;
                        }
                        scrollIndex += 1;
                        // The loop reschedules itself every two seconds. It stops only when the
                        // views are null or the adapter is empty.
                        scrollHandler.sendEmptyMessageDelayed(INDEX_HANDLER_WHAT_SCROLL, 2000);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Defaults to "UGC", but initData overwrites it with the intent extra before any use.
     */
    String contentType = "UGC";
    private boolean showRank = true;

    @Override
    protected void onDestroy() {
        // Pending scroll messages are dropped, so the main-looper handler stops rescheduling after
        // destroy.
        scrollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = getIntent();

        // Only when the launching intent carries isJumpHome true is the main screen brought up
        // with CLEAR_TOP after this screen closes.
        if (intent != null && intent.getBooleanExtra("isJumpHome", false)) {
            Intent cIntent = new Intent(this, TvMainActivity.class);
            cIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(cIntent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is cleared before the first load, so a value left over from earlier does not
        // make onResume reload a second time.
        ConfigFlags.offlineMode = false;
        setContentView(R.layout.activity_info_activity);

        initViews2();
        initData();
        initListeners();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // ActivityUgcPresenter sets this flag after a successful work join. Returning here then
        // reloads the whole page once.
        if (ConfigFlags.offlineMode) {
            ConfigFlags.offlineMode = false;
            rankPresenter.reload(0, password, activityId);
        }

        if (dataLoaded) {
            dataLoaded = false;
            //请求我的排名列表
            rankPresenter.loadMyRanking(activityId, LoginServiceManager.getInstance().getUserId());
        }
    }
}
