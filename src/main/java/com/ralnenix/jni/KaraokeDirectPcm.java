/*
 * Control surface for direct PCM playback, built on the buffer exchange of IDataTransfer. It
 * covers init for a platform type, starting, seeking, pausing and stopping play, volume, pitch,
 * effect and EQ settings, device info, and a listener for play-done counts. KaraokeDirectPcmProxy
 * holds one instance as its proxy.
 */
package com.ralnenix.jni;

import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;

public interface KaraokeDirectPcm extends IDataTransfer{
	boolean init(PlatformConfig.PlatformType platformType);

	int putData(byte[] data, int len);
	public int setIsRec(int isRec);

	void setMicPolicy(int old);

	void setLineinPolicy(int old);

	void setPcmEffect(int value);

	void setPitch(int Pitch);

	void startPlay(long start, long end, long curPostion, long length);

	void stopPlay();

	void startAacPcm(int modeIndex);

	void seekPlay(int value);

	void setPcmVolume(int value, int leftOrRight, int tp);

	/**
	 * setPause, setIsAccompany and setIsRec return an int, and SharpDirectPcm returns 0 for them
	 * when its remote service is unbound.
	 */
	int setPause(int pause);

	public int setIsAccompany(int isAccompany);

	void setListener(DirectPcmListener l);

	int setPcmMixEq(int[] freq, float[] gain, int[] qvalue, int numofgain, int align);

	void setEffectCustomPcm(int reverbVol,int[] interval,int size,int[] gain,float[] frequency,int[] qvalue,int numofgain);

	int getPlayDone();

	int getSampleRate();

	String getMicDeviceInfo();

	String getMicSerialnum();

    int getHisiDMAMode();

    void setAudioOutputChannel(int direcoutputchannelt);
    int getPlaytype();
}
