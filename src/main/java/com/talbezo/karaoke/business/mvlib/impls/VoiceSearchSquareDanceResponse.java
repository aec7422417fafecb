/*
 * A response holder that exposes a single VoiceSearchSquareDance result on top of the common
 * BaseHttpRespons fields.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.mvlib.VoiceSearchSquareDance;

public class VoiceSearchSquareDanceResponse extends BaseHttpRespons {
    public VoiceSearchSquareDance voiceSearchSquareDance;
}
