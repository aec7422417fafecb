/*
 * Loads the play-record categories for a product, then loads the records of the selected category
 * and pushes them to a PlayRecordContractView. A category whose callType is 2 is loaded as songs;
 * any other category is loaded as videos. Each load branches on login state. Logged-in users are
 * served from the server through PlayRecordRequests. Otherwise the presenter reads up to 100 rows
 * synchronously from the local SingedSongDao table. currentType is the only state shared between
 * selectType and isCurrentType. Both delete methods remove local rows only when logged out, then
 * call the server delete in every case.
 */
package com.ralnenix.karaoke.tv.playrecorder;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.business.mvlib.MvLibCategoryResult;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.community.SquareDanceRecordTypes;
import com.ralnenix.karaoke.interfaces.model.ISquareDancePlayRecordTypeModel;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibCategoryPage;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.tv.KaraokeApplication;
import com.ralnenix.karaoke.tv.squaredances.PlayRecordRequests;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.util.ShowType;
import com.ralnenix.karaoke.util.SingedSongDao;
import com.ralnenix.kalaok.lib.R;
import com.tendcloud.tenddata.TalkingDataSMS;
import com.talbezo.karaoke.app.presenter.BasePresenter;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.business.mvlib.impls.MvLibBusinessImpl;
import com.talbezo.karaoke.business.mvlib.impls.PlayRecordDeletedParameter;
import com.talbezo.karaoke.business.videocategory.impls.VideoResponse;
import com.talbezo.karaoke.model.square.SquareDancePlayRecordTypeModel;
import com.talbezo.karaoke.model.videocategory.VideoModel;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;

public class PlayRecordPresenter extends BasePresenter
{
    /**
     * Receives every callback. It is set once in the constructor and never cleared.
     */
    private PlayRecordContract.PlayRecordContractView view;

    /**
     * Holds the last type passed to selectType. isCurrentType compares against it by reference.
     */
    private SquareDancePlayRecordTypeModel currentType;

    public PlayRecordPresenter(PlayRecordContract.PlayRecordContractView v)
    {
        this.view = v;

    }

    /**
     * Decides between the song path and the video path. Only a callType of exactly 2 takes the
     * song path.
     */
    private boolean isSpecialType(SquareDancePlayRecordTypeModel type)
    {
        return 2 == type.getCallType();
    }

    @Override
    public void create()
    {

    }

    /**
     * 获取广场舞播放记录类型
     *
     * @param produceId
     */
    public void loadTypes(int produceId)
    {
        // Asynchronous request. The callbacks below update the view when it answers, and an empty
        // string is passed as the extra argument.
        ServiceLocator.getVideoModule().getPlayRecordTypes(produceId, new TypedCallback<SquareDanceRecordTypes>()
        {
            @Override
            public void onTypedResult(SquareDanceRecordTypes data, Object obj)
            {
                view.hideLoading7();
                // Both a null response and an empty type list end here with a throttled toast. No
                // types are shown and nothing is selected.
                if (data == null || data.getPlayRecordTypes().size() == 0)
                {
                    ToastHelper.showToastThrottled(KaraokeApplication.getAppContext2(), R.string.program_no_more_data, 3000);
                }
                else
                {
                    // Copies each interface instance into a concrete
                    // SquareDancePlayRecordTypeModel, keeping only name, callType and showType,
                    // because showTypes takes the concrete type.
                    ArrayList<SquareDancePlayRecordTypeModel> types = new ArrayList<>();
                    for (ISquareDancePlayRecordTypeModel dancePlayRecordTypeModel : data.getPlayRecordTypes())
                    {
                        SquareDancePlayRecordTypeModel recordTypeModel = new SquareDancePlayRecordTypeModel();
                        recordTypeModel.name = dancePlayRecordTypeModel.getName();
                        recordTypeModel.callType = dancePlayRecordTypeModel.getCallType();
                        recordTypeModel.showType = dancePlayRecordTypeModel.getShowType();
                        types.add(recordTypeModel);
                    }
                    view.showTypes(types);
                    // types cannot be empty here, because size 0 was caught above. Selecting the
                    // first entry immediately starts loading its records, so the screen opens on
                    // the first tab's content.
                    selectType(types.get(0));
                }

            }

            @Override
            public void onError(Object obj)
            {
                view.showLoading7();
            }

            @Override
            public void onFailure(ErrorResult errorResult, Object obj)
            {
                view.hideLoading7();
                view.showMessage(errorResult.getMessage());

            }
        }, "");
    }

