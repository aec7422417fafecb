/*
 * Holds one category page of the song library: paseJson fills either subcategories or songs from
 * the same list array, depending on childType. Alongside that list it reads name, image, total,
 * ads, the filter flag and recommended categories. The object is Parcelable so it can be passed
 * between Android components, and the Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. parseCategoryInfoJson is a separate entry point that replaces
 * categoryList with a single parsed category.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.MvLibSongModel;
import com.talbezo.karaoke.gson.ApiFactory;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.model.user.AdModel;
import com.talbezo.karaoke.model.videocategory.RecommendModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MvLibCategoryResponse
        extends BaseHttpRespons implements Parcelable {
    public int categoryid;
    public String name;
    public String                                 image;
    public int                                    childType;
    public int                                    isFilter;
    public int                                    total;
    public ArrayList<MvLibCategoryModel>          categoryList;
    public ArrayList<MvLibSongModel>              songList;
    public ArrayList<AdModel>                     adList;
    /**
     * Created at construction; paseJson appends to this list rather than creating a new one.
     */
    public ArrayList<RecommendModel> recommendCategoryList = new ArrayList<RecommendModel>();

    public MvLibCategoryResponse() {
    }

    /**
     * Reads the ten fields in the same order writeToParcel writes them; changing one side without
     * the other shifts every later value.
     */
    protected MvLibCategoryResponse(Parcel in) {
        categoryid = in.readInt();
        name = in.readString();
        image = in.readString();
        childType = in.readInt();
        isFilter = in.readInt();
        total = in.readInt();
        categoryList = in.createTypedArrayList(MvLibCategoryModel.CREATOR);
        songList = in.createTypedArrayList(MvLibSongModel.CREATOR);
        adList = in.createTypedArrayList(AdModel.CREATOR);
        recommendCategoryList = in.createTypedArrayList(RecommendModel.CREATOR);
    }

    /**
     * Only a value of exactly 1 enables filtering; 0, the default, or any other number returns
     * false.
     */
    public boolean canFilter() {
        return isFilter == 1;
    }

    public static final Creator<MvLibCategoryResponse> CREATOR = new Creator<MvLibCategoryResponse>() {
        @Override public MvLibCategoryResponse createFromParcel(Parcel source) {
            return new MvLibCategoryResponse(source);
        }

        @Override public MvLibCategoryResponse[] newArray(int size) {
            return new MvLibCategoryResponse[size];
        }
    };

    @Override public int describeContents() {
        return 0;
    }

    /**
     * 分类按 sortKey 降序排序
     */
    protected void doSortCategory(ArrayList<MvLibCategoryModel> mvLibCategoryModels) {
        // Descending order: a larger sortKey returns -1 and so comes first, e.g. keys 3, 7, 5
        // become 7, 5, 3. Collections.sort is stable, so equal keys keep their JSON order.
        Collections.sort(mvLibCategoryModels, new Comparator<MvLibCategoryModel>() {
            @Override public int compare(MvLibCategoryModel o1, MvLibCategoryModel o2) {
                if (o1.sortKey < o2.sortKey) {
                    return 1;
                }
                else if (o1.sortKey > o2.sortKey) {
                    return -1;
                }
                else {
                    return 0;
                }
            }
        });
    }

    /**
     * 歌曲按 sortKey 降序排序
     */
    protected void doSortSong(ArrayList<MvLibSongModel> mvLibSongModels) {
        // Same descending rule as doSortCategory, applied to songs by their sortKey.
        Collections.sort(mvLibSongModels, new Comparator<MvLibSongModel>() {
            @Override public int compare(MvLibSongModel o1, MvLibSongModel o2) {
                if (o1.sortKey < o2.sortKey) {
                    return 1;
                }
                else if (o1.sortKey > o2.sortKey) {
                    return -1;
                }
                else {
                    return 0;
                }
            }
        });
    }

    /**
     * Only childType 1 makes the list array parse as subcategories; anything else, including a
     * missing childType, parses it as songs.
     */
    public boolean isChildCategory() {
        return childType == 1;
    }

    /**
     * Discards any existing categoryList and builds a new one holding just the category Gson maps
     * from the given accessor's text.
     */
    public void parseCategoryInfoJson(JsonAccessor article) {
        categoryList = new ArrayList<MvLibCategoryModel>();
        MvLibCategoryModel categoryModel =
                ApiFactory.getInstance().getGsonClient().fromJson(article.toString(), MvLibCategoryModel.class);
        categoryList.add(categoryModel);
    }

    @Override public void paseJson(String mText) {
        super.paseJson(mText);
        JsonAccessorImpl accessor = new JsonAccessorImpl(mText);

        // categoryid and name come from a nested recommendCategory object when present; a
        // top-level name read later overwrites that name.
        if (accessor.has("recommendCategory")) {
            JsonAccessor objAccessor = accessor.getJsonObject2("recommendCategory");
            {
                if (objAccessor.has("categoryid")) {
                    categoryid = objAccessor.getInt("categoryid");
                }
                if (objAccessor.has("name")) {
                    name = objAccessor.getString("name");
                }
            }
        }
        if (accessor.has("childType")) {
            childType = accessor.getInt("childType");
        }
        if (accessor.has("total")) {
            total = accessor.getInt("total");
        }
        // count is read after total, so when a reply carries both, count wins.
        if (accessor.has("count")) {
            total = accessor.getInt("count");
        }
        if (accessor.has("name")) {
            name = accessor.getString("name");
        }
        if (accessor.has("image")) {
            image = accessor.getString("image");
        }
        // adList is rebuilt on every parse, so it is empty rather than null when the reply has no
        // ad key.
        adList = new ArrayList<AdModel>();

        if (accessor.has("ad")) {
            for (JsonAccessor article : accessor.getJsonArray2("ad")) {
                AdModel adModel = new AdModel();
                adModel.paseJson(article.toString());
                adList.add(adModel);
            }
        }
        if (accessor.has("isFilter")) {
            isFilter = accessor.getInt("isFilter");
        }
        if (accessor.has("recommendCategoryList")) {
            for (JsonAccessor recommendCategory : accessor.getJsonArray2("recommendCategoryList")) {
                RecommendModel recommendModel = ApiFactory.getInstance().getGsonClient()
                        .fromJson(recommendCategory.toString(), RecommendModel.class);
                recommendCategoryList.add(recommendModel);
            }
        }

        // Starts as an empty array, so with neither list nor songList present both result lists
        // end up empty. list is preferred when both keys exist.
        JsonAccessor[] dataAccessors = new JsonAccessor[0];
        if (accessor.has("list")) {
            dataAccessors = accessor.getJsonArray2("list");
        }
        else if (accessor.has("songList")) {
            dataAccessors = accessor.getJsonArray2("songList");
        }
        categoryList = new ArrayList<MvLibCategoryModel>();
        songList = new ArrayList<MvLibSongModel>();

        // childType was read earlier in this method, so this branch depends on that assignment
        // coming first.
        if (isChildCategory()) {
            for (JsonAccessor article : dataAccessors) {
                MvLibCategoryModel categoryModel =
                        ApiFactory.getInstance().getGsonClient().fromJson(article.toString(),
                                                                          MvLibCategoryModel.class);
                categoryList.add(categoryModel);
            }
            // Sorting runs only when isSort is exactly 1; otherwise categories keep the order they
            // arrive in.
            if (accessor.has("isSort")) {
                if (accessor.getInt("isSort") == 1) {
                    doSortCategory(categoryList);
                }
            }
        }
        else {
            for (JsonAccessor article : dataAccessors) {
                // 歌曲可能包在 song 字段里
                if (article.has("song")) {
                    // Reassigning the loop variable means both Gson and paseJson below see the
                    // inner song object rather than its wrapper.
                    article = article.getJsonObject("song");
                }
                MvLibSongModel songModel =
                        ApiFactory.getInstance().getGsonClient().fromJson(article.toString(),
                                                                          MvLibSongModel.class);
                // Gson mapping comes first, then the model's own paseJson runs on the same text,
                // so the later pass wins wherever both set a field.
                songModel.paseJson(article.toString());
                songList.add(songModel);
            }

            // Same isSort rule as the category branch, ordering songs by descending sortKey.
            if (accessor.has("isSort")) {
                if (accessor.getInt("isSort") == 1) {
                    doSortSong(songList);
                }
            }
        }
    }

    /**
     * Only fields declared in this class are written, in the order the Parcel constructor reads
     * them back.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryid);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeInt(childType);
        dest.writeInt(isFilter);
        dest.writeInt(total);
        dest.writeTypedList(categoryList);
        dest.writeTypedList(songList);
        dest.writeTypedList(adList);
        dest.writeTypedList(recommendCategoryList);
    }
}
