/*
 * Turns a raw command string into a BaseCommand, using the command set it is given.
 */
package tv.karaoke.ralnenix.com.assistant;

import com.talbezo.karaoke.app.IProguard;

public interface ICommandDecoder extends IProguard {
    BaseCommand decoder(String command);

    void setCommandSet(ICommandSet commandSet);
}
