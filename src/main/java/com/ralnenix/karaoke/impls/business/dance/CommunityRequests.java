/*
 * Sends the community and square-dance requests and turns each reply into a typed result object.
 * Each public method calls startRequest, which passes the tag and callback to the inherited
 * execute and records a RequestType, then builds a JsonAccessorImpl body and sends it to an
 * ApiUrls endpoint with sendRequest. When parseResponse receives a reply, it picks a response
 * class from the recorded RequestType, lets that class parse the JSON and hands the object to
 * setListener. The requestType field is the only state linking a request to how its reply is read.
 */
package com.ralnenix.karaoke.impls.business.dance;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.mvlib.MvLibCategoryResult;
import com.ralnenix.karaoke.impls.business.transport.BaseRequest;
import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.interfaces.callback.ItemInfo;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.community.CommunityApi;
import com.ralnenix.karaoke.interfaces.community.CommunityCommentList;
import com.ralnenix.karaoke.interfaces.community.CommunitySdList;
import com.ralnenix.karaoke.interfaces.community.CommunityUgcDetail;
import com.ralnenix.karaoke.interfaces.community.CommunityUgcList;
import com.ralnenix.karaoke.interfaces.community.CommunityResult;
import com.ralnenix.karaoke.interfaces.community.CountResult;
import com.ralnenix.karaoke.interfaces.community.ScoreResult;
import com.ralnenix.karaoke.interfaces.community.SquareDanceInfo;
import com.ralnenix.karaoke.interfaces.community.SquareDancePlay;
import com.ralnenix.karaoke.interfaces.community.SquareDanceRecordTypes;
import com.ralnenix.karaoke.interfaces.community.UgcFlowerList;
import com.ralnenix.karaoke.interfaces.community.UgcPage;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibCategoryPage;
import com.talbezo.karaoke.api.ApiUrls;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.json2.JsonAccessorImpl;

public class CommunityRequests extends BaseRequest implements CommunityApi {
    /**
     * Set by startRequest and never cleared, and null until the first request. A request started
     * before an earlier reply is parsed makes that reply go to the newer request's parser.
     */
    RequestType requestType;

    public CommunityRequests(Context context) {
        super(context);
    }

    /**
     * Sends the same endpoint and keys as loadUgcList but records getGcwTypeList, so this reply is
     * parsed as TypeListResponse while loadUgcList's is parsed as UgcListResponse. The type
     * argument goes out as "typeId" and areaId as "id".
     */
    @Override
    public void loadCommunityList(int areaId, int type, int start, int length, TypedCallback<CommunitySdList> callback, Object tag) {
        startRequest(tag, callback, RequestType.getGcwTypeList);
        JsonAccessorImpl json = new JsonAccessorImpl();
        json.putInt("typeId", type);
        json.putInt("id", areaId);
        json.putInt("start", start);
        json.putInt("length", length);
        sendRequest(ApiUrls.VideoCategoryUrls.vedioCategoryUrl, json);

    }

    /**
     * Uses the same start, length and type keys as loadUgcByType, but posts to the play-log
     * endpoint and yields PlayRecordResponse records.
     */
    @Override
    public void loadUgcPage(int type, int start, int length, TypedCallback<UgcPage> callback, Object tag) {
        // Parsed as PlayRecordResponse.
        startRequest(tag, callback, RequestType.playRecord);
        JsonAccessorImpl json = new JsonAccessorImpl();
        json.putInt("start", start);
        json.putInt("length", length);
        json.putInt("type", type);
        sendRequest(ApiUrls.vedioPlayLogUrl, json);
    }

    @Override
    public void loadCommunityPage(int mvId, int num, boolean isPublic, String text, TypedCallback<CommunityResult> callback, Object tag) {
        // isPublic is sent as 1 for true and 0 for false.
        // The reply is parsed as SendFlowerResponse.
        startRequest(tag, callback, RequestType.sendFlower);
        JsonAccessorImpl json = new JsonAccessorImpl();
        json.putInt("mvId", mvId);
        json.putInt("num", num);
        json.putInt("isPublic", isPublic ? 1 : 0);
        sendRequest(ApiUrls.sendMvFlowerUrl, json);
    }

