/*
 * Background service that, each time it is started, registers the phone assistant's playlist
 * listener and command handler on the shared AssistantManager, then connects the assistant if two
 * preference flags allow it. Playlist callbacks read and change the selected-songs table and start
 * playback. Command callbacks answer info requests by sending response commands back through the
 * same manager, set the system volume, or show a disconnect dialog. It cannot be bound and returns
 * START_NOT_STICKY, so the system does not recreate it after killing it.
 */
package com.ralnenix.karaoke.tv.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ralnenix.karaoke.MusicSongModelProxy;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.tv.KaraokeApplication;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.play.effect.EffectManager;
import com.ralnenix.karaoke.tv.ui.widget.TipDialog;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.SelectedMusicDb;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.config.SystemOffConfig;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.libs.sscoreLib;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.util.PreferenceHelper;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import tv.karaoke.ralnenix.com.assistant.BaseCommand;
import tv.karaoke.ralnenix.com.assistant.impl.CommandSet;
import tv.karaoke.ralnenix.com.assistant.impl.commands.RequestCommand;
import tv.karaoke.ralnenix.com.assistant.impl.commands.RequestEffectCommand;
import tv.karaoke.ralnenix.com.assistant.impl.commands.ResponseCommonInfoCommand;
import tv.karaoke.ralnenix.com.assistant.impl.commands.ResponseMusicListCommand;
import tv.karaoke.ralnenix.com.assistant.impl.commands.ResponsePlayInfoCommand;
import tv.karaoke.ralnenix.com.assistant.impl.commands.model.EffectListModel;
import tv.karaoke.ralnenix.com.assistant.impl.commands.model.OffModel;
import tv.karaoke.ralnenix.com.assistant.impl.commands.model.PlayInfoModel;
import tv.karaoke.ralnenix.com.assistant.impl.commands.model.SimpleMvLivSongMode;
import tv.karaoke.ralnenix.com.assistant.manager.AssistantManager;

