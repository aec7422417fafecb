/*
 * Holds a parsed video reply: either category types or a page of VideoModel items with a count,
 * chosen by childType.
 */
package com.talbezo.karaoke.business.videocategory.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.videocategory.VideoCategoryModel;
import com.talbezo.karaoke.model.videocategory.VideoModel;

import java.util.ArrayList;

/**
 * 视频分类更多 封装response
 */

public class VideoResponse extends BaseHttpRespons {

    /**
     * 1 selects typeList and 2 selects list and count; isCategory and isVideo test only these two
     * values.
     */
    public int childType;
    public ArrayList<VideoCategoryModel>  typeList;
    public VideoCategoryModel category;


    public int count;
    /**
     * Holds VideoModel items, unlike the VideoCategoryModel list in VideoCategoryResponse.
     */
    public ArrayList<VideoModel> list;


    /**
     * 判断是否是Category
     */
    public boolean isCategory() {
        return childType == 1 ;
    }

    /**
     * 判断是否是Video
     */
    public boolean isVideo() {
        return childType == 2 ;
    }
}