    @Override
    public void loadSquareDanceInfo(int videoId, TypedCallback<SquareDanceInfo> callback, Object tag) {
        // Recorded as playUrl, so the reply is parsed as PlayUrlResponse. The callback then reads
        // the type, the first entry of "list" as the title, and the "mvpicurl" images.
        startRequest(tag, callback, RequestType.playUrl);
        JsonAccessorImpl json = new JsonAccessorImpl();
        json.putInt("id", videoId);
        sendRequest(ApiUrls.ugcUrl, json);
    }

    @Override
    public void loadSquareDanceRecords(int parentId, TypedCallback<SquareDanceRecordTypes> callback, String tag) {
        // Here the tag is typed String, yet it reaches execute the same way the Object tags do
        // elsewhere. The reply is parsed as SquareDancePlayRecordTypesResponse.
        startRequest(tag, callback, RequestType.playRecordType);
        JsonAccessorImpl json = new JsonAccessorImpl();
        json.putInt("parentId", parentId);
        sendRequest(ApiUrls.VideoCategoryUrls.vedioPlayTypesUrl, json);
    }

    @Override
    public void searchUgc(int searchType, String keyword, int start, int length, TypedCallback<MvLibCategoryPage> callback, Object tag) {
        // Records getHotDanceSongs, the same type as loadFlowers, so both replies are parsed as
        // MvLibCategoryResult and only the endpoint and body differ. The keyword goes out as an
        // object under "keyWord" and searchType under "type".
        startRequest(tag, callback, RequestType.getHotDanceSongs);
        JsonAccessorImpl json = new JsonAccessorImpl();
        json.putObject("keyWord", keyword);
        json.putInt("type", searchType);
        json.putInt("start", start);
        json.putInt("length", length);
        sendRequest(ApiUrls.ContentUrls.searchUrl, json);
    }

    // Builds the response object that matches the type of the last request
    @Override
    protected void parseResponse(JsonAccessor jsonObject) {
        // Without a callback, nothing is parsed and setListener is not called.
        if (callback != null) {
            ItemInfo result = null;
            // playRecord and playRecordIMvlib are checked by separate ifs ahead of the else-if
            // chain. Because an enum value equals only itself, exactly one branch assigns result
            // for each of the 18 RequestType values, and the later chain leaves it untouched.
            if (requestType == RequestType.playRecord) {
                result = new PlayRecordResponse();
                result.parseJson(jsonObject);
            }

            if (requestType == RequestType.playRecordIMvlib) {
                result = new MvLibCategoryResult();
                result.parseJson(jsonObject);

            }
            if (requestType == RequestType.playRecordDanceMusic) {
                result = new MvLibSongListResponse();
                result.parseJson(jsonObject);
            } else if (requestType == RequestType.getGcwList) {
                result = new UgcListResponse();
                result.parseJson(jsonObject);

            } else if (requestType == RequestType.getHotDanceSongs) {
                result = new MvLibCategoryResult();
                result.parseJson(jsonObject);
            } else if (requestType == RequestType.getGcwTypeList) {
                result = new TypeListResponse();
                result.parseJson(jsonObject);
            } else if (requestType == RequestType.playUrl) {
                result = new PlayUrlResponse();
                result.parseJson(jsonObject);
            } else if (requestType == RequestType.info) {
                result = new UgcInfoResponse();
                result.parseJson(jsonObject);
            } else if (requestType == RequestType.sendFlower) {
                result = new SendFlowerResponse();
                result.parseJson(jsonObject);
            } else if (requestType == RequestType.getFlowerList) {
                result = new FlowerListResponse();
                result.parseJson(jsonObject);
            } else if (requestType == RequestType.getCommentList) {
                result = new CommentListResponse();
                result.parseJson(jsonObject);
            } else if (requestType == RequestType.checkUpload) {
                result = new CheckUploadResponse();
                result.parseJson(jsonObject);
            } else if (requestType == RequestType.commitUpload) {
                result = new CommitUploadResponse();
                result.parseJson(jsonObject);
            } else if (requestType == RequestType.squareDancePlay) {
                result = new SquareDancePlayResponse();
                result.parseJson(jsonObject);
            } else if (requestType == RequestType.playlog) {
                // playlog and uploadPlayRecord are read as a plain BaseResponse, which holds only
                // the base fields.
                result = new BaseResponse();
                result.parseJson(jsonObject);
            } else if (requestType == RequestType.playRecordType) {
                result = new SquareDancePlayRecordTypesResponse();
                result.parseJson(jsonObject);

            } else if (requestType == RequestType.sendGift) {
                result = new SendGiftResponse();
                result.parseJson(jsonObject);
            } else if (requestType == RequestType.uploadPlayRecord) {
                result = new BaseResponse();
                result.parseJson(jsonObject);
            }
            // result is null only while requestType is still null, that is, before any request was
            // started on this instance.
            setListener(result);
        }
    }

