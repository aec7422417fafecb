/*
 * Shared singleton that sits above CommandTransport and dispatches phone requests to listeners the
 * app registers. init builds the transport with this object as its listener and forwards
 * connection status from RongCloudManager to the CommandHandler. onCommand resolves the message
 * type through CommandSet and calls a PlaylistListener, PlayControlListener, EffectListener or
 * CommandHandler; several types prefer the play-control listener and fall back to another when it
 * is unset. Outgoing commands pass through sendCommand, which does nothing before init. Listeners
 * are plain fields that setters can swap or clear with null.
 */
package tv.karaoke.ralnenix.com.assistant.manager;

import android.content.Context;

import com.ralnenix.karaoke.MvLibSongModel;
import com.talbezo.karaoke.model.im.UrlChatIdModel;

import tv.karaoke.ralnenix.com.assistant.BaseCommand;
import tv.karaoke.ralnenix.com.assistant.CommandCallback;
import tv.karaoke.ralnenix.com.assistant.CommandListener;
import tv.karaoke.ralnenix.com.assistant.CommandManager;
import tv.karaoke.ralnenix.com.assistant.chat.ChatUrlHelper;
import tv.karaoke.ralnenix.com.assistant.impl.CommandSet;
import tv.karaoke.ralnenix.com.assistant.impl.CommandTransport;
import tv.karaoke.ralnenix.com.assistant.impl.IMCommandDecoder;
import tv.karaoke.ralnenix.com.assistant.impl.commands.RequestCommand;
import tv.karaoke.ralnenix.com.assistant.impl.im.RongCloudManager;

public class IMCommandManager implements CommandListener {
    private static String TAG = "IMCommandManager";
    private static IMCommandManager instance;

    public interface MessageListener {
        void onMessage(String message);

        void onChatId(UrlChatIdModel message);
    }

    /**
     * Stays null until init; sendCommand checks it before use.
     */
    private CommandManager commandApi;
    private PlaylistListener playlistListener;
    private PlayControlListener playControlListener;
    private EffectListener effectListener;
    private CommandHandler commandHandler;

    private IMCommandManager() {

    }

