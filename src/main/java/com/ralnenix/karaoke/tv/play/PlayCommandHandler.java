/*
 * Routes remote-control commands that arrive through the IMCommandManager singleton to the local
 * player and to a PlayCommandListener, and reports player state back as response commands through
 * the same manager. registerCommandCallbacks installs a play-control listener and an effect
 * listener, and none of the handlers here receive commands until it runs.
 * unregisterCommandCallbacks announces that the player is exiting before it clears both listeners.
 * Some handlers only notify the listener and park the request in pendingCommand. The next
 * sendPlayInfo call copies that request's user id into its reply and clears it, so the requester
 * is answered once new play info goes out.
 */
package com.ralnenix.karaoke.tv.play;

import com.ralnenix.karaoke.MusicSongModelProxy;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.config.SystemOffConfig;
import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.impls.category.OnlinePlayController;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.tv.KaraokeApplication;
import com.ralnenix.karaoke.tv.play.effect.EffectManager;
import com.ralnenix.karaoke.util.SelectedMusicDb;
import com.ralnenix.libs.sscoreLib;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;

import tv.karaoke.ralnenix.com.assistant.BaseCommand;
import tv.karaoke.ralnenix.com.assistant.impl.CommandSet;
import tv.karaoke.ralnenix.com.assistant.impl.commands.RequestCommand;
import tv.karaoke.ralnenix.com.assistant.impl.commands.ResponseCommand;
import tv.karaoke.ralnenix.com.assistant.impl.commands.ResponsePlayInfoCommand;
import tv.karaoke.ralnenix.com.assistant.impl.commands.model.PlayInfoModel;
import tv.karaoke.ralnenix.com.assistant.impl.commands.model.SongModel;
import tv.karaoke.ralnenix.com.assistant.manager.IMCommandManager;

public class PlayCommandHandler {

    /**
     * Callbacks the hosting screen implements for requests that need its own player handling. Each
     * handler below calls them only when a listener has been set, so with none set those requests
     * are dropped.
     */
    public interface PlayCommandListener {
        void onPlayRequest();
        void onPauseRequest();
        void onStopRequest();
        void onNextRequest();
        void onRestartRequest();
        void onCancelRequest();
        void onSongRequest(BaseCommand<MvLibSongModel> command);
        void onCurrentSongRequest();
    }

    private OnlinePlayController playController ;
    /**
     * Holds the request awaiting an answer through sendPlayInfo. A newer stored request replaces
     * an older one, and neither is answered separately.
     */
    private BaseCommand pendingCommand;
    private PlayCommandListener listener;

    public PlayCommandHandler(OnlinePlayController playController){
        this.playController=playController;
    }

    public void setListener(PlayCommandListener listener) {
        this.listener = listener;
    }

    public void setPendingCommand(BaseCommand command) {
        this.pendingCommand = command;
    }

    /**
     * Record start and stop share the M_TV_RECORD type and differ only in content type: 1 for
     * started and 0 for stopped.
     */
    public void sendRecordStart(){
        ResponseCommand rc = new ResponseCommand();
        rc.setType(CommandSet.CommandType.M_TV_RECORD.getTypeName());
        rc.setContentType(1);
        IMCommandManager.getInstance().sendCommand(rc, null);
    }

    public void sendRecordStop(){
        ResponseCommand rc = new ResponseCommand();
        rc.setType(CommandSet.CommandType.M_TV_RECORD.getTypeName());
        rc.setContentType(0);
        IMCommandManager.getInstance().sendCommand(rc, null);
    }

    public void sendOriginalState(){
        ResponseCommand rc = new ResponseCommand();
        rc.setType(CommandSet.CommandType.M_TV_ORIGINAL.getTypeName());
        rc.setContentType(playController.getCurrentPlayer().isOriginalOn() ? 1 : 0);
        IMCommandManager.getInstance().sendCommand(rc, null);
    }

