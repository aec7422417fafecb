// Stand-in for a vendor voice-control client's command receiver
// (com.voice.control.client.VoiceCommandReceiver).
package com.voice.control.client;

import android.content.Intent;

public interface VoiceCommandReceiver {

    /** A recognised command (extras _command, _intent, _value). */
    void handleIntent(Intent intent);

    /** The command set of the screen, as JSON. */
    String buildCommandJson();
}
