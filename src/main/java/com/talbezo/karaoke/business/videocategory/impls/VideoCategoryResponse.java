/*
 * Holds a parsed category reply that carries either a list of subcategory types or a page of
 * category entries, with childType telling which.
 */
package com.talbezo.karaoke.business.videocategory.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.videocategory.RecommendModel;
import com.talbezo.karaoke.model.videocategory.VideoCategoryModel;

import java.util.ArrayList;

/**
 * 视频分类更多 封装response
 *
 * typeList 、
 childType（1:请求的是typeList
 2：请求的是 视频数组 list跟count）、
 category 当前视频分类
 */

public class VideoCategoryResponse extends BaseHttpRespons {

    /**
     * 1 means typeList is the payload and 2 means list and count are; any other value makes both
     * isCategory and isVideo return false.
     */
    public int childType;
    public ArrayList<VideoCategoryModel>  typeList;
    public VideoCategoryModel category;


    /**
     * Holds VideoCategoryModel entries, unlike VideoResponse, whose list holds VideoModel.
     */
    public ArrayList<VideoCategoryModel> list;
    public int count;
    public RecommendModel recommend;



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