    /**
     * Builds one play-info snapshot from the current player and the song list and sends it, and an
     * empty list sends nothing. position must be below models.size(), since a larger value makes
     * models.get throw IndexOutOfBoundsException. A negative position is clamped to 0.
     */
    public void sendPlayInfo(int position,ArrayList<MvLibSongModel> models){
        if (models.size() > 0) {
            if (position < 0) {
                position = 0;
            }
            ResponsePlayInfoCommand rpc = new ResponsePlayInfoCommand();
            rpc.setType(CommandSet.CommandType.M_TV_PLAY_INFO.getTypeName());
            PlayInfoModel model = new PlayInfoModel();
            model.setResult(1);
            // Answers a parked request by carrying its requester id, then clears it so the id goes
            // out in only one reply.
            if(pendingCommand != null){
                model.setRequestUserId(pendingCommand.getRequestUserId());
                pendingCommand = null;
            }
            model.setEffect(EffectManager.getInstance().getSelectedIndex());
            model.setAccompany(playController.getCurrentPlayer().getAccompanyVolume());
            model.setVoice(playController.getCurrentPlayer().getVoiceVolume());
            model.setOriginal(playController.getCurrentPlayer().isOriginalOn() ? 1 : 0);
            // Prepare counts as playing here, so a song that is still loading reports 1, while
            // sendPlayState reports 1 only for play.
            model.setPlayState((playController.getCurrentPlayer().getPlayState() == PlayerState.play || playController.getCurrentPlayer().getPlayState() == PlayerState.prepare) ? 1 : 0);
            model.setTone(playController.getCurrentPlayer().getTone());
            model.setIsRecording(playController.isRecording() ? 1 : 0);
            // The next-song name wraps to the first entry. With 3 songs and position 2, next is 3,
            // which is not below 3, so index 0 is used. With one song, the current song names
            // itself.
            int next = position + 1;
            model.setNextName(models.get(next < models.size() ? next : 0).getName());
            SongModel smodel = new SongModel();
            MvLibSongModel carmodel = models.get(position);
            smodel.setMusicIcon(carmodel.getCategory().image);
            smodel.setSinger(carmodel.getSinger());
            smodel.setMusicId("" + carmodel.getId());
            smodel.setName(carmodel.getName());
            smodel.setPosition(position);
            model.setSong(smodel);
            rpc.setContent(model);
            IMCommandManager.getInstance().sendCommand(rpc, null);
        }
    }

    /**
     * With no request the reply is a fresh M_TV_PLAY command. With a request it is built from that
     * request through getResponseCommand, so it answers that request.
     */
    public void sendPlayState(BaseCommand playCommand) {
        PlayerState state = playController.getCurrentPlayer().getPlayState();
        ResponseCommand rc;
        if (playCommand == null) {
            rc = new ResponseCommand();
            rc.setType(CommandSet.CommandType.M_TV_PLAY.getTypeName());
        } else {
            rc = playCommand.getResponseCommand(CommandSet.CommandType.M_TV_PLAY.getTypeName());
        }
        rc.setContentType(state == PlayerState.play ? 1 : 0);
        IMCommandManager.getInstance().sendCommand(rc, null);
    }

