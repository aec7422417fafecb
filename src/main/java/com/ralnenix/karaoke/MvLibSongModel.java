package com.ralnenix.karaoke;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talbezo.karaoke.gson.ApiFactory;
import com.talbezo.karaoke.business.mvlib.impls.MvDownloadUrlResponse;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.base.BaseModel;
import com.talbezo.karaoke.model.listen.RateInfo;
import com.talbezo.karaoke.model.listen.RateMode;
import com.ralnenix.karaoke.impls.model.CategoryModel;
import com.talbezo.karaoke.model.mvlib.FileUrlModel;
import com.talbezo.karaoke.model.mvlib.SongUrlModel;
import com.talbezo.karaoke.model.user.CommunityUserModel;

import java.util.HashMap;

/**
 * Song model shared by JSON parsing, parcelling and cloning; it also satisfies IUgcModel through
 * the overridden getters such as getId, getName, getSinger and getMvPath.
 */
public class MvLibSongModel extends BaseModel implements IUgcModel {
    protected CommunityUserModel user;
    protected CategoryModel category;

    /**
     * Stays -1 until set by code elsewhere; equals compares it only when both songs hold a value
     * of 0 or more.
     */
    public int selectDbId = -1;

    /**
     * Filled by parserOnlineJsonUrl and cleared by resetOnlineUrlModel; every online play URL
     * getter returns null while it is null.
     */
    public SongUrlModel songUrlModel;

    public int id;

    public String filterKey;
    public String name;
    public String coverUrl;
    public int sortKey;
    public int duration;

    public UserSongModel userSong;

    //花多少钱才能播放
    public int price;

    //播放类型;0音频；1；video
    public int playType = 1;
    public int up_type = 0;
    /**
     * Starts at -1 and keeps that value unless parseJson finds a downloadFee key or a parcel
     * supplies one.
     */
    public int downloadFee = -1;

    public String danceTeacher;
    public int ismusic;
    public int ismv;
    public int ishd;
    public int issd;
    public int isfhd;

    /**
     * Kept as a String but exposed as an int through getFromId and setFromId.
     */
    protected String fromId;
    public int onlineFee;
    public int isonline;
    public String url;
    public int isOnlineAccompany;  //是否有在线原唱 1有  0没有
    /**
     * Starts at -1 and changes only when parseJson sees the key; isFhdOnlineAccompany below
     * follows the same rule.
     */
    public int isHdOnlineAccompany =  -1;
    public int isFhdOnlineAccompany = -1;
    public int isMVCopyright = 1;// 1:有版权 0:无版权
    public int isMVOnlineCopyright = 1;// 同 isMVCopyright
    public String error_song_copyright;
    public String error_song_mv_copyright;
    public int isAudioOriginalCopyright;// 1:有版权 0:无版权
    public int isAudioAccompanyCopyright;// 1:有版权 0:无版权
    public boolean isLocalAccompany;

    public int index;
    public boolean isAddMySongs = false;
    public int userSong_id;
    public int updateIndex;
    /**
     * getStartRecord returns this value multiplied by 1000 as an int.
     */
    public float  startRecord;
    public int resourcesid;

    public String lastime;

    /**
     * Turns up to three numeric strings into ints, and the result always has three slots. Empty or
     * null entries leave their slot at 0, so ["4", "", "7"] gives [4, 0, 7]. A non-numeric entry
     * makes Integer.parseInt throw NumberFormatException.
     */
    private int[] getIntArrayFromStringArray(String[] array) {
        int[] intArray = new int[3];
        if(null != array && array.length > 0) {
            for(int i = 0; i < array.length; i++) {
                if(!TextUtils.isEmpty(array[i])) {
                    intArray[i] = Integer.parseInt(array[i]);
                }
            }
        }
        return intArray;
    }

    /**
     * Parcelable record of the user song attached to a song; it is written and read in the order
     * id, name, singer, userSongId.
     */
    public static class UserSongModel extends BaseModel implements Parcelable {
        protected int id;
        protected String userSongName;
        protected String userSongSinger;
        protected int userSongId;

