/*
 * Scoring front over static native calls that share static state, so there is one scoring session
 * per process. doInit(byte[], Context) parses pitch data into the single shared MI and returns it
 * on success. doScoring passes a PCM chunk plus the current offsets and copies one value from each
 * of five native output arrays into the caller's array.
 */
package com.ralnenix.libs;

import android.content.Context;

import com.ralnenix.logging.Logger;
import com.audiocnlab.singscore.MI;
import com.talbezo.karaoke.config.SoManager;

public class sscoreLib {
	public static String flag = "score";
	public static boolean isSupportScore = true;
	public native static short doInit(byte[] pitchbuffer, MI stand, short timerate, short starttiming, Context mContext);//初始化
	public native static short doScoring(byte[] audiobuf, short nSamples, short delaytime, int starttime, short[] ScoreOfPitch, short[] FlagOfScore, short[] isNoteStart, short[] isEndPitch, short[] isFinish);//计分
	public native static short doRelease();//结束计分
	public static boolean hasScoreFile = false; 
	private static MI stand = new MI();
	private static short[] ScoreOfPitch = new short[2];
	private static short[] FlagOfScore = new short[2];
	private static short[] freqPitch = new short[2];
	private static short[] isEndPitch = new short[2];
	private static short[] isFinish = new short[2];
	private static int pitchNum = 0;
	public static short delaytime = 0;
	public static int  starttime = 0;
	/**
	 * 初始化 解析字节
	 * @param pitchBuf 字节
	 * @param mContext 上下文
	 * @return 成功时返回解析结果，失败返回null
	 */
	public static MI doInit(byte[] pitchBuf, Context mContext) {
		// If the shared MI still holds pitch data, native doRelease runs and pitch is cleared
		// before the new parse.
		if (stand.pitch != null) {
			doRelease();
			stand.pitch = null;
		}
		pitchNum = 0;
		short numSs = doInit(pitchBuf, stand, (short) 0, (short) 0, mContext);
		// A zero from native init counts as failure.
		if (numSs != 0) {
			return stand;
		}
		return null;
	}
	/**
	 * 评分
	 * @param data pcm数据
	 * @param length 长度
	 * @param scoresAdvice 分数和提示的数组
	 */
	public static void doScoring(byte[] data, int length, short[] scoresAdvice) {
		
			// Each guard returns without touching scoresAdvice; length is cast to short, so 40000
			// would arrive as -25536.
			if (data == null) {
				return;
			}
			if (data.length < length * 2) { // 16BIT，使用byte数组中一个值存两个byte！所以需要*2 长度是实际数据长度的2倍
				return;
			}
			if (scoresAdvice == null) {
				return;
			}
			if (scoresAdvice.length < 5) {
				return;
			}
			
			// The array passed where native code expects isNoteStart is freqPitch, so
			// scoresAdvice[1] holds that output.
			sscoreLib.doScoring(data, (short) length, delaytime, starttime, ScoreOfPitch, FlagOfScore, freqPitch, isEndPitch, isFinish);// 计分

			scoresAdvice[0] = isEndPitch[0];
			scoresAdvice[1] = freqPitch[0];
			scoresAdvice[2] = FlagOfScore[0];
			scoresAdvice[3] = ScoreOfPitch[0];
			scoresAdvice[4] = isFinish[0];

			// pitchNum counts results with isEndPitch equal to 1 since the last doInit.
			if(scoresAdvice[0] == 1 ){
				pitchNum ++;
			}

			// Offsets set before a call apply to that call only.
			starttime = 0;
			delaytime = 0;
	}

    public static boolean load(){
        boolean flagbool = SoManager.getInstance().loadSo(flag);
            Logger.error("wlong","sscoreLib--load="+flagbool);
        return flagbool;
    }
}