    /**
     * Every public request method calls this before building its body. The inherited execute
     * receives the tag and callback, and requestType is assigned after it.
     */
    private void startRequest(Object tag, TypedCallback<?> callback, RequestType requestType) {
        super.execute(tag, callback);
        this.requestType = requestType;
    }

    @Override
    public void publishUgc(String name, String content, int size, String mvUrl, String image, String songId, float startRecord, float duration, int type, int score, int[] allowWho, int pwdType, int upType, String chorusSongId, String clientDate, TypedCallback<ScoreResult> callback, Object tag) {

        // Recorded as commitUpload, so the reply is parsed as CommitUploadResponse and the
        // callback's getScore returns the new item's id from "ugc".
        startRequest(tag, callback, RequestType.commitUpload);
        JsonAccessorImpl json = new JsonAccessorImpl();

        json.putObject("name", name);
        json.putObject("content", content);
        json.putInt("size", size);
        json.putObject("mvUrl", mvUrl);
        json.putObject("image", image);
        json.putObject("songId", songId);
        // startRecord and duration are floats and are put as objects, while the int fields use
        // putInt.
        json.putObject("startRecord", startRecord);
        json.putObject("duration", duration);
        json.putInt("type", type);
        json.putInt("score", score);
        // comma-separated list of the allowed user ids
        String ids = "";
        // Builds allow_user as a comma-joined list with no trailing comma: {3, 7, 9} gives "3,7,9"
        // and {5} gives "5". A null or empty array leaves the empty string, which is still sent.
        if (allowWho != null) {
            for (int i = 0; i < allowWho.length; i++) {
                if (i < allowWho.length - 1) {
                    ids += allowWho[i] + ",";
                } else {
                    ids += allowWho[i];
                }
            }
        }
        json.putObject("allow_user", ids);
        json.putInt("pwd_type", pwdType);
        json.putInt("up_type", upType);
        json.putObject("chorusSongId", chorusSongId);
        json.putObject("clientDate", clientDate);
        sendRequest(ApiUrls.addUgcUrl, json);
    }

    @Override
    public void submitComment(String songId, String name, String clientDate, TypedCallback<CountResult> callback, Object tag) {
        // Parsed as CheckUploadResponse.
        startRequest(tag, callback, RequestType.checkUpload);
        JsonAccessorImpl json = new JsonAccessorImpl();
        // The reply is read by CheckUploadResponse, so the callback's getCount returns the
        // server's "result" code. Only a code of 0 also parses the "ugc" object.
        json.putObject("songId", songId);
        json.putObject("name", name);
        json.putObject("clientDate", clientDate);
        sendRequest(ApiUrls.checkUgcUrl, json);
    }

    @Override
    public void loadUgcList(int areaId, int type, int start, int length, TypedCallback<CommunityUgcList> callback, Object tag) {
        // Parsed as UgcListResponse, which exposes the items and the server's total from "count".
        startRequest(tag, callback, RequestType.getGcwList);
        JsonAccessorImpl json = new JsonAccessorImpl();
        json.putInt("typeId", type);
        json.putInt("id", areaId);
        json.putInt("start", start);
        json.putInt("length", length);
        sendRequest(ApiUrls.VideoCategoryUrls.vedioCategoryUrl, json);
    }

