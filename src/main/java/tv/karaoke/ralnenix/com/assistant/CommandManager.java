/*
 * Like AndroidCommandManager without setContext: chainable setters, then send with a callback.
 */
package tv.karaoke.ralnenix.com.assistant;

public interface CommandManager {
    CommandManager setDecoder(ICommandDecoder decoder);

    CommandManager setCommandSet(ICommandSet commandSet);

    CommandManager setListener(CommandListener listener);

    void send(BaseCommand command, CommandCallback callback);
}
