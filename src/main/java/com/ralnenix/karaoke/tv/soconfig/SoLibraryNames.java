/*
 * When the class is first initialized, fills the inherited values table with the native library
 * name for each audio component's flag. Several flags share one library name, as the two AAC flags
 * below show.
 */
package com.ralnenix.karaoke.tv.soconfig;

import com.ralnenix.jni.KaraokeDirectPcmProxy;
import com.ralnenix.libs.AACDecoder;
import com.ralnenix.libs.AudioDecoder;
import com.ralnenix.libs.AudioUtil;
import com.ralnenix.libs.Combination;
import com.ralnenix.libs.LoopBuffer;
import com.ralnenix.libs.PcmSample;
import com.ralnenix.libs.SoundTouch;
import com.ralnenix.libs.aacEncoder;
import com.ralnenix.libs.sscoreLib;
import com.talbezo.karaoke.config.ValueMap;

public class SoLibraryNames extends ValueMap {

    static {
        // karaoke
        values.put(KaraokeDirectPcmProxy.directPcmFlag, "karaoke");
        values.put(KaraokeDirectPcmProxy.middleFlag, "direct");
        values.put(PcmSample.flag, "Audioresample");
        values.put(sscoreLib.flag, "singScore");

        values.put(AACDecoder.flag, "AudiocnMP4codec");
        // The decoder and the encoder resolve to the same library.
        values.put(aacEncoder.flag, "AudiocnMP4codec");

        // audio_decoder
        values.put(AudioDecoder.flag, "RalnenixAudiocodec");
        // This second entry names the library that AudioDecoder needs in addition to its own.
        values.put(AudioDecoder.flag_depend, "ffmpegJni");
        values.put(AudioUtil.flag, "RalnenixAudioUtil");
        values.put(Combination.flag, "Mixed");
        values.put(LoopBuffer.flag, "Audiocnloop");
        values.put(SoundTouch.flag, "RalnenixSoundtouch");

    }

}
