/*
 * Loads square-dance data for one category through the video module and sends results to two
 * receivers: album lists go to a CategoryAdapter, video pages go to a UgcListView. requestAlbums
 * fetches up to 24 albums and shows a toast when the list is empty. loadPage fetches 24 videos. A
 * fresh page starts at offset 0; the loadMore action starts from the list view's current offset
 * and sets the static isLoadingMore flag until its typed result arrives.
 */
package com.ralnenix.karaoke.tv.squaredances;

import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.community.CommunitySdList;
import com.ralnenix.karaoke.interfaces.community.CommunityUgcList;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.tv.KaraokeApplication;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.ralnenix.kalaok.lib.R;

public class DanceAlbumLoader2 {

  private int categoryId;
  private int totalCount;
  private SquareDanceXMLActivity.CategoryAdapter callback;
  private UgcListView listView;
  /**
   * Static, so every loader shares it and other classes can read it; set when a loadMore request
   * starts and cleared after its typed result.
   */
  public static boolean isLoadingMore = false;

  public DanceAlbumLoader2(UgcListView listView, int categoryId, SquareDanceXMLActivity.CategoryAdapter callback) {
    this.callback = callback;
    this.listView = listView;
    this.categoryId = categoryId;
  }

  public void requestAlbums(String type) {
    ServiceLocator.getVideoModule().getSquareDanceAlbums(categoryId, 0, 0, 24,
        new TypedCallback<CommunitySdList>() {
          @Override
          public void onTypedResult(CommunitySdList communityModel, Object o) {
            // A null model does nothing. An empty list shows a toast at most once per 3000 ms and
            // leaves the adapter untouched.
            if (communityModel != null && communityModel.getSquareDanceList().size() == 0) {
              ToastHelper.showToastThrottled(KaraokeApplication.getAppContext2(),
                  R.string.program_no_more_data, 3000L);
            } else if (communityModel != null) {
              callback.setItems( communityModel.getSquareDanceList());
            }
          }

          @Override
          public void onResult(ErrorResult errorResult, Object o) {

          }

          @Override
          public void onError(Object o) {
          }
        }, type);
  }

  public void loadPage(final String action, final int page, boolean showLoadingView) {
    int offset = 0;

    // Only the exact action string loadMore appends; any other action loads the given page from
    // offset 0.
    if (action.equals("loadMore")) {
      isLoadingMore = true;
      offset = listView.getOffset();
    }

    ServiceLocator.getVideoModule().getSquareDanceVideos(categoryId, page, offset, 24,
        new TypedCallback<CommunityUgcList>() {
          @Override
          public void onTypedResult(CommunityUgcList ugcListModel, Object o) {
            listView.hideLoading();
            totalCount = ugcListModel.getTotalCount();
            // An empty loadMore result is dropped so the list keeps its items, whereas a page load
            // passes the list on even when empty.
            if (action.equals("loadMore")) {
              if (ugcListModel.getUgcList().size() != 0) {
                listView.onItemsLoaded(ugcListModel.getUgcList());
              }
            } else {
              listView.onPageLoaded(ugcListModel.getUgcList(), page);
            }
            isLoadingMore = false;
          }

          @Override
          public void onResult(ErrorResult errorResult, Object o) {
            listView.hideLoading();
          }

          @Override
          public void onError(Object o) {
            listView.showLoading();
          }
        }, action);
  }
}
