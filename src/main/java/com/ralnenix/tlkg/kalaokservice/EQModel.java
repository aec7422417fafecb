/*
 * Parcelable equalizer setting: parallel arrays of band frequencies, Q values and gains plus a
 * mode and a count, written and read in the same order.
 */
package com.ralnenix.tlkg.kalaokservice;

import android.os.Parcel;
import android.os.Parcelable;

public class EQModel implements Parcelable
{

	private int[] frequencies;
	private float[] qValues;
	private int[] gains;

	private int mode;
	private int count;

	@Override

	public int describeContents()
	{

		return 0;

	}

	@Override

	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeIntArray(frequencies);
		dest.writeFloatArray(qValues);
		dest.writeIntArray(gains);

		dest.writeInt(mode);
		dest.writeInt(count);

	}

	/**
	 * The only constructor, and protected, so instances come from CREATOR or subclasses.
	 */
	protected EQModel(Parcel p)
	{

		frequencies = p.createIntArray();

		qValues = p.createFloatArray();
		gains = p.createIntArray();

		mode = p.readInt();
		count = p.readInt();

	}

	public static final Parcelable.Creator<EQModel> CREATOR = new Parcelable.Creator<EQModel>()
	{
		@Override
		public EQModel createFromParcel(Parcel p)
		{
			return new EQModel(p);
		}

		@Override
		public EQModel[] newArray(int size)
		{
			return new EQModel[size];
		}
	};

	/**
	 * Shows band 0 only and throws if any array is null or empty.
	 */
	@Override
	public String toString()
	{
		return "f[0]=" + frequencies[0] + "q[0]=" + qValues[0] + "gain[0]=" + gains[0];
	}
}
