/*
 * Response whose content is a MusicListModel holding a list of SimpleMvLivSongMode entries. Both
 * constructors set the M_TV_MUSIC_LIST type name after the parent has built the model.
 */
package tv.karaoke.ralnenix.com.assistant.impl.commands;

import java.util.List;

import tv.karaoke.ralnenix.com.assistant.BaseCommand;
import tv.karaoke.ralnenix.com.assistant.IResponseModel;
import tv.karaoke.ralnenix.com.assistant.impl.CommandSet;
import tv.karaoke.ralnenix.com.assistant.impl.commands.model.MusicListModel;
import tv.karaoke.ralnenix.com.assistant.impl.commands.model.SimpleMvLivSongMode;

public class ResponseMusicListCommand extends ResponseCommand {

    /**
     * Runs inside the ResponseCommand constructor, so the MusicListModel exists before setList or
     * setType is called.
     */
    @Override
    protected IResponseModel getResponseModel() {
        return new MusicListModel();
    }

    /**
     * Relies on the content being the MusicListModel built above; any other model class would make
     * this cast fail.
     */
    public void setList(List<SimpleMvLivSongMode> list) {
        ((MusicListModel)content).setList(list);
    }

    public ResponseMusicListCommand() {
        super();
        setType(CommandSet.CommandType.M_TV_MUSIC_LIST.getTypeName());
    }

    public ResponseMusicListCommand(BaseCommand command) {
        super(command);
        setType(CommandSet.CommandType.M_TV_MUSIC_LIST.getTypeName());
    }
}
