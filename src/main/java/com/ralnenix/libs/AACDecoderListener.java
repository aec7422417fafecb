package com.ralnenix.libs;

/**
 * Receives the decoder's output: each decoded block of PCM, then the end of the stream.
 */
public interface AACDecoderListener {

    void onDecodeing(long handle, byte[] data, int length);

    void onDecodeEnd(long handle);
}
