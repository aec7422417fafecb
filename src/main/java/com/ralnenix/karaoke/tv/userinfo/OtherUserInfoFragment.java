/*
 * Shows one user's profile card in a TV UI and drives four tabs for that user: works, following,
 * fans and gifts. onCreateView inflates one of two layouts, chosen by device group and account
 * setting. A home-page request fills the card through bindUser, and a separate request loads the
 * user's works. The four buttons share currentTab: a click records the index, restyles every
 * button and reports the choice to the ProfileCallback. Follow and unfollow start from
 * onActivityResult result codes and end by reloading the profile so the counts refresh.
 * setTargetUserId must be called before onActivityCreated, and setProgressView before any profile
 * or follow result arrives, because loadingView is used without a null check.
 */
package com.ralnenix.karaoke.tv.userinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.ralnenix.karaoke.config.SystemOffConfig;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.tv.impls.base.BaseFragment;
import com.ralnenix.karaoke.tv.ui.widget.BaseDialog;
import com.ralnenix.karaoke.tv.ui.widget.CircleImage;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.widget.MarqueeTextView;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.person.impls.AddFollowParams;
import com.talbezo.karaoke.business.person.impls.HomePageParams;
import com.talbezo.karaoke.business.person.impls.PersonServiceImpl;
import com.talbezo.karaoke.business.person.impls.UserGetHomePageNewRespons;
import com.talbezo.karaoke.business.ugc.impls.MvListParams;
import com.talbezo.karaoke.business.ugc.impls.UgcBusiness;
import com.talbezo.karaoke.business.ugc.impls.UgcGetMvListResponse;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.model.user.CommunityUserCompleteModel;
import com.talbezo.karaoke.model.user.CommunityUserModel;
import com.talbezo.karaoke.model.user.CommunityUserVipinfoModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.ralnenix.logging.Logger;

import java.util.ArrayList;

import me.lxw.dtl.view.ScreenAdapter;

public class OtherUserInfoFragment extends BaseFragment implements View.OnFocusChangeListener, View.OnKeyListener {
    /* 用户信息卡片的回调接口 */
    interface ProfileCallback {
        void onLoadFinish();

        void onLoadStart();

        void onAction(ClickAction action);
        void onUserLoaded(CommunityUserCompleteModel user);
        void onOpusLoaded(ArrayList<CommunityUgcModel> opusList);
        /**
         * The flag is true only the first time the following tab is selected and false on every
         * later selection.
         */
        void onFollowStateRequested(boolean reload);
        /**
         * Called after a follow or unfollow succeeds, with user.id as the first argument and the
         * new follow state as the second.
         */
        void onFollowCountChanged(int delta, boolean followed);
        void onFansStateRequested(boolean reload);
    }

    /**
     * Used by the follow flows: setLoading(false) before a request, setLoading(true) in both
     * callbacks, and showMessage for the follow-state label.
     */
    public interface ProgressView {
        void setLoading(boolean loading);

