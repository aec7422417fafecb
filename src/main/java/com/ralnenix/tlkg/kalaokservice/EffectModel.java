/*
 * Parcelable audio effect: an id, reverb parameters and equalizer bands (frequencies, Q values,
 * gains) with their counts. The public constructor stores the given arrays by reference, and the
 * Parcel pair copies them through in one shared order.
 */
package com.ralnenix.tlkg.kalaokservice;

import android.os.Parcel;
import android.os.Parcelable;

public class EffectModel implements Parcelable
{
	/**
	 * Arrays are kept, not copied, so later changes by the caller show through this model.
	 */
	public EffectModel(int effectId, int[] reverb, int reverbCount, int[] eqFreq, float[] eqQ, int[] eqGain, int eqCount)
	{
		this.effectId = effectId;
		this.reverb = reverb;
		this.reverbCount = reverbCount;
		this.eqFreq = eqFreq;
		this.eqQ = eqQ;
		this.eqGain = eqGain;
		this.eqCount = eqCount;
	}

	private int effectId;
	private int[] reverb;
	private int reverbCount;
	private int[] eqFreq;
	private float[] eqQ;
	private int[] eqGain;
	private int eqCount;

	@Override
	public int describeContents()
	{

		return 0;

	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(effectId);

		dest.writeIntArray(reverb);
		dest.writeInt(reverbCount);

		dest.writeIntArray(eqFreq);
		dest.writeFloatArray(eqQ);
		dest.writeIntArray(eqGain);
		dest.writeInt(eqCount);
	}

	/**
	 * Reads effectId, reverb, reverbCount, then the three EQ arrays and eqCount, the order
	 * writeToParcel uses.
	 */
	protected EffectModel(Parcel p)
	{

		effectId = p.readInt();
		reverb = p.createIntArray();
		reverbCount = p.readInt();

		eqFreq = p.createIntArray();
		eqQ = p.createFloatArray();
		eqGain = p.createIntArray();
		eqCount = p.readInt();
	}

	public static final Parcelable.Creator<EffectModel> CREATOR = new Parcelable.Creator<EffectModel>()
	{
		@Override
		public EffectModel createFromParcel(Parcel p)
		{
			return new EffectModel(p);
		}

		@Override
		public EffectModel[] newArray(int size)
		{
			return new EffectModel[size];
		}
	};

	/**
	 * Reads index 0 of every array, so a null or empty array throws here.
	 */
	@Override
	public String toString()
	{
		return "effect_id：" + effectId + "reverb[0]：" + reverb[0] + "reverbCount：" + reverbCount + "eq_f[0]:" + eqFreq[0] + "eq_q[0]:" + eqQ[0] + "eq_gain[0]:" + eqGain[0] + "eqCount:" + eqCount;
	}

}
