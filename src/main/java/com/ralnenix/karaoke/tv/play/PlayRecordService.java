/*
 * A bound service, reached through LocalBinder, that keeps played-song records in step between a
 * local store, the server and two preference keys. uploadLocalRecords sends the locally recorded
 * ids as upload type 1, then type 2, deleting each type's local rows once its upload succeeds.
 * syncAllRecords fetches the record types for argument 1 and then 2; for each type whose call type
 * matches the mode, it requests the song or UGC list. The returned ids are merged into
 * musicPlayRecord or videoPlayRecord as comma-separated lists, newest first. Both public methods
 * do their work on a new thread and return at once.
 */
package com.ralnenix.karaoke.tv.play;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.core.BusinessModuleFactory;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.community.SquareDanceRecordTypes;
import com.ralnenix.karaoke.interfaces.community.UgcPage;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibCategoryPage;
import com.ralnenix.karaoke.interfaces.model.ISquareDancePlayRecordTypeModel;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.util.SingedSongDao;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.ugc.impls.UgcBusiness;
import com.talbezo.karaoke.business.ugc.impls.UploadPlayRecordParams;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.util.PreferenceHelper;

import java.util.ArrayList;

public class PlayRecordService extends Service {
    private Context context;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new LocalBinder whose getService hands out this instance for direct
        // calls.
        return new LocalBinder();
    }
    public class LocalBinder extends Binder {
        public PlayRecordService getService() {
            return PlayRecordService.this;
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
    }
    /**
     * Joins with commas and no trailing separator: ["3", "7"] gives "3,7", and an empty list gives
     * an empty string, which storePlayRecords does not write.
     */
    private String joinIds(ArrayList<String> ids){
        String joinIds = "";
        for(int i = 0;i < ids.size();i++){
            if(i == 0){
                joinIds = joinIds.concat(ids.get(i));
            }else{
                joinIds = joinIds.concat("," + ids.get(i));
            }
        }
        return joinIds;
    }
    /**
     * The inverse of joinIds: "3,7" gives ["3", "7"]. A null or empty string gives an empty list,
     * not the single empty element a plain split of "" would return.
     */
    private ArrayList<String> splitIds(String ids){
        ArrayList<String> splitIds = new ArrayList<String>();
        if(!TextUtils.isEmpty(ids)) {
            String[] subIds = ids.split(",");
            for (int i = 0; i < subIds.length; i++) {
                splitIds.add(subIds[i]);
            }
        }
        return splitIds;
    }

    //将UGC请求到的数据存入本地XML
    private synchronized void syncUgcPlayRecords(final int Id){
        // Requests the list for this show type with the arguments 0 and 100. Only a non-null
        // result with at least one item is stored, as video records; failures are ignored.
        BusinessModuleFactory.getInstance().createChartModule().fetchUgcList(Id, 0, 100, new TypedCallback<UgcPage>() {
            private ArrayList<CommunityUgcModel> ugcList;
            @Override
            public void onSuccess(UgcPage result, Object tag) {
                if(result != null){
                    ugcList = result.getUgcList();
                    if(ugcList.size() > 0) {
                        ArrayList<String> ugcIds = new ArrayList<>();
                        for(CommunityUgcModel model:ugcList){
                            ugcIds.add(String.valueOf(model.getId()));
                        }
                        storePlayRecords(ugcIds,false);
                    }
                }
            }
            @Override
            public void onFailure(ErrorResult error, Object tag) {
            }
            @Override
            public void onStart(Object tag) {
            }
        }, "");
    }
    //将本地记录上传到服务器
    private void uploadPlayRecord2(final int type,String playedIds){
        Logger.info("pengchong", "upload Ids ::" + playedIds);
        // Type 1 always chains to type 2, on success and on failure, so one call tries both; only
        // type 1 chains, which ends the recursion.
        UgcBusiness.getInstance().uploadPlayRecord(new UploadPlayRecordParams(type,playedIds), new ResultCallback<BaseHttpRespons>() {
            @Override
            public void onSuccess(BaseHttpRespons result) {
                if(type == 1) {
                    String localPlayedIds = SingedSongDao.createOriginalTable().getSingedIds(false);
                    uploadPlayRecord2(2,localPlayedIds);
                }
                // Local rows of this type are deleted only after the server accepts them; on
                // failure they stay for the next upload.
                SingedSongDao.createOriginalTable().deleteByPlayType(type);
            }

            @Override
            public void onFailure(String code, String desc) {
                if(type == 1) {
                    String localPlayedIds = SingedSongDao.createOriginalTable().getSingedIds(false);
                    uploadPlayRecord2(2,localPlayedIds);
                }
            }
        });
    }
    /**
     * Merges ids so that each one appears once and the last one processed comes first. With "5,3"
     * stored and ids [3, 8], 3 moves to the front to give [3, 5], then 8 is inserted to give [8,
     * 3, 5], saved as "8,3,5". With nothing stored, ids are appended in their given order and
     * duplicates are kept. Being synchronized, concurrent callbacks cannot interleave their
     * read-modify-write of a key.
     */
    private synchronized void storePlayRecords(ArrayList<String> ids,boolean isMusic){
        ArrayList<String> splitIds = null;
        if(isMusic) {
            splitIds = splitIds(PreferenceHelper.getInstance(context).getString("musicPlayRecord", ""));
        }else{
            splitIds = splitIds(PreferenceHelper.getInstance(context).getString("videoPlayRecord", ""));
        }
        if(splitIds.size() > 0) {
            for(String id:ids){
                if(splitIds.contains(id)) {
                    splitIds.remove(id);
                    splitIds.add(0, id);
                }else{
                    splitIds.add(0, id);
                }
            }
        }else{
            splitIds.addAll(ids);
        }
        String joinIds = joinIds(splitIds);
        // An empty result is not written, so a stored value is never replaced by an empty string.
        if(!TextUtils.isEmpty(joinIds)) {
            Logger.info("pengchong", "store PlayRecord:::" + joinIds);
            if (isMusic) {
                PreferenceHelper.getInstance(context).putString("musicPlayRecord", joinIds);
            } else {
                PreferenceHelper.getInstance(context).putString("videoPlayRecord", joinIds);
            }
        }
    }
    //将请求到的数据存入本地XML
    private synchronized void syncMvPlayRecords(int Id){
        // Same flow as syncUgcPlayRecords, but for MV song lists, which are stored as music
        // records.
        BusinessModuleFactory.getInstance().createChartModule().fetchMvList(Id, 0, 100, new TypedCallback<MvLibCategoryPage>() {
            ArrayList<MvLibSongModel> songs;
            @Override
            public void onSuccess(MvLibCategoryPage result, Object tag) {
                if(result != null){
                    songs = result.getSongs();
                    if(songs.size() > 0) {
                        ArrayList<String> mvIds = new ArrayList<>();
                        for(MvLibSongModel model:songs){
                            mvIds.add(String.valueOf(model.getId()));
                        }
                        storePlayRecords(mvIds, true);
                    }
                }
            }
            @Override
            public void onFailure(ErrorResult error, Object tag) {
            }
            @Override
            public void onStart(Object tag) {
            }
        }, "");
    }
    /**
     * Fetches the record types for argument 2 and applies the same filter as syncAllRecords. In
     * music mode, call types 1 and 2 sync MV lists; otherwise call type 0 syncs UGC lists. Each
     * list is keyed by the entry's show type.
     */
    private void syncPlayRecordTypes(final boolean isMusic){
        BusinessModuleFactory.getInstance().createChartModule().fetchPlayRecordTypes(2, new TypedCallback<SquareDanceRecordTypes>() {
            private ArrayList<ISquareDancePlayRecordTypeModel> list;
            @Override
            public void onSuccess(SquareDanceRecordTypes result, Object tag) {
                list = result.getPlayRecordTypes();
                for (ISquareDancePlayRecordTypeModel res : list) {
                    if(isMusic){
                        if(res.getCallType() == 1 || res.getCallType() == 2) {
                            syncMvPlayRecords(res.getShowType());
                        }
                    }else{
                        if(res.getCallType() == 0) {
                            syncUgcPlayRecords(res.getShowType());
                        }
                    }
                }
            }
            @Override
            public void onFailure(ErrorResult error, Object tag) {
            }
            @Override
            public void onStart(Object tag) {
            }
        }, "");
    }
    public void uploadLocalRecords(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The database read runs on this new thread, and the upload callbacks then carry
                // on the chain.
                String localPlayedIds = SingedSongDao.createOriginalTable().getSingedIds(true);
                uploadPlayRecord2(1, localPlayedIds);
            }
        }).start();
    }
    public void syncAllRecords(final boolean isMusic){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The second type list is fetched only after this request finishes, on success or
                // failure. The two fetches are ordered, but the list requests they start finish
                // independently.
                BusinessModuleFactory.getInstance().createChartModule().fetchPlayRecordTypes(1, new TypedCallback<SquareDanceRecordTypes>() {
                    private ArrayList<ISquareDancePlayRecordTypeModel> list;
                    @Override
                    public void onSuccess(SquareDanceRecordTypes result, Object tag) {
                        list = result.getPlayRecordTypes();
                        for (ISquareDancePlayRecordTypeModel res : list) {
                            if(isMusic){
                                if(res.getCallType() == 1 || res.getCallType() == 2) {
                                    syncMvPlayRecords(res.getShowType());
                                }
                            }else{
                                if(res.getCallType() == 0) {
                                    syncUgcPlayRecords(res.getShowType());
                                }
                            }
                        }
                        syncPlayRecordTypes(isMusic);
                    }
                    @Override
                    public void onFailure(ErrorResult error, Object tag) {
                        syncPlayRecordTypes(isMusic);
                    }
                    @Override
                    public void onStart(Object tag) {
                    }
                }, "");
            }
        }).start();
    }
}
