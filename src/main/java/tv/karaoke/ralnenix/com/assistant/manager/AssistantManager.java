package tv.karaoke.ralnenix.com.assistant.manager;

import android.content.Context;

import com.ralnenix.karaoke.MvLibSongModel;

import tv.karaoke.ralnenix.com.assistant.BaseCommand;
import tv.karaoke.ralnenix.com.assistant.CommandCallback;
import tv.karaoke.ralnenix.com.assistant.impl.commands.RequestCommand;

/**
 * The phone assistant as the app's service sees it: connects through IMCommandManager and hands
 * the phone's playlist requests and other commands to the listeners set here.
 */
public class AssistantManager {
    private static AssistantManager instance;

    /**
     * Connection status, common info, volume type 2, play info and sing effect requests.
     */
    public interface CommandHandler extends IMCommandManager.CommandHandler {
    }

    /**
     * The phone's playlist requests.
     */
    public interface PlaylistListener {
        void onAddSong(BaseCommand<MvLibSongModel> command);      //点歌，添加至播放列表

        void onRequestMusicList(BaseCommand<RequestCommand.CommandModel> command);    //我的点歌列表

        void onPlaySong(BaseCommand<MvLibSongModel> command);     //ok点歌台: 播放

        void onTopSong(BaseCommand<RequestCommand.CommandModel> command);   //置顶

        void onDeleteSong(BaseCommand<RequestCommand.CommandModel> command);    //删除
    }

    private AssistantManager() {
    }

    public static AssistantManager getInstance() {
        if (instance == null) {
            synchronized (AssistantManager.class) {
                if (instance == null) {
                    instance = new AssistantManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run on a thread with a Looper (see IMCommandManager.init); starts the connection.
     */
    public void init(Context context) {
        IMCommandManager.getInstance().init(context);
    }

    public void setCommandHandler(CommandHandler handler) {
        IMCommandManager.getInstance().setCommandHandler(handler);
    }

    /**
     * OKBOX plays the song, SING adds it, MY_MUSICS asks for the list, TOP and DELETE edit it.
     * Null detaches the listener.
     */
    public void setPlaylistListener(final PlaylistListener listener) {
        if (listener == null) {
            IMCommandManager.getInstance().setPlaylistListener(null);
            return;
        }
        IMCommandManager.getInstance().setPlaylistListener(new IMCommandManager.PlaylistListener() {
            @Override
            public void showOkBox(BaseCommand<MvLibSongModel> message) {
                listener.onPlaySong(message);
            }

            @Override
            public void showMyMusics(BaseCommand<RequestCommand.CommandModel> message) {
                listener.onRequestMusicList(message);
            }

            @Override
            public void addSingSong(BaseCommand<MvLibSongModel> message) {
                listener.onAddSong(message);
            }

            @Override
            public void moveToTop(BaseCommand<RequestCommand.CommandModel> message) {
                listener.onTopSong(message);
            }

            @Override
            public void removeSong(BaseCommand<RequestCommand.CommandModel> message) {
                listener.onDeleteSong(message);
            }
        });
    }

    public void sendCommand(BaseCommand command, CommandCallback callback) {
        IMCommandManager.getInstance().sendCommand(command, callback);
    }

    /**
     * Reconnects when the connection is down (IMCommandManager.close).
     */
    public void close() {
        IMCommandManager.getInstance().close();
    }
}
