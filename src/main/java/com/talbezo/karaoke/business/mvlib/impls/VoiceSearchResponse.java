/*
 * A response holder that carries one VoiceSearch result alongside the BaseHttpRespons fields.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.mvlib.VoiceSearch;

public class VoiceSearchResponse extends BaseHttpRespons {
    public VoiceSearch voiceSearch;
}