    @Override
    public void loadUgcByType(int type, int start, int length, TypedCallback<MvLibCategoryPage> callback, Object tag) {
        // Parsed as MvLibCategoryResult.
        startRequest(tag, callback, RequestType.playRecordIMvlib);
        JsonAccessorImpl json = new JsonAccessorImpl();
        json.putInt("start", start);
        json.putInt("length", length);
        json.putInt("type", type);
        // Uses the same keys as loadUgcPage but sends them to myDownListUrl and reads the reply as
        // a category page.
        sendRequest(ApiUrls.myDownListUrl, json);
    }

    @Override
    public void loadUgcDetail(int id, TypedCallback<CommunityUgcDetail> callback, Object tag) {
        // Parsed as UgcInfoResponse, and the callback receives the detail item through getUgc.
        startRequest(tag, callback, RequestType.info);
        JsonAccessorImpl json = new JsonAccessorImpl();
        json.putInt("id", id);
        sendRequest(ApiUrls.mvInfoUrl, json);

    }

    /**
     * The callback is typed with the concrete SendGiftResponse rather than an interface, which
     * gives it getNum and getGift.
     */
    @Override
    public void loadCommunityDetail(int id, int type, int objId, int num, TypedCallback<SendGiftResponse> callback, Object tag) {
        // from and isPublic are always 1.
        // Parsed as SendGiftResponse.
        startRequest(tag, callback, RequestType.sendGift);
        JsonAccessorImpl json = new JsonAccessorImpl();
        json.putInt("id", id);
        json.putInt("from", 1);
        json.putInt("type", type);
        json.putInt("objId", objId);
        json.putInt("num", num);
        json.putInt("isPublic", 1);
        sendRequest(ApiUrls.sendGiftUrl, json);
    }

    @Override
    public void loadFlowers(int type, int start, int length, TypedCallback<MvLibCategoryPage> callback, Object tag) {
        // Shares getHotDanceSongs with searchUgc, so this reply is also parsed as
        // MvLibCategoryResult.
        startRequest(tag, callback, RequestType.getHotDanceSongs);
        JsonAccessorImpl json = new JsonAccessorImpl();
        json.putInt("type", type);
        json.putInt("start", start);
        json.putInt("length", length);
        sendRequest(ApiUrls.hottestDanceSongsUrl, json);


    }

    @Override
    public void loadPlayDetail(int id, TypedCallback<SquareDancePlay> callback, Object tag) {
        // type is always 1.
        startRequest(tag, callback, RequestType.squareDancePlay);
        // Parsed as SquareDancePlayResponse.
        JsonAccessorImpl json = new JsonAccessorImpl();
        json.putInt("id", id);
        json.putInt("type", 1);
        sendRequest(ApiUrls.vedioPlayUrlNew, json);

    }


    @Override
    public void loadFlowerList(int id, int sort, int start, int length, TypedCallback<UgcFlowerList> callback, Object tag) {
        // Parsed as FlowerListResponse, whose list stays empty when the reply has no "list" array.
        startRequest(tag, callback, RequestType.getFlowerList);
        JsonAccessorImpl json = new JsonAccessorImpl();
        json.putInt("id", id);
        json.putInt("sort", sort);
        json.putInt("start", start);
        json.putInt("length", length);
        sendRequest(ApiUrls.flowerListUrl, json);
    }

    @Override
    public void loadCommentList(int id, int sort, int start, int length, TypedCallback<CommunityCommentList> callback, Object tag) {
        // Parsed as CommentListResponse, so a reply without "list" yields an empty comment list.
        startRequest(tag, callback, RequestType.getCommentList);
        JsonAccessorImpl json = new JsonAccessorImpl();
        json.putInt("id", id);
        json.putInt("sort", sort);
        json.putInt("start", start);
        json.putInt("length", length);
        sendRequest(ApiUrls.ugcCommentListUrl, json);
    }

    /**
     * Each value selects one response class in parseResponse, and one value can serve several
     * request methods, as getHotDanceSongs does.
     */
    private enum RequestType {
        playUrl, info, getFlowerList, getCommentList,
        checkUpload, commitUpload, getGcwList, squareDancePlay, playRecord,
        playlog, playRecordType, getGcwTypeList, playRecordIMvlib, playRecordDanceMusic, getHotDanceSongs,uploadPlayRecord,sendGift,sendFlower
    }

}
