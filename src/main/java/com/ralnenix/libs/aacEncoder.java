/*
 * Encoder wrapper: aacInit passes a bit rate, channelNum and 44100 to native Init, keeps the
 * returned handle and returns the status written to initResult[0]. inputEncoderFrame feeds whole
 * 4096-byte chunks to Enc, and saveDataToFile passes the output path to Release. channelNum is
 * static, so setChannel affects every instance and only matters before aacInit.
 */
package com.ralnenix.libs;

import android.content.Context;

import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.config.SoManager;

public class aacEncoder {

	public static final int	sampleRate = 44100;
	public static int channelNum = 2;
	public static String flag = "mp4codec";
	public int[] initResult;
	public long handle;
	Context context;
	byte[] data = new byte[4096];
	int count = 0;

	public aacEncoder(Context context) {
		this.context = context;
	}
	public int aacInit() {
		int channel = channelNum;
		initResult = new int[1];
		int[] MaxOutput = new int[1];
		// Bit rate is 64000 per channel times 2, so two channels give 256000.
		handle = Init(context, 64000 * channel * 2, channel, sampleRate, initResult, MaxOutput);
		return initResult[0];
	}

	public static native long Init(Context context, int bps, int m_channels, int sampleRate, int[] resultbuf, int[] outSize);
	public native int Enc(long i, int n, byte[] inbuf);
	public native int Release(long i, String output);

	/**
	 * Only full chunks go to Enc: size 10000 sends two 4096-byte chunks and leaves 1808 bytes
	 * unsent, and any size below 4096 sends nothing.
	 */
	public void inputEncoderFrame(byte[] inputData, int size) {
		if (size >= data.length) {
			int end = 0;
			while (end != size) {
				if (size - end >= data.length) {
					count++;
					System.arraycopy(inputData, end, data, 0, data.length);
					end += data.length;
					Enc(handle, data.length, data);
				} else {
					return;
				}
			}
		}
	}

	public int saveDataToFile(String absPath) {
		return Release(handle, absPath);
	}

	
	public void setChannel(int channel){
		channelNum = channel;
	}
	
	public static boolean load(){
		boolean flagbool = SoManager.getInstance().loadSo(AudioDecoder.flag_depend) && SoManager.getInstance().loadSo(flag);
        Logger.error("wlong","aacEncoder--load="+flagbool);
        return flagbool;
	}
	
}
