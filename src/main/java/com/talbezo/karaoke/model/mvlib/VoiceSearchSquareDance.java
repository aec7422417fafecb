/*
 * Wraps one list of SquareDanceModel entries.
 */
package com.talbezo.karaoke.model.mvlib;

import java.util.ArrayList;

public class VoiceSearchSquareDance {
    public ArrayList<SquareDanceModel> list;
}
