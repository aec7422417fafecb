/*
 * Contract for a command manager that is configured through chainable setters (context, decoder,
 * command set, listener), then sends commands with a result callback.
 */
package tv.karaoke.ralnenix.com.assistant;

import android.content.Context;

public interface AndroidCommandManager {
    AndroidCommandManager setContext(Context context);

    AndroidCommandManager setDecoder(ICommandDecoder decoder);

    AndroidCommandManager setCommandSet(ICommandSet commandSet);

    AndroidCommandManager setListener(CommandListener listener);

    void send(BaseCommand command, CommandCallback callback);
}
