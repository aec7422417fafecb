/*
 * Response whose content is a CommonInfoModel. Both constructors run the parent setup first, which
 * builds the model through the override below, and then set the M_TV_COMMON type name.
 */
package tv.karaoke.ralnenix.com.assistant.impl.commands;

import tv.karaoke.ralnenix.com.assistant.BaseCommand;
import tv.karaoke.ralnenix.com.assistant.IResponseModel;
import tv.karaoke.ralnenix.com.assistant.impl.CommandSet;
import tv.karaoke.ralnenix.com.assistant.impl.commands.model.CommonInfoModel;
import tv.karaoke.ralnenix.com.assistant.impl.commands.model.OffModel;

public class ResponseCommonInfoCommand extends ResponseCommand {
    public ResponseCommonInfoCommand() {
        super();
        setType(CommandSet.CommandType.M_TV_COMMON.getTypeName());
    }

    public ResponseCommonInfoCommand(BaseCommand command) {
        super(command);
        setType(CommandSet.CommandType.M_TV_COMMON.getTypeName());
    }

    protected IResponseModel getResponseModel() {
        return new CommonInfoModel();
    }

    /**
     * The cast holds because getResponseModel here returns a CommonInfoModel; a subclass that
     * returned another model would make it throw ClassCastException.
     */
    public void setOff(OffModel off) {
        ((CommonInfoModel) content).setOff(off);
    }
}