        void showMessage(String message);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Consumes D-pad up on the works and gifts buttons so focus cannot leave them upward.
        // Every other key returns false and gets default handling.
        if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && (v == songWorksButton || v == giftsButton))
            return true;
        return false;
    }

    /**
     * This class only sends opusClicked, followClicked, fansClicked and giftsClicked.
     */
    enum ClickAction {
        fansClicked,followClicked,opusClicked,rechargeClicked,danceWorksClicked,giftsClicked}

    /**
     * Null until the first profile load succeeds. bindUser, updateFollowCount and the follow
     * callbacks read it.
     */
    CommunityUserCompleteModel user;

    CommunityUserVipinfoModel vipInfo;

    NetworkImageView headPendantImage;

    TextView gradeText;
    TextView constellationText;
    ImageView vipIcon;
    ImageView sexIcon;
    TextView userIdText;
    MarqueeTextView nicknameText;
    public boolean followed;
    CircleImage headImage;

    /**
     * Zero means no user has been set, and onActivityCreated then skips both loads.
     */
    int targetUserId = 0;
    /**
     * Replaced whole by each works response. Its last element's id is the cursor for the next
     * request.
     */
    ArrayList<CommunityUgcModel> opusList = new ArrayList<>();

    /**
     * Index of the selected tab, matching positions in buttons: 0 works, 1 following, 2 fans, 3
     * gifts.
     */
    int currentTab = 0;

    /**
     * Each stays true until its tab is first selected and is passed to the listener as the reload
     * flag.
     */
    boolean followEnabled = true;
    boolean fansEnabled = true;

    Button songWorksButton;
    Button followButton;
    Button fansButton;
    Button giftsButton;

    private FrameLayout personButtonLayout;

    // 按钮数组
    Button[] buttons;

    private ProgressView loadingView;

    ProfileCallback listener;

    /**
     * The default of 0 keeps whatever focus the layout set. Values 1 to 3 focus and click that tab
     * once the profile is bound.
     */
    private int initialFocusIndex;

    /**
     * Cleared in onFocusChange when none of the four buttons holds focus.
     */
    private boolean focusWithin = true;

    /* 星座名称数组 */
    String[] constellations = null;

    /**
     * Unlike the following and fans tabs, this asks the listener for no extra state.
     */
    private void selectGiftsTab(){
        currentTab = 3;
        updateTabStyles(currentTab);

        if(listener != null){
            listener.onAction(ClickAction.giftsClicked);
        }
    }
    /**
     * fansEnabled is read before it is cleared, so the first selection passes true and every later
     * selection passes false.
     */
    private void selectFansTab(){
        currentTab = 2;
        updateTabStyles(currentTab);

        if(listener != null){
            listener.onAction(ClickAction.fansClicked);
            listener.onFansStateRequested(fansEnabled);
        }

        fansEnabled = false;
    }
    private void selectFollowTab(){
        currentTab = 1;
        updateTabStyles(currentTab);

        if(listener != null){
            listener.onAction(ClickAction.followClicked);
            listener.onFollowStateRequested(followEnabled);
        }

        followEnabled = false;
    }



    //选中作品选项
    private void selectOpusTab(){
        // Re-sends the current user, which is still null if the profile has not loaded yet.
        currentTab = 0;
        updateTabStyles(currentTab);

        if(listener != null){
            listener.onAction(ClickAction.opusClicked);
            listener.onUserLoaded(user);
        }
    }

    /**
     * 设置目标用户id
     *
     * @param userId
     */
    public void setTargetUserId(int userId) {
        targetUserId = userId;
    }

    @Override
    public void onResume() {
        super.onResume();

        // On Sharp-group devices with accounts off, the button area gives up focus. After 100 ms
        // focus goes to the host's login-phone button. The cast needs the host to be
        // PersonalHomePageActivity.
        if(SystemOffConfig.getInstance().isAccountEnabled() == false && DeviceModelChecker.getInstance().isSharpGroup()){
            personButtonLayout.setFocusable(false);
            personButtonLayout.setFocusableInTouchMode(false);
            personButtonLayout.clearFocus();

            personButtonLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((PersonalHomePageActivity)getActivity()).getLoginPhoneButton().requestFocus();
                }
            }, 100);

        }


        // Other devices reload the profile on every resume so the counts refresh after returning.
        // Sharp-group devices keep the load started in onActivityCreated.
        if(DeviceModelChecker.getInstance().isSharpGroup() == false){
            loadUserInfo();
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be filled before bindUser runs, because bindUser reads it in the profile callback.
        constellations = getContext().getResources().getStringArray(
                R.array.constellations);
        // Both requests start at once. opusList is still empty here, so the works request uses a
        // cursor of 0.
        if(targetUserId != 0) {
            loadUserInfo();
            loadOpusList("load");
        }

    }

    /**
     * 更新关注数量
     */
    public void updateFollowCount(int followCount,boolean isAdd){
        // Acts only on the logged-in user's own profile. It changes the cached count by one in the
        // direction of isAdd and rewrites the label: a count of 5 becomes 6 when isAdd is true.
        // user must already be loaded.
        if(targetUserId == ServiceLocator.getLoginModule().getUserId()) {
            if(isAdd){
                user.followNumber++;
                followButton.setText(getContext().getResources().getString(R.string.ugc_btn_guanzhu)+" "+String.valueOf(user.followNumber));
            }else{
                user.followNumber--;
                followButton.setText(getContext().getResources().getString(R.string.ugc_btn_guanzhu)+" "+String.valueOf(user.followNumber));
            }
        }
    }

    public void setProgressView(ProgressView progressView) {
        this.loadingView = progressView;
    }

    public void setListener(ProfileCallback listener) {
        this.listener = listener;
    }

    public void updateFollowState(CommunityUserCompleteModel completeUser) {

        // Maps the relationship to followed and a label. none, fans and black mean not followed.
        // follow and followFans both mean followed, each with its own label. Any other status
        // leaves followed and the label unchanged.
        switch (completeUser.getstatus()) {
            case none:
            case fans:
            case black:
                followed = false;
                loadingView.showMessage(getContext().getResources().getString(R.string.ugc_guanzhu_ta));


                break;
            case follow:
                followed = true;
                loadingView.showMessage(getContext().getResources().getString(R.string.ugc_yiguanzhu_ta));

                break;
            case followFans:
                followed = true;
                loadingView.showMessage(getContext().getResources().getString(R.string.ugc_huxianguanzhu));

                break;
        }
    }

    public void bindUser(CommunityUserCompleteModel completeUser,CommunityUserVipinfoModel VipinfoModel) {
        // A detached fragment has no context for resources, so binding is skipped.
        if (getContext() == null || completeUser == null) {
            return;
        }

        nicknameText.setText(completeUser.nickname);
        userIdText.setText(getContext().getResources().getString(R.string.home_user_id) + " " + String.valueOf(completeUser.tlId));

        Logger.logFormat("-----decorateModel.headPendantUrl="+completeUser.decorate.headPendantUrl);

        if(!TextUtils.isEmpty(completeUser.decorate.headPendantUrl)){
            headPendantImage.setVisibility(View.VISIBLE);
            headPendantImage.loadImage(completeUser.decorate.headPendantUrl,R.drawable.noload_pic);
        }else{
            headPendantImage.setVisibility(View.GONE);
        }

        // A value of exactly 1 shows the lit VIP icon, and any other value shows the gray one.
        // VipinfoModel must be non-null.
        if(VipinfoModel.tv_vip == 1){
            vipIcon.setBackgroundResource(R.drawable.vip_light);
        }else{
            vipIcon.setBackgroundResource(R.drawable.vip_gray);
        }

        headImage.loadImage(completeUser.headImage, R.drawable.star_noloed_pic);
        gradeText.setText(String.valueOf(completeUser.level));

        // An empty name, from an index outside 1 to 12 or an unloaded array, hides the
        // constellation view.
        if(TextUtils.isEmpty(getConstellationName(completeUser.constellations))){
            constellationText.setVisibility(View.GONE);
        }else{
            constellationText.setText(getConstellationName(completeUser.constellations));
        }

        if(completeUser.getSex() == CommunityUserModel.CommunityUserSex.man){
            sexIcon.setBackgroundResource(R.drawable.boy_icon);
        }else{
            sexIcon.setBackgroundResource(R.drawable.girl_icon);
        }


        // Own-profile and other-user labels use different strings. The works count sums solo and
        // chorus works: 3 solo and 2 chorus show 5.
        if(completeUser != null && getContext() != null) {
            if(targetUserId == ServiceLocator.getLoginModule().getUserId()){
                songWorksButton.setText(getContext().getResources().getString(R.string.ugc_mine_song_works) + " " + String.valueOf(completeUser.singleUgcNumber + completeUser.chorusUgcNumber));
                followButton.setText(getContext().getResources().getString(R.string.ugc_btn_guanzhu)+" "+String.valueOf(completeUser.followNumber));

                fansButton.setText(getContext().getResources().getString(R.string.ugc_btn_fans)+" "+String.valueOf(completeUser.fansNumber));

                giftsButton.setText(getContext().getResources().getString(R.string.home_my_gifts));



            } else {
                songWorksButton.setText(getContext().getResources().getString(R.string.ugc_he_work) + " " + String.valueOf(completeUser.singleUgcNumber + completeUser.chorusUgcNumber));
                followButton.setText(getContext().getResources().getString(R.string.ugc_btn_ta_guanzhu)+" "+String.valueOf(completeUser.followNumber));
                fansButton.setText(getContext().getResources().getString(R.string.ugc_btn_ta_fans)+" "+String.valueOf(completeUser.fansNumber));
                giftsButton.setText(getContext().getResources().getString(R.string.home_ta_gifts));

            }
        }

        // Follow label first, then the initial tab. That tab's click fires the listener again.
        updateFollowState(completeUser);

        // With initialFocusIndex above 0, this focuses that tab and runs its click handler.
        focusInitialButton();
    }

    public void loadOpusList(String pageTitle){
        if(listener != null){
            listener.onLoadStart();
        }

        // Cursor for paging. It is 0 when the list is empty, otherwise the id of the last loaded
        // work: a list ending with id 88 sends 88.
        int lastId = 0;
        int opusCount = opusList.size();
        if(opusCount > 0){
            lastId = opusList.get(opusCount - 1).id;
        }

        UgcBusiness.getInstance().getMvList(new MvListParams(targetUserId, 7, lastId, 50), new ResultCallback<UgcGetMvListResponse>() {
            @Override
            public void onSuccess(UgcGetMvListResponse result) {
                if(listener != null){
                    listener.onLoadFinish();
                }

                // The new page replaces the list instead of being appended, so the next cursor
                // comes from this page's last item.
                opusList = result.list;
                if(listener != null) listener.onOpusLoaded(opusList);
            }

            @Override
            public void onFailure(String code, String message) {
                if(listener != null){
                    listener.onLoadFinish();
                }
                // Shows the server's message; the list is kept unchanged.
                ToastHelper.showAppMessage(getContext(), message);
            }
        });
    }

    public void updateOpusCount(int opusCount){
        // Guards calls made before onCreateView has found the button. The own-profile label here
        // uses home_song_works, while bindUser uses ugc_mine_song_works.
        if(songWorksButton != null) {
            if (targetUserId == ServiceLocator.getLoginModule().getUserId()) {
                songWorksButton.setText(getContext().getResources().getString(R.string.home_song_works) + " " + String.valueOf(opusCount));
            } else {
                songWorksButton.setText(getContext().getResources().getString(R.string.ugc_he_work) + " " + String.valueOf(opusCount));
            }
        }
    }

    /**
     * 处理包含文本的点击
     */
    public boolean handleTabClick(String string){
        boolean handled = true;

        // Substrings are tested in this order, and the first match wins. A text containing both 作品
        // and 关注 selects works. Returns false when nothing matches.
        if(string.contains("作品")){
            selectOpusTab();
        }else if(string.contains("礼物库")){
            selectGiftsTab();
        }else if(string.contains("关注")){
            selectFollowTab();
        }else if(string.contains("粉丝")){
            selectFansTab();
        }else{
            handled = false;
        }
        return handled;
    }

    /**
     * 设置初始聚焦的按钮索引
     * @param focusIndex
     */
    public void setInitialFocusIndex(int focusIndex){
        this.initialFocusIndex = focusIndex;
    }

    /**
     * 刷新按钮样式
     * @param tabIndex
     */
    private void updateTabStyles(int tabIndex){
        // 刷新样式
        for(int i = 0; i < buttons.length; ++i){
            if(buttons[i].hasFocus()){

                Logger.log(buttons[i].getClass().getSimpleName()+i+"|hasFocus");

                buttons[i].setTextColor(Color.parseColor("#ffffffff"));
                buttons[i].setBackgroundResource(R.color.them_color);
            }else{
                if(i == tabIndex){
                    buttons[i].setTextColor(Color.parseColor("#ffffffff"));
                    buttons[i].setBackgroundResource(R.color.home_button_click_color);
                }else{
                    buttons[i].setTextColor(Color.parseColor("#ff000000"));
                    buttons[i].setBackgroundResource(R.color.home_page_info_bg);
                }
            }
        }
    }

    public void unfollowUser(){

        // The request runs between setLoading(false) and setLoading(true).
        loadingView.setLoading(false);

        PersonServiceImpl.getInstance().removeFollow(new AddFollowParams(targetUserId), new ResultCallback<BaseHttpRespons>() {
            @Override
            public void onSuccess(BaseHttpRespons result) {
                loadingView.setLoading(true);

                // On success the cached user is marked unfollowed and the label updated right
                // away. The profile is then reloaded so the fan and follow counts come from the
                // server.
                user.setFollowed(false);
                updateFollowState(user);
                loadUserInfo();

                if(listener != null) listener.onFollowCountChanged(user.id, false);

                ToastHelper.showToast(getActivity(), getContext().getResources().getString(R.string.ugc_cancel_guanzhu), Color.BLACK, Gravity.TOP, Gravity.BOTTOM, 500, 800, 800, null);
            }

            @Override
            public void onFailure(String code, String message) {
                loadingView.setLoading(true);
                ToastHelper.showToast(getActivity(), message, Color.BLACK, Gravity.TOP, Gravity.BOTTOM, 500, 800, 800, null);
                // The request failed, so the relationship is unchanged and the followed label is
                // restored.
                loadingView.showMessage(getContext().getResources().getString(R.string.ugc_yiguanzhu_ta));
            }
        });
    }

    public void followUser(){

        loadingView.setLoading(false);

        PersonServiceImpl.getInstance().addFollow(new AddFollowParams(targetUserId), new ResultCallback<BaseHttpRespons>() {
            @Override
            public void onSuccess(BaseHttpRespons result) {
                loadingView.setLoading(true);

                // Mirrors unfollowUser: mark followed, update the label, reload the profile, then
                // notify and toast.
                user.setFollowed(true);
                updateFollowState(user);
                loadUserInfo();

                if(listener != null) listener.onFollowCountChanged(user.id, true);

                ToastHelper.showToast(getActivity(), getContext().getResources().getString(R.string.ugc_success_guanzhu), Color.BLACK, Gravity.TOP, Gravity.BOTTOM, 500, 800, 800, null);
            }

            @Override
            public void onFailure(String code, String message) {
                loadingView.setLoading(true);
                ToastHelper.showToast(getActivity(), message, Color.BLACK, Gravity.TOP, Gravity.BOTTOM, 500, 800, 800, null);
                // Restores the not-followed label because the follow failed.
                loadingView.showMessage(getContext().getResources().getString(R.string.ugc_guanzhu_ta));
            }
        });

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView;

        // Sharp-group devices with accounts off get a separate layout. The same condition hides
        // the button area and turns off the buttons' focus below.
        if(DeviceModelChecker.getInstance().isSharpGroup() && SystemOffConfig.getInstance().isAccountEnabled() == false){
            contentView = ScreenAdapter.inflate(R.layout.home_other_userinfo_fragment_sharp, null);
        }else{
            contentView = ScreenAdapter.inflate(R.layout.home_other_userinfo_fragment, null);
        }

        vipIcon = (ImageView) contentView.findViewById(R.id.vip_iv);
        gradeText = (TextView) contentView.findViewById(R.id.user_grade);
        constellationText = (TextView) contentView.findViewById(R.id.user_constellation);
        sexIcon = (ImageView) contentView.findViewById(R.id.user_sex);
        headPendantImage = (NetworkImageView) contentView.findViewById(R.id.bg_rl);
        nicknameText = (MarqueeTextView) contentView.findViewById(R.id.user_name);
        nicknameText.setHasFocused(true);
        userIdText = (TextView) contentView.findViewById(R.id.user_id);
        headImage = (CircleImage) contentView.findViewById(R.id.user_image);
        headImage.setImageSize(120, 120);
        headImage.setHasBorder(true);
        headImage.setBorderWidth(10);
        // An empty URL shows the placeholder until the profile arrives.
        headImage.loadImage("", R.drawable.star_noloed_pic);

        personButtonLayout = (FrameLayout) contentView.findViewById(R.id.home_person_button);
        if(SystemOffConfig.getInstance().isAccountEnabled() == false && DeviceModelChecker.getInstance().isSharpGroup()){
            personButtonLayout.setVisibility(View.GONE);
        }

        songWorksButton = (Button)contentView.findViewById(R.id.other_song_works);
        songWorksButton.setOnFocusChangeListener(this);
        songWorksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectOpusTab();
            }
        });

        fansButton = (Button)contentView.findViewById(R.id.other_fans);
        fansButton.setOnFocusChangeListener(this);
        fansButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFansTab();
            }
        });

        followButton = (Button)contentView.findViewById(R.id.other_user_guanzhu);
        followButton.setOnFocusChangeListener(this);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFollowTab();
            }
        });

        giftsButton = (Button)contentView.findViewById(R.id.other_gifts);
        giftsButton.setOnFocusChangeListener(this);
        giftsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectGiftsTab();
            }
        });
        // 缓存按钮
        buttons = new Button[]{songWorksButton, followButton, fansButton, giftsButton};



        // In that mode none of the four buttons can take focus, and focus is handed to the host's
        // login-phone button after 100 ms. Otherwise the works button starts focused.
        if(SystemOffConfig.getInstance().isAccountEnabled() == false && DeviceModelChecker.getInstance().isSharpGroup()){
            personButtonLayout.setFocusable(false);
            personButtonLayout.setFocusableInTouchMode(false);
            personButtonLayout.clearFocus();

            songWorksButton.clearFocus();
            songWorksButton.setFocusable(false);

            followButton.clearFocus();
            followButton.setFocusable(false);

            fansButton.clearFocus();
            fansButton.setFocusable(false);

            giftsButton.clearFocus();
            giftsButton.setFocusable(false);

            personButtonLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((PersonalHomePageActivity)getActivity()).getLoginPhoneButton().requestFocus();
                }
            }, 100);

        }else{
            songWorksButton.requestFocus();
        }

        // Only the logged-in user's own profile shows the VIP icon. INVISIBLE keeps its space in
        // the layout.
        if(targetUserId == ServiceLocator.getLoginModule().getUserId()){
            vipIcon.setVisibility(View.VISIBLE);
        }else{
            vipIcon.setVisibility(View.INVISIBLE);
        }

        return contentView;
    }

    /* 判断四个按钮中是否有按钮具有焦点 */
    public boolean hasButtonFocus(){
        // Used by onFocusChange to tell whether focus is still inside the tab row.
        return songWorksButton.hasFocus() || followButton.hasFocus() || fansButton.hasFocus() || giftsButton.hasFocus();
    }

    /* 获取当前聚焦按钮的索引 */
    public int getFocusedButtonIndex(){
        // Returns 0 for works, 2 for following, 3 for fans, 4 for gifts and -1 when none is
        // focused. These are not the positions in buttons, where following is 1.
        if(songWorksButton.hasFocus()){
            return 0;
        }else if(followButton.hasFocus()){
            return 2;
        }else if(fansButton.hasFocus()){
            return 3;
        }else if(giftsButton.hasFocus()){
            return 4;
        }

        return -1;
    }

    /* 判断侧边按钮是否有焦点 */
    public boolean hasSideButtonFocus(){
        return giftsButton.hasFocus() || fansButton.hasFocus();
    }

    /**
     * 处理聚焦初始化时的行为
     */
    private void focusInitialButton(){
        // 索引为0时保持默认焦点，否则聚焦并点击指定按钮
        if(initialFocusIndex > 0 && initialFocusIndex < buttons.length){
            buttons[initialFocusIndex].requestFocus();

            buttons[initialFocusIndex].callOnClick();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Runs for focus gained or lost on any of the four buttons, so their styles always follow
        // the current focus.
        if(hasButtonFocus() == false){
            focusWithin = false;
        }

        updateTabStyles(currentTab);
    }

    /**
     * 根据索引获取星座名称
     */
    private String getConstellationName(int index) {
        String name = "";
        if (this.constellations == null) {
            return name;
        }

        // Indices 1 to 12 map to array positions 0 to 11: index 3 gives constellations[2]. Any
        // other index gives an empty string.
        if(index==1) {
            name = constellations[0];
        }else if(index==2) {
            name = constellations[1];
        }else if(index==3) {
            name = constellations[2];
        }else if(index==4) {
            name = constellations[3];
        }else if(index==5) {
            name = constellations[4];
        }else if(index==6) {
            name = constellations[5];
        }else if(index==7) {
            name = constellations[6];
        }else if(index==8) {
            name = constellations[7];
        }else if(index==9) {
            name = constellations[8];
        }else if(index==10) {
            name = constellations[9];
        }else if(index==11) {
            name = constellations[10];
        } else if(index==12) {
            name = constellations[11];
        }

        return name;
    }

    /**
     * 请求获取用户信息
     */
    public void loadUserInfo(){
        if(listener != null){
            listener.onLoadStart();
        }
        PersonServiceImpl.getInstance().getHomePageNew(new HomePageParams(targetUserId), new ResultCallback<UserGetHomePageNewRespons>() {
            @Override
            public void onSuccess(UserGetHomePageNewRespons respons) {
                if(listener != null){
                    listener.onLoadFinish();
                }

                // Both fields are replaced before binding so the follow flows see the fresh user.
                user = respons.user;
                vipInfo = respons.vipInfo;

                bindUser(user,vipInfo);
                // When the profile is the logged-in user's own, its follow count is copied into
                // the login info so other screens show the same number.
                if(user.id ==ServiceLocator.getLoginModule().getLoginInfo().user.id){
                    ServiceLocator.getLoginModule().getLoginInfo().user.followNumber = user.followNumber;
                }

                if(listener != null) listener.onUserLoaded(user);
            }

            @Override
            public void onFailure(String code, String message) {
                if(listener != null){
                    listener.onLoadFinish();
                }
                // Failure shows a dialog that cannot be cancelled, and confirming it closes the
                // host activity.
                DialogHelper.showConfirmDialog(getActivity(), message, new BaseDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ActivityUtils.finishActivity(getActivity());
                    }
                }).setCancelable(false);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 1000: 取消关注, 1001: 关注
        if(resultCode ==1000){
            unfollowUser();

        }else if(resultCode ==1001){
            followUser();
        }

        super.onActivityResult(requestCode, resultCode, data);

    }
}
