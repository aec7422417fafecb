/*
 * Parcelable holding three int arrays: frequencies, Q values and gains.
 */
package com.ralnenix.tlkg.kalaokservice;

import android.os.Parcel;
import android.os.Parcelable;

public class MI implements Parcelable
{
	public int[] frequencies;
	public int[] qValues;
	public int[] gains;

	public MI()
	{

	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeIntArray(frequencies);
		dest.writeIntArray(qValues);
		dest.writeIntArray(gains);
		// Appends the flags argument after the arrays, so the parcel carries one extra int.
		dest.writeInt(flags);
	}

	public MI(Parcel p)
	{
		frequencies = p.createIntArray();
		qValues = p.createIntArray();
		gains = p.createIntArray();
		// Reads and discards that trailing int so the parcel position ends past this object.
		p.readInt();
	}

	public static final Parcelable.Creator<MI> CREATOR = new Parcelable.Creator<MI>()
	{
		@Override
		public MI createFromParcel(Parcel p)
		{
			return new MI(p);
		}

		@Override
		public MI[] newArray(int size)
		{
			return new MI[size];
		}
	};

}
