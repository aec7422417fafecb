/*
 * Command whose content is an MvLibSongModel; it adds no members.
 */
package tv.karaoke.ralnenix.com.assistant.impl.commands;

import com.ralnenix.karaoke.MvLibSongModel;

import tv.karaoke.ralnenix.com.assistant.BaseCommand;

public class RequestPlayCommand extends BaseCommand<MvLibSongModel> {
}
