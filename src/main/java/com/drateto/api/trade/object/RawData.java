/*
 * Parses one "#RAW...=template" line into its key and template, and fills values into that
 * template. The template mixes literal text with sections enclosed by pairs of 0x02 characters,
 * each section written as name,format,type. The constructor indexes every complete section into
 * rawMap. format walks the same template, copies the literal text and replaces each section with
 * its rawMap value formatted by type. Parceling writes source, key, value and rawMap in one fixed
 * order. TYPE numbers each known key prefix.
 */
package com.drateto.api.trade.object;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.drateto.api.trade.user.UserInfo;
import com.drateto.api.trade.util.ParcelHelper;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

/**
 * 取得回覆電文中"#RAW..." 的RawData <br>
 * 資料中以 0x02 包住的區段格式為 參數Key,Format,Type <br>
 * Format 為 Java Format 字串, Type: S = 字串, I = 整數, F = 浮點數
 * */
public class RawData implements Serializable, Parcelable {

	/** 序列化編號 */
	private static final long serialVersionUID = -6009411860536749540L;

	/**
	 * Key prefixes of reply lines; each one is returned by the TYPE constant of the same name.
	 */
	public static final String RAWTSS = "#RAWTSS";
	public static final String RAWSO = "#RAWSO";
	public static final String RAWSD = "#RAWSD";
	public static final String RAWSS = "#RAWSS";
	public static final String RAWFO = "#RAWFO";
	public static final String RAWFOT = "#RAWFOT";
	public static final String RAWFD = "#RAWFD";
	public static final String RAWFS = "#RAWFS";
	public static final String RAWFP = "#RAWFP";
	public static final String RAWFI = "#RAWFI";
	public static final String RAWFR = "#RAWFR";
	public static final String RAWGO = "#RAWGO";
	public static final String RAWGD = "#RAWGD";
	public static final String RAWGS = "#RAWGS";
	public static final String RAWEO = "#RAWEO";
	public static final String RAWED = "#RAWED";
	public static final String RAWES = "#RAWES";
	public static final String RAWAO = "#RAWAO";
	public static final String RAWAD = "#RAWAD";
	public static final String RAWDO = "#RAWDO";
	public static final String RAWDS = "#RAWDS";
	public static final String RAWGDO = "#RAWGDO";
	public static final String RAWGDS = "#RAWGDS";
	public static final String RAWID = "#RAWID";
	public static final String RAWEDS = "#RAWEDS";

	/**
	 * #RAW..." 類型
	 */
	public enum TYPE {

		/**
		 * Numbers run from 0 in declaration order, so getValue equals ordinal() while that order
		 * is kept.
		 */
		RAWTSS(0) {

			@Override
			public String keyString() {

				return RawData.RAWTSS;
			}
		},

		RAWSO(1) {

			@Override
			public String keyString() {

				return RawData.RAWSO;
			}
		},
		RAWSD(2) {

			@Override
			public String keyString() {

				return RawData.RAWSD;
			}
		},
		RAWSS(3) {

			@Override
			public String keyString() {

				return RawData.RAWSS;
			}
		},
		RAWFO(4) {

			@Override
			public String keyString() {

				return RawData.RAWFO;
			}
		},
		RAWFOT(5) {
			@Override
			public String keyString() {

				return RawData.RAWFOT;
			}
		},
		RAWFD(6) {

			@Override
			public String keyString() {

				return RawData.RAWFD;
			}
		},
		RAWFS(7) {

			@Override
			public String keyString() {

				return RawData.RAWFS;
			}
		},
		RAWFP(8) {

			@Override
			public String keyString() {

				return RawData.RAWFP;
			}
		},
		RAWFI(9) {

			@Override
			public String keyString() {

				return RawData.RAWFI;
			}
		},
		RAWFR(10) {

			@Override
			public String keyString() {

				return RawData.RAWFR;
			}
		},
		RAWGO(11) {

			@Override
			public String keyString() {

				return RawData.RAWGO;
			}
		},
		RAWGD(12) {

			@Override
			public String keyString() {

				return RawData.RAWGD;
			}
		},
		RAWGS(13) {

			@Override
			public String keyString() {

				return RawData.RAWGS;
			}
		},
		RAWEO(14) {

			@Override
			public String keyString() {

				return RawData.RAWEO;
			}
		},
		RAWED(15) {

			@Override
			public String keyString() {

				return RawData.RAWED;
			}
		},
		RAWES(16) {

			@Override
			public String keyString() {

				return RawData.RAWES;
			}
		},
		RAWAO(17) {

			@Override
			public String keyString() {

				return RawData.RAWAO;
			}
		},
		RAWAD(18) {

			@Override
			public String keyString() {

				return RawData.RAWAD;
			}
		},
		RAWDO(19) {

			@Override
			public String keyString() {

				return RawData.RAWDO;
			}
		},
		RAWDS(20) {

			@Override
			public String keyString() {

				return RawData.RAWDS;
			}
		},
		RAWGDO(21) {

			@Override
			public String keyString() {

				return RawData.RAWGDO;
			}
		},
		RAWGDS(22) {

			@Override
			public String keyString() {

				return RawData.RAWGDS;
			}
		},
		RAWID(23) {

			@Override
			public String keyString() {

				return RawData.RAWID;
			}
		},
		RAWEDS(24) {

			@Override
			public String keyString() {

				return RawData.RAWEDS;
			}
		};

