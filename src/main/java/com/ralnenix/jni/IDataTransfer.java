/*
 * Three buffer calls, each taking a byte array and a length and returning an int.
 */
package com.ralnenix.jni;

public abstract interface IDataTransfer {
	public abstract int putMusicBuffer(byte[] data, int len);
	public abstract int getVoiceBuffer(byte[] data, int len);
	public abstract int getScoreBuffer(byte[] data, int len);
}
