/*
 * Maps the type string of a JSON command to an enum constant and to the class its message is
 * parsed into. Constants starting M_MP_ are requests from phone to TV, and M_TV_ ones go from TV
 * to phone, as the section comments mark. getCommandType and getClazzByType use the same lookup: a
 * linear scan over values() that compares typeName exactly and case-sensitively, and returns null
 * for null, empty or unknown input. IMCommandDecoder uses the class to pick its Gson target, and
 * IMCommandManager uses the constant to dispatch.
 */
package tv.karaoke.ralnenix.com.assistant.impl;

import android.text.TextUtils;

import com.talbezo.karaoke.app.IProguard;

import tv.karaoke.ralnenix.com.assistant.ICommandSet;
import tv.karaoke.ralnenix.com.assistant.impl.commands.RequestCommand;
import tv.karaoke.ralnenix.com.assistant.impl.commands.RequestPlayCommand;
import tv.karaoke.ralnenix.com.assistant.impl.commands.ResponseCommand;
import tv.karaoke.ralnenix.com.assistant.impl.commands.ResponseCommonInfoCommand;
import tv.karaoke.ralnenix.com.assistant.impl.commands.ResponseMusicListCommand;
import tv.karaoke.ralnenix.com.assistant.impl.commands.ResponsePlayInfoCommand;

public class CommandSet implements IProguard, ICommandSet {
    public enum CommandType {
        /**
         * ----------------------- [手机=>电视] ----------------------- //
         */
        M_MP_OKBOX("M_MP_OKBOX", RequestPlayCommand.class), //显示ok点歌台

        M_MP_MY_MUSICS("M_MP_MY_MUSICS", RequestCommand.class), //显示我的点歌

        M_MP_SING("M_MP_SING", RequestPlayCommand.class), //点播歌曲，添加至播放列表

        M_MP_ORIGINAL("M_MP_ORIGINAL", RequestCommand.class), //设置播放模式：伴唱or原唱
        M_MP_PLAY("M_MP_PLAY", RequestCommand.class), //播放
        M_MP_NEXT("M_MP_NEXT", RequestCommand.class), //播放下一首歌曲
        M_MP_REPLAY("M_MP_REPLAY", RequestCommand.class), //重唱
        M_MP_RECORD("M_MP_RECORD", RequestCommand.class), //开始或播放录制
        M_MP_CAMERA("M_MP_CAMERA", RequestCommand.class), //打开或关闭摄像机
        M_MP_PLAY_INFO("M_MP_PLAY_INFO", RequestCommand.class), //查询当前正在播放的歌曲信息
        M_MP_EFFECT("M_MP_EFFECT", RequestCommand.class), //设置音效
        M_MP_MUSIC_VOLUME("M_MP_MUSIC_VOLUME", RequestCommand.class), //设置音量（包含【伴奏音量、人声音量、麦克风输出音量】）
        M_MP_MUSIC_TOP("M_MP_MUSIC_TOP", RequestCommand.class), //置顶歌曲
        M_MP_MUSIC_DELETE("M_MP_MUSIC_DELETE", RequestCommand.class), //删除歌曲
        M_MP_GET_COMMON("M_MP_GET_COMMON", RequestCommand.class), //通知电视端优先发送公共消息
        M_MP_SCORE("M_MP_SCORE", RequestCommand.class), //开始或结束演唱评分

        M_MP_SING_EFFECT("M_MP_SING_EFFECT", RequestCommand.class), //演唱时音效变化

        /**
         * ----------------------- [电视=>手机] ----------------------- //
         */
        // 非主动通知
        M_TV_SING_EFFECT("M_TV_SING_EFFECT", ResponseCommand.class), //演唱时音效变化

        // 主动通知
        M_TV_MUSIC_LIST("M_TV_MUSIC_LIST", ResponseMusicListCommand.class), //歌曲列表变化
        M_TV_PLAY_INFO("M_TV_PLAY_INFO", ResponsePlayInfoCommand.class), //正在播放的歌曲信息
        M_TV_ADD_MUSIC("M_TV_ADD_MUSIC", ResponseCommand.class), //添加歌曲
        M_TV_ORIGINAL("M_TV_ORIGINAL", ResponseCommand.class), //设置播放模式：伴唱or原唱
        M_TV_PLAY("M_TV_PLAY", ResponseCommand.class), //播放
        M_TV_NEXT("M_TV_NEXT", ResponseCommand.class), //播放下一首歌曲
        M_TV_SING("M_TV_SING", ResponseCommand.class), //开始演唱
        M_TV_RE_PLAY("M_TV_RE_PLAY", ResponseCommand.class), //重唱
        M_TV_RECORD("M_TV_RECORD", ResponseCommand.class), //开始或播放录制
        M_TV_CAMERA("M_TV_CAMERA", ResponseCommand.class), //打开或关闭摄像机
        M_TV_EFFECT("M_TV_EFFECT", ResponseCommand.class), //设置音效
        M_TV_VOLUME("M_TV_VOLUME", ResponseCommand.class), //设置音量（包含【伴奏音量、人声音量、麦克风输出音量】）
        M_TV_TOP("M_TV_TOP", ResponseCommand.class), //置顶歌曲
        M_TV_DELETE("M_TV_DELETE", ResponseCommand.class), //删除歌曲
        M_TV_COMMON("M_TV_COMMON", ResponseCommonInfoCommand.class), //主动通知用户公共信息
        M_TV_SCORE("M_TV_SCORE", ResponseCommand.class), //开始、结束和中断演唱评分
        M_TV_PLAYER_EXIT("M_TV_PLAYER_EXIT", ResponseCommand.class); //播放器退出

        /**
         * typeName is the wire string compared on lookup; each constant here uses its own constant
         * name, so "M_MP_PLAY" finds M_MP_PLAY.
         */
        private String typeName;
        /**
         * Raw class of the parsed message; several constants share RequestCommand or
         * ResponseCommand, while the okbox and sing requests, the music list, play info and common
         * info map to their own command classes.
         */
        private Class modelClass;

        private CommandType(String typeName, Class modelClass) {
            this.typeName = typeName;
            this.modelClass = modelClass;
        }

        public String getTypeName() {
            return typeName;
        }
    }

    /**
     * Example: "M_TV_SCORE" returns M_TV_SCORE, while "m_tv_score" or "" returns null, because
     * equals is case-sensitive and empty input skips the scan.
     */
    public static CommandType getCommandType(String type) {
        CommandType commandType = null;
        if (!TextUtils.isEmpty(type)) {
            for (CommandType t : CommandType.values()) {
                // Type names are unique, so stopping at the first match loses nothing.
                if (t.getTypeName().equals(type)) {
                    commandType = t;
                    break;
                }
            }
        }

        return commandType;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Class getClazzByType(String type) {
        Class clazz = null;
        if (!TextUtils.isEmpty(type)) {
            for (CommandType t : CommandType.values()) {
                if (t.getTypeName().equals(type)) {
                    clazz = t.modelClass;
                    break;
                }
            }
        }

        return clazz;
    }
}
