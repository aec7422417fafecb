/*
 * Builds the request parameters for a user's activity list, turning an activity's filter lists and
 * song ids into comma-separated strings and copying its limit type and creation time when present.
 */
package com.talbezo.karaoke.business.activity.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;
import com.talbezo.karaoke.model.activity.CommunityActivityModel;

import java.util.ArrayList;

public class GetUserActivityListParams extends TLBaseParamas {
    public int userId;
    public int start;
    public int length;
    public String orderBy;
    public String types;
    public String uploadTypes;
    public String limitSongIds;
    public String limitType;
    public String createTime;

    /**
     * activity must be non-null. Each list filter is joined with commas: types ["a","b"] gives
     * "a,b". A null or empty list leaves the field null, not "".
     */
    public GetUserActivityListParams(int userId, int start, int length, String orderBy, CommunityActivityModel activity) {
        this.userId = userId;
        this.start = start;
        this.length = length;
        this.orderBy = orderBy;
        // Declared outside the null check, unlike the other two builders, but only stored into
        // types when the list has items.
        String limitTypes = "";
        ArrayList<String> limitUserMVTypes = activity.limitUserMVTypes;
        ArrayList<String> limitUserMVUploadTypes = activity.limitUserMVUploadTypes;
        if (limitUserMVTypes != null && limitUserMVTypes.size() > 0) {
            for (int i = 0; i < limitUserMVTypes.size(); i++) {
                if (i == limitUserMVTypes.size() - 1) {
                    limitTypes = limitTypes + limitUserMVTypes.get(i);
                } else {
                    limitTypes = limitTypes + limitUserMVTypes.get(i) + ",";
                }
            }
            this.types = limitTypes;
        }

        if (limitUserMVUploadTypes != null && limitUserMVUploadTypes.size() > 0) {
            String limitUploadTypes = "";
            for (int i = 0; i < limitUserMVUploadTypes.size(); i++) {
                if (i == limitUserMVUploadTypes.size() - 1) {
                    limitUploadTypes = limitUploadTypes + limitUserMVUploadTypes.get(i);
                } else {
                    limitUploadTypes = limitUploadTypes + limitUserMVUploadTypes.get(i) + ",";
                }
            }
            this.uploadTypes = limitUploadTypes;
        }
        // The int array is joined the same way as the string lists: song ids {12, 40} give
        // "12,40".
        int[] limitSongIds = activity.limitSongIds;
        if (limitSongIds != null && limitSongIds.length > 0) {
            String limitSongs = "";
            for (int i = 0; i < limitSongIds.length; i++) {
                if (i == limitSongIds.length - 1) {
                    limitSongs = limitSongs + limitSongIds[i];
                } else {
                    limitSongs = limitSongs + limitSongIds[i] + ",";
                }
            }
            this.limitSongIds = limitSongs;
        }
        // The limit type is copied only when set, otherwise the field keeps its null default.
        if (activity.limitType != null) {
            this.limitType = activity.limitType;
        }

        // Both conditions must hold: a creation time with limitUserMVCreateTime false leaves
        // createTime null, so no time limit is carried.
        if (activity.createTime != null && activity.limitUserMVCreateTime) {
            this.createTime = activity.createTime;
        }
    }
}
