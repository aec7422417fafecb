/*
 * Command whose content is a PlayInfoModel; it extends BaseCommand directly, not ResponseCommand,
 * and adds nothing.
 */
package tv.karaoke.ralnenix.com.assistant.impl.commands;

import tv.karaoke.ralnenix.com.assistant.BaseCommand;
import tv.karaoke.ralnenix.com.assistant.impl.commands.model.PlayInfoModel;

public class ResponsePlayInfoCommand extends BaseCommand<PlayInfoModel> {
}
