/*
 * Carries arrays of open, hi, low, close and volume values, with matching date-part arrays, plus
 * summary numbers and display flags, so the whole set can pass through an Android Parcel.
 * writeToParcel writes each field in a fixed order, and the Parcel constructor reads them back in
 * that same order and type. CREATOR is the hook Android uses to rebuild instances. Adding a field
 * means adding it at the same position in both methods, or every later read is misaligned.
 */
package com.drateto.variable.object;

import android.os.Parcel;
import android.os.Parcelable;

public class DiagramData implements Parcelable {

	public String idCode;
	public String dataType;
	public int total;
	public int idx;
	public int count;
	public String[] year, month, day, hour, minute;
	public double[] open, hi, low, close;
	public long[] volume;
	/**
	 * These summary values default to 0 when built by the empty constructor and are only
	 * overwritten by callers or by unparceling.
	 */
	public double maxDeal = 0;
	public long maxVol = 0;
	public double avgVol = 0;
	public double maxHi = 0;
	public double minLow = 0;
	public String afterHoursType;
	public String[] data1;
	public String[] data2;
	public  String[] dataRange;
	public String denominator;
	public boolean isFractionStyle;
	public int scale;
	/*
	 * true表示只要畫收盤線圖
	 */
	public boolean isOnlyClose;
	
	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(idCode);
		dest.writeString(dataType);
		dest.writeInt(total);
		dest.writeInt(idx);
		dest.writeInt(count);
		// Each array is prefixed with its length, or -1 for null, because the reader must allocate
		// the array before readStringArray can fill it. writeStringArray then writes its own
		// length, so a 3-element year array becomes 3, 3 and then the three strings.
		dest.writeInt(year == null ? -1 : year.length);
		dest.writeStringArray(year);
		dest.writeInt(month == null ? -1 : month.length);
		dest.writeStringArray(month);
		dest.writeInt(day == null ? -1 : day.length);
		dest.writeStringArray(day);
		dest.writeInt(hour == null ? -1 : hour.length);
		dest.writeStringArray(hour);
		dest.writeInt(minute == null ? -1 : minute.length);
		dest.writeStringArray(minute);
		dest.writeInt(open == null ? -1 : open.length);
		dest.writeDoubleArray(open);
		dest.writeInt(hi == null ? -1 : hi.length);
		dest.writeDoubleArray(hi);
		dest.writeInt(low == null ? -1 : low.length);
		dest.writeDoubleArray(low);
		dest.writeInt(close == null ? -1 : close.length);
		dest.writeDoubleArray(close);
		dest.writeInt(volume == null ? -1 : volume.length);
		dest.writeLongArray(volume);
		dest.writeDouble(maxDeal);
		dest.writeLong(maxVol);
		dest.writeDouble(avgVol);
		dest.writeDouble(maxHi);
		dest.writeDouble(minLow);
		dest.writeString(afterHoursType);
		dest.writeInt(data1 == null ? -1 : data1.length);
		dest.writeStringArray(data1);
		dest.writeInt(data2 == null ? -1 : data2.length);
		dest.writeStringArray(data2);
		dest.writeInt(dataRange == null ? -1 : dataRange.length);
		dest.writeStringArray(dataRange);
		dest.writeString(denominator);
		// Parcel is given booleans as a single byte, 1 or 0, and the reader maps any nonzero byte
		// back to true.
		dest.writeByte((byte) (isFractionStyle ? 1 : 0));
		dest.writeInt(scale);
		dest.writeByte((byte) (isOnlyClose ? 1 : 0));
	}
	
	/**
	 * Leaves every array and string null and every number 0, for callers that fill the public
	 * fields directly.
	 */
	public DiagramData() {
		
	}

	/**
	 * Must mirror writeToParcel step by step. Every array is read as the prefix from writeToParcel
	 * followed by the data block from the typed array write.
	 */
	public DiagramData(Parcel p) {
		idCode = p.readString();
		dataType = p.readString();
		total = p.readInt();
		idx = p.readInt();
		count = p.readInt();
		int len = p.readInt();
		if (len == -1) {
			year = null;
			// Consumes the -1 that writeStringArray itself emits for a null array. Without this
			// read, every later field would be read one int out of place.
			p.readInt();
		} else {
			year = new String[len];
			// readStringArray compares its stored length with year.length and throws on a
			// mismatch, so the prefix written earlier must match the real length.
			p.readStringArray(year);
		}
		len = p.readInt();
		if (len == -1) {
			month = null;
			p.readInt();
		} else {
			month = new String[len];
			p.readStringArray(month);
		}
		len = p.readInt();
		if (len == -1) {
			day = null;
			p.readInt();
		} else {
			day = new String[len];
			p.readStringArray(day);
		}
		len = p.readInt();
		if (len == -1) {
			hour = null;
			p.readInt();
		} else {
			hour = new String[len];
			p.readStringArray(hour);
		}
		len = p.readInt();
		if (len == -1) {
			minute = null;
			p.readInt();
		} else {
			minute = new String[len];
			p.readStringArray(minute);
		}
		len = p.readInt();
		if (len == -1) {
			open = null;
			p.readInt();
		} else {
			open = new double[len];
			p.readDoubleArray(open);
		}
		len = p.readInt();
		if (len == -1) {
			hi = null;
			p.readInt();
		} else {
			hi = new double[len];
			p.readDoubleArray(hi);
		}
		len = p.readInt();
		if (len == -1) {
			low = null;
			p.readInt();
		} else {
			low = new double[len];
			p.readDoubleArray(low);
		}
		len = p.readInt();
		if (len == -1) {
			close = null;
			p.readInt();
		} else {
			close = new double[len];
			p.readDoubleArray(close);
		}
		len = p.readInt();
		if (len == -1) {
			volume = null;
			p.readInt();
		} else {
			volume = new long[len];
			p.readLongArray(volume);
		}
		maxDeal = p.readDouble();
		maxVol = p.readLong();
		avgVol = p.readDouble();
		maxHi = p.readDouble();
		minLow = p.readDouble();
		afterHoursType = p.readString();
		len = p.readInt();
		if (len == -1) {
			data1 = null;
			p.readInt();
		} else {
			data1 = new String[len];
			p.readStringArray(data1);
		}
		len = p.readInt();
		if (len == -1) {
			data2 = null;
			p.readInt();
		} else {
			data2 = new String[len];
			p.readStringArray(data2);
		}
		len = p.readInt(); 
		if (len == -1) {
			dataRange = null;
			p.readInt();
		} else {
			dataRange = new String[len]; 
			p.readStringArray(dataRange);
		}
		denominator = p.readString();
		isFractionStyle = p.readByte() != 0;
		scale = p.readInt();
		isOnlyClose = p.readByte() != 0;
	}
	
	/**
	 * Android looks up this field by the exact name CREATOR when unparceling, so it must stay
	 * public, static and named this way.
	 */
	public static final Parcelable.Creator<DiagramData> CREATOR = new Creator<DiagramData>() {
		
		@Override
		public DiagramData[] newArray(int size) {
			return new DiagramData[size];
		}
		
		@Override
		public DiagramData createFromParcel(Parcel in) {
			return new DiagramData(in);
		}
	};
}
