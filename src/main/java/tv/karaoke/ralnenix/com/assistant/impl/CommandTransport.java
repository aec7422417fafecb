/*
 * Wraps a client from ClientFactory and reposts each decoded command onto the thread whose Looper
 * built this object. The constructor wires the client with an IMCommandDecoder, a CommandSet and
 * this object as listener, so commands flow from the client into onCommand, through the Handler,
 * to the outer listener. Decoder and command set are forwarded to the client, while the outer
 * listener is kept here.
 */
package tv.karaoke.ralnenix.com.assistant.impl;

import android.content.Context;
import android.os.Handler;

import tv.karaoke.ralnenix.com.assistant.AndroidCommandManager;
import tv.karaoke.ralnenix.com.assistant.BaseCommand;
import tv.karaoke.ralnenix.com.assistant.CommandCallback;
import tv.karaoke.ralnenix.com.assistant.CommandListener;
import tv.karaoke.ralnenix.com.assistant.CommandManager;
import tv.karaoke.ralnenix.com.assistant.ICommandDecoder;
import tv.karaoke.ralnenix.com.assistant.ICommandSet;

public class CommandTransport implements CommandManager, CommandListener {

    private Handler handler;
    private AndroidCommandManager client;
    private CommandListener listener;

    public CommandTransport(Context context) {
        client = ClientFactory.getInstance().createClient();
        client.setContext(context);
        // The no-argument Handler binds to the constructing thread's Looper, so construction needs
        // a thread that has one, such as the main thread.
        handler = new Handler();
        client.setDecoder(new IMCommandDecoder())
                .setCommandSet(new CommandSet())
                .setListener(this);
    }

    @Override
    public CommandManager setDecoder(ICommandDecoder decoder) {
        return bindDecoder(decoder);
    }

    @Override
    public CommandManager setCommandSet(ICommandSet commandSet) {
        client.setCommandSet(commandSet);
        return this;
    }

    @Override
    public CommandManager setListener(CommandListener listener) {
        return bindListener(listener);
    }

    @Override
    public void onCommand(final BaseCommand command) {
        // Reading the field once means the posted task uses the listener that was set when the
        // command arrived; with none set the command is dropped.
        final CommandListener current = listener;
        if (current != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    current.onCommand(command);
                }
            });
        }
    }

    @Override
    public void send(BaseCommand message, CommandCallback callback) {
        client.send(message, callback);
    }

    public CommandTransport bindDecoder(ICommandDecoder decoder) {
        client.setDecoder(decoder);
        return this;
    }

    public CommandTransport bindListener(CommandListener listener) {
        this.listener = listener;
        return this;
    }
}
