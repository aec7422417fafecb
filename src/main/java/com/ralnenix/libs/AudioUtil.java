package com.ralnenix.libs;

import com.talbezo.karaoke.config.SoManager;

/**
 * This class has no static initializer, so load must succeed before any native method here is
 * called.
 */
public class AudioUtil {

    public static String flag = "audioutils";

	/**
	 * 立体声转单声道的方法
	 *
	 * @param rate
	 *            用于选择的进行转换的位数
	 */
    public static native void stereoMono(byte[] out_stereo, byte[] in_mono, int rate, int size);

    /**
     * 将单声道音频和立体声音频合并成新的立体声音频
     * @param stereoAudio 立体声音频
     * @param monoAudio 单声道音频
     * @param monoAudioLen 单声道音频长度
     */
    public static native void mergeMonoStereo(byte[] stereoAudio, byte[] monoAudio, int monoAudioLen);
	
	/**
	 * 左右声道混合听歌模式
	 * @param left 左声道数据
	 * @param right 右声道数据
	 * @param size 混合数据的缓冲区大小
	 */
	public static native void merge(byte[] left, byte[] right, int size);
	
	/**
	 * 调整音量：修改单个音频数据区间的音量
	 * @param pcm 需要修改音量的数据
	 * @param size 音频数据缓冲区的大小
	 * @param volumePercent 音量的百分比
	 */
	public static native void volumeChange(byte[] pcm, int size, int volumePercent);
    /**
     * Takes the same arguments as volumeChange: the buffer, its byte size and a volume percent.
     */
    public static native void volumeChange2(byte[] pcm, int size, int volumePercent);

    /**
     * Only audioutils is loaded; no dependency library is needed first.
     */
    public static boolean load() {
        return SoManager.getInstance().loadSo(flag);
    }
}