public class IMService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        com.ralnenix.logging.Logger.d("devtag", "IMService---------onCreate---");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through start
        // requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        com.ralnenix.logging.Logger.d("devtag", "IMService---------onStartCommand---");

        // Runs on every start request, not only the first, so the listener and handler are set
        // again, and init may be called again, on each one.
        registerCallbacks();
        return START_NOT_STICKY;
    }

    /**
     * Hooks the phone assistant's playlist and command callbacks and connects it when enabled.
     */
    private void registerCallbacks() {
        AssistantManager.getInstance().setPlaylistListener(new AssistantManager.PlaylistListener() {

            @Override
            public void onAddSong(BaseCommand<MvLibSongModel> command) {
                // Inserts the pushed song into the selected table, then shows a toast that names
                // it.
                SelectedMusicDb.createOriginalTable().insertSongQuietly(command.getContent());
                ToastHelper.showAppMessage(KaraokeApplication.getInstance().getApplicationContext(), IMService.this.getString(R.string.tv_phone_add_music, command.getContent().getName()));

            }

            @Override
            public void onRequestMusicList(BaseCommand<RequestCommand.CommandModel> command) {
                // Each stored song is converted with form and the whole list is sent with result
                // 1; an empty table sends an empty list.
                List<MvLibSongModel> songModelList = SelectedMusicDb.createOriginalTable()
                        .querySongs(SelectedMusicDb.createOriginalTable().createSingedsTable());

                ResponseMusicListCommand response = new ResponseMusicListCommand();
                response.setResult(1);
                List<SimpleMvLivSongMode> list = new ArrayList<>();
                for (MvLibSongModel song: songModelList){
                    SimpleMvLivSongMode songMode = new SimpleMvLivSongMode();
                    songMode.form(song);
                    list.add(songMode);

                }
                response.setList(list);
                AssistantManager.getInstance().sendCommand(response,null);

            }

            @Override
            public void onPlaySong(BaseCommand<MvLibSongModel> command) {
                // A song already in the table with a non-empty lastime is moved to the front.
                // Otherwise it is added, and this includes a known song whose lastime is empty.
                if (SelectedMusicDb.createOriginalTable().containsSong(command.getContent())
                        && !TextUtils.isEmpty(command.getContent().lastime)) {

                    SelectedMusicDb.createOriginalTable().moveToFrontAndNotify(command.getContent());
                } else {

                    SelectedMusicDb.createOriginalTable().addSong(command.getContent());

                }

                // Up to 200 songs are read back, and playback is given their count, the first song
                // as the current one, and the whole list.
                ArrayList<MvLibSongModel> variouslib = SelectedMusicDb.createOriginalTable().querySongs(200);
                Navigator.playZdySongs(getApplication(), variouslib.size(), -53, "", variouslib.get(0),
                        variouslib, 1, false, true, false);

            }


            // Top and delete requests carry a command model rather than a song, so it is wrapped
            // in MusicSongModelProxy before it reaches the table.
            @Override
            public void onTopSong(BaseCommand<RequestCommand.CommandModel> command) {

                SelectedMusicDb.createOriginalTable().moveToFrontAndNotify(new MusicSongModelProxy(command.getContent()));

            }

            @Override
            public void onDeleteSong(BaseCommand<RequestCommand.CommandModel> command) {
                SelectedMusicDb.createOriginalTable().deleteSong(new MusicSongModelProxy(command.getContent()));

            }
        });
        AssistantManager.getInstance().setCommandHandler(new AssistantManager.CommandHandler() {
            @Override
            public void onStateChanged(int state) {
                // The state value is not read: any change posts to the main thread and, if
                // possible, shows the disconnect dialog, whose first callback closes the assistant
                // connection.
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog needs a live activity; with no current activity, or one that
                        // is finishing, the change is dropped without any notice.
                        if (KaraokeApplication.getCurrentActivity() != null
                                && !KaraokeApplication.getCurrentActivity().isFinishing()
                            ) {
                            TipDialog dialog = new TipDialog(KaraokeApplication.getCurrentActivity());
                            dialog.setMessage("手机助手连接断开，请检查网络并重试");
                            dialog.setPositions(new OwnerCallback() {
                                @Override
                                public void bindOwner(ViewNode node) {
                                    AssistantManager.getInstance().close();
                                }
                            }, null);
                            dialog.setText("重新连接");
                            dialog.setTitle("取消");
                            dialog.setMode(0);
                            dialog.show();

                        }

                    }

                });
            }

            @Override
            public void handleCommonInfo(BaseCommand command) {
                Logger.log("-----------------------------onReceiveGetCommon");
                ResponseCommonInfoCommand response = new ResponseCommonInfoCommand(command);
                OffModel off = new OffModel();
                // Both flags use 1 for available: cameraOff is 1 when the singing camera is
                // enabled, and scoreOff is 1 when scoring is supported.
                off.cameraOff = SystemOffConfig.getInstance().isSingingCameraEnabled() ? 1 : 0;
                off.scoreOff = !sscoreLib.isSupportScore ? 0 : 1;
                response.setOff(off);
                AssistantManager.getInstance().sendCommand(response, null);
            }

            @Override
            public void handleVolumeChange(BaseCommand<RequestCommand.CommandModel> command, int volume) {
                AudioManager manager = (AudioManager) getApplication().getSystemService(AUDIO_SERVICE);
                // The requested volume is applied to STREAM_SYSTEM unchanged, and flags 0 means
                // the platform shows no volume UI.
                manager.setStreamVolume(AudioManager.STREAM_SYSTEM, volume, 0);
            }

            @Override
            public void handlePlayInfo(BaseCommand command) {
                Logger.log("-----------------------------onReceiveGetPlayInfo");
                ResponsePlayInfoCommand mResponse = new ResponsePlayInfoCommand();
                mResponse.setType(CommandSet.CommandType.M_TV_PLAY_INFO.getTypeName());

                PlayInfoModel playInfo = new PlayInfoModel();
                // The reply carries only result 0 set here; no data about current playback is
                // filled in.
                playInfo.setResult(0);

                mResponse.setContent(playInfo);

                AssistantManager.getInstance().sendCommand(mResponse, null);
            }

            @Override
            public void handleSingEffect(BaseCommand command) {
                Logger.log("-----------------------------onReceiveGetEffect :");
                // The effect list from EffectManager is sent back as a RequestEffectCommand, and
                // the second log records how many effects it held.
                RequestEffectCommand effectCommand = new RequestEffectCommand();
                EffectListModel model = new EffectListModel();
                model.setEffect(EffectManager.getInstance().buildEffectList());
                effectCommand.setContent(model);
                AssistantManager.getInstance().sendCommand(effectCommand, null);
                Logger.log("-----------------------------onReceiveGetEffect :" + model.getEffect().size());
            }
        });
        // The assistant connects only when both share_key_is_show_assistant and isRongCloud are
        // true, and each defaults to true when unset.
        boolean isShowAssistant = ServiceLocator.getDeviceModule().getPreferences().getBoolean2(
                "share_key_is_show_assistant", true);

        if (PreferenceHelper.getInstance(this.getApplication())
                .getBoolean2("isRongCloud", true) && isShowAssistant) {
            AssistantManager.getInstance().init(getApplicationContext());
        }
    }
}
