/*
 * Shows a screen of several rank previews, each holding its own list of recordings or users.
 * TopListLoader loads them at start and again whenever the network state changes. Clicking an
 * entry either plays that row's recordings from the clicked one or opens the user's home page, and
 * clicking a rank header opens RankXmlActivity for that rank. The loader callback is attached
 * before the first load and cleared in onDestroy.
 */
package com.ralnenix.karaoke.tv.rank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.play.ugc.UgcPlayActivity;
import com.ralnenix.karaoke.tv.userinfo.PersonalHomePageActivity;
import com.ralnenix.karaoke.tv.voice.BaseVoiceControllerActivity;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.business.rank.impls.RankGetTopListInfoResponse;
import com.talbezo.karaoke.model.rank.CommunityRankModel;
import com.talbezo.karaoke.model.rank.RankHomeNewModel;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.model.user.CommunityUserModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.util.ClientParams;

import java.util.ArrayList;

public class RankXmlNewActivity extends BaseVoiceControllerActivity {


    private RankInfoListLayout rankInfoList;
    private TopListLoader topListLoader;
    private TextView titleView;

    public static void startRankXmlNew(final Activity activity, final String name) {
        final Intent i = new Intent(activity, RankXmlNewActivity.class);
        i.putExtra("effectName", name);
        activity.startActivity(i);
    }

    /**
     * Same as startRankXmlNew, plus a key stored under "ralnenix_key".
     */
    public static void startRankXmlNewWithKey(final Activity activity, final String name
            , final String ralnenix_key) {
        final Intent i = new Intent(activity, RankXmlNewActivity.class);
        i.putExtra("effectName", name);
        i.putExtra("ralnenix_key", ralnenix_key);
        activity.startActivity(i);
    }


    /**
     * Uses a fixed title; the "karaoke_home" extra is set only when isFromHome is true.
     */
    public static void startRankXmlNewFromHome(final Activity activity, boolean isFromHome) {
        final Intent i = new Intent(activity, RankXmlNewActivity.class);
        i.putExtra("effectName", "翻唱排行");
        if (isFromHome)
            i.putExtra("karaoke_home", "karaoke_home");


        activity.startActivity(i);
    }

    /**
     * Opens the full rank page only when the model is non-null and has an id, a non-empty name and
     * a type; any missing value makes it return without doing anything. Passing that check also
     * means rankInfo is non-null, because id stays -1 otherwise, so the topType read below cannot
     * hit a null model.
     */
    private void openRankModel(final RankHomeNewModel  rankInfo) {
        int type  = - 1;
        String name = null;
        int id = -1;
        if (rankInfo != null) {
           id = rankInfo.id;
            if (rankInfo.name != null) {
                name = rankInfo.name;
            }
            if (rankInfo.type != -1) {
                type = rankInfo.type;
            }
        }
        if (type == -1 || TextUtils.isEmpty(name) || id  == -1)
            return;
        CommunityRankModel crm = new CommunityRankModel();
        crm.id = id;
        crm.type = type;
        crm.name = name;
        crm.topType = rankInfo.topType;
        RankXmlActivity.startRankXmlFromModel(RankXmlNewActivity.this, crm);
    }


    private void initPageViews() {
        setContentView(R.layout.rank_ugc_new_activity);
        titleView = (TextView) findViewById(R.id.tv_rank_title);
        rankInfoList = (RankInfoListLayout) findViewById(R.id.recycler_rank_new);

    }

    private void initData() {
        final String cateName = getIntent().getStringExtra("effectName");
        titleView.setText(cateName);
        rankInfoList.requestFocus();
        // The loader is only created here; initListeners attaches its callback and starts the
        // first load.
        topListLoader = new TopListLoader();

    }

    private void initListeners() {

        rankInfoList.setListener(new RankInfoListLayout.OnRankItemClickListener() {
            @Override
            public void onUgcClick(int listIndex, int position, int type) {
                // Type 0 plays the row's recordings starting at the clicked one, and type 1 opens
                // the clicked user's page. Both read the row by listIndex from the data the layout
                // currently holds.
                if (type == 0) {
                    final ArrayList<CommunityUgcModel> ugcList = new ArrayList<>();
                    ugcList.addAll(rankInfoList.getList().get(listIndex).ugcList);
                    playUgcList(ugcList, position);
                } else if (type == 1) {
                    final ArrayList<CommunityUserModel> userList = new ArrayList<>();
                    userList.addAll(rankInfoList.getList().get(listIndex).userList);
                    PersonalHomePageActivity.launch(getActivityContext(), userList.get(position).id);
                    PersonalHomePageActivity.exitIntercepted = true;
                }
            }

            @Override
            public void onRankClick(final RankHomeNewModel rankInfo) {
                if(rankInfo != null) {
                    openRankModel(rankInfo);

                }
            }



        });

        // Set before load() below so that onStart reaches showLoading for the first request.
        topListLoader.setCallback(new TopListLoader.TopListCallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(final RankGetTopListInfoResponse r) {
                hideLoading();
                // An empty reply keeps whatever rows were already shown.
                if (r.list.size() > 0) {
                    rankInfoList.setData(r.list);
                }
            }

            @Override
            public void onError(String message) {
                hideLoading();
            }
        });
        topListLoader.load();

    }

    public void playUgcList(final ArrayList<CommunityUgcModel> ugcList, final int position) {
        // When offline, only a toast is shown; otherwise the player opens at the given position
        // with a copy of the list.
        if (!ClientParams.isNetworkConnected(getActivityContext())) {
            ToastHelper.showAppMessage(getActivityContext(), getActivityContext().getString(R.string.uitext_network_disconnection));
        } else {
            final ArrayList<CommunityUgcModel> result = new ArrayList<>();
            result.addAll(ugcList);
            UgcPlayActivity.startPlaylist(this, result, position, false);
        }
    }

    @Override
    public boolean onVoiceCommand(String text) {
        boolean is = this.rankInfoList != null && this.rankInfoList.selectByName(text);
        return is || super.onVoiceCommand(text);
    }


    @Override
    public void onStateChanged(final boolean connected, final boolean hasWirelessNetwork) {
        super.onStateChanged(connected, hasWirelessNetwork);
        // Reloads on every network state change, but TopListLoader ignores the call while a
        // request is still pending.
        topListLoader.load();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Navigator.handleHomeIntent(this);
        this.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPageViews();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (topListLoader != null) {
            // Detaching the callback keeps a reply that arrives after destruction from reaching
            // this activity.
            topListLoader.setCallback(null);
        }
        Navigator.handleHomeIntent(this);
    }
}
