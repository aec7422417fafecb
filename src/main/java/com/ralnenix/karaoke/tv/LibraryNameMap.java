/*
 * When the class loads, fills the static values map inherited from ValueMap with the native
 * library name for each audio component's flag. Two flags map to SoManager.noSoName rather than to
 * a library name. AACDecoder and aacEncoder share one library.
 */
package com.ralnenix.karaoke.tv;

import com.ralnenix.jni.DirectPcm;
import com.ralnenix.libs.AACDecoder;
import com.ralnenix.libs.AudioDecoder;
import com.ralnenix.libs.AudioUtil;
import com.ralnenix.libs.Combination;
import com.ralnenix.libs.LoopBuffer;
import com.ralnenix.libs.PcmSample;
import com.ralnenix.libs.SoundTouch;
import com.ralnenix.libs.aacEncoder;
import com.ralnenix.libs.sscoreLib;
import com.talbezo.karaoke.config.SoManager;
import com.talbezo.karaoke.config.ValueMap;

public class LibraryNameMap extends ValueMap {

    static {
        // These puts run once, when the class is first initialized, so the entries exist before
        // any code reads this map.
        values.put(DirectPcm.directPcmFlag,SoManager.noSoName);
        values.put(PcmSample.flag,SoManager.noSoName);
        values.put(sscoreLib.flag, "singScore");
        values.put(AACDecoder.flag, "AudiocnMP4codec");
        values.put(aacEncoder.flag, "AudiocnMP4codec");
        values.put(AudioDecoder.flag, "RalnenixAudiocodec");
        values.put(AudioUtil.flag, "RalnenixAudioUtil");
        values.put(Combination.flag, "Mixed");
        values.put(LoopBuffer.flag, "Audiocnloop");
        values.put(SoundTouch.flag, "RalnenixSoundtouch");
        // AudioDecoder has a second key here, flag_depend, which maps to a separate library name
        // from its main flag.
        values.put(AudioDecoder.flag_depend, "ffmpegJni");
    }
}