		/* TYPE的值. */
		private int value;

		/* 從TYPE的值來做為建構子的參數. */
		private TYPE(int value) {

			this.value = value;
		}

		/* 取得TYPE的值. */
		public int getValue() {

			return value;
		}

		/**
		 * Each constant returns the RawData string constant that has its own name.
		 */
		public abstract String keyString();
	}

	/** 來源字串 */
	public final String source;

	/** #RAW..."後段資料 */
	public String value;

	/** #RAW..."前段 key */
	public String key;

	/** 相關資訊 */
	public Map<String, String> rawMap;

	/**
	 * The text before the first '=' becomes key (trimmed) and everything after it becomes value;
	 * input without '=' makes substring throw.
	 */
	public RawData(String value) {

		source = value;
		key = value.substring(0, value.indexOf("=")).trim();
		this.value = value.substring(value.indexOf("=") + 1);

		rawMap = new Hashtable<String, String>();

		// Scans pairs of 0x02 delimiters. For example, value AB[0x02]P,%05d,I[0x02]C yields rawMap
		// P to "%05d-I". An unmatched trailing 0x02 ends the scan, and a section with fewer than
		// three comma fields throws.
		int start = this.value.indexOf((char) 2);
		int end = 0;

		while (start != -1) {

			end = this.value.indexOf((char) 2, start + 1);

			if (end == -1) {

				return;
			}

			String section = this.value.substring(start + 1, end);

			String[] parts = section.split(",");

			// A repeated name overwrites the earlier entry.
			rawMap.put(parts[0], parts[1] + "-" + parts[2]);

			// Searching from end+1 treats the closing delimiter as used, so literal text between
			// sections is never read as a section.
			start = this.value.indexOf((char) 2, end + 1);
		}
	}

	public String format(Context context, TradeInfo tradeInfo, UserInfo user, String deviceIp, String deviceTrade,
			String channel, String deviceType, String ext, long mnpno) throws Exception {

		// For example, value X[0x02]P,%s,S[0x02]Y with rawMap mapping P to abc gives XabcY.
		String string = value;
		int start = string.indexOf((char) 2);
		int end = -1;

		StringBuffer rawValue = new StringBuffer();

		if (start == -1) {

			rawValue.append(string);

		} else {

			while (start != -1) {

				// On the first pass end is -1, so this copies the prefix from index 0. Later
				// passes copy the literal between the previous closing delimiter and this opening
				// one.
				if (start != 0) {

					rawValue.append(string.substring(end + 1, start));
				}

				start++;
				end = string.indexOf((char) 2, start);

				// An opening 0x02 with no partner: the text after it is copied as literal and the
				// loop ends.
				if (end == -1) {

					rawValue.append(string.substring(start));
					break;
				}

				String str = string.substring(start, end);

				String[] parts = str.split(",");

				// A section whose name has no rawMap entry aborts the whole call with an exception
				// naming the key.
				if (!rawMap.containsKey(parts[0]) || rawMap.get(parts[0]) == null) {

					throw new Exception("KEY::" + parts[0] + " 無法置換!");
				}

				if (parts[2].equals("S")) {

					str = String.format(parts[1], rawMap.get(parts[0]));
					rawValue.append(str);

				} else if (parts[2].equals("I")) {

					str = String.format(parts[1], Integer.parseInt(rawMap.get(parts[0])));
					rawValue.append(str);

				} else if (parts[2].equals("F")) {

					str = String.format(parts[1], Float.parseFloat(rawMap.get(parts[0])));
					rawValue.append(str);
				}

				start = string.indexOf((char) 2, end + 1);
			}

			// Appends the text after the last closing delimiter. It is skipped after a break on an
			// unmatched delimiter, because that tail was already copied.
			if (end != -1) {

				rawValue.append(string.substring(end + 1));
			}
		}

		return rawValue.toString();
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// This order must match the reads in RawData(Parcel).
		dest.writeString(source);
		dest.writeString(key);
		dest.writeString(value);

		ParcelHelper.writeMap(dest, flags, rawMap);
	}

	public static final Creator<RawData> CREATOR = new Creator<RawData>() {

		public RawData createFromParcel(Parcel in) {

			return new RawData(in);
		}

		public RawData[] newArray(int size) {

			return new RawData[size];
		}
	};

	/**
	 * Restores the fields as stored without reparsing value.
	 */
	public RawData(Parcel in) {

		source = in.readString();
		key = in.readString();
		value = in.readString();
		rawMap = ParcelHelper.readHashtable(in, String.class, String.class);
	}
}
