/*
 * Demo activity for the IM command manager. It sets the server host and initializes native paths
 * and the manager. It registers a message listener, sends commands built in each supported way,
 * then registers playlist and command handlers. The handlers for common info and volume reply
 * through the same manager.
 */
package tv.karaoke.ralnenix.com.assistant;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.ralnenix.karaoke.MvLibSongModel;
import com.talbezo.karaoke.api.HostConfigs;
import com.talbezo.karaoke.model.im.UrlChatIdModel;
import com.talbezo.karaoke.nativepath.impl.NativePathManager;
import com.ralnenix.logging.Logger;

import tv.karaoke.ralnenix.com.assistant.manager.IMCommandManager;
import tv.karaoke.ralnenix.com.assistant.impl.CommandSet;
import tv.karaoke.ralnenix.com.assistant.impl.commands.RequestCommand;
import tv.karaoke.ralnenix.com.assistant.impl.commands.ResponseCommand;
import tv.karaoke.ralnenix.com.assistant.impl.commands.ResponseCommonInfoCommand;
import tv.karaoke.ralnenix.com.assistant.impl.commands.model.BaseResponseModel;
import tv.karaoke.ralnenix.com.assistant.impl.commands.model.CommonInfoModel;
import tv.karaoke.ralnenix.com.res.R;

public class MainActivity extends Activity {
    ImageView codeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This extends plain Activity, not UIBaseActivity, so the layout is not scaled by
        // ScreenAdapter.
        setContentView(R.layout.activity_main);
        codeImage = (ImageView) findViewById(R.id.iv_code);
        //配置服务器地址
        HostConfigs.defaultHost = "http://203.0.113.10:69";
        NativePathManager.getInstance().init(this);

        final IMCommandManager commandManager = IMCommandManager.getInstance();
        // Initialized with this activity before any listener is set or command sent.
        commandManager.init(this);
        commandManager.setMessageListener(new IMCommandManager.MessageListener() {
                    @Override
                    public void onMessage(String message) {
                    }

                    @Override
                    public void onChatId(UrlChatIdModel chatIdModel) {
                        // Logs the share URL from the chat id model.
                        Logger.log("shareUrl : " + chatIdModel.getUrl());
                        String fileDir = getFilesDir().getPath() + "/code.png";
                    }
                });

        //发送一个通用命令
        commandManager.send(new ResponseCommand(), null);
        //发送一个指定类型的命令
        commandManager.send(CommandSet.CommandType.M_TV_COMMON.getTypeName(), new CommonInfoModel(), null);
        //构造指定类型的命令
        commandManager.send(new BaseCommand.Builder().setType(CommandSet.CommandType.M_MP_OKBOX.getTypeName()).setContent("hello").build(), null);
        // Two puts give the content map {"key": "type", "value": 1} with type M_MP_OKBOX.
        commandManager.send(new BaseCommand.ParamBuilder().setType(CommandSet.CommandType.M_MP_OKBOX.getTypeName()).put("key", "type").put("value", 1).build(), null);
        // With no puts, build still sets content to an empty map rather than leaving it null.
        commandManager.send(new BaseCommand.ParamBuilder().setType(CommandSet.CommandType.M_MP_OKBOX.getTypeName()).build(), null);

        // Playlist callbacks receive song commands typed with MvLibSongModel or
        // RequestCommand.CommandModel content.
        commandManager.setPlaylistListener(new IMCommandManager.PlaylistListener() {
            @Override
            public void addSingSong(BaseCommand<MvLibSongModel> command) {
            }

            @Override
            public void showOkBox(BaseCommand<MvLibSongModel> command) {
            }

            @Override
            public void showMyMusics(BaseCommand<RequestCommand.CommandModel> command) {
            }

            @Override
            public void moveToTop(BaseCommand<RequestCommand.CommandModel> command) {
            }

            @Override
            public void removeSong(BaseCommand<RequestCommand.CommandModel> command) {
            }
        });
        commandManager.setCommandHandler(new IMCommandManager.CommandHandler() {

            @Override
            public void onStateChanged(int state) {

            }

            @Override
            public void handleCommonInfo(BaseCommand baseCommand) {
                // The response is built from the incoming command, marked successful and sent with
                // no callback.
                ResponseCommonInfoCommand response = new ResponseCommonInfoCommand(baseCommand);
                response.setResult(BaseResponseModel.RESILT_SUCCESS);
                commandManager.send(response, null);
            }

            @Override
            public void handleVolumeChange(BaseCommand<RequestCommand.CommandModel> command, int value) {
                // The volume reply is built from the request, typed M_TV_VOLUME, and carries the
                // value it was given.
                ResponseCommand responseCommand = new ResponseCommand(command);
                responseCommand.setType(CommandSet.CommandType.M_TV_VOLUME.getTypeName());
                responseCommand.setContentType(2);
                responseCommand.setContentValue(value);
                commandManager.send(responseCommand, null);
            }

            @Override
            public void handleSingEffect(BaseCommand baseCommand) {

            }

            @Override
            public void handlePlayInfo(BaseCommand baseCommand) {

            }
        });
    }
}
