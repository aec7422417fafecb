/*
 * Request command whose content is a CommandModel, a plain holder for one song's id, name, singer
 * and lastime string plus two integers, value and type. Unlike the effect request command, this
 * class sets no command type itself.
 */
package tv.karaoke.ralnenix.com.assistant.impl.commands;

import com.talbezo.karaoke.app.IProguard;

import tv.karaoke.ralnenix.com.assistant.BaseCommand;

public class RequestCommand extends BaseCommand<RequestCommand.CommandModel> {

    public static class CommandModel implements IProguard {
        String musicId;
        String musicName;
        String singer;
        String lastime;
        /**
         * value and type are ints, so they read as 0 until a setter runs.
         */
        int value;
        int type;

        public String getMusicId() {
            return musicId;
        }

        /**
         * getName and setName read and write the musicName field, so the accessor name and the
         * field name differ; keep both sides on musicName.
         */
        public String getName() {
            return musicName;
        }

        public String getSinger() {
            return singer;
        }

        public String getLastime() {
            return lastime;
        }

        public int getValue() {
            return value;
        }

        public int getType() {
            return type;
        }

        public void setMusicId(String musicId) {
            this.musicId = musicId;
        }

        public void setName(String name) {
            this.musicName = name;
        }

        public void setSinger(String singer) {
            this.singer = singer;
        }

        public void setLastime(String lastime) {
            this.lastime = lastime;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
