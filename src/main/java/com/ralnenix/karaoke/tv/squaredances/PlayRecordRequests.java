/*
 * Static helpers that fetch play records and adapt the results into TypedCallback calls.
 * fetchPlayRecords goes through UgcBusiness and maps success to onTypedResult with a null tag. It
 * maps failure to onResult with a business_error built from the message. fetchRecordPage goes
 * through the video module and forwards each of its three callback methods unchanged, tags
 * included. Both accept a null callback and then drop the result.
 */
package com.ralnenix.karaoke.tv.squaredances;

import com.ralnenix.karaoke.impls.network.KaraokeResultImpl;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibCategoryPage;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.interfaces.status.ErrorType;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.ugc.impls.GcwPlayRecordListParams;
import com.talbezo.karaoke.business.ugc.impls.UgcBusiness;
import com.talbezo.karaoke.business.videocategory.impls.VideoResponse;

public class PlayRecordRequests {

  /**
   * limit, offset and songId make up the request parameters.
   */
  public static void fetchPlayRecords(int limit, int offset, int songId, String userId,
                                      final TypedCallback<VideoResponse> callback) {
    UgcBusiness.getInstance().getGcwPlayRecordList(new GcwPlayRecordListParams(limit, offset, songId),
        new ResultCallback<VideoResponse>() {
          @Override
          public void onSuccess(VideoResponse response) {
            if (callback != null) {
              callback.onTypedResult(response, null);
            }
          }

          @Override
          public void onFailure(String code, String msg) {
            if (callback != null) {
              // Only msg is carried over; the failure code is not part of the error passed on.
              KaraokeResultImpl error = new KaraokeResultImpl(ErrorType.business_error, msg, 0, null);
              callback.onResult(error, null);
            }
          }
        });
  }

  public static void fetchRecordPage(final int start, final int maxCount,
                                     final int localSongId, final String localUserId,
                                     final TypedCallback<MvLibCategoryPage> callback) {
    // The user id goes in as the trailing argument of getPlayRecordPage, after the callback.
    ServiceLocator.getVideoModule().getPlayRecordPage(start, maxCount, localSongId,
        new TypedCallback<MvLibCategoryPage>() {
          @Override
          public void onTypedResult(MvLibCategoryPage mvLibCategoryPage, Object tag) {
            if (callback != null) {
              callback.onTypedResult(mvLibCategoryPage, tag);
            }
          }

          @Override
          public void onResult(ErrorResult errorResult, Object tag) {
            if (callback != null) {
              callback.onResult(errorResult, tag);
            }
          }

          @Override
          public void onError(Object tag) {
            if (callback != null) {
              callback.onError(tag);
            }
          }
        }, localUserId);
  }


}
