/*
 * Command whose content is an EffectListModel; its constructor runs BaseCommand's constructor
 * first, then sets the M_TV_SING_EFFECT type name.
 */
package tv.karaoke.ralnenix.com.assistant.impl.commands;

import tv.karaoke.ralnenix.com.assistant.BaseCommand;
import tv.karaoke.ralnenix.com.assistant.impl.CommandSet;
import tv.karaoke.ralnenix.com.assistant.impl.commands.model.EffectListModel;

public class RequestEffectCommand extends BaseCommand<EffectListModel> {
    public RequestEffectCommand() {
        super();
        setType(CommandSet.CommandType.M_TV_SING_EFFECT.getTypeName());
    }
}
