package com.ralnenix.karaoke.tv.squaredances;

import com.talbezo.karaoke.model.ugc.CommunityUgcModel;

import java.util.List;

public interface UgcListView {

  /**
   * 添加视频
   *
   * @param videos 视频列表
   */
  void onItemsLoaded(List<CommunityUgcModel> videos);

  /**
   * 跳转到指定页面
   *
   * @param videos 视频列表
   * @param page 页码
   */
  void onPageLoaded(List<CommunityUgcModel> videos, int page);

  /**
   * Offset for the next "loadMore" request, read when that request is issued.
   */
  int getOffset();

  void showLoading();

  void hideLoading();
}
