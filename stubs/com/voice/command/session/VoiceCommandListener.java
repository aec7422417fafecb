// Stand-in for a vendor voice-command session's listener
// (com.voice.command.session.VoiceCommandListener).
package com.voice.command.session;

import android.content.Intent;

public interface VoiceCommandListener {

    /** A recognised command (extras _command, _intent, _value). */
    void handleIntent(Intent intent);

    /** The command set of the screen, as JSON. */
    String getVoiceCommand();
}
