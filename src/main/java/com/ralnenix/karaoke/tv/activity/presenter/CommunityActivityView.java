/*
 * Callbacks for screens that list community activities. showActivitiesPage also takes a
 * loadAllFinish flag, and mode echoes the request kind.
 */
package com.ralnenix.karaoke.tv.activity.presenter;

import com.talbezo.karaoke.model.activity.CommunityActivityModel;

import java.util.ArrayList;

public interface CommunityActivityView {
    void showLoading();
    void showActivities(String mode, ArrayList<CommunityActivityModel> list);
    void showActivitiesPage(String mode, ArrayList<CommunityActivityModel> list, boolean loadAllFinish);
    void showError(String msg);
}