    public void registerCommandCallbacks() {
        IMCommandManager.getInstance().setPlayControlListener(new IMCommandManager.PlayControlListener() {
            @Override
            public void next(BaseCommand<RequestCommand.CommandModel> baseCommand) {
                // The listener is told first and the request is parked afterwards, so a
                // sendPlayInfo issued during the callback would not answer this request.
                if (listener != null) listener.onRestartRequest();
                setPendingCommand(baseCommand);
            }

            @Override
            public void playInfo(BaseCommand<RequestCommand.CommandModel> baseCommand) {
                // Parks the request before notifying the listener, so a sendPlayInfo issued during
                // the callback can already answer it.
                setPendingCommand(baseCommand);
                if (listener != null) listener.onCancelRequest();
            }

            @Override
            public void switchOriginal(BaseCommand<RequestCommand.CommandModel> baseCommand, boolean on) {
                // Acts only when the requested state differs from the current one; the reply
                // echoes the requested value either way.
                if ((on && !playController.getCurrentPlayer().isOriginalOn()) || (!on && playController.getCurrentPlayer().isOriginalOn())) {
                    if (listener != null) listener.onStopRequest();
                }
                ResponseCommand rc = baseCommand.getResponseCommand(CommandSet.CommandType.M_TV_ORIGINAL.getTypeName());
                rc.setContentType(on ? 1 : 0);
                IMCommandManager.getInstance().sendCommand(rc, null);
            }

            @Override
            public void play(BaseCommand<RequestCommand.CommandModel> baseCommand) {
                // Notifies first, then replies with the player state as read after the listener
                // returns.
                if (listener != null) listener.onPlayRequest();
                sendPlayState(baseCommand);
            }

            @Override
            public void resume(BaseCommand<RequestCommand.CommandModel> baseCommand) {
                if (listener != null) listener.onNextRequest();
                sendPlayState(baseCommand);
            }

            @Override
            public void setCamera(BaseCommand<RequestCommand.CommandModel> baseCommand, boolean on) {
                // The requested state is not read: each allowed request toggles, and the reply content type
                // is always 0.
                if (SystemOffConfig.getInstance().isSingingCameraEnabled()) {
                    playController.toggleCamera();
                    ResponseCommand rc = baseCommand.getResponseCommand(CommandSet.CommandType.M_TV_CAMERA.getTypeName());
                    rc.setContentType(0);
                    IMCommandManager.getInstance().sendCommand(rc, null);
                } else {
                    // When the camera feature is off, no response command goes out, only a toast
                    // on the app context.
                    ToastHelper.showAppMessage(KaraokeApplication.getAppContext2(), "该版本不支持开启摄像头功能");
                }
            }

            @Override
            public void score(BaseCommand<RequestCommand.CommandModel> baseCommand, boolean on) {
                // Without score support the request gets no reply. As in setCamera, the requested
                // on value is not read: the reply reports isScoreOn after the toggle. For example,
                // a request to turn scoring on while it is already on turns it off and replies 0.
                if (sscoreLib.isSupportScore) {
                    playController.toggleScore();
                    ResponseCommand rc = baseCommand.getResponseCommand(CommandSet.CommandType.M_TV_SCORE.getTypeName());
                    rc.setContentType(playController.isScoreOn() ? 1 : 0);
                    IMCommandManager.getInstance().sendCommand(rc, null);
                }
            }

            @Override
            public void record(BaseCommand<RequestCommand.CommandModel> baseCommand, boolean on) {
                // Toggles only when the requested state differs from isRecording. The reply reads
                // isRecording again afterwards, so it carries the state togglePlayPause left
                // rather than echoing the request.
                if ((on && !playController.isRecording()) || (!on && playController.isRecording())) {
                    playController.togglePlayPause();
                }
                ResponseCommand rc = baseCommand.getResponseCommand(CommandSet.CommandType.M_TV_RECORD.getTypeName());
                rc.setContentType(playController.isRecording() ? 1 : 0);
                IMCommandManager.getInstance().sendCommand(rc, null);
            }

            @Override
            public void replay(BaseCommand<RequestCommand.CommandModel> baseCommand) {
                // Parks the request before stopping playback and notifying the listener, so play
                // info sent in response can answer it.
                setPendingCommand(baseCommand);
                playController.stopPlay();
                if (listener != null) listener.onPauseRequest();
            }

            @Override
            public void top(BaseCommand<RequestCommand.CommandModel> baseCommand) {
                // The request content is wrapped in a MusicSongModelProxy so it can be matched
                // against the table returned by createOriginalTable.
                MusicSongModelProxy modelProxy = new MusicSongModelProxy(baseCommand.getContent());
                SelectedMusicDb.createOriginalTable().moveToFront(modelProxy, false);
                // After the first move, the table is read again with 200 as the query argument.
                // When it holds at least two songs, the entry then at index 1 is moved to the
                // front with notification. With a single song, only the first move, without
                // notification, happens.
                ArrayList<MvLibSongModel> models = SelectedMusicDb.createOriginalTable().querySongs(200);
                if (models.size() > 1) {
                    SelectedMusicDb.createOriginalTable().moveToFrontAndNotify(models.get(1));
                }
            }

            @Override
            public void delete(BaseCommand<RequestCommand.CommandModel> baseCommand) {
                MusicSongModelProxy modelProxy = new MusicSongModelProxy(baseCommand.getContent());
                // A song that is currently playing is not removed from the table here: the
                // listener handles it, and the request is parked for the next play-info reply. Any
                // other song is deleted from the table directly, with no reply.
                if(modelProxy.equals(playController.getCurrentPlayer().getCurrentSong())){
                    if (listener != null) listener.onCurrentSongRequest();
                    setPendingCommand(baseCommand);
                }else{
                    SelectedMusicDb.createOriginalTable().deleteSong(modelProxy);
                }
            }

            @Override
            public void sing(BaseCommand<MvLibSongModel> baseCommand) {
                if (listener != null) listener.onSongRequest(baseCommand);
            }
        });

        IMCommandManager.getInstance().setEffectListener(new IMCommandManager.EffectListener() {
            @Override
            public void setVocalVolume(BaseCommand<RequestCommand.CommandModel> baseCommand, int progress) {
                // Volume replies share M_TV_VOLUME and tell the setting apart by content type: 0
                // for microphone, 1 for music and 3 for tone, with the new value in content value.
                // A value equal to the current one sends no reply. Here the comparison reads the
                // controller's music volume, while the new value is written to the current player.
                if (playController.getMusicVolume() != progress) {
                    playController.getCurrentPlayer().setMusicVolume(progress);
                    ResponseCommand rc = baseCommand.getResponseCommand(CommandSet.CommandType.M_TV_VOLUME.getTypeName());
                    rc.setContentType(1);
                    rc.setContentValue(progress);
                    IMCommandManager.getInstance().sendCommand(rc, null);
                }
            }

            @Override
            public void setTone(BaseCommand<RequestCommand.CommandModel> baseCommand, int progress) {
                // Tone changes also require AppConfig.toneEnabled, and when it is off the request
                // is ignored without a reply.
                if (AppConfig.toneEnabled && playController.getCurrentPlayer().getTone() != progress) {
                    playController.getCurrentPlayer().setTone(progress);
                    ResponseCommand rc = baseCommand.getResponseCommand(CommandSet.CommandType.M_TV_VOLUME.getTypeName());
                    rc.setContentType(3);
                    rc.setContentValue(progress);
                    IMCommandManager.getInstance().sendCommand(rc, null);
                }
            }

            @Override
            public void setMicVolume(BaseCommand<RequestCommand.CommandModel> baseCommand, int progress) {
                if (playController.getMicVolume() != progress) {
                    playController.setMicVolume(progress);
                    ResponseCommand rc = baseCommand.getResponseCommand(CommandSet.CommandType.M_TV_VOLUME.getTypeName());
                    rc.setContentType(0);
                    rc.setContentValue(progress);
                    IMCommandManager.getInstance().sendCommand(rc, null);
                }
            }

            @Override
            public void applyEffect(BaseCommand<RequestCommand.CommandModel> baseCommand, int index) {
                // The index is stored on the EffectManager only when the manager is enabled. It is
                // applied to the player whenever it is below the size of the freshly built effect
                // list. The reply always echoes the requested index as its content type, even when
                // it was out of range and nothing was applied.
                if (EffectManager.getInstance().enabled) EffectManager.getInstance().effectIndex = index;
                if (index < EffectManager.getInstance().buildEffectList().size()) {
                    playController.getCurrentPlayer().setEffect(EffectManager.getInstance().buildEffectList().get(index).getType());
                }
                ResponseCommand rc = baseCommand.getResponseCommand(CommandSet.CommandType.M_TV_EFFECT.getTypeName());
                rc.setContentType(index);
                IMCommandManager.getInstance().sendCommand(rc, null);
            }
        });
    }

    public void unregisterCommandCallbacks(){
        // The exit notice goes out while the listeners are still set, and clearing them afterwards
        // detaches both handlers from the manager.
        ResponseCommand rc = new ResponseCommand();
        rc.setType(CommandSet.CommandType.M_TV_PLAYER_EXIT.getTypeName());
        IMCommandManager.getInstance().sendCommand(rc, null);
        IMCommandManager.getInstance().setPlayControlListener(null);
        IMCommandManager.getInstance().setEffectListener(null);
    }
}