    /**
     * 删除视频播放记录
     *
     * @param produceId
     * @param musicId
     */
    public void deleteRecord(int produceId, int musicId)
    {
        // Logged-out users have their local row for this musicId removed first. The server request
        // below is still sent.
        if (!LoginServiceManager.getInstance().isLoggedIn())
        {
            SingedSongDao.createOriginalTable().deleteByMusicId(musicId);
        }
        view.showLoading7();
        // The result message depends only on the server's isSucc flag and not on the local delete.
        PlayRecordDeletedParameter playRecordDeletedParameter = new PlayRecordDeletedParameter(produceId, musicId);
        MvLibBusinessImpl.getInstance().deletePlayRecord(playRecordDeletedParameter, new ResultCallback<BaseHttpRespons>()
        {
            @Override
            public void onSuccess(BaseHttpRespons baseHttpRespons)
            {
                view.hideLoading7();
                if (baseHttpRespons.isSucc())
                {
                    view.showMessage("\u64ad\u653e\u8bb0\u5f55\u5220\u9664\u6210\u529f");

                }
                else
                {
                    view.showMessage("\u64ad\u653e\u8bb0\u5f55\u5220\u9664\u5931\u8d25");
                }
            }

            @Override
            public void onFailure(String errorMessage, String errorCode)
            {
                view.hideLoading7();
                // Shows the error code, not errorMessage.
                view.showMessage(errorCode);
            }
        });
    }

    /**
     * 删除K歌播放记录
     *
     * @param produceId
     */
    public void deleteSongs(int produceId, ArrayList<MvLibSongModel> mvLibSongModels)
    {
        if (!LoginServiceManager.getInstance().isLoggedIn())
        {
            // The song list is used only here, for the local delete. The server request below
            // carries musicId 0 and the produceId alone.
            SingedSongDao.createOriginalTable().deleteSongs(mvLibSongModels);
        }
        view.showLoading7();
        PlayRecordDeletedParameter playRecordDeletedParameter = new PlayRecordDeletedParameter(produceId, 0);
        MvLibBusinessImpl.getInstance().deletePlayRecord(playRecordDeletedParameter, new ResultCallback<BaseHttpRespons>()
        {
            @Override
            public void onSuccess(BaseHttpRespons baseHttpRespons)
            {
                view.hideLoading7();
                if (baseHttpRespons.isSucc())
                {
                    view.showMessage("K\u6b4c\u8bb0\u5f55\u5220\u9664\u6210\u529f");

                }
                else
                {
                    view.showMessage("K\u6b4c\u8bb0\u5f55\u5220\u9664\u5931\u8d25");
                }
            }

            @Override
            public void onFailure(String errorMessage, String errorCode)
            {
                view.hideLoading7();
                view.showMessage(errorCode);
            }
        });
    }


    /**
     * Records the type before loading, so a tab-change callback for the same object instance is
     * ignored by isCurrentType. The type's showType selects which records are fetched.
     */
    public void selectType(SquareDancePlayRecordTypeModel type)
    {
        currentType = type;
        if (isSpecialType(type))
        {
            loadSongs("load", type.showType);
        }
        else
        {
            loadVideos("load", type.showType);
        }
    }

