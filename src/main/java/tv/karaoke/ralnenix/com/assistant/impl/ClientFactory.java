/*
 * Lazily creates one shared factory, without locking, whose createClient returns a fresh
 * CommandClient as the AndroidCommandManager on every call.
 */
package tv.karaoke.ralnenix.com.assistant.impl;

import tv.karaoke.ralnenix.com.assistant.AndroidCommandManager;

public class ClientFactory {
    private static ClientFactory instance;

    private ClientFactory() {

    }

    public static ClientFactory getInstance() {
        if (instance == null) {
            instance = new ClientFactory();
        }
        return instance;
    }

    public AndroidCommandManager createClient() {
        return new CommandClient();
    }
}
