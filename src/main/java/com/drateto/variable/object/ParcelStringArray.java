/*
 * Wraps a String array so it can travel as a Parcelable, keeping a null array distinct from an
 * empty one.
 */
package com.drateto.variable.object;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelStringArray implements Parcelable
{

	private String[] stringArray;

	public ParcelStringArray()
	{
	}

	public ParcelStringArray(Parcel in)
	{
		int size = in.readInt();
		// A length of -1 marks a null array and 0 an empty one, so null writes -1 and reads back
		// null while {} writes 0 and reads back {}.
		if (size != -1)
		{
			// readStringArray fills a supplied array, which must already have the written length.
			this.stringArray = new String[size];
			in.readStringArray(stringArray);
		}
		else
		{
			this.stringArray = null;
		}
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		if (stringArray == null)
		{
			dest.writeInt(-1);
		}
		else
		{
			dest.writeInt(stringArray.length);
			dest.writeStringArray(stringArray);
		}
	}

	public static final Parcelable.Creator<ParcelStringArray> CREATOR = new Parcelable.Creator<ParcelStringArray>() {

		@Override
		public ParcelStringArray createFromParcel(Parcel in)
		{
			return new ParcelStringArray(in);
		}

		@Override
		public ParcelStringArray[] newArray(int size)
		{
			return new ParcelStringArray[size];
		}
	};

	public String[] getStringArray()
	{
		return stringArray;
	}

	public void setStringArray(String[] stringArray)
	{
		this.stringArray = stringArray;
	}
}
