package com.talbezo.karaoke.business.songsheetsnew;

import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.songsheetsnew.impls.AddContentMenuSongParam;
import com.talbezo.karaoke.business.songsheetsnew.impls.CreateContentMenuParam;
import com.talbezo.karaoke.business.songsheetsnew.impls.DeleteContentMenuParam;
import com.talbezo.karaoke.business.songsheetsnew.impls.DeleteContentMenuSongParam;
import com.talbezo.karaoke.business.songsheetsnew.impls.GetContentMenuSongListParam;
import com.talbezo.karaoke.business.songsheetsnew.impls.GetContentMenuSongListResponse;
import com.talbezo.karaoke.business.songsheetsnew.impls.GetContentMenusParam;
import com.talbezo.karaoke.business.songsheetsnew.impls.GetContentMenusResponse;
import com.talbezo.karaoke.business.songsheetsnew.impls.GetTabParam;
import com.talbezo.karaoke.business.songsheetsnew.impls.GetTabResponse;
import com.talbezo.karaoke.business.songsheetsnew.impls.UpdateMenuNameParam;

import java.util.concurrent.Future;

/**
 * 歌单接口
 *
 */

public interface SongSheetNewApi {

    /**
     * 创建歌单
     */
    public Future createContentMenu(CreateContentMenuParam param, ResultCallback<BaseHttpRespons> callback);

    /**
     * 使用标签 获取歌单列表
     */
    public Future getContentMenus(GetContentMenusParam param, ResultCallback<GetContentMenusResponse> callback);

    /**
     * 根据歌单id  获取歌单详情
     */
    public Future getContentMenuSongList(GetContentMenuSongListParam param, ResultCallback<GetContentMenuSongListResponse> callback);

    /**
     * 根据歌单id 删除歌单
     */
    public Future deleteContentMenu(DeleteContentMenuParam param,ResultCallback<BaseHttpRespons>callback);

    /**
     * 改变歌单/播放单名字
     */
    public Future updateMenuName(UpdateMenuNameParam param,ResultCallback<BaseHttpRespons>callback);

    /**
     * 根据歌单id 添加歌曲到歌单
     *
     */
    public Future addContentMenuSong(AddContentMenuSongParam param, ResultCallback<BaseHttpRespons> callback);

    /**
     * 减少歌单下的一首歌
     * */
    public Future deleteContentMenuSong(DeleteContentMenuSongParam param, ResultCallback<BaseHttpRespons> callback);

    /**
     * 获取歌单标签
     * */
    public Future getTab(GetTabParam param, ResultCallback<GetTabResponse> callback);
}