        /**
         * Both creator methods delegate to helpers that call the Parcel constructor or allocate an
         * empty array.
         */
        public static final Parcelable.Creator<UserSongModel> CREATOR = new Parcelable.Creator<UserSongModel>() {
            @Override
            public UserSongModel createFromParcel(Parcel source) {
                return parseUserSongParcel(source);
            }

            @Override
            public UserSongModel[] newArray(int size) {
                return newUserSongArray(size);
            }

            public UserSongModel parseUserSongParcel(Parcel in){
                return new UserSongModel(in);
            }

            public UserSongModel[] newUserSongArray(int size){
                return new UserSongModel[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(userSongName);
            dest.writeString(userSongSinger);
            dest.writeInt(userSongId);
        }

        /**
         * Reads the fields in the same order writeToParcel writes them, so the two methods must be
         * changed together.
         */
        protected UserSongModel(Parcel in) {
            id = in.readInt();
            userSongName = in.readString();
            userSongSinger = in.readString();
            userSongId = in.readInt();
        }

        public int getId() {
            return id;
        }

        public String getUserSongName() {
            return userSongName;
        }

        public String getUserSongSinger() {
            return userSongSinger;
        }

        public int getUserSongId() {
            return userSongId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUserSongId(int userSongId) {
            this.userSongId = userSongId;
        }

        public void setUserSongName(String userSongName) {
            this.userSongName = userSongName;
        }

        public void setUserSongSinger(String userSongSinger) {
            this.userSongSinger = userSongSinger;
        }

        public UserSongModel(){

        }
    }

    /**
     * Download state for one song: six FileUrlModel sources, the local file paths, and int-coded
     * type, status and storage. The ints go through the static mapping methods below, so the
     * parcel holds ints rather than enum values.
     */
    public static class DownloadModel extends BaseModel{
        protected FileUrlModel origin;
        protected FileUrlModel accompany;
        protected FileUrlModel mv;
        protected FileUrlModel lyric;
        protected FileUrlModel newLyric;
        protected FileUrlModel score;

        public String mvPath;
        public String originPath;
        public String accompanyPath;
        public String trcPath;
        public String scorePath;

        public int isExternal;
        /**
         * Starts at -1, which downloadTypeIntToType maps to download_type_normal because no case
         * matches it.
         */
        public int downloadType = -1;

        public int downloadState;

        /**
         * Five slots filled by getUrl in the order origin, accompany, newLyric, mv, score.
         */
        public String url[] = new String[5];
        public int downloadNum = 0;
        /**
         * Chooses which entry of each FileUrlModel.url array getUrl uses; resetloadNum puts it
         * back to 0, and it is not parcelled, so a model rebuilt from a parcel starts at 0.
         */
        public int urlIndex = 0;
        public int position;
        public int duration;
        public String downloadUrl;

        public static final Parcelable.Creator<DownloadModel> CREATOR = new Parcelable.Creator<DownloadModel>() {
            @Override
            public DownloadModel createFromParcel(Parcel source) {
                return parseDownloadParcel(source);
            }

            @Override
            public DownloadModel[] newArray(int size) {
                return newDownloadArray(size);
            }

            public DownloadModel parseDownloadParcel(Parcel in){
                return new DownloadModel(in);
            }

            public DownloadModel[] newDownloadArray(int size){
                return new DownloadModel[size];
            }
        };

        public DownloadModel(){

        }

        /**
         * The read order must match writeToParcel exactly: six FileUrlModels, five paths, three
         * ints, the url array, position, duration, downloadUrl and downloadNum.
         */
        protected DownloadModel(Parcel in) {
            origin = in.readParcelable(FileUrlModel.class.getClassLoader());
            accompany = in.readParcelable(FileUrlModel.class.getClassLoader());
            mv = in.readParcelable(FileUrlModel.class.getClassLoader());
            lyric = in.readParcelable(FileUrlModel.class.getClassLoader());
            newLyric = in.readParcelable(FileUrlModel.class.getClassLoader());
            score = in.readParcelable(FileUrlModel.class.getClassLoader());
            mvPath = in.readString();
            originPath = in.readString();
            accompanyPath = in.readString();
            trcPath = in.readString();
            scorePath = in.readString();
            isExternal = in.readInt();
            downloadType = in.readInt();
            downloadState = in.readInt();
            // createStringArray returns an array of whatever length was written, so after
            // unparcelling, url is the written array rather than a fresh five-slot array.
            url = in.createStringArray();
            position = in.readInt();
            duration = in.readInt();
            downloadUrl = in.readString();
            downloadNum = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(origin, flags);
            dest.writeParcelable(accompany, flags);
            dest.writeParcelable(mv, flags);
            dest.writeParcelable(lyric, flags);
            dest.writeParcelable(newLyric, flags);
            dest.writeParcelable(score, flags);
            dest.writeString(mvPath);
            dest.writeString(originPath);
            dest.writeString(accompanyPath);
            dest.writeString(trcPath);
            dest.writeString(scorePath);
            dest.writeInt(isExternal);
            dest.writeInt(downloadType);
            dest.writeInt(downloadState);
            dest.writeStringArray(url);
            dest.writeInt(position);
            dest.writeInt(duration);
            dest.writeString(downloadUrl);
            dest.writeInt(downloadNum);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setStorageType(DownloadEnums.StorageType storageType){
            // Stored as 1 for storage_external and 0 for every other value.
            isExternal = storageTypeToInt(storageType);
        }

        public DownloadEnums.StorageType getStorageType(){
            // Any value other than 1, including a negative one, comes back as storage_native.
            return storageIntToType(isExternal);
        }

        protected int storageTypeToInt(DownloadEnums.StorageType storageType){
            return storageType == DownloadEnums.StorageType.storage_external ? 1 : 0;
        }

        protected DownloadEnums.StorageType storageIntToType(int state){
            return state == 1 ? DownloadEnums.StorageType.storage_external : DownloadEnums.StorageType.storage_native;
        }

        public void setDownloadStatus(DownloadEnums.DownloadStatus downloadStatus){
            downloadState = downloadStatusTypeToInt(downloadStatus);
        }

        public DownloadEnums.DownloadStatus getDownloadStatus(){
            return downloadStatusIntToType(downloadState);
        }

        /**
         * Turns a status enum into the outer class's int constants; an enum value without a case
         * keeps the default download_status_none (-2). For example, download_status_done gives -1
         * and download_status_stop gives 0.
         */
        public static int downloadStatusTypeToInt(DownloadEnums.DownloadStatus downloadStatus){
            int result = MvLibSongModel.download_status_none;
            switch (downloadStatus){
                case download_status_stop:
                    result = MvLibSongModel.download_status_stop;
                    break;
                case download_status_done:
                    result = MvLibSongModel.download_status_done;
                    break;
                case download_status_download:
                    result = MvLibSongModel.download_status_download;
                    break;
                case download_status_wait:
                    result = MvLibSongModel.download_status_wait;
                    break;
                case download_status_connect:
                    result = MvLibSongModel.download_status_connect;
                    break;
                case download_status_error:
                    result = MvLibSongModel.download_status_error;
                    break;
            }
            return  result;
        }

        /**
         * Reverse of downloadStatusTypeToInt; an int without a matching constant, such as 7, falls
         * back to download_status_none.
         */
        public static DownloadEnums.DownloadStatus downloadStatusIntToType(int state){
            DownloadEnums.DownloadStatus result = DownloadEnums.DownloadStatus.download_status_none;
            switch (state){
                case MvLibSongModel.download_status_none:
                    result = DownloadEnums.DownloadStatus.download_status_none;
                    break;
                case MvLibSongModel.download_status_done:
                    result= DownloadEnums.DownloadStatus.download_status_done;
                    break;
                case MvLibSongModel.download_status_download:
                    result= DownloadEnums.DownloadStatus.download_status_download;
                    break;
                case MvLibSongModel.download_status_stop:
                    result = DownloadEnums.DownloadStatus.download_status_stop;
                    break;
                case MvLibSongModel.download_status_wait:
                    result= DownloadEnums.DownloadStatus.download_status_wait;
                    break;
                case MvLibSongModel.download_status_connect:
                    result= DownloadEnums.DownloadStatus.download_status_connect;
                    break;
                case MvLibSongModel.download_status_error:
                    result = DownloadEnums.DownloadStatus.download_status_error;
                    break;
            }
            return result;
        }

        public void setDownloadType(DownloadEnums.DownloadType downloadType){
            this.downloadType = downloadTypeTypeToInt(downloadType);
        }

        public DownloadEnums.DownloadType getDownloadType(){
            return downloadTypeIntToType(downloadType);
        }

        /**
         * download_type_normal maps to download_type_video (0). An enum value without a case also
         * ends as 0, so it reads back as normal.
         */
        protected static int downloadTypeTypeToInt(DownloadEnums.DownloadType downloadType){
            int result = 0;
            switch (downloadType){
                case download_type_normal:
                    result = MvLibSongModel.download_type_video;
                    break;
                case download_type_audio:
                    result = MvLibSongModel.download_type_audio;
                    break;
                case download_type_hd:
                    result = MvLibSongModel.download_type_hd;
                    break;
                case download_type_sd:
                    result = MvLibSongModel.download_type_sd;
                    break;
                case download_type_4k:
                    result = MvLibSongModel.download_type_4k;
                    break;
            }
            return  result;
        }

        /**
         * Any int without a case, including the initial -1, becomes download_type_normal; for
         * example, 2 gives download_type_hd.
         */
        public static DownloadEnums.DownloadType downloadTypeIntToType(int downloadType){
            DownloadEnums.DownloadType result = DownloadEnums.DownloadType.download_type_normal;
            switch (downloadType){
                case MvLibSongModel.download_type_video:
                    result = DownloadEnums.DownloadType.download_type_normal;
                    break;
                case MvLibSongModel.download_type_audio:
                    result= DownloadEnums.DownloadType.download_type_audio;
                    break;

                case MvLibSongModel.download_type_hd:
                    result= DownloadEnums.DownloadType.download_type_hd;
                    break;
                case MvLibSongModel.download_type_sd:
                    result = DownloadEnums.DownloadType.download_type_sd;
                    break;
                case MvLibSongModel.download_type_4k:
                    result= DownloadEnums.DownloadType.download_type_4k;
                    break;
            }
            return result;
        }

        /**
         * Creates an empty FileUrlModel on first access, so callers can write into it without a
         * null check; the other FileUrlModel getters below do the same.
         */
        public FileUrlModel getOrigin() {
            if (origin == null) {
                origin = new FileUrlModel();
            }

            return origin;
        }

        public FileUrlModel getAccompany() {
            if (accompany == null){
                accompany = new FileUrlModel();
            }

            return accompany;
        }

        public FileUrlModel getMv() {
            if (mv == null){
                mv = new FileUrlModel();
            }

            return mv;
        }

        /**
         * Reads and creates newLyric, not the lyric field; the lyric field is only set by setData,
         * parseJsonUrl and the parcel.
         */
        public FileUrlModel getLyric() {
            if (newLyric == null){
                newLyric = new FileUrlModel();
            }

            return newLyric;
        }

        public FileUrlModel getScore() {
            if (score == null){
                score = new FileUrlModel();
            }

            return score;
        }

        /**
         * Updates the shared url array in place and returns it. Each slot takes the source's entry
         * at urlIndex, or entry 0 when urlIndex is past the end. With origin.url of length 2 and
         * urlIndex 2, slot 0 gets origin.url[0]. A source that is null or has an empty url array
         * leaves its slot at its previous value.
         */
        public String[] getUrl(){
            if (origin != null && origin.url != null && origin.url.length > 0){
                if (urlIndex < origin.url.length){
                    url[0] = origin.url[urlIndex];
                }else {
                    url[0] = origin.url[0];
                }
            }

            if (accompany != null && accompany.url != null && accompany.url.length > 0){
                if (urlIndex < accompany.url.length){
                    url[1] = accompany.url[urlIndex];
                }else {
                    url[1] = accompany.url[0];
                }
            }

            if (newLyric != null && newLyric.url != null && newLyric.url.length > 0){
                if (urlIndex < newLyric.url.length){
                    url[2] = newLyric.url[urlIndex];
                }else {
                    url[2] = newLyric.url[0];
                }
            }

            if (mv != null && mv.url != null && mv.url.length > 0){
                if (urlIndex < mv.url.length){
                    url[3] = mv.url[urlIndex];
                }else {
                    url[3] = mv.url[0];
                }
            }

            if (score != null && score.url != null && score.url.length > 0){
                if (urlIndex < score.url.length){
                    url[4] = score.url[urlIndex];
                }else {
                    url[4] = score.url[0];
                }
            }

            return url;
        }

        public void addloadNum(){
            downloadNum++;
        }

        /**
         * Clears both the attempt counter and urlIndex, so the next getUrl starts again from entry
         * 0 of every source.
         */
        public void resetloadNum(){
            downloadNum = 0;
            urlIndex = 0;
        }

        public void setDownloadPosition(int position){
            this.position = position;
        }

        /**
         * Adds the size fields of the file sources and never reads the duration field. For
         * non-audio types it sums mv, origin, accompany and newLyric; for audio it sums only
         * accompany and newLyric. For example, an audio download with accompany.size 300 and
         * newLyric.size 2 returns 302. Missing sources count as 0, and score and lyric are never
         * included.
         */
        public int duration(){
            int result;

            if (downloadType != MvLibSongModel.download_type_audio){
                result = mv != null ? mv.size : 0;
                result += origin != null ? origin.size : 0;
                result += accompany != null ? accompany.size : 0;
                result += newLyric != null ? newLyric.size : 0;
            }else {
                result = accompany != null ? accompany.size : 0;
                result += newLyric != null ? newLyric.size : 0;
            }

            return result;
        }

        public int getDownloadPosition(){
            return position;
        }

        /**
         * Copies the six file source references from the response; a null response leaves every
         * field unchanged.
         */
        public void setData(MvDownloadUrlResponse mvDowmUrlEntity){
            if (mvDowmUrlEntity != null){
                origin = mvDowmUrlEntity.origin;
                accompany = mvDowmUrlEntity.accompany;
                mv = mvDowmUrlEntity.mv;
                newLyric = mvDowmUrlEntity.newLyric;
                lyric = mvDowmUrlEntity.lyric;
                score = mvDowmUrlEntity.score;
            }
        }

        /**
         * A shallow copy: the FileUrlModel objects and the url array are shared with the original,
         * so getUrl on either model writes into the same array. urlIndex is not copied and starts
         * at 0 in the copy.
         */
        @Override
        public DownloadModel clone(){
            DownloadModel downloadModel = new DownloadModel();

            downloadModel.origin = origin;
            downloadModel.accompany = accompany;
            downloadModel.mv = mv;
            downloadModel.lyric = lyric;
            downloadModel.newLyric = newLyric;
            downloadModel.score = score;

            downloadModel.mvPath = mvPath;
            downloadModel.originPath = originPath;
            downloadModel.accompanyPath = accompanyPath;
            downloadModel.trcPath = trcPath;
            downloadModel.scorePath = scorePath;
            downloadModel.isExternal = isExternal;
            downloadModel.downloadType = downloadType;
            downloadModel.downloadState = downloadState;
            downloadModel.url = url;
            downloadModel.position = position;
            downloadModel.duration = duration;
            downloadModel.downloadUrl = downloadUrl;
            downloadModel.downloadNum = downloadNum;

            return downloadModel;
        }

        /**
         * Converts the accessor to a JSON string and parses it with the ApiFactory Gson client
         * into a temporary DownloadModel. Only the six file sources are taken from it, so paths,
         * status and counters in this model stay as they were.
         */
        public void parseJsonUrl(JsonAccessorImpl jsonAccessor) {
            DownloadModel tempModel= ApiFactory.getInstance().getGsonClient().fromJson(jsonAccessor.toString(), DownloadModel.class);
            if (tempModel != null) {
                origin = tempModel.origin;
                accompany = tempModel.accompany;
                mv = tempModel.mv;
                newLyric = tempModel.newLyric;
                lyric = tempModel.lyric;
                score = tempModel.score;
            }
        }
    }
    public int getIndex() {
        return index;
    }

    public String getLastime() {
        return lastime;
    }

    /**
     * Created on first access, like getUser, so callers always receive a non-null category.
     */
    public CategoryModel getCategory() {
        if (category == null)
            category = new CategoryModel();
        return category;
    }

    /**
     * True only when songUrlModel exists and reports an accompany URL; the two getters below
     * return null otherwise.
     */
    public boolean hasOnlinePLayUrl(){
        return songUrlModel != null && songUrlModel.hasAccompanyUrl();
    }
    public String getOnlinePlayUrl(){
        return hasOnlinePLayUrl() ? songUrlModel.getAccompanyUrl() : null;
    }

    public String getNewOnlinePlayUrl(){
        return hasOnlinePLayUrl() ? songUrlModel.getAccompanyUrlAfterSwitchServer() : null;
    }

    public HashMap<String, RateMode> allRate;

    /**
     * Creates an empty DownloadModel so that getMvPath and getMvDownloadType find a model on a
     * freshly built song.
     */
    public MvLibSongModel() {
        downloadModel = new DownloadModel();
    }

    public void parserOnlineJsonUrl(JsonAccessorImpl jsonAccessor) {
        // Uses a new Gson instance rather than the ApiFactory client used by
        // DownloadModel.parseJsonUrl, and replaces any earlier songUrlModel.
        songUrlModel = new Gson().fromJson(jsonAccessor.toString(), SongUrlModel.class);
    }

    public void  resetOnlineUrlModel(){
        songUrlModel = null;
    }

    /**
     * Returns 0 when fromId is null or not a valid integer, because Integer.valueOf throws
     * NumberFormatException in both cases and the exception is caught; "42" gives 42 and "abc"
     * gives 0.
     */
    public int getFromId() {
        int result = 0;
        try {
            result = Integer.valueOf(fromId);
        } catch (Exception e) {
        }

        return result;
    }

    public void setFromId(int fromId) {
        this.fromId = String.valueOf(fromId);
    }

    @Override
    public int getOnlineFee() {
        return onlineFee;
    }

    public void setOnlieFee(int onlineFee) {
        this.onlineFee = onlineFee;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setLastime(String lastime) {
        this.lastime = lastime;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    @Override
    public String getMvPath() {

        // Returns an empty string rather than null when downloadModel is missing, though mvPath
        // itself can still be null.
        return downloadModel != null ? downloadModel.mvPath : "";
    }

    public void setMvPath(String mvPath) {
        // Creates the DownloadModel first if it was cleared, for example after a parcel that held
        // a null model.
        if (downloadModel == null) {
            downloadModel = new DownloadModel();
        }
        downloadModel.mvPath = mvPath;
    }

    @Override
    public String getSinger() {
        // The singer is stored as the category name; when the category or its name is missing,
        // this returns an empty string.
        return  category != null && category.name != null ? category.name : "";
    }

    public void setSinger(String singer) {
        if (category == null)
            category = new CategoryModel();
        category.name = singer;
    }

    /**
     * Replaced by the parcel and by clone; either may leave it null.
     */
    public DownloadModel downloadModel;

    @Override
    public void parseJson(JsonAccessor json) {

        if (json != null) {

            // playType is read from the outer object before switching to the nested song object.
            if (json.has("playType")){
                playType = json.getInt("playType");
            }

            // Song fields come from the "song" object when it exists, otherwise from the top-level
            // object itself.
            JsonAccessor ja = null;
            if (json.has("song")) {
                ja = json.getJsonObject("song");
            }else{
                ja = json;
            }


            if (ja.has("downloadFee")) {
                downloadFee = ja.getInt("downloadFee");
            }

            if(ja.has("isOnlineAccompany")) {
                isOnlineAccompany = ja.getInt("isOnlineAccompany");
            }

            if(ja.has("isHdOnlineAccompany")) {
                isHdOnlineAccompany = ja.getInt("isHdOnlineAccompany");
            }

            if(ja.has("isFhdOnlineAccompany")) {
                isFhdOnlineAccompany = ja.getInt("isFhdOnlineAccompany");
            }

            if (ja.has("id")) {
                this.id = ja.getInt("id");
            }

            if (ja.has("name")) {
                this.name = ja.getString("name");
            }

            if (ja.has("coverUrl")) {
                this.coverUrl = ja.getString("coverUrl");
            }

            if (ja.has("filterKey")) {
                this.filterKey = ja.getString("filterKey");
            }

            if (ja.has("sortKey")) {
                this.sortKey = ja.getInt("sortKey");
            }

            if (ja.has("price")) {
                this.price = ja.getInt("price");
            }

            if (ja.has("onlineFee")) {
                this.onlineFee = ja.getInt("onlineFee");
            }

            if (ja.has("downloadFee")) {
                this.downloadFee = ja.getInt("downloadFee");
            }

            if (ja.has("danceTeacher")) {
                this.danceTeacher = ja.getString("danceTeacher");
            }

            if (ja.has("ismv")) {
                this.ismv = ja.getInt("ismv");
            }

            if (ja.has("ismusic")) {
                this.ismusic = ja.getInt("ismusic");
            }

            if (ja.has("issd")) {
                this.issd = ja.getInt("issd");
            }

            if (ja.has("ishd")) {
                this.ishd = ja.getInt("ishd");
            }

            if (ja.has("isfhd")) {
                this.isfhd = ja.getInt("isfhd");
            }

            if (ja.has("onlineFee")) {
                this.onlineFee = ja.getInt("onlineFee");
            }

            if (ja.has("isonline")) {
                this.isonline = ja.getInt("isonline");
            }

            if (ja.has("isOnlineAccompany")) {
                this.isOnlineAccompany = ja.getInt("isOnlineAccompany");
            }

            if (ja.has("isMVCopyright")) {
                this.isMVCopyright = ja.getInt("isMVCopyright");
            }

            if (ja.has("error_song_copyright")) {
                this.error_song_copyright = ja.getString("error_song_copyright");
            }

            if (ja.has("error_song_mv_copyright")) {
                this.error_song_mv_copyright = ja.getString("error_song_mv_copyright");
            }

            if (ja.has("isAudioOriginalCopyright")) {
                this.isAudioOriginalCopyright = ja.getInt("isAudioOriginalCopyright");
            }

            if (ja.has("isAudioAccompanyCopyright")) {
                this.isAudioAccompanyCopyright = ja.getInt("isAudioAccompanyCopyright");
            }

            if (ja.has("songShelfState")) {
                JsonAccessorImpl songShelfState = (JsonAccessorImpl) ja.getJsonObject("songShelfState");
                if (songShelfState.has("isMVCopyright")) {
                    isMVCopyright = songShelfState.getInt("isMVCopyright");
                }
                if (songShelfState.has("isAudioOriginalCopyright")) {
                    isAudioOriginalCopyright = songShelfState.getInt("isAudioOriginalCopyright");
                }
                if (songShelfState.has("isAudioAccompanyCopyright")) {
                    isAudioAccompanyCopyright = songShelfState.getInt("isAudioAccompanyCopyright");
                }
                if (songShelfState.has("text_error_song_copyright")) {
                    error_song_copyright = songShelfState.getString("text_error_song_copyright");
                }
            }

            // A category is created only when the nested object holds a name, and only the name is
            // copied into it.
            if (ja.has("category")) {
                JsonAccessor jaCategory = ja.getJsonObject("category");
                if (jaCategory.has("name")) {
                    if (this.category == null)
                        this.category = new CategoryModel();
                    this.category.name = jaCategory.getString("name");
                }
            }

            // Only the nested id is stored in userSong_id; the userSong object itself is not
            // touched.
            if(ja.has("userSong")) {
                JsonAccessorImpl jaUserSong = (JsonAccessorImpl)ja.getJsonObject("userSong");
                if (null != jaUserSong && jaUserSong.has("id")) {
                    userSong_id = jaUserSong.getInt("id");
                }
            }
            
            // Builds a new map on each parse, replacing the old one. Only the keys returned by
            // RateInfo.getRates() are looked up, so any other key under allRate is ignored. Each
            // matching entry is re-serialized to a string and parsed by its own RateMode.
            if(ja.has("allRate")) {
                allRate = new HashMap<String,RateMode>();
                JsonAccessorImpl jaRateMode = (JsonAccessorImpl)ja.getJsonObject("allRate");
                for(RateInfo rateInfo:RateInfo.getRates()) {
                    String rateKey = rateInfo.getValue();
                    if(jaRateMode.has(rateKey)) {
                        RateMode rateMode = new RateMode();
                        rateMode.paseJson(jaRateMode.getJsonObject(rateKey).toString());
                        allRate.put(rateKey, rateMode);
                    }
                }
            }
        }
    }


    /**
     * The read order must mirror writeToParcel field for field, and any change to one needs the
     * same change to the other.
     */
    protected MvLibSongModel(Parcel in) {
        // The DownloadModel made here is replaced by the readParcelable call near the end, which
        // yields null when a null model was written.
        downloadModel = new DownloadModel();
        selectDbId = in.readInt();
        id = in.readInt();
        name = in.readString();
        coverUrl = in.readString();
        filterKey = in.readString();
        sortKey = in.readInt();
        duration = in.readInt();
        price = in.readInt();
        playType = in.readInt();
        up_type = in.readInt();
        danceTeacher = in.readString();
        ismusic = in.readInt();
        ismv = in.readInt();
        ishd = in.readInt();
        issd = in.readInt();
        isfhd = in.readInt();
        fromId = in.readString();
        onlineFee = in.readInt();
        isonline = in.readInt();
        url = in.readString();
        downloadFee = in.readInt();
        isOnlineAccompany = in.readInt();
        isHdOnlineAccompany = in.readInt();
        isFhdOnlineAccompany = in.readInt();
        isMVCopyright = in.readInt();
        error_song_copyright = in.readString();
        error_song_mv_copyright = in.readString();
        isAudioOriginalCopyright = in.readInt();
        isAudioAccompanyCopyright = in.readInt();
        isLocalAccompany = in.readByte() != 0;
        user = in.readParcelable(CommunityUserModel.class.getClassLoader());
        category = in.readParcelable(CategoryModel.class.getClassLoader());
        userSong = in.readParcelable(UserSongModel.class.getClassLoader());
        isAddMySongs = in.readByte() != 0;
        userSong_id = in.readInt();
        updateIndex = in.readInt();
        startRecord = in.readFloat();
        resourcesid = in.readInt();
        songUrlModel = in.readParcelable(SongUrlModel.class.getClassLoader());
        downloadModel = in.readParcelable(DownloadModel.class.getClassLoader());
        lastime = in.readString();
        index = in.readInt();
        // Read as a whole serialized HashMap, so every RateMode value must be serializable when
        // writeToParcel runs.
        allRate = (HashMap<String, RateMode>) in.readSerializable();
    }

    public int getStartRecord() {
        // Converts the stored value by multiplying by 1000 and truncating toward zero; 3.25
        // becomes 3250 and 0.0009 becomes 0.
        return (int)(startRecord * 1000);
    };

    // Quality level of the mv for the chosen download type
    public int getMvDownloadType(){
        // The enum comes from the int downloadModel.downloadType; with the initial -1 it reads as
        // download_type_normal. Each branch tries its preferred quality flag first and then falls
        // back. For example, download_type_hd with ishd 0 and issd 1 returns 10.
        switch (downloadModel.getDownloadType()) {
            case download_type_audio:
                // Audio breaks out of the switch, so, like a branch where no flag matches, it
                // returns 3.
                break;
            case download_type_normal:
                if (ismv == 1) {
                    return 1;
                }
                if (ishd == 1) {
                    return 9;
                }
                if (issd == 1) {
                    return 10;
                }
                break;
            case download_type_hd:
                if (ishd == 1) {
                    return 9;
                }
                if (issd == 1) {
                    return 10;
                }
                if (ismv == 1) {
                    return 1;
                }
                break;
            case download_type_sd:
                if (issd == 1) {
                    return 10;
                }
                if (ismv == 1) {
                    return 1;
                }
                break;
            case download_type_4k:
                if (isfhd == 1) {
                    return 14;
                }
                if (ishd == 1) {
                    return 9;
                }
                if (issd == 1) {
                    return 10;
                }
                if (ismv == 1) {
                    return 1;
                }
                break;
            // Reached only for an enum value with no case above, and it returns 0 instead of 3.
            default:
                return 0;
        }

        return 3;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format read by the Parcel constructor, so both must be
        // edited together.
        dest.writeInt(selectDbId);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(coverUrl);
        dest.writeString(filterKey);
        dest.writeInt(sortKey);
        dest.writeInt(duration);
        dest.writeInt(price);
        dest.writeInt(playType);
        dest.writeInt(up_type);
        dest.writeString(danceTeacher);
        dest.writeInt(ismusic);
        dest.writeInt(ismv);
        dest.writeInt(ishd);
        dest.writeInt(issd);
        dest.writeInt(isfhd);
        dest.writeString(fromId);
        dest.writeInt(onlineFee);
        dest.writeInt(isonline);
        dest.writeString(url);
        dest.writeInt(downloadFee);
        dest.writeInt(isOnlineAccompany);
        dest.writeInt(isHdOnlineAccompany);
        dest.writeInt(isFhdOnlineAccompany);
        dest.writeInt(isMVCopyright);
        dest.writeString(error_song_copyright);
        dest.writeString(error_song_mv_copyright);
        dest.writeInt(isAudioOriginalCopyright);
        dest.writeInt(isAudioAccompanyCopyright);
        dest.writeByte(isLocalAccompany ? (byte) 1 : (byte) 0);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(category, flags);
        dest.writeParcelable(userSong, flags);
        dest.writeByte(isAddMySongs ? (byte) 1 : (byte) 0);
        dest.writeInt(userSong_id);
        dest.writeInt(updateIndex);
        dest.writeFloat(startRecord);
        dest.writeInt(resourcesid);
        dest.writeParcelable(songUrlModel, flags);
        dest.writeParcelable(downloadModel, flags);
        dest.writeString(lastime);
        dest.writeInt(index);
        dest.writeSerializable(allRate);
    }

    /**
     * Both creator methods delegate to helpers that call the Parcel constructor or allocate an
     * empty array.
     */
    public static final Parcelable.Creator<MvLibSongModel> CREATOR = new Parcelable.Creator<MvLibSongModel>() {
        @Override
        public MvLibSongModel createFromParcel(Parcel source) {
            return parseSongParcel(source);
        }

        @Override
        public MvLibSongModel[] newArray(int size) {
            return newSongArray(size);
        }

        public MvLibSongModel parseSongParcel(Parcel in){
            return new MvLibSongModel(in);
        }

        public MvLibSongModel[] newSongArray(int size){
            return new MvLibSongModel[size];
        }
    };

    @Override
    public int hashCode() {
        // Every instance returns the same value, which stays consistent with equals whichever of
        // id and selectDbId equals ends up comparing.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof MvLibSongModel)) {
            return false;
        }

        /*
        * selectDbId pk
        */
        MvLibSongModel model = (MvLibSongModel) o;
        // Both songs need a selectDbId of 0 or more before it is compared. Otherwise only id
        // counts, so ids 5 and 5 with selectDbId -1 and 3 are equal.
        if (this.selectDbId >= 0 && model.selectDbId >= 0) {
            return this.id == model.id && this.selectDbId == model.selectDbId;
        }

        return this.id == model.id;
    }

    public CommunityUserModel getUser() {
        if (user == null){
            user = new CommunityUserModel();
        }
        return user;
    }

    /**
     * downloadTypeTypeToInt and downloadTypeIntToType map DownloadEnums.DownloadType to and from
     * these values, and DownloadModel.downloadType holds them.
     */
    public static final int download_type_video = 0;
    public static final int download_type_audio = 1;
    public static final int download_type_hd = 2;
    public static final int download_type_sd = 3;
    public static final int download_type_4k = 4;

    /**
     * Status codes stored in DownloadModel.downloadState. Done is -1 and none is -2, so 0 means
     * stopped, not unset.
     */
    public static final int download_status_done = -1;
    public static final int download_status_stop = 0;
    public static final int download_status_download = 1;
    public static final int download_status_wait = 2;
    public static final int download_status_connect = 3;
    public static final int download_status_error = 4;
    public static final int download_status_none = -2;

    @Override
    public MvLibSongModel clone(){
        MvLibSongModel mvLibSongModel = new MvLibSongModel();
        mvLibSongModel.coverUrl = coverUrl;
        // category, user, songUrlModel and allRate are shared by reference with the original, so
        // changing them in one song shows in the other.
        mvLibSongModel.category = category;
        // The DownloadModel from the constructor is replaced by a shallow copy of this song's
        // model, or by null when this song has none.
        mvLibSongModel.downloadModel = downloadModel == null ? downloadModel : (downloadModel.clone());
        mvLibSongModel.user = user;
        mvLibSongModel.songUrlModel = songUrlModel;

        mvLibSongModel.danceTeacher = danceTeacher;
        mvLibSongModel.sortKey = sortKey;
        mvLibSongModel.duration = duration;
        mvLibSongModel.id = id;
        mvLibSongModel.name = name;
        mvLibSongModel.filterKey = filterKey;
        mvLibSongModel.price = price;
        mvLibSongModel.onlineFee = onlineFee;
        mvLibSongModel.fromId = fromId;
        mvLibSongModel.resourcesid = resourcesid;
        mvLibSongModel.startRecord = startRecord;
        mvLibSongModel.up_type = up_type;
        mvLibSongModel.url = url;
        mvLibSongModel.fromId = fromId;
        mvLibSongModel.ismv = ismv;
        mvLibSongModel.ismusic = ismusic;
        mvLibSongModel.ishd = ishd;
        mvLibSongModel.issd = issd;
        mvLibSongModel.isfhd = isfhd;
        mvLibSongModel.isonline = isonline;
        mvLibSongModel.isOnlineAccompany = isOnlineAccompany;
        mvLibSongModel.isMVCopyright = isMVCopyright;
        mvLibSongModel.error_song_copyright = error_song_copyright;
        mvLibSongModel.error_song_mv_copyright = error_song_mv_copyright;
        mvLibSongModel.downloadFee = downloadFee;
        mvLibSongModel.isHdOnlineAccompany = isHdOnlineAccompany;
        mvLibSongModel.isFhdOnlineAccompany = isFhdOnlineAccompany;

        mvLibSongModel.lastime = lastime;
        mvLibSongModel.index = index;

        mvLibSongModel.isAudioAccompanyCopyright = isAudioAccompanyCopyright;
        mvLibSongModel.allRate = allRate;
        return mvLibSongModel;
    }

}