    /**
     * 加载视频数据
     *
     * @param type
     * @param showType
     */
    public void loadVideos(String type, int showType)
    {
        // Logged-in users get a server request for offset 0 with a page size of 100. Otherwise the
        // local table is queried on the calling thread.
        if (ServiceLocator.getLoginModule().isLoggedIn())
        {
            PlayRecordRequests.fetchPlayRecords(showType, 0, 100, type, new TypedCallback<VideoResponse>()
            {
                @Override
                public void onError(Object params)
                {
                    view.showLoading7();
                }

                @Override
                public void onTypedResult(VideoResponse result, Object params)
                {
                    view.hideLoading7();
                    // Only a result code of 1 counts as success. A null or empty list, or any
                    // other code, shows the empty state instead of an error message.
                    if (result.result == 1)
                    {
                        ArrayList<VideoModel> videos = result.list;
                        if (videos != null && videos.size() > 0)
                        {
                            view.showVideos(videos);
                        }
                        else
                        {
                            view.showEmpty();
                        }
                    }
                    else
                    {
                        view.showEmpty();
                    }
                }

                @Override
                public void onFailure(ErrorResult errorResult, Object params)
                {
                    view.hideLoading7();
                    // Failures here use showAppMessage with a context from TalkingDataSMS rather
                    // than view.showMessage, so the view is not involved.
                    ToastHelper.showAppMessage(TalkingDataSMS.mContext, errorResult.getMessage());
                }
            });
        }
        else
        {
            // The VideoResponse is built only to hold the local list, and no result code is
            // checked on this path.
            VideoResponse response = new VideoResponse();
            response.list = SingedSongDao.createOriginalTable().getVideoModels(100, showType);
            ArrayList<VideoModel> videos = response.list;
            if (videos != null && videos.size() > 0)
            {
                view.showVideos(videos);
            }
            else
            {
                view.showEmpty();
            }
        }
    }

    @Override
    public void resume()
    {

    }

    /**
     * 加载歌曲数据
     *
     * @param type
     * @param showType
     */
    public void loadSongs(String type, int showType)
    {
        // This is the only loader that checks view for null. The constructor sets it, so this
        // returns early only if null was passed in.
        if (view == null)
        {
            return;
        }
        if (ServiceLocator.getLoginModule().isLoggedIn())
        {
            // Same paging as loadVideos: offset 0 and 100 entries. The response is read through
            // the MvLibCategoryPage interface.
            PlayRecordRequests.fetchRecordPage(showType, 0, 100, type, new TypedCallback<MvLibCategoryPage>()
            {
                @Override
                public void onTypedResult(MvLibCategoryPage result, Object params)
                {
                    view.hideLoading7();

                    if (result.getResultCode() == 1)
                    {
                        ArrayList<MvLibSongModel> songs = result.getSongs();
                        if (songs != null && songs.size() > 0)
                        {
                            view.showSongs(songs);
                        }
                        else
                        {
                            view.showEmpty();
                        }
                    }
                    else
                    {
                        view.showEmpty();
                    }
                }

                @Override
                public void onFailure(ErrorResult errorResult, Object params)
                {
                    view.hideLoading7();
                    view.showMessage(errorResult.getMessage());
                }

                @Override
                public void onError(Object params)
                {
                    view.showLoading7();
                }
            });
        }
        else
        {
            // The local query uses SHOW_TYPE_MVLIB_SONG rather than the showType argument. Every
            // logged-out song tab therefore shows the same local rows.
            int showTypes = ShowType.SHOW_TYPE_MVLIB_SONG.getValue();
            MvLibCategoryPage result = new MvLibCategoryResult();
            result.setSongs(SingedSongDao.createOriginalTable().querySongs(100, showTypes));
            ArrayList<MvLibSongModel> songs = result.getSongs();
            if (songs != null && songs.size() > 0)
            {
                view.showSongs(songs);
            }
            else
            {
                view.showEmpty();
            }
        }
    }

    /**
     * Compares by reference, so an equal-valued model from a new loadTypes call does not count as
     * current.
     */
    public boolean isCurrentType(SquareDancePlayRecordTypeModel type)
    {
        return type == currentType;
    }


    @Override
    public void pause()
    {

    }

    @Override
    public void destroy()
    {

    }
}
