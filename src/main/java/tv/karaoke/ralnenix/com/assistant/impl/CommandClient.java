/*
 * Bridges the RongCloudManager messaging singleton and the command layer. setContext initializes
 * that singleton and routes every received text into onMessage, which decodes it and hands the
 * resulting command to the listener. The decoder and command set may be set in either order, since
 * each setter passes the set to whichever decoder is present. Outgoing commands leave as text
 * through RongCloudManager.sendText.
 */
package tv.karaoke.ralnenix.com.assistant.impl;

import android.content.Context;

import com.ralnenix.logging.Logger;

import tv.karaoke.ralnenix.com.assistant.AndroidCommandManager;
import tv.karaoke.ralnenix.com.assistant.BaseCommand;
import tv.karaoke.ralnenix.com.assistant.CommandCallback;
import tv.karaoke.ralnenix.com.assistant.CommandListener;
import tv.karaoke.ralnenix.com.assistant.ICommandDecoder;
import tv.karaoke.ralnenix.com.assistant.ICommandSet;
import tv.karaoke.ralnenix.com.assistant.impl.im.RongCloudManager;

public class CommandClient implements AndroidCommandManager {
    private ICommandDecoder decoder;
    private ICommandSet commandSet;
    private CommandListener listener;

    @Override
    public AndroidCommandManager setContext(Context context) {
        RongCloudManager.getInstance().init(context);
        // Incoming messages reach onMessage only after this registration, so setContext has to run
        // before any command can be received.
        RongCloudManager.getInstance().setMessageListener(new RongCloudManager.MessageListener() {
            @Override
            public void onMessage(String requestUserId, String message) {
                Logger.log("-----------------------------onReceiveMessage " +
                        "requestUserId:" + requestUserId + " message:" + message);
                CommandClient.this.onMessage(requestUserId, message);
            }
        });
        return this;
    }

    @Override
    public AndroidCommandManager setDecoder(ICommandDecoder decoder) {
        this.decoder = decoder;
        // A decoder set after the command set receives the stored set here; a null decoder is just
        // stored and turns off decoding.
        if (this.decoder != null) {
            this.decoder.setCommandSet(commandSet);
        }
        return this;
    }

    @Override
    public AndroidCommandManager setCommandSet(ICommandSet commandSet) {
        this.commandSet = commandSet;
        if (decoder != null) {
            decoder.setCommandSet(commandSet);
        }
        return this;
    }

    @Override
    public AndroidCommandManager setListener(CommandListener listener) {
        this.listener = listener;
        return this;
    }

    public void onMessage(String requestUserId, String message) {
        // Without a decoder every message is dropped; a null result from decoding also drops it
        // without notifying the listener.
        if (decoder != null) {
            BaseCommand command = decoder.decoder(message);
            if (command == null) {
                return;
            }

            // The sender id is attached only when both strings are present, letting listeners see
            // who sent the request.
            if (message != null && requestUserId != null) {
                command.setRequestUserId(requestUserId);
            }

            if (listener != null) {
                listener.onCommand(command);
            }
        }
    }

    public void sendTo(String to, CommandCallback callback) {
        RongCloudManager.getInstance().sendText(to, callback);
    }

    @Override
    public void send(BaseCommand message, CommandCallback callback) {
        // Only the string from getCommand is passed on, as the first argument of sendTo.
        sendTo(message.getCommand(), callback);
    }

}
