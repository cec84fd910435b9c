/*
 * Keeps one shared table of RawData entries, keyed by RawData.key and reached through a lazily
 * created singleton. Callers add parsed lines, then look them up with findRawData or hasRawData.
 * getRawDataSIGN returns a string as it is, as Base64, or as Base64 of its UTF-16LE bytes.
 * Unparceling writes the restored table into the singleton, so it replaces the shared state
 * instead of creating a separate helper.
 */
package com.drateto.api.trade.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.drateto.api.trade.util.ParcelHelper;
import com.drateto.finance.sqlite.util.IOUtility;
import com.drateto.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/**
 * <pre>
 * RAW Data 語法處理
 * </pre>
 */
public class RawDataHelper implements Parcelable {

	/** 單實例 */
	private static RawDataHelper instance;

	/** RAW Data 資料 */
	public Hashtable<String, RawData> rawDataMap = new Hashtable<String, RawData>();

	private RawDataHelper() {

	}

	/**
	 * 取得單實例
	 */
	public static RawDataHelper getInstance() {

		// Creation happens under the class lock, so concurrent first calls share one instance.
		synchronized (RawDataHelper.class) {

			if (null == instance) {

				instance = new RawDataHelper();
			}
		}

		return instance;
	}

	/**
	 * <pre>
	 * 字串轉為 UTF-16LE byte陣列
	 * </pre>
	 */
	public byte[] StringToUnicodeUTF16LE(String str) {

		try {

			return str.getBytes("UTF-16LE");

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}

		// Reached only when the UTF-16LE charset is unavailable.
		return new byte[] {};
	}

	/**
	 * 取得簽章字串
	 * 
	 * @param flag
	 * <p>
	 * - 0: 原字串<br>
	 * - 1: Base64 <br>
	 * - 2: Base64到unicodeInutf_16le<br>
	 * - 其他: 空字串
	 * </p>
	 * @param keyword 來源字串
	 * 
	 * @return 編碼後字串
	 */
	public String getRawDataSIGN(int flag, String keyword) {

		String data = "";
		Base64 base64 = new Base64();
		byte[] item;

		// A flag outside 0 to 2, or an encoding failure in case 2, leaves the empty string.
		switch (flag) {

		case 0:
			
			data = keyword;
			break;

		case 1: 
			
			item = IOUtility.readBytes(keyword);
			data = base64.encode(item);
			break;

		case 2: // 取得Unicode UTF-16LE後再編Base64
			
			try {

				item = keyword.getBytes("UTF-16LE");
				data = base64.encode(IOUtility.readBytes(item, 0, item.length));
				break;

			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}
		}

		return data;
	}

	/**
	 * 資料比對，是否有此KeyWord
	 */
	public RawData findRawData(String keyword) {

		// Returns null for a missing key; Hashtable throws NullPointerException for a null
		// keyword.
		if (rawDataMap.containsKey(keyword)) {

			return rawDataMap.get(keyword);
		}

		return null;
	}

	/**
	 * <pre>
	 * 查詢是否存在
	 * </pre>
	 */
	public boolean hasRawData(String keyword) {
		
		return rawDataMap.containsKey(keyword);
	}

	/** 新增Raw Data */
	public void add(RawData e) {
		
		if (null == e) {
			
			return;
		}

		// A later entry with the same key replaces the earlier one.
		rawDataMap.put(e.key, e);
	}

	/** 以原始字串新增Raw Data */
	public void add(String element) {

		// The string must contain '=', or RawData's constructor throws.
		this.add(new RawData(element));
	}

	@Override
	public int describeContents() {
		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		ParcelHelper.writeParcelableValueMap(dest, flags, rawDataMap);
	}

	/** 從 Parcel 還原至單實例 */
	public static final Creator<RawDataHelper> CREATOR = new Creator<RawDataHelper>() {

		@Override
		public RawDataHelper createFromParcel(Parcel source) {

			// Loads the table into the singleton and returns it, discarding the table it held
			// before.
			RawDataHelper entity = RawDataHelper.getInstance();
			entity.rawDataMap = ParcelHelper.readParcelableHashtable(source, String.class, RawData.class);

			return entity;
		}

		@Override
		public RawDataHelper[] newArray(int size) {

			return new RawDataHelper[size];
		}

	};
}