    /**
     * Lazily creates the shared instance; nothing is wired until init is called.
     */
    public static IMCommandManager getInstance() {
        if (instance == null) {
            synchronized (IMCommandManager.class) {
                if (instance == null) {
                    instance = new IMCommandManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Each call builds a new transport and replaces the previous one.
        commandApi = new CommandTransport(context);
        // These calls replace the decoder and command set that the transport constructor
        // installed; in either order the decoder ends up holding the new set, and setListener
        // makes decoded commands arrive in onCommand on the transport's Handler thread.
        commandApi.setCommandSet(new CommandSet())
                .setDecoder(new IMCommandDecoder())
                .setListener(this);

        RongCloudManager.getInstance().setStatusListener(new RongCloudManager.StatusListener() {
            @Override
            public void onStatus(int status) {
                // The handler is read on each status event, so one set after init still receives
                // later changes; the status int passes through unchanged.
                if (commandHandler != null) {
                    commandHandler.onStateChanged(status);
                }
            }
        });
    }

    public void send(String type, Object content, CommandCallback callback) {
        // Builds a plain BaseCommand rather than a typed subclass, carrying the given type string
        // and content object.
        BaseCommand command = new BaseCommand();
        command.setType(type);
        command.setContent(content);
        sendCommand(command, callback);
    }

    @Override
    public void onCommand(BaseCommand message) {
        CommandSet.CommandType commandType = CommandSet.getCommandType(message.getType());
        switch (commandType) {
            case M_MP_EFFECT:
                if (effectListener != null) {
                    // The cast relies on CommandSet mapping M_MP_EFFECT to RequestCommand; the
                    // model's type field is passed as the effect id.
                    RequestCommand.CommandModel content = (RequestCommand.CommandModel) message.getContent();
                    effectListener.applyEffect(message, content.getType());
                }
                break;
            case M_MP_MUSIC_VOLUME:
                // type picks the target and value the level; for example content type 1 with value
                // 60 calls setVocalVolume(message, 60), while type 2 skips the effect listener.
                RequestCommand.CommandModel content = (RequestCommand.CommandModel) message.getContent();
                int type = content.getType();
                if (effectListener != null) {
                    //0:伴奏 1:人声 3:麦克风
                    switch (type) {
                        case 0:
                            effectListener.setMicVolume(message, content.getValue());
                            break;
                        case 1:
                            effectListener.setVocalVolume(message, content.getValue());
                            break;
                        case 3:
                            effectListener.setTone(message, content.getValue());
                            break;
                    }
                }

                if (commandHandler != null) {
                    // Type 2 is handled only here and reaches the command handler whether or not
                    // an effect listener exists; other types never reach it.
                    if (type == 2) {
                        commandHandler.handleVolumeChange(message, content.getValue());
                    }
                }
                break;
            case M_MP_OKBOX:
                if (playlistListener != null) {
                    playlistListener.showOkBox(message);
                }
                break;
            case M_MP_MY_MUSICS:
                if (playlistListener != null) {
                    playlistListener.showMyMusics(message);
                }
                break;
            case M_MP_SING:  //点播歌曲，添加至播放列表
                // With a play-control listener set it takes the request; otherwise the playlist
                // listener adds the song, and with neither set the request is dropped.
                if (playControlListener != null) {
                    playControlListener.sing(message);
                } else {
                    if (playlistListener != null) {
                        playlistListener.addSingSong(message);
                    }
                }
                break;
            case M_MP_ORIGINAL:
                if (playControlListener != null) {
                    RequestCommand.CommandModel commandModel = (RequestCommand.CommandModel) message.getContent();
                    // switchOriginal gets true only for type 1; 0 or any other value gives false.
                    // The record, camera and score cases below follow the same rule.
                    boolean isOriginal = commandModel.getType() == 1 ? true : false;
                    playControlListener.switchOriginal(message, isOriginal);
                }
                break;
            case M_MP_PLAY:
                if (playControlListener != null) {
                    RequestCommand.CommandModel commandModel = (RequestCommand.CommandModel) message.getContent();
                    // Type 0 calls resume and any other type calls play.
                    if (commandModel.getType() == 0) {
                        playControlListener.resume(message);
                    } else {
                        playControlListener.play(message);
                    }
                }
                break;
            case M_MP_NEXT:
                if (playControlListener != null) {
                    playControlListener.next(message);
                }
                break;
            case M_MP_REPLAY:
                if (playControlListener != null) {
                    playControlListener.replay(message);
                }
                break;
            case M_MP_RECORD:
                if (playControlListener != null) {
                    RequestCommand.CommandModel commandModel = (RequestCommand.CommandModel) message.getContent();
                    boolean isStart = commandModel.getType() == 1 ? true : false;
                    playControlListener.record(message, isStart);
                }
                break;
            case M_MP_CAMERA:
                if (playControlListener != null) {
                    RequestCommand.CommandModel commandModel = (RequestCommand.CommandModel) message.getContent();
                    boolean isOpen = commandModel.getType() == 1 ? true : false;
                    playControlListener.setCamera(message, isOpen);
                }
                break;
            case M_MP_SCORE:
                if (playControlListener != null) {
                    RequestCommand.CommandModel commandModel = (RequestCommand.CommandModel) message.getContent();
                    boolean isOpen = commandModel.getType() == 1 ? true : false;
                    playControlListener.score(message, isOpen);
                }
                break;
            case M_MP_PLAY_INFO:
                // Play-info requests go to the handler only when no play-control listener is set.
                if (playControlListener != null) {
                    playControlListener.playInfo(message);
                } else {
                    if (commandHandler != null) {
                        commandHandler.handlePlayInfo(message);
                    }
                }
                break;
            case M_MP_MUSIC_TOP:
                // Top and delete follow the sing pattern: the play-control listener first, the
                // playlist listener as fallback.
                if (playControlListener != null) {
                    playControlListener.top(message);
                } else {
                    if (playlistListener != null) {
                        playlistListener.moveToTop(message);
                    }
                }
                break;
            case M_MP_MUSIC_DELETE:
                if (playControlListener != null) {
                    playControlListener.delete(message);
                } else {
                    if (playlistListener != null) {
                        playlistListener.removeSong(message);
                    }
                }
                break;
            case M_MP_GET_COMMON:
                // Common-info and sing-effect requests reach only the command handler.
                if (commandHandler != null) {
                    commandHandler.handleCommonInfo(message);
                }
                break;
            case M_MP_SING_EFFECT:
                if (commandHandler != null) {
                    commandHandler.handleSingEffect(message);
                }
                break;
        }
    }

    public void send(BaseCommand message, CommandCallback callback) {
        sendCommand(message, callback);
    }

    /**
     * Before init commandApi is null, so the message is dropped and the callback is never invoked.
     */
    public void sendCommand(final BaseCommand message, CommandCallback callback) {
        if (commandApi != null) {
            commandApi.send(message, callback);
        }
    }

    public void setCommandHandler(CommandHandler commandHandler) {
        this.commandHandler = commandHandler;
    }

    public void setMessageListener(final MessageListener listener) {
        // Passing null clears the URL listener; otherwise a wrapper forwards a chat id to onChatId
        // and an error text to onMessage.
        RongCloudManager.getInstance().setUrlListener(listener == null ? null : new ChatUrlHelper.UrlChatIdListener() {
            @Override
            public void onUrlChatId(UrlChatIdModel urlChatId) {
                listener.onChatId(urlChatId);
            }

            @Override
            public void onUrlChatIdError(String message) {
                listener.onMessage(message);
            }
        });
    }

    public void setEffectListener(EffectListener listener) {
        this.effectListener = listener;
    }

    public void setPlayControlListener(PlayControlListener listener) {
        this.playControlListener = listener;
    }

    public void setPlaylistListener(PlaylistListener listener) {
        this.playlistListener = listener;
    }

    public void close() {
        // Only calls reconnect on the RongCloudManager singleton; transport and listeners stay in
        // place.
        RongCloudManager.getInstance().reconnect();
    }

    /**
     * 播放列表操作监听
     */
    public interface PlaylistListener {
        /**
         * showOkBox and showMyMusics are called only through this interface, while addSingSong,
         * moveToTop and removeSong are called only when no PlayControlListener is set.
         */
        void showOkBox(BaseCommand<MvLibSongModel> message);     //显示ok点歌台

        void showMyMusics(BaseCommand<RequestCommand.CommandModel> message);    //显示我的点歌

        void addSingSong(BaseCommand<MvLibSongModel> message);   //点歌

        void moveToTop(BaseCommand<RequestCommand.CommandModel> message);   //置顶

        void removeSong(BaseCommand<RequestCommand.CommandModel> message);  //删除
    }

    /**
     * 播放控制监听
     */
    public interface PlayControlListener {
        /**
         * Called for M_MP_PLAY requests whose type is anything but 0; type 0 goes to resume.
         */
        void play(BaseCommand<RequestCommand.CommandModel> message);    //暂停或播放

        void resume(BaseCommand<RequestCommand.CommandModel> message);  //播放

        /**
         * flag is true only when the request's type is 1, here and in record, score and setCamera.
         */
        void switchOriginal(BaseCommand<RequestCommand.CommandModel> message, boolean flag);  //切换伴唱

        void next(BaseCommand<RequestCommand.CommandModel> message);    //下一首

        void replay(BaseCommand<RequestCommand.CommandModel> message);  //重唱

        /**
         * sing, top, delete and playInfo take precedence over the playlist listener or command
         * handler for the same request types.
         */
        void sing(BaseCommand<MvLibSongModel> message); //点歌

        void record(BaseCommand<RequestCommand.CommandModel> message, boolean flag);    //录制控制

        void score(BaseCommand<RequestCommand.CommandModel> message, boolean flag);     //打开或关闭评分

        void setCamera(BaseCommand<RequestCommand.CommandModel> message, boolean flag); //打开或关闭摄像机

        void playInfo(BaseCommand<RequestCommand.CommandModel> message);    //播放音乐信息

        void top(BaseCommand<RequestCommand.CommandModel> message); //置顶

        void delete(BaseCommand<RequestCommand.CommandModel> message);  //删除
    }

    /**
     * 音效控制监听
     */
    public interface EffectListener {
        /**
         * expressId is the request model's type field, passed unchanged.
         */
        void applyEffect(BaseCommand<RequestCommand.CommandModel> message, int expressId);  //设置音效

        /**
         * Volume requests map model type 0 to setMicVolume, 1 to setVocalVolume and 3 to setTone,
         * with the model's value as progress.
         */
        void setMicVolume(BaseCommand<RequestCommand.CommandModel> message, int progress); //设置麦克风音量

        void setVocalVolume(BaseCommand<RequestCommand.CommandModel> message, int progress); //设置人声音量

        void setTone(BaseCommand<RequestCommand.CommandModel> message, int progress); //设置音调
    }

    public interface CommandHandler {
        /**
         * Receives the raw status int from RongCloudManager once init has registered the status
         * listener.
         */
        void onStateChanged(int status);

        void handleCommonInfo(BaseCommand message);

        /**
         * Called only for volume requests with model type 2, progress being the model's value.
         */
        void handleVolumeChange(BaseCommand<RequestCommand.CommandModel> message, int progress);

        void handlePlayInfo(BaseCommand message);

        void handleSingEffect(BaseCommand message);
    }
}
