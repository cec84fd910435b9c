/*
 * Static helpers for an Android quote app. They load, layer and cache configuration and message
 * text from raw resources, internal files, a key/value store and shared preferences. They also
 * format trading volumes, split instrument names into two display lines and pick popup menu codes
 * and names from layered config keys. Other helpers persist investment column order, track recent
 * searches and wrap file, zip, keyboard and unit-conversion calls. The static Properties caches
 * fill lazily on the first getter call and refill when empty, so the clear methods force a reload.
 * getConfigProperties also rebuilds push items, CommonInfo flags, the sound map and first-run
 * settings as side effects of loading.
 */
package com.drateto.variable.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.drateto.finance.sqlite.util.IOUtility;
import com.drateto.finance.sqlite.util.SharePreferenceManager;
import com.drateto.loginflow.DataUtil;
import com.drateto.network.NetworkManager;
import com.drateto.network.R;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.MarketType;
import com.drateto.variable.object.PhoneInfo;
import com.drateto.variable.object.PushConfigure;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.SharePreferenceKey;
import com.drateto.variable.object.SystemSettingMode;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import com.drateto.util.MessageBuilder;

/**
 * Holds no instance state except through getMessage, which works on the static messageMap, so
 * every caller shares one set of caches.
 */
public class CommonUtility {
	/**
	 * Filled by the getMessageProperties(Context...) overloads and read as is by the no-argument
	 * getter and formatVolume; emptied, not nulled, by the clear methods.
	 */
	private static Properties messageProperties;
	/**
	 * Filled by getConfigProperties; checkProperties and loadWearInfoProperties use this field
	 * directly without loading it first.
	 */
	private static Properties configProperties;
	/**
	 * Created once by getTradeIconProperties; no clear method touches it, so it stays as first
	 * loaded.
	 */
	private static Properties tradeIconProperties;
	/**
	 * Reloaded by getBehaviorProperties whenever it is null or empty; no clear method empties it.
	 */
	private static Properties behaviorProperties;
	/**
	 * Key/value view built once by getConfig from the raw config plus downloaded JSON files;
	 * separate from configProperties and never reset here.
	 */
	private static ConcurrentHashMap<String, String> configMap;
	/**
	 * Built once by the instance method getMessage; separate from messageProperties and never
	 * reset here.
	 */
	private static ConcurrentHashMap<String, String> messageMap;
	/**
	 * Emptied by clearAll, clearMessageConfigProperties and clearOnlyTradeConfigProperties.
	 */
	private static Properties tradeConfigProperties;

	/**
	 * 是否為舊版
	 */
	public static boolean CheckOldMenu(Context context){
		// The context is not used; the answer depends only on the shared showMode, which is true
		// only for the value 1.
		return CommonInfo.showMode == 1;
	}

	/**
	 * 讀取Raw檔案中由Properties格式儲存的文字訊息。
	 *
	 * @param context
	 * @param rawID
	 * @param properties
	 */
	private static void loadRawProperties(Context context, int rawID, Properties properties) {
		// Merges the resource into the given Properties, overwriting keys that already exist; I/O
		// errors are printed and the keys read so far are kept.
		InputStream inputStream = context.getResources().openRawResource(rawID);

		// Properties.load(Reader) needs API 9, so only newer platforms can read the file as UTF-8
		// with standard properties syntax (comments, escapes, continuation lines).
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			InputStreamReader reader = null;

			try {
				reader = new InputStreamReader(inputStream, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			try {
				// If the UTF-8 reader could not be created, the byte-stream load is used instead,
				// which Properties decodes as ISO-8859-1.
				if (reader == null) {
					properties.load(inputStream);
				} else {
					properties.load(reader);
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		} else {
			// android.os.Build.VERSION.SDK_INT < 9
			try {
				// Older platforms get a minimal parser: read the whole stream, split on CRLF and
				// cut each line at its first '='. It handles no comments or escapes, so "A=b=c"
				// gives key A and value "b=c", and "#x=1" gives the key "#x".
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int count = 0;

				while ((count = inputStream.read(buffer, 0, buffer.length)) != -1) {
					outputStream.write(buffer, 0, count);
				}

				String allData = DataUtil.bytesToString(outputStream.toByteArray());
				String[] data = allData.split("\r\n");
				int index;

				for (int i = 0; i < data.length; i++) {
					// Lines without '=' are skipped rather than stored as keys with empty values.
					index = data[i].indexOf("=");
					if(index == -1){
						continue;
					}

					properties.setProperty(data[i].substring(0, index),
							data[i].substring(index + 1, data[i].length()));
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}

		// Reached on every path because the exceptions above are caught, so the raw stream is
		// always released.
		IOUtility.closeQuietly(inputStream);
	}

	public static boolean checkAlertStatus() {
		// Reads push items that getConfigProperties rebuilt from PUSH_ITEM; before config has
		// loaded there are none and the result is false.
		PushConfigure pushConfig = PushConfigure.getInstance();
		
		// Only the first item of type "02" counts; its open flag is returned as is.
		for (PushConfigure.PushItem item :pushConfig.getAllPushItem()) {
			if (item.type.equals("02")) 
				return item.open;
		}
		
		return false;
	}

    public static boolean checkDelay(String productID) {
    	NetworkManager nManager = NetworkManager.getInstance();
    	
        // Products 07 and 08 check authorization slot 2, 09 checks slot 1, and 11 to 13 check slot
        // 3. Any result other than 1 means delayed quotes. Because a String switch is used, a null
        // productID throws NullPointerException.
        switch(productID) {
            case "07":
            	if (nManager.SEAuthorized(2) != 1) {
            		return true;
            	}
                break;
            case "08":
            	if (nManager.SEAuthorized(2) != 1) {
            		return true;
            	}
                break;
            case "09":
            	if (nManager.SEAuthorized(1) != 1) {
            		return true;
            	}
                break;
            case "11":
            	if (nManager.SEAuthorized(3) != 1) {
            		return true;
            	}
                break;
            case "12":
            	if (nManager.SEAuthorized(3) != 1) {
            		return true;
            	}
                break;
            case "13":
            	if (nManager.SEAuthorized(3) != 1) {
            		return true;
            	}
                break;
            default:
                break;
        }

        // Product IDs outside the listed cases are never treated as delayed.
        return false;
    }

    /**
	 * 檢查properties檔是否有key值設定
	 *
	 * @param key
	 * @return
	 */
    public static boolean checkProperties(String key) {
        // Same check with false as the fallback when the key is missing.
        return checkProperties(key, false);
    }

	/**
	 * 檢查properties檔是否有key值設定
	 *
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static boolean checkProperties(String key, boolean defaultValue){
        // Example: for isNewLaw, a missing key returns the default true, "Y" returns true, and "y"
        // or "N" returns false. Matching is case-sensitive.
        boolean isTrue = defaultValue;
        if(!TextUtils.isEmpty(key)){
			// Reads the cache without loading it. Before getConfigProperties has run, or after a
			// clear, every key falls back to defaultValue.
			if(configProperties != null && !configProperties.isEmpty()){
				if(configProperties.containsKey(key)){
					isTrue = configProperties.getProperty(key, "N").equals("Y");
				}
			}
        }

		return isTrue;
	}

	/**
	 * 判斷是否開啟社群分享<br>
	 */
	public static boolean checkShareEnable(Context context) {
		// Returns true only when APP_SET_Code lists CommunityShare and the stored COMMUNITY_SHARE
		// preference is on, which defaults to true.
		boolean isShareEnable = false;
		String[] menuCode;
		try {
			// A missing APP_SET_Code makes split throw, and that exception is what turns the
			// result into false.
			menuCode = getConfigProperties(context).
					getProperty("APP_SET_Code").split(",");
		} catch (Exception e) {
			return isShareEnable;
		}
		for (String val : menuCode) {
			if (val.equals("CommunityShare")) {
				try {
					SharePreferenceManager sbfm = new SharePreferenceManager(context);
					sbfm.loadPreference();
					// If the preference store fails, sharing stays enabled rather than disabled.
					isShareEnable = sbfm.getBoolean(SharePreferenceKey.COMMUNITY_SHARE, true);
				} catch (Exception e) {
					e.printStackTrace();
					isShareEnable = true;
				}
				break;
			}
		}
		return isShareEnable;
	}


	/**
	 * 清空所有資訊<br>
	 *
	 */
	public static void clearAll() {
		// The objects are emptied in place so references held elsewhere see the change; the next
		// getter finds size 0 and reloads from the sources.
		if (messageProperties != null) {
			messageProperties.clear();
		}
		if (configProperties != null) {
			configProperties.clear();
		}
		if (tradeConfigProperties != null) {
			tradeConfigProperties.clear();
		}
		// Nulling the sound map makes the next config reload run loadSoundFileRDX again.
		CommonInfo.soundMap = null;
	}

	/**
	 * 清空config & message內容<br>
	 *
	 */
	public static void clearMessageConfigProperties() {
		// Same as clearAll except that the sound map is kept, so a config reload does not rebuild
		// it.
		if (messageProperties != null) {
			messageProperties.clear();
		}
		if (configProperties != null) {
			configProperties.clear();
		}
		if (tradeConfigProperties != null) {
			tradeConfigProperties.clear();
		}
	}
	
	public static void clearOnlyTradeConfigProperties() {
		// Leaves the message and config caches untouched.
		if (tradeConfigProperties != null) {
			tradeConfigProperties.clear();
		}
	}

	/**
	 * 檢查傳入的代碼是否存在傳入的字串之中<br>
	 *
	 * @param productID
	 * @param idCode
	 * @return
	 */
	public static boolean containIdCode(String productID, String idCode) {
		// A null or blank productID gives false; idCode must not be null because it is split
		// before any check.
		boolean contain = false;
		if (productID != null && !productID.trim().equals("")) {
			// idCode holds ';'-separated patterns and productID holds ','-separated codes.
			String[] type = idCode.split(";");
			String[] code = productID.split(",");
			for (String ty : type) {
				for (String co : code) {
					// Substring match: productID "1234" with idCode "23;99" returns true because
					// "1234" contains "23". An empty segment such as in "a;;b" matches any code.
					if (co.contains(ty)) {
						contain = true;
						break;
					}
				}
			}
		}

		return contain;
	}

    public static byte[] copyByteArray(byte[] packet) {
        // Copies the full length of packet, so packet must not be null.
        return copyByteArray(packet, 0, packet.length);
	}

    public static byte[] copyByteArray(byte[] packet, int offset, int size) {
        if (android.os.Build.VERSION.SDK_INT >= 9) {
            // Returns size bytes starting at offset; copyOfRange pads with zeros when offset +
            // size runs past the end and throws when offset is out of range.
            return Arrays.copyOfRange(packet, offset, offset + size);
        } else {
            byte[] tmp = new byte[packet.length];
            System.arraycopy(packet, 0, tmp, 0, packet.length);
            return tmp;
        }
    }

	/**
	 * 刪除內部資料之檔案<br>
	 *
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static boolean deleteFile(Context context, String fileName) {
		// Deletes from the app's private files directory and returns false when nothing was
		// deleted.
		return context.deleteFile(fileName);
	}

    /**
     * dp转px
     */

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 rounds positive results to the nearest pixel: 3dp at density 1.5 is 4.5, plus
		// 0.5 is 5.0, so the result is 5.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
     * 檢查指定檔名檔案是否已存在data/data目錄下，存在回傳true；否則回傳false。
     *
     * @param context
     * @param fileName
     * @return
     */
    public static boolean existFile(Context context, String fileName) {
        // Used as a presence test for internal files that must also have content.
        boolean check = false;

        try {
        	FileInputStream inputStream = context.openFileInput(fileName);

            // An existing but empty file counts as absent; a missing file raises
            // FileNotFoundException, which is caught and also yields false.
            if (inputStream.available() > 0) {
                check = true;
            }

            inputStream.close();
        } catch (IOException e) {
        } catch (NullPointerException e) {
            check = false;
        }

        return check;
    }

	/**
	 * 格式化成交量<br>
	 *
	 * @param marketType
	 * @param volume
	 * @return
	 */
	public static String formatVolume(String marketType, String volume) {
		// Null, empty or "0" volumes give "--". marketType must be non-null for any other volume.
		if(volume != null && volume.length() != 0 && !volume.equals("0")) {
			// index is the count of integer digits: the position of '.', or the whole length when
			// there is no point.
			int index = volume.indexOf(".");
			if(index == -1) {
				index = volume.length();
			}

			// Uses the cached message properties without loading them, so
			// getMessageProperties(Context) must have run before large values reach here.
			Properties prop = getMessageProperties();
			// In these markets every result keeps its leading digits and truncates without
			// rounding, with the MILLION or BILLION message text as the suffix.
			if(marketType.equals("01") || marketType.equals("02") || marketType.equals("03")
					|| marketType.equals("04") || marketType.equals("10") || marketType.equals("05")) {
				// if the value great than 1.000.000, then show 1xx.xxxM.
				if(index < 7) {
					// Fewer than seven integer digits: only the integer part is shown, so
					// "123456.78" gives "123456".
					return volume.contains(".") ? volume.split("\\.")[0] : volume;
				} else if(index < 9) {// 小數點為八位數
					// Seven or eight integer digits drop the last four: "12345678" gives "1234"
					// followed by the MILLION text, and "1234567" gives "123".
					return volume.substring(0, index - 4)
							+ prop.getProperty("MILLION");
				} else if(index < 10) {// 小數點為九位數
					// Nine integer digits keep the first three with a point before the last two:
					// "123456789" gives "1.23" plus the BILLION text.
					StringBuffer shiftPoint = new StringBuffer(volume.substring(0,
							index - 6));
					shiftPoint.insert(shiftPoint.length() - 2, '.');
					return shiftPoint.append(prop.getProperty("BILLION")).toString();
				} else if(index < 11) {// 小數點為十位數
					// Ten integer digits give "12.3" from "1234567890". Eleven or more drop the
					// last eight digits, so "12345678901" gives "123" plus the BILLION text.
					StringBuffer shiftPoint = new StringBuffer(volume.substring(0,
							index - 7));
					shiftPoint.insert(shiftPoint.length() - 1, '.');
					return shiftPoint.append(prop.getProperty("BILLION"))
							.toString();
				} else
					return volume.substring(0, index - 8)
							+ prop.getProperty("BILLION");
			} else if(marketType.equals("06")) {
				// if the value great than 1.000.000, then show 1xx.xxxM.
				if(index < 7 && volume.length() > index && !volume.endsWith(".0")) {
					// With a fraction and fewer than seven integer digits, 3, 2 or 1 decimals are
					// kept for up to 2, 3 or 4 integer digits. Characters are then dropped from
					// the end while it ends in '0' or '.', until the point is gone. "1.500" gives
					// "1.5", and "12.34567"
					// gives "12.345". Five or six integer digits show only the integer part.
					if(index < 3) {
						// sublenge is the number of fraction digits; when there are more than
						// three, the string is cut three digits after the point, and otherwise it
						// is kept whole before the trailing zeros are trimmed.
						int sublenge = volume.length() - index - 1;
						int tmp = index + 4;
						int len = volume.length();
						if(sublenge > 3) {
							tmp = index + 4;
						} else {
							tmp = len;
						}
						String vol = volume.substring(0, tmp);
						while(vol.contains(".") && (vol.endsWith("0") || vol.endsWith("."))) {
							vol = MessageBuilder.dropLast(vol, 1, 0);
						}
						return vol;
					} else if(index < 4) {
						// Three integer digits keep at most two decimals: "123.4567" is cut to
						// "123.45".
						int sublenge = volume.length() - index - 1;
						int tmp = index + 3;
						int len = volume.length();
						if(sublenge > 2) {
							tmp = index + 3;
						} else {
							tmp = len;
						}
						String vol = volume.substring(0, tmp);
						while(vol.contains(".") && (vol.endsWith("0") || vol.endsWith("."))) {
							vol = MessageBuilder.dropLast(vol, 1, 0);
						}
						return vol;
					} else if(index < 5) {
						// Four integer digits keep one decimal: "1234.50" is cut to "1234.5", and
						// "1234.00" ends as "1234" after trimming.
						int sublenge = volume.length() - index - 1;
						int tmp = index + 2;
						int len = volume.length();
						if(sublenge > 1) {
							tmp = index + 2;
						} else {
							tmp = len;
						}
						String vol = volume.substring(0, tmp);
						while(vol.contains(".") && (vol.endsWith("0") || vol.endsWith("."))) {
							vol = MessageBuilder.dropLast(vol, 1, 0);
						}
						return vol;
					} else {
						return volume.substring(0, index);
					}
				} else if(index < 7) {
					// Integers and values ending in ".0" with fewer than seven integer digits
					// reach here; "123.0" loses its last two characters and becomes "123".
					if(volume.endsWith(".0")) {
						return MessageBuilder.dropLast(volume, 2, 0);
					} else {
						return volume;
					}
				} else if(index < 9) {// 小數點為八位數
					// From seven integer digits up, this market uses the same scaling rules as the
					// markets above.
					return volume.substring(0, index - 4)
							+ prop.getProperty("MILLION");
				} else if(index < 10) {// 小數點為九位數
					StringBuffer shiftPoint = new StringBuffer(volume.substring(0,
							index - 6));
					shiftPoint.insert(shiftPoint.length() - 2, '.');
					return shiftPoint.append(prop.getProperty("BILLION")).toString();
				} else if(index < 11) {// 小數點為十位數
					StringBuffer shiftPoint = new StringBuffer(volume.substring(0,
							index - 7));
					shiftPoint.insert(shiftPoint.length() - 1, '.');
					return shiftPoint.append(prop.getProperty("BILLION"))
							.toString();
				} else
					return volume.substring(0, index - 8)
							+ prop.getProperty("BILLION");
			} else {
				// Other markets: fewer than five integer digits return the value unchanged,
				// fraction included. Larger values become three significant digits with a K, M or
				// B suffix, truncated rather than rounded.
				if(index < 5) {
					return volume;
				} else if(index < 6) {
					// Five integer digits: "12345" keeps "123", puts the point before the last
					// digit and gives "12.3K".
					StringBuffer shiftPoint = new StringBuffer(volume.substring(0,
							index - 2));
					shiftPoint.insert(shiftPoint.length() - 1, '.');
					return shiftPoint.append("K").toString();
				} else if(index < 7) {
					// Six integer digits: "123456" gives "123K".
					return new StringBuffer(volume.substring(0, index - 3))
							.append("K").toString();
				} else if(index < 8) {
					// Seven integer digits: "1234567" gives "1.23M".
					StringBuffer shiftPoint = new StringBuffer(volume.substring(0,
							index - 4));
					shiftPoint.insert(shiftPoint.length() - 2, '.');
					return shiftPoint.append("M").toString();
				} else if(index < 9) {// 小數點為九位數
					// Eight integer digits: "12345678" gives "12.3M".
					StringBuffer shiftPoint = new StringBuffer(volume.substring(0,
							index - 5));
					shiftPoint.insert(shiftPoint.length() - 1, '.');
					return shiftPoint.append("M")
							.toString();
				} else if(index < 10) {// 小數點為十位數
					// Nine integer digits: "123456789" gives "123M".
					return new StringBuffer(volume.substring(0, index - 6))
							.append("M").toString();
				} else if(index < 11) {
					// Ten integer digits give "1.23B", eleven give "12.3B", and twelve or more
					// drop the last nine digits, so "123456789012" gives "123B".
					StringBuffer shiftPoint = new StringBuffer(volume.substring(0,
							index - 7));
					shiftPoint.insert(shiftPoint.length() - 2, '.');
					return shiftPoint.append("B")
							.toString();
				} else if(index < 12) {
					StringBuffer shiftPoint = new StringBuffer(volume.substring(0,
							index - 8));
					shiftPoint.insert(shiftPoint.length() - 1, '.');
					return shiftPoint.append("B")
							.toString();
				} else
					return new StringBuffer(volume.substring(0, index - 9))
							.append("B").toString();
			}
		}
		// Reached only for null, empty or "0" input; every other path returns earlier.
		return "--";
	}

	public synchronized static Properties getBehaviorProperties(Context context) {
		// An empty cache is treated like a missing one, so an emptied object is refilled in place.
		if (behaviorProperties == null || behaviorProperties.size() <= 0) {

			if (behaviorProperties == null) {
				behaviorProperties = new Properties();
			}

			// The raw resource gives the base values, and behavior.txt from internal storage
			// overrides them line by line.
			loadRawProperties(context, R.raw.behavior, behaviorProperties);

			// Lines are split on CRLF; lines starting with '#' and empty lines are skipped.
			byte[] behaviorInfo = loadFile(context, "behavior.txt");
			if (behaviorInfo != null) {
				String data = DataUtil.bytesToString(behaviorInfo);
				String[] messages = data.split("\r\n");
				for (int i = 0; i < messages.length; i++) {
					if (!messages[i].startsWith("#") && messages[i].length() != 0) {
						String[] temp = messages[i].split(";");
						// "key;value" sets the value. "key;value;disable" stores an empty string,
						// while any other third field keeps value. Lines with other field counts
						// are ignored.
						if (temp.length == 2) {
							behaviorProperties.setProperty(temp[0], temp[1]);
						} else if (temp.length == 3) {
							if (temp[2].equals("disable")) {
								behaviorProperties.setProperty(temp[0], "");
							} else {
								behaviorProperties.setProperty(temp[0], temp[1]);
							}
						}
					}
				}
			}
		}

		return behaviorProperties;
	}

	public static ConcurrentHashMap<String, String> getConfig(Context context) {
		// Built once per process and never rebuilt, because no clear method resets configMap; this
		// method is also not synchronized.
		if(configMap == null) {
			configMap = new ConcurrentHashMap<String, String>();
			// Raw config entries form the base; downloaded entries put afterwards overwrite keys
			// with the same name.
			loadRawMap(context, R.raw.config, configMap);

			// When a key list is stored, it is a comma-separated list of internal file names, each
			// holding one JSON object with a key and a data array.
			byte[] keys = DBUtility.loadByteData(context, "TF_Params_Key");

			if(keys != null) {
				String readString = IOUtility.readString(keys);
				String[] fn = readString.split(",");

				for(int i = 0; i < fn.length; i++) {
					// Missing files are skipped, and a file that fails to parse only loses its own
					// entry.
					byte[] tmp = loadFile(context, fn[i]);
					if(tmp == null) {
						continue;
					}

					String temp = IOUtility.readString(tmp);

					try {
						JSONObject jobj = new JSONObject(temp);
						String key = jobj.getString("key");
						JSONArray tmpArray = jobj.getJSONArray("data");
						// Only the first data element is kept; an empty array stores "not found!"
						// as the value.
						String val = tmpArray.optString(0, "not found!");
						configMap.put(key, val);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// Without a key list, the data objects of Main and then CUSTOMIZE_INFO are copied
				// in, so CUSTOMIZE_INFO wins for keys both define.
				byte[] file = loadFile(context, "Main");

				if(file != null) {
					String temp = IOUtility.readString(file);

					try {
						JSONObject obj = new JSONObject(temp);
						JSONObject data = obj.getJSONObject("data");

						Iterator<String> itr = data.keys();//此迴圈將JSONObject內的資料包成HashMap

						while (itr.hasNext()) {
							String k = itr.next();
							String v = data.optString(k, "");

							configMap.put(k, v);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Non-string JSON values are stored in their text form through optString.
				file = loadFile(context, "CUSTOMIZE_INFO");

				if(file != null) {
					String temp = IOUtility.readString(file);

					try {
						JSONObject obj = new JSONObject(temp);
						JSONObject data = obj.getJSONObject("data");

						Iterator<String> itr = data.keys();//此迴圈將JSONObject內的資料包成HashMap

						while (itr.hasNext()) {
							String k = itr.next();
							String v = data.optString(k, "");

							configMap.put(k, v);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return configMap;
	}
	
	public static Properties getConfigProperties(Context context) {
		// The whole body runs only when the cache is missing or empty; otherwise the cached object
		// is returned and none of the side effects below repeat.
		if (configProperties == null || configProperties.size() <= 0) {
			if (configProperties == null) {
				configProperties = new Properties();
			}

			// Load order sets precedence: raw config, then each downloaded parameter file, then
			// the wear-info preference text. Each later source overwrites keys from the earlier
			// ones.
			loadRawProperties(context, R.raw.config, configProperties);

			// ParamsList holds a "list" array; each entry's key names an internal file containing
			// a flat JSON object of parameters.
			byte[] bytes = IOUtility.loadFile(context, "ParamsList");

			if (bytes != null) {
				try {
					JSONObject jsonObject = new JSONObject(IOUtility.readString(bytes));

					JSONArray list = jsonObject.getJSONArray("list");

					if (list.length() > 0) {
						for (int i = 0; i < list.length(); i++) {
							JSONObject temp = list.optJSONObject(i);
							// A missing parameter file is skipped. A parse error aborts the rest
							// of the list but keeps the keys already copied.
							byte[] params = IOUtility.loadFile(context, temp.optString("key"));

							if (params != null) {
								String data = IOUtility.readString(params);

								JSONObject paramsJson = new JSONObject(data);

								Iterator<String> itr = paramsJson.keys();

								while (itr.hasNext()) {
									String k = itr.next();

									String v = paramsJson.optString(k);

									configProperties.setProperty(k, v);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Writes into configProperties, which exists by this point.
			loadWearInfoProperties(context);

			// Push items are rebuilt from PUSH_ITEM on each reload and cleared first so they are
			// not duplicated.
			if(configProperties.containsKey("PUSH_ITEM")) {
				String pushStatu = DBUtility.loadData(context,
						"pushMessageStatus");
				String[][] statu = null;
				// The stored status is "type,Y;type,N"; each pair needs a comma or the split
				// indexing throws.
				if (pushStatu != null && !pushStatu.equals("")) {
					String[] pust = pushStatu.split(";");
					statu = new String[pust.length][2];
					for (int i = 0; i < pust.length; i++) {
						String[] s = pust[i].split(",");
						statu[i][0] = s[0];
						statu[i][1] = s[1];
					}
				}

				// Each comma-separated entry needs four '='-separated fields: "02=Alert=1=Y" gives
				// type 02, name Alert, open true and settable true.
				String push = configProperties.getProperty("PUSH_ITEM", "");
				String[] messages = push.split(",");
				PushConfigure pushCfg = PushConfigure.getInstance();
				pushCfg.clearAllPushItem();

				for (String msg : messages) {
					String[] temp = msg.split("=");
					String type = temp[0];
					String name = temp[1];
					boolean open = temp[2].equals("1");
					boolean canSetting = temp[3].equals("Y");

					// A stored status overrides the configured open flag: "02,N" turns type 02 off
					// even when PUSH_ITEM says 1.
					if (statu != null) {
						for (int j = 0; j < statu.length; j++) {
							if (type.equals(statu[j][0])) {
								open = statu[j][1].equals("Y");
								break;
							}
						}
					}
					PushConfigure.PushItem item = pushCfg.createPushItem();
					item.type = type;
					item.name = name;
					item.open = open;
					item.canSetting = canSetting;
					pushCfg.setPushItem(item);
				}
			}

			// 列於不支援清單中的SDK版本，市場資訊改用模式1
			if(configProperties.containsKey("MarketInfoNotSupportSDKAPI")) {
				// Example: the value "19, 21" on SDK 21 matches after trim and selects mode "1";
				// any SDK not listed gets mode "2".
				String[] sdkApi = configProperties.getProperty(
						"MarketInfoNotSupportSDKAPI", "").split(",");

				String sdkApiVersion = String.valueOf(PhoneInfo.sdkVersionCode);

				// Set only when the key exists; without it, marketInfoWebViewMode keeps whatever
				// value it already had.
				CommonInfo.marketInfoWebViewMode = "2";

				for (String sdkVersion : sdkApi) {
					if (sdkVersion.trim().equals(sdkApiVersion)) {
						CommonInfo.marketInfoWebViewMode = "1";
						break;
					}
				}
			}
			
			// checkProperties reads the cache filled above without calling back into this method;
			// a missing isNewLaw counts as true.
			CommonInfo.isNewLaw = checkProperties("isNewLaw", true);
			
			// Map support is detected by loading the Maps activity class by name; any failure,
			// including ClassNotFoundException, turns it off.
			CommonInfo.isSupportGoogleMap = true;
			
			try {
				Class.forName("com.google.android.maps.MapActivity");
			} catch (Exception e) {
				CommonInfo.isSupportGoogleMap = false;
			}
			
			// The sound map is built only while it is null, so it is rebuilt only after clearAll.
			// The nested getConfigProperties calls here and in loadDefaultSystemSetting return the
			// partly built cache as long as at least one property is loaded, so they do not
			// recurse.
			if (CommonInfo.soundMap == null) {
				loadSoundFileRDX(context);
			}

			// 判斷是否有廣告秀的IP
			byte[] adInfo = DBUtility.loadByteData(context, CommonInfo.prodID
					+ "_ADSERVER_IP");
			// Any stored bytes for the product's ad server key turn SHOW_ADS on; their absence
			// never removes a SHOW_ADS value already loaded.
			if (adInfo != null) {
				configProperties.setProperty("SHOW_ADS", "Y");
			}

			// With reLoad false, defaults are written only while the first-run preference flag is
			// still set.
			CommonUtility.loadDefaultSystemSetting(context, false);
		}

		return configProperties;
	}

	/**
	 * 取得斷行位置<br>
	 *
	 * @param str
	 * @param len
	 * @return
	 */
	public static int getCutindex(String str, int len) {
		// Width counts 2 for a character whose default-charset encoding has as many bytes as the
		// sample CJK character, and 1 for anything else. The cut index is where the first line
		// should end for the given total width len.
		char[] char_v = str.toCharArray();
		byte[] byte_v = "難".getBytes();
		String tmp = null;
		int index = 0;
		int length = 0;

		// A return of 0 means no cut point was reached, and setnames treats that as failure.
		for (int i = 0; i < char_v.length; i++) {
			tmp = String.valueOf(char_v[i]);
			if (tmp.getBytes().length == byte_v.length) {
				length = length + 2;
			} else {
				length = length + 1;
			}
			// For total widths 9 to 16, the cut falls after width 7 when the next character is
			// wide, so that character starts the second line; otherwise it falls after width 8.
			if (len > 8 && len <= 16 && length == 7) {
				if (String.valueOf(char_v[i + 1]).getBytes().length == byte_v.length) {
					index = i + 1;
					break;
				}
			}
			// Example: "ABCDEFGHIJ" has width 10, reaches width 8 at index 7 and returns 8, giving
			// "ABCDEFGH" and "IJ".
			if (len > 8 && len <= 16 && length == 8) {
				index = i + 1;
				break;
			}
			// For widths 17 to 20, the first character that takes the running width to 9 or 10
			// ends the first line.
			if (len > 16 && len <= 20 && length == 9) {
				index = i + 1;
				break;
			}
			if (len > 16 && len <= 20 && length == 10) {
				index = i + 1;
				break;
			}
			// Above width 20 the cut needs the running width to equal 12 exactly; a wide character
			// taking it from 11 to 13 passes over it.
			if (len > 20 && length == 12) {
				index = i + 1;
				break;
			}
		}
		return index;
	}

	/**
	 * 由傳入的activity，並由名稱讀取webp圖片
	 *
	 * @param activity
	 * @param imgName
	 * @return
	 */
	public static Bitmap getDrawableFromWebp(Activity activity, String imgName) {
		// Decodes whatever format BitmapFactory supports from the assets folder; null comes back
		// on any failure, including a missing asset.
		Bitmap image = null;
		try {
			InputStream in = activity.getAssets().open(imgName);
			image = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * 從圖片檔名串圖片<br>
	 *
	 * @param context
	 * @param imgName
	 * @return
	 */
	public static Bitmap getImageFromAssetsFile(Context context,
			String imgName) {
		// Same as the method above but catches only IOException; null results from a missing asset
		// or undecodable data.
		AssetManager am = context.getAssets();
		Bitmap img = null;
		try {
			InputStream is = am.open(imgName);
			img = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return img;
	}

	public static String[] getInvestRealizeColumnName(Activity activity) {
		String name[] = null;

		// The stored setting holds indexes into the SORT list, joined by ',' in groups of three
		// separated by ';', as saveRealizeColumnSetting writes them.
		String columnSetting = DBUtility.loadData(activity, CommonInfo.prodID + "_RealizeColumnSetting");
		if(columnSetting != null) {
			// Each index is turned back into its column name; entries that are not numbers or fall
			// outside the list are printed and skipped.
			String[] defaultColumns = getMessageProperties(activity).getProperty("INVEST_CALCULATING_REALIZE_DEFAULT_COLUMN_SORT",
					"").split(",");

			ArrayList<String> columnSettingNumArray = new ArrayList<>();
			String[] tmp = columnSetting.split(";");
			for (String s : tmp) {
				String[] v = s.split(",");
				for (String num : v) {
					try {
						columnSettingNumArray.add(defaultColumns[Integer.parseInt(num)]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			name = columnSettingNumArray.toArray(new String[columnSettingNumArray.size()]);
		} else {
			// With nothing stored, the default column list in its default order is used.
			name = getMessageProperties(activity).getProperty("INVEST_CALCULATING_REALIZE_DEFAULT_COLUMN", "").split(",");
		}

		// nameDefault is a fresh array, so blanking matched entries below changes neither the
		// properties nor name.
		String[] nameDefault = getMessageProperties(activity).getProperty("INVEST_CALCULATING_REALIZE_DEFAULT_COLUMN",
				"").split(",");

        String[] colunTemp = null;
        // Differing lengths mean the default column list changed. The stored order is then rebuilt
        // to the new length and saved.
        if(name.length != nameDefault.length){
        	//替他新增或減少Array大小
        	colunTemp = new String[nameDefault.length];
        	ArrayList<String> colunTmp = new ArrayList<>();//新增或减少多余的位置
        	ArrayList<String> rightEmty = new ArrayList<>();//记录旧的有而新的没有
        	boolean same = false;

        	// Names still present keep their stored order, and each matched default is blanked.
        	// Example: stored [A,C,X] with defaults [A,B,C,D] keeps A and C; X is unmatched and
        	// adds nothing because the stored list is shorter.
        	for(int i = 0; i < name.length; i++){
        		for(int j = 0; j < nameDefault.length; j++){
        			if(name[i].equals(nameDefault[j])){
        				nameDefault[j] = "";
        				same = true;
        			}
        		}

        		if(same){
        			colunTmp.add(name[i]);
        			same = false;
        		}else{
        			if(name.length >= nameDefault.length){//假如大于，则加列
        				if(name.length > nameDefault.length){
        					rightEmty.add("");
        				}
        			}
        		}
			}

        	// Defaults not yet used are appended in default order, so the example becomes
        	// [A,C,B,D].
        	if(name.length < nameDefault.length){
    			//用来判断是否为空
    			for(int nCount = 0;nCount < nameDefault.length;nCount++) {
					if (!nameDefault[nCount].equals("")) {
						//存入欠缺值
						rightEmty.add(nameDefault[nCount]);
					}
				}
        	}

        	for(int ii = 0;ii < rightEmty.size();ii++){
            	//组合旧有字段
            	colunTmp.add(rightEmty.get(ii));
            }

        	// Only the first nameDefault.length entries are kept, which drops extras when the
        	// stored list was longer.
        	for(int nInitialCount = 0;nInitialCount< nameDefault.length;nInitialCount++){
        		//最后把给扩展的黏贴
            	colunTemp[nInitialCount] = colunTmp.get(nInitialCount);
            }

			// The save rewrites colunTemp's entries in place as index strings, which is why names
			// are rebuilt from storage afterwards.
			saveRealizeColumnSetting(activity, colunTemp);
        }else{
        	//已经有设定过
        	boolean swap = false;
        	// Same length: this decides whether the stored order needs rebuilding or can be shown
        	// as it is.
        	for(int i = 0; i < nameDefault.length; i++){
        		for(int j = 0; j < nameDefault.length; j++){
        			if(name[i].equals(nameDefault[j])){
        				swap = false;
        			}else{
        				swap = true;
        			}
        		}
        	}

        	// Combines matched names with the filler entries and keeps the first
        	// nameDefault.length of them before saving.
        	if(swap){
        		colunTemp = new String[nameDefault.length];
        		ArrayList<String> colunTmp = new ArrayList<>();
            	ArrayList<String> rightEmty = new ArrayList<>();

        		for(int nCount = 0;nCount < name.length;nCount++){
        			for(int nInitialCount = 0;nInitialCount< nameDefault.length;nInitialCount++){
        				if(name[nCount].equals(nameDefault[nInitialCount])){
        					//存入正确值
                        	colunTmp.add(name[nCount]);
        				}else{
        					//用来判断是否为空
        					if (name.length > nameDefault.length) {
        						rightEmty.add("");
        					} else {
            					//存入欠缺值
            					rightEmty.add(nameDefault[nInitialCount]);
        					}
        				}
        			}
        		}

        		for(int ii = 0;ii < rightEmty.size();ii++){
            		//组合旧有字段
                	colunTmp.add(rightEmty.get(ii));
            	}

        		for(int nInitialCount = 0;nInitialCount< nameDefault.length;nInitialCount++){
            		//最后把给扩展的黏贴
                	colunTemp[nInitialCount] = colunTmp.get(nInitialCount);
            	}
        		saveRealizeColumnSetting(activity, colunTemp);
        	}else{
            	//相同直接将名称显示
        		colunTemp = name;
            }
        }

		// Whenever a setting is stored, including one just saved, the returned names come from it.
		// This undoes the in-place index rewrite done by the save.
		columnSetting = DBUtility.loadData(activity, CommonInfo.prodID + "_RealizeColumnSetting");
		if(columnSetting != null) {
			String[] defaultColumns = getMessageProperties(activity).getProperty("INVEST_CALCULATING_REALIZE_DEFAULT_COLUMN_SORT",
					"").split(",");

			ArrayList<String> columnSettingNumArray = new ArrayList<>();
			String[] tmp = columnSetting.split(";");
			for (String s : tmp) {
				String[] v = s.split(",");
				for (String num : v) {
					try {
						columnSettingNumArray.add(defaultColumns[Integer.parseInt(num)]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			colunTemp = columnSettingNumArray.toArray(new String[columnSettingNumArray.size()]);
		}

		// Can be index strings only if a save happened and the store returned nothing on the
		// reload.
		return colunTemp;
	}

	/**
	 * Same rebuild and save logic as getInvestRealizeColumnName, applied to the unrealized-profit
	 * keys and their own stored setting.
	 */
	public static String[] getInvestUnrealizeColumnName(Activity activity) {
		String name[] = null;

		// Unrealized columns are stored under a separate per-product key, so the two tables keep
		// separate orders.
		String columnSetting = DBUtility.loadData(activity, CommonInfo.prodID + "_UnrealizeColumnSetting");
		if(columnSetting != null) {
			String[] defaultColumns = getMessageProperties(activity).getProperty("INVEST_CALCULATING_UNREALIZE_DEFAULT_COLUMN_SORT",
					"").split(",");

			ArrayList<String> columnSettingNumArray = new ArrayList<>();
			String[] tmp = columnSetting.split(";");
			for (String s : tmp) {
				String[] v = s.split(",");
				for (String num : v) {
					try {
						columnSettingNumArray.add(defaultColumns[Integer.parseInt(num)]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			name = columnSettingNumArray.toArray(new String[columnSettingNumArray.size()]);
		} else {
			name = getMessageProperties(activity).getProperty("INVEST_CALCULATING_UNREALIZE_DEFAULT_COLUMN", "").split(",");
		}

		String[] nameDefault = getMessageProperties(activity).getProperty("INVEST_CALCULATING_UNREALIZE_DEFAULT_COLUMN",
				"").split(",");

        String[] colunTemp = null;
        // The lengths differ when the default unrealized list has changed, so the order is resized
        // as in the realized case.
        if(name.length != nameDefault.length){
        	//替他新增或減少Array大小
        	colunTemp = new String[nameDefault.length];
        	ArrayList<String> colunTmp = new ArrayList<>();//新增或减少多余的位置
        	ArrayList<String> rightEmty = new ArrayList<>();//记录旧的有而新的没有
        	boolean same = false;

        	for(int i = 0; i < name.length; i++){
        		for(int j = 0; j < nameDefault.length; j++){
        			if(name[i].equals(nameDefault[j])){
        				nameDefault[j] = "";
        				same = true;
        			}
        		}

        		if(same){
        			colunTmp.add(name[i]);
        			same = false;
        		}else{
        			if(name.length >= nameDefault.length){//假如大于，则加列
        				if(name.length > nameDefault.length){
        					rightEmty.add("");
        				}
        			}
        		}
			}

        	if(name.length < nameDefault.length){
    			//用来判断是否为空
    			for(int nCount = 0;nCount < nameDefault.length;nCount++) {
					if (!nameDefault[nCount].equals("")) {
						//存入欠缺值
						rightEmty.add(nameDefault[nCount]);
					}
				}
        	}

        	for(int ii = 0;ii < rightEmty.size();ii++){
            	//组合旧有字段
            	colunTmp.add(rightEmty.get(ii));
            }

        	for(int nInitialCount = 0;nInitialCount< nameDefault.length;nInitialCount++){
        		//最后把给扩展的黏贴
            	colunTemp[nInitialCount] = colunTmp.get(nInitialCount);
            }

			saveUnrealizeColumnSetting(activity, colunTemp);
        }else{
        	//已经有设定过
        	boolean swap = false;
        	for(int i = 0; i < nameDefault.length; i++){
        		for(int j = 0; j < nameDefault.length; j++){
        			if(name[i].equals(nameDefault[j])){
        				swap = false;
        			}else{
        				swap = true;
        			}
        		}
        	}

        	if(swap){
        		colunTemp = new String[nameDefault.length];
        		ArrayList<String> colunTmp = new ArrayList<>();
            	ArrayList<String> rightEmty = new ArrayList<>();

        		for(int nCount = 0;nCount < name.length;nCount++){
        			for(int nInitialCount = 0;nInitialCount< nameDefault.length;nInitialCount++){
        				if(name[nCount].equals(nameDefault[nInitialCount])){
        					//存入正确值
                        	colunTmp.add(name[nCount]);
        				}else{
        					//用来判断是否为空
        					if (name.length > nameDefault.length) {
        						rightEmty.add("");
        					} else {
            					//存入欠缺值
            					rightEmty.add(nameDefault[nInitialCount]);
        					}
        				}
        			}
        		}

        		for(int ii = 0;ii < rightEmty.size();ii++){
            		//组合旧有字段
                	colunTmp.add(rightEmty.get(ii));
            	}

        		for(int nInitialCount = 0;nInitialCount< nameDefault.length;nInitialCount++){
            		//最后把给扩展的黏贴
                	colunTemp[nInitialCount] = colunTmp.get(nInitialCount);
            	}
        		saveUnrealizeColumnSetting(activity, colunTemp);
        	}else{
            	//相同直接将名称显示
        		colunTemp = name;
            }
        }

		// Re-read for the same reason as in the realized version: saving rewrote colunTemp's
		// entries as index strings.
		columnSetting = DBUtility.loadData(activity, CommonInfo.prodID + "_UnrealizeColumnSetting");
		if(columnSetting != null) {
			String[] defaultColumns = getMessageProperties(activity).getProperty("INVEST_CALCULATING_UNREALIZE_DEFAULT_COLUMN_SORT",
					"").split(",");

			ArrayList<String> columnSettingNumArray = new ArrayList<>();
			String[] tmp = columnSetting.split(";");
			for (String s : tmp) {
				String[] v = s.split(",");
				for (String num : v) {
					try {
						columnSettingNumArray.add(defaultColumns[Integer.parseInt(num)]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			colunTemp = columnSettingNumArray.toArray(new String[columnSettingNumArray.size()]);
		}

		return colunTemp;
	}

	/**
	 * 取得stk項目的var值<br>
	 *
	 * @param stk
	 * @param id
	 * @return
	 */
	public static final String getItemVar(STKItem stk, char id) {
		// Maps a one-character tag to an STKItem field; 'K' formats the numeric unit as text.
		String s = "";

		if (id == '0') {
			s = stk.code;
		} else if (id == '1') {
			s = stk.marketType;
		} else if (id == '2') {
			s = stk.type;
		} else if (id == '3') {
			s = stk.name;
		} else if (id == 'a') {
			s = stk.sell;
		} else if (id == 'b') {
			s = stk.buy;
		} else if (id == 'c') {
			s = stk.deal;
		} else if (id == 'd') {
			s = stk.hi;
		} else if (id == 'e') {
			s = stk.low;
		} else if (id == 'f') {
			s = stk.volume;
		} else if (id == 'g') {
			s = stk.yClose;
		} else if (id == 'h') {
			s = stk.upPrice;
		} else if (id == 'i') {
			s = stk.downPrice;
		} else if (id == 'j') {
			s = stk.open;
		} else if (id == 'k') {
			s = stk.cBuy;
		} else if (id == 'l') {
			s = stk.cSell;
		} else if (id == 'm') {
			s = stk.cBVolume;
		} else if (id == 'n') {
			s = stk.cSVolume;
		} else if (id == 'o') {
			s = stk.classes;
		} else if (id == 'p') {
			s = stk.startDay;
		} else if (id == 'q') {
			s = stk.capital;
		} else if (id == 't') {
			s = stk.nOffset;
		} else if (id == 'u') {
			s = stk.reckon;
		} else if (id == 'v') {
			s = stk.status;
		} else if (id == 'y') {
			s = stk.buyBestFive;
		} else if (id == 'z') {
			s = stk.last;
		} else if (id == 'B') {
			s = stk.error;
		} else if (id == 'D') {
			s = stk.futureDV;
		} else if (id == 'E') {
			s = stk.IODishFlag;
		} else if (id == 'F') {
			s = stk.IOCount;
		} else if (id == 'G') {
			s = stk.insideVol;
		} else if (id == 'K') {
			s = String.valueOf(stk.unit);
		} else if (id == 'L') {
			s = stk.digitFormat;
		} else {
			// An unknown tag is logged to standard output and returns the empty string, because
			// only a null value is replaced below.
			System.out.println("tag miss!!!! :" + id);
		}

		// A field that is null becomes "0", so callers always get a non-null string.
		if (s == null) {
			s = "0";
		}

		return s;
	}

	public static long getMargin() {
		// Returns the margin kept in shared CommonInfo state.
		return CommonInfo.margin;
	}

	/**
	 * 取得所有message properties。
	 *
	 * @return
	 */
	public synchronized static Properties getMessageProperties() {
		// Does not load anything: returns null before any getMessageProperties(Context) call and
		// an empty object after a clear.
		return messageProperties;
	}

	/**
	 * Non-static, but it builds the static messageMap only once, so the first caller's context
	 * decides the contents.
	 */
	public ConcurrentHashMap<String, String> getMessage(Context context) {
		if (messageMap == null) {
			messageMap = new ConcurrentHashMap<>();
			// Precedence is raw message resource, then MSG.txt, then the wear message preference
			// text, with later keys overwriting earlier ones.
			loadRawMap(context, R.raw.message, messageMap);

			byte[] msgByte = loadFile(context, "MSG.txt");
			if (msgByte != null) {
				String messageContent = DataUtil.bytesToString(msgByte);
				String[] messages = messageContent.split("\r\n");
				for (int i = 0; i < messages.length; i++) {
					// MSG.txt lines are "key;value"; a value containing ';' splits into more than
					// two fields and the line is dropped.
					String[] temp = messages[i].split(";");
					if (temp.length == 2) {
						messageMap.put(temp[0], temp[1]);
					}
				}
			}
			
			SharePreferenceManager sbfm = new SharePreferenceManager(context);
			sbfm.loadPreference();
			// Wear message text uses CRLF-separated "key=value" lines; a value containing '='
			// causes that line to be ignored.
			if (sbfm.contains(SharePreferenceKey.WEAR_MSG_TEXT)) {
				String messageContent = sbfm.getString(SharePreferenceKey.WEAR_MSG_TEXT, "");
				String[] messages = messageContent.split("\r\n");
				for (int i = 0; i < messages.length; i++) {
					String[] temp = messages[i].split("=");
					if (temp.length == 2) {
						messageMap.put(temp[0], temp[1]);
					}
				}
			}
		}
		
		return messageMap;
	}

	public synchronized static Properties getMessageProperties(Context context) {
		// This overload and the prodID overload share one cache, so whichever fills it first
		// decides its contents until it is cleared.
		if (messageProperties == null || messageProperties.size() <= 0) {

			if (messageProperties == null) {
				messageProperties = new Properties();
			}

			// Raw messages first, then MSG.txt, then wear text, with later sources overwriting
			// keys.
			loadRawProperties(context, R.raw.message, messageProperties);

			// Missing or unreadable MSG.txt leaves only the raw messages.
			byte[] msgByte = loadFile(context, "MSG.txt");
			if (msgByte != null) {
				String messageContent = DataUtil.bytesToString(msgByte);
				String[] messages = messageContent.split("\r\n");
				for (int i = 0; i < messages.length; i++) {
					// Only lines with exactly two ';'-separated fields are used.
					String[] temp = messages[i].split(";");
					if (temp.length == 2) {
						messageProperties.setProperty(temp[0], temp[1]);
					}
				}
			}
			
			// Lines need exactly one '=', and a value holding '=' is skipped.
			SharePreferenceManager sbfm = new SharePreferenceManager(context);
			sbfm.loadPreference();
			if (sbfm.contains(SharePreferenceKey.WEAR_MSG_TEXT)) {
				String messageContent = sbfm.getString(SharePreferenceKey.WEAR_MSG_TEXT, "");
				String[] messages = messageContent.split("\r\n");
				for (int i = 0; i < messages.length; i++) {
					String[] temp = messages[i].split("=");
					if (temp.length == 2) {
						messageProperties.setProperty(temp[0], temp[1]);
					}
				}
			}
		}

		return messageProperties;
	}

	public synchronized static Properties getMessageProperties(
            Context context, String prodID) {
		// Does not read the wear message text that the single-argument overload reads.
		if (messageProperties == null || messageProperties.size() <= 0) {
			
			if (messageProperties == null) {
				messageProperties = new Properties();
			}
			
			loadRawProperties(context, R.raw.message, messageProperties);

			byte[] msgByte = loadFile(context, "MSG.txt");
			if (msgByte != null) {
				String messageContent = DataUtil.bytesToString(msgByte);
				String[] messages = messageContent.split("\r\n");
				for (int i = 0; i < messages.length; i++) {
					String[] temp = messages[i].split(";");
					if (temp.length == 2) {
						messageProperties.setProperty(temp[0], temp[1]);
					}
				}
			}

			// Product-specific messages come after MSG.txt and override it: for prodID "X" the
			// file is "X_MSG.txt".
			byte[] urlinfo = loadFile(context, prodID
					+ "_MSG.txt");
			if (urlinfo != null) {
				String url = DataUtil.bytesToString(urlinfo);
				String[] urls = url.split("\r\n");
				for (int j = 0; j < urls.length; j++) {
					String[] temp2 = urls[j].split(";");
					if (temp2.length == 2) {
						messageProperties.setProperty(temp2[0], temp2[1]);
					}
				}
			}
			
			// Wear info goes into configProperties, not messageProperties, and that cache must
			// already exist.
			loadWearInfoProperties(context);
		}
		
		return messageProperties;
	}

    //取得彈跳視窗選單
	public static String[] getPopMenuCode(Context context, String marketType, String productID, String minute) {
		// With both identifiers null, the code list comes from the getConfig map instead of
		// configProperties.
		if (productID == null && marketType == null) {
			String menuCode = getConfig(context).get("STOCK_DETAIL_FRAME_V1_MENU_CODE");
			if (menuCode != null && menuCode.length() != 0) {
				return menuCode.split(",");
			} else {
				return null;
			}
		} else {
			// Warrant types look up keys under WARRANT and never get the DELAY part; other types
			// use marketType and may be marked delayed.
			boolean newType = MarketType.isWarrantItem(context, marketType);
			String delay = "";
			String type;

			// checkDelay switches on productID, so a null productID with a non-warrant marketType
			// throws.
			if(newType) {
				type = "WARRANT";
			} else {
				if (checkDelay(productID)) {
					delay = "DELAY";
				}
				type = marketType;
			}

			// With odd-lot quotes on, each lookup level is tried first with an _ODD suffix; if no
			// _ODD key exists, the plain keys below are tried.
			if(CommonInfo.enableOddQuote) {
				// Keys go from most to least specific. For product 07, type 01, minute 0 the first
				// key is "07_01_0_STOCK_DETAIL_FRAME_V1_MENU_CODE_ODD".
				if (getConfigProperties(context).containsKey(String.format("%s_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_CODE_%s",
						productID, type, minute, "ODD"))) {
					return MessageBuilder.joinFormatted("%s_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_CODE_%s",
							new Object[]{productID, type, minute, "ODD"},
							getConfigProperties(context), ",");
				} else if (getConfigProperties(context).containsKey(String.format("_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_CODE_%s",
						type, minute, "ODD"))) {
					return MessageBuilder.joinFormatted("_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_CODE_%s",
							new Object[]{type, minute, "ODD"},
							getConfigProperties(context), ",");
				} else if (getConfigProperties(context).containsKey(String.format("_%s_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_CODE_%s",
						delay, productID, type, "ODD"))) {
					return MessageBuilder.joinFormatted("_%s_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_CODE_%s",
							new Object[]{delay, productID, type, "ODD"},
							getConfigProperties(context), ",");
				} else if (getConfigProperties(context).containsKey(String.format("_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_CODE_%s",
						delay, productID, "ODD"))) {
					return MessageBuilder.joinFormatted("_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_CODE_%s",
							new Object[]{delay, productID, "ODD"},
							getConfigProperties(context), ",");
				} else if (getConfigProperties(context).containsKey(String.format("%s_%s_STOCK_DETAIL_FRAME_V1_MENU_CODE_%s",
						productID, type, "ODD"))) {
					return MessageBuilder.joinFormatted("%s_%s_STOCK_DETAIL_FRAME_V1_MENU_CODE_%s",
							new Object[]{productID, type, "ODD"},
							getConfigProperties(context), ",");
				} else if (getConfigProperties(context).containsKey(String.format("_%s_STOCK_DETAIL_FRAME_V1_MENU_CODE_%s",
						type, "ODD"))) {
					return MessageBuilder.joinFormatted("_%s_STOCK_DETAIL_FRAME_V1_MENU_CODE_%s",
							new Object[]{type, "ODD"},
							getConfigProperties(context), ",");
				} else if (getConfigProperties(context).containsKey(String.format("%s_STOCK_DETAIL_FRAME_V1_MENU_CODE_%s",
						productID, "ODD"))) {
					return MessageBuilder.joinFormatted("%s_STOCK_DETAIL_FRAME_V1_MENU_CODE_%s",
							new Object[]{productID, "ODD"},
							getConfigProperties(context), ",");
				} else if (getConfigProperties(context).containsKey(String.format("STOCK_DETAIL_FRAME_V1_MENU_CODE_%s",
						"ODD"))) {
					return MessageBuilder.joinFormatted("STOCK_DETAIL_FRAME_V1_MENU_CODE_%s",
							new Object[]{"ODD"},
							getConfigProperties(context), ",");
				}
			}

			// Same order without _ODD. The first key that exists wins, and its value is handed to
			// MessageBuilder.joinFormatted with ',' to build the array.
			if (getConfigProperties(context).containsKey(String.format("%s_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_CODE",
					productID, type, minute))) {
				return MessageBuilder.joinFormatted("%s_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_CODE",
						new Object[]{productID, type, minute},
						getConfigProperties(context), ",");
			} else if (getConfigProperties(context).containsKey(String.format("_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_CODE",
					type, minute))) {
				return MessageBuilder.joinFormatted("_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_CODE",
						new Object[]{type, minute},
						getConfigProperties(context), ",");
			} else if (getConfigProperties(context).containsKey(String.format("_%s_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_CODE",
					delay, productID, type))) {
				// When delay is empty the key begins with two underscores, for example
				// "__07_01_STOCK_DETAIL_FRAME_V1_MENU_CODE".
				return MessageBuilder.joinFormatted("_%s_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_CODE",
						new Object[]{delay, productID, type},
						getConfigProperties(context), ",");
			} else if (getConfigProperties(context).containsKey(String.format("_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_CODE",
					delay, productID))) {
				return MessageBuilder.joinFormatted("_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_CODE",
						new Object[]{delay, productID},
						getConfigProperties(context), ",");
			} else if (getConfigProperties(context).containsKey(String.format("%s_%s_STOCK_DETAIL_FRAME_V1_MENU_CODE",
					productID, type))) {
				return MessageBuilder.joinFormatted("%s_%s_STOCK_DETAIL_FRAME_V1_MENU_CODE",
						new Object[]{productID, type},
						getConfigProperties(context), ",");
			} else if (getConfigProperties(context).containsKey(String.format("_%s_STOCK_DETAIL_FRAME_V1_MENU_CODE",
					type))) {
				return MessageBuilder.joinFormatted("_%s_STOCK_DETAIL_FRAME_V1_MENU_CODE",
						new Object[]{type},
						getConfigProperties(context), ",");
			} else if (getConfigProperties(context).containsKey(String.format("%s_STOCK_DETAIL_FRAME_V1_MENU_CODE",
					productID))) {
				return MessageBuilder.joinFormatted("%s_STOCK_DETAIL_FRAME_V1_MENU_CODE",
						new Object[]{productID},
						getConfigProperties(context), ",");
			} else {
				// A missing or empty global code list returns null, which isFunction does not
				// check for.
				String menuCode = getConfigProperties(context).getProperty("STOCK_DETAIL_FRAME_V1_MENU_CODE");
				if (menuCode != null && menuCode.length() != 0) {
					return menuCode.split(",");
				} else {
					return null;
				}
			}
		}
	}

	/**
	 * 取得彈跳視窗選單
	 *
	 * @param context
     * @param marketType
     * @param productID 產品號碼
     * @param minute 標示是Top或分時
	 * @return
	 */
	public static String[] getPopMenuName(Context context, String marketType, String productID, String minute) {
		// Mirrors getPopMenuCode for menu names; both-null input reads the getConfig map.
		if (productID == null && marketType == null) {
			String menuName = getConfig(context).get("STOCK_DETAIL_FRAME_V1_MENU_NAME");
			if (menuName != null && menuName.length() != 0) {
				return menuName.split(",");
			} else {
				return null;
			}
		} else {
			boolean newType = MarketType.isWarrantItem(context, marketType);
			String delay = "";
			String type;

			if(newType) {
				type = "WARRANT";
			} else {
				if (checkDelay(productID)) {
					delay = "DELAY";
				}
				type = marketType;
			}

			// A V2 name list overrides every product, type and odd-lot specific key once the type
			// has been worked out.
			if(getConfigProperties(context).containsKey(
					String.format("STOCK_DETAIL_FRAME_V1_MENU_NAME_%s", "V2"))) {
				return MessageBuilder.joinFormatted("STOCK_DETAIL_FRAME_V1_MENU_NAME_%s",
						new Object[]{"V2"},
						getConfigProperties(context), ",");
			}

			// Same _ODD-first lookup order as getPopMenuCode, using the NAME keys.
			if(CommonInfo.enableOddQuote) {
				if (getConfigProperties(context).containsKey(String.format("%s_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_NAME_%s",
						productID, type, minute, "ODD"))) {
					return MessageBuilder.joinFormatted("%s_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_NAME_%s",
							new Object[]{productID, type, minute, "ODD"},
							getConfigProperties(context), ",");
				} else if (getConfigProperties(context).containsKey(String.format("_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_NAME_%s",
						type, minute, "ODD"))) {
					return MessageBuilder.joinFormatted("_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_NAME_%s",
							new Object[]{type, minute, "ODD"},
							getConfigProperties(context), ",");
				} else if (getConfigProperties(context).containsKey(String.format("_%s_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_NAME_%s",
						delay, productID, type, "ODD"))) {
					return MessageBuilder.joinFormatted("_%s_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_NAME_%s",
							new Object[]{delay, productID, type, "ODD"},
							getConfigProperties(context), ",");
				} else if (getConfigProperties(context).containsKey(String.format("_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_NAME_%s",
						delay, productID, "ODD"))) {
					return MessageBuilder.joinFormatted("_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_NAME_%s",
							new Object[]{delay, productID, "ODD"},
							getConfigProperties(context), ",");
				} else if (getConfigProperties(context).containsKey(String.format("%s_%s_STOCK_DETAIL_FRAME_V1_MENU_NAME_%s",
						productID, type, "ODD"))) {
					return MessageBuilder.joinFormatted("%s_%s_STOCK_DETAIL_FRAME_V1_MENU_NAME_%s",
							new Object[]{productID, type, "ODD"},
							getConfigProperties(context), ",");
				} else if (getConfigProperties(context).containsKey(String.format("_%s_STOCK_DETAIL_FRAME_V1_MENU_NAME_%s",
						type, "ODD"))) {
					return MessageBuilder.joinFormatted("_%s_STOCK_DETAIL_FRAME_V1_MENU_NAME_%s",
							new Object[]{type, "ODD"},
							getConfigProperties(context), ",");
				} else if (getConfigProperties(context).containsKey(String.format("%s_STOCK_DETAIL_FRAME_V1_MENU_NAME_%s",
						productID, "ODD"))) {
					return MessageBuilder.joinFormatted("%s_STOCK_DETAIL_FRAME_V1_MENU_NAME_%s",
							new Object[]{productID, "ODD"},
							getConfigProperties(context), ",");
				} else if (getConfigProperties(context).containsKey(String.format("STOCK_DETAIL_FRAME_V1_MENU_NAME_%s",
						"ODD"))) {
					return MessageBuilder.joinFormatted("STOCK_DETAIL_FRAME_V1_MENU_NAME_%s",
							new Object[]{"ODD"},
							getConfigProperties(context), ",");
				}
			}

			// Plain lookups run most to least specific; callers expect names and codes from
			// matching levels, so keys should be defined in pairs.
			if (getConfigProperties(context).containsKey(String.format("%s_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_NAME",
					productID, type, minute))) {
				return MessageBuilder.joinFormatted("%s_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_NAME",
						new Object[]{productID, type, minute},
						getConfigProperties(context), ",");
			} else if (getConfigProperties(context).containsKey(String.format("_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_NAME",
					type, minute))) {
				return MessageBuilder.joinFormatted("_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_NAME",
						new Object[]{type, minute},
						getConfigProperties(context), ",");
			} else if (getConfigProperties(context).containsKey(String.format("_%s_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_NAME",
					delay, productID, type))) {
				return MessageBuilder.joinFormatted("_%s_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_NAME",
						new Object[]{delay, productID, type},
						getConfigProperties(context), ",");
			} else if (getConfigProperties(context).containsKey(String.format("_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_NAME",
					delay, productID))) {
				return MessageBuilder.joinFormatted("_%s_%s_STOCK_DETAIL_FRAME_V1_MENU_NAME",
						new Object[]{delay, productID},
						getConfigProperties(context), ",");
			} else if (getConfigProperties(context).containsKey(String.format("%s_%s_STOCK_DETAIL_FRAME_V1_MENU_NAME",
					productID, type))) {
				return MessageBuilder.joinFormatted("%s_%s_STOCK_DETAIL_FRAME_V1_MENU_NAME",
						new Object[]{productID, type},
						getConfigProperties(context), ",");
			} else if (getConfigProperties(context).containsKey(String.format("_%s_STOCK_DETAIL_FRAME_V1_MENU_NAME",
					type))) {
				return MessageBuilder.joinFormatted("_%s_STOCK_DETAIL_FRAME_V1_MENU_NAME",
						new Object[]{type},
						getConfigProperties(context), ",");
			} else if (getConfigProperties(context).containsKey(String.format("%s_STOCK_DETAIL_FRAME_V1_MENU_NAME",
					productID))) {
				return MessageBuilder.joinFormatted("%s_STOCK_DETAIL_FRAME_V1_MENU_NAME",
						new Object[]{productID},
						getConfigProperties(context), ",");
			} else {
				// The global name list is the last fallback; null when it is missing or empty.
				String menuName = getConfigProperties(context).getProperty("STOCK_DETAIL_FRAME_V1_MENU_NAME");
				if (menuName != null && menuName.length() != 0) {
					return menuName.split(",");
				} else {
					return null;
				}
			}

		}
	}

	/**
	 * 取得共享的參數。
	 *
	 * @param context
	 * @return
	 */
	public static SharedPreferences getSharedPreferences(Context context) {
		// Uses the packageName_preferences file in private mode, the same file Android's default
		// shared preferences use.
		return context.getSharedPreferences(context.getPackageName() + "_preferences", Activity.MODE_PRIVATE);
	}

	public synchronized static Properties getTradeIconProperties(Context context) {
		// Built only while null: if TRADE_ICON.txt is missing the first time, the empty object
		// stays and the file is never read again.
		if (tradeIconProperties == null) {
			tradeIconProperties = new Properties();

			// Lines are CRLF-separated "key;value" pairs; other field counts are skipped.
			byte[] tradeIconInfo = loadFile(context,
					"TRADE_ICON.txt");
			if (tradeIconInfo != null) {
				String data = DataUtil.bytesToString(tradeIconInfo);
				String[] messages = data.split("\r\n");
				for (int i = 0; i < messages.length; i++) {
					String[] temp = messages[i].split(";");
					if (temp.length == 2) {
						tradeIconProperties.setProperty(temp[0], temp[1]);
					}
				}
			}
		}

		return tradeIconProperties;
	}

	private static void loadRawMap(Context context, int rawID,
            ConcurrentHashMap<String, String> map) {
		// Same line parser as the legacy branch of loadRawProperties, feeding a ConcurrentHashMap.
		InputStream inputStream = context.getResources().openRawResource(rawID);

		try {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count = 0;

			while ((count = inputStream.read(buffer, 0, buffer.length)) != -1) {
				outputStream.write(buffer, 0, count);
			}

			String allData = DataUtil.bytesToString(outputStream.toByteArray());
			// Lines must end in CRLF. A resource with bare LF line ends becomes one entry whose
			// value holds every following line.
			String[] data = allData.split("\r\n");

			int index;
			for (int i = 0; i < data.length; i++) {
				// Only the first '=' separates key and value, and lines without '=' are skipped.
				index = data[i].indexOf("=");
				if(index == -1) {
					continue;
				}

				map.put(data[i].substring(0, index),
						data[i].substring(index + 1, data[i].length()));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		IOUtility.closeQuietly(inputStream);
	}

	private static void loadWearInfoProperties(Context context) {
		// Writes into configProperties even when called while messages load, so config must exist
		// before either caller runs.
		Properties prop = configProperties;
		SharePreferenceManager sbfm = new SharePreferenceManager(context);
		sbfm.loadPreference();
		if (sbfm.contains(SharePreferenceKey.WEAR_INFO_TEXT)) {
			String infoContent = sbfm.getString(SharePreferenceKey.WEAR_INFO_TEXT, "");
			// Wear info lines are split on LF alone, unlike the CRLF split used for wear messages.
			String[] infos = infoContent.split("\n");
			for (int i = 0; i < infos.length; i++) {
				String[] temp = infos[i].split("=");
				if (temp.length == 2) {
					prop.setProperty(temp[0], temp[1]);
				}
			}
		}
	}

	public static boolean hasNewStockDetail(Activity activity) {
		// STOCK_DETAIL_FRAME_V1_MENU_CODE must be configured, since its value is split directly;
		// an absent key throws NullPointerException.
		String[] menus = getConfigProperties(activity).getProperty("STOCK_DETAIL_FRAME_V1_MENU_CODE").split(",");

		if (menus != null) {
			for (String menuCode : menus) {
				// The result is true only when that exact code appears in the list.
				if (menuCode.equals("100252")) {
					return true;
				}
			}

			return false;
		} else {
			return false;
		}
	}

	/**
	 * 隱藏軟鍵盤<br>
	 *
	 * @param activity <br>
	 * @param view
	 */
	public static void hiddenKeyboard(Activity activity, View view) {
		// Hides the keyboard using the given view's window; a null view does nothing.
		InputMethodManager inputManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (view != null) {
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void hiddenKeyboard(Activity activity) {
		InputMethodManager inputManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Uses the view focused in the activity's window; when nothing is focused the call does
		// nothing.
		View view = activity.getWindow().getCurrentFocus();
		if (view != null) {
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void hideSoftKeyBoard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Checks both the service and the focused view for null before hiding.
		if (imm != null && activity.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), 0);
	}

	/**
	 * 隱藏軟鍵盤<br>
	 *
	 * @param activity <br>
	 */
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Hides through the decor view's window token whenever the input method reports being
		// active, so no focused view is needed.
		if (inputManager.isActive()) {
			inputManager.hideSoftInputFromWindow((activity).getWindow()
					.getDecorView().getWindowToken(), 0);
		}
	}

	public static boolean isFractionFormat(Context context) {
		String show_fraction = getConfigProperties(context).getProperty("SHOW_FRACTION");
		// A missing SHOW_FRACTION or any value other than "N" in any case allows fractions, but
		// only when showMode is 0.
		if (show_fraction == null || (!show_fraction.equalsIgnoreCase("N"))) {
            return CommonInfo.showMode == 0 ? true : false;
        } else {
            return false;
        }
	}

	public static boolean isFunction(Activity activity, String type, String prodID, String minute) {
		// Passes type as the market type and prodID as the product ID, then searches the resulting
		// codes for the minute value itself.
		String[] menuCode = getPopMenuCode(activity, type, prodID, minute);
		boolean IsTrue = false;

		// Throws NullPointerException when getPopMenuCode finds no list and returns null.
		for (int i = 0; i < menuCode.length; i++) {
			if (menuCode[i].equals(minute)) {
				IsTrue = true;
				break;
			}
		}

		return IsTrue;
	}

	/**
	 * 判斷是否能執行功能<br>
	 *
	 * @param set
	 * @param stk
	 * @return
	 */
	public static boolean isFunctionEnabled(HashSet<String> set, STKItem stk) {
		// The set is a block list: an empty or null set enables everything, and stk must be
		// non-null once the set has entries.
		if (set != null && set.size() > 0) {
			if (stk.marketType != null && stk.type != null
					&& stk.code != null) {
				// Keys are checked from most to least specific: "market_type_code", "_type_code",
				// "market_type", "_type", then "market". Example: {"01_02"} blocks every item with
				// market 01 and type 02.
				if (set.contains(String.format("%s_%s_%s", stk.marketType,
						stk.type, stk.code))) {
					return false;
				}
			}
			// Each key form is checked only when the fields it uses are non-null, so an item with
			// a null code skips the first two forms.
			if (stk.type != null && stk.code != null) {
				if (set.contains(String.format("_%s_%s", stk.type, stk.code))) {
					return false;
				}
			}
			if (stk.marketType != null && stk.type != null) {
				if (set.contains(String.format("%s_%s", stk.marketType,
						stk.type))) {
					return false;
				}
			}
			if (stk.type != null) {
				if (set.contains(String.format("_%s", stk.type))) {
					return false;
				}
			}
			if (stk.marketType != null) {
				if (set.contains(String.format("%s", stk.marketType))) {
					return false;
				}
			}
		}

		return true;
	}

	public static boolean isLayoutResponseDebug(Context context) {
		// Reads a boolean resource, so the answer is fixed per build and resource configuration.
		return context.getResources().getBoolean(R.bool.IsShowLayoutResponseDebug);
	}

	public static boolean isListed_company(Context context, STKItem stk) {
		String[] stock = getConfigProperties(context).getProperty("WARRANT_ITEM").split(",");

		// Only markets 01 and 02 with a type other than ZZ can give true; the type also must not
		// appear in WARRANT_ITEM, and that property must exist.
		if (stk.marketType != null && stk.type != null
				&& (stk.marketType.equals("01") || stk.marketType.equals("02"))) {
            if (!stk.type.equals("ZZ")){
                boolean is_warrant = false;
                for (int i = 0; i < stock.length; i++) {
                    if (stock[i].equals(stk.type)) {
                        is_warrant = true;
                        break;
                    }
                }
                //假如是權證則傳回false
                return !is_warrant;
            }
		}

		return false;
	}

	public static boolean isNumeric(String str) {
		// The pattern also matches the empty string, so isNumeric("") is true. Only ASCII digits
		// count, and null throws.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}

	public static boolean isOverseasFuturesProduct(String productId) {
		// Plain substring test for ".IF"; null gives false.
		return (productId != null) ? productId.contains(".IF") : false;
	}

	public static boolean isPortrait(Activity activity) {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	public static boolean isShowFraction(Context context, STKItem stkItem) {
		// Only market type 10 shows fractions; the context is not used.
		if (stkItem != null && stkItem.marketType != null) {
			if (stkItem.marketType.equals("10")) {
				return true;
			}
		}

		return false;
	}

	public static final boolean isShowFractionNumber(String number) {
		return FinanceFormat.isShowFractionNumber(number);
	}
	
	public static boolean isShowFractionStyle(Context context, String marketType, String productID) {
		try {
			// All three checks must hold, and marketType is what gets passed to
			// isShowFractionNumber. Any exception, such as a missing config, gives false.
			if (isFractionFormat(context) && isOverseasFuturesProduct(productID) && isShowFractionNumber(marketType)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}


    public static boolean isShowTenPrice(Context context, String marketType, String type) {
		// Items of type ZZ and null identifiers never show ten prices; otherwise SHOW_TEN_PRICE
		// must exist and list the market type.
		if (marketType != null && type != null && !type.equals("ZZ")) {
            String[] tenPrice = getConfigProperties(context).getProperty("SHOW_TEN_PRICE").split(",");
            boolean is_show = false;

            for (int i = 0; i < tenPrice.length; i++) {
                if (tenPrice[i].equals(marketType)) {
                    is_show = true;
                    break;
                }
            }

            return is_show;
        } else {
            return false;
        }
	}

	public static boolean isSupportSpeechToText(Activity activity, String type) {
		boolean isSupported = false;

		// Only the INTERNET type is checked against installed activities that handle the speech
		// recognition intent; every other type gives false.
		if (type.equals("INTERNET")) {
			PackageManager pm = activity.getPackageManager();
			List<ResolveInfo> activities = pm.queryIntentActivities(
					new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
			if (activities != null && !activities.isEmpty()) {
				isSupported = true;
			}
		}

		return isSupported;
	}

	public static boolean isTWStock(STKItem stk) {
		if (stk.marketType != null && stk.type != null) {
            // Only markets 01, 02 and 06 count, and a null type gives false even for those.
            return stk.marketType.equals("01") || stk.marketType.equals("02") || stk.marketType.equals("06");
		} else {
            return false;
        }
	}

	/**
	 * 判斷是否要載入預設系統設定，將預設設定寫入sharepreference
	 */
	public static void loadDefaultSystemSetting(Context context, boolean reLoad) {
		// Writes default values for each APP_SET_Code entry into the preference store, once per
		// install unless reLoad forces it.
		SharePreferenceManager sbfm = new SharePreferenceManager(context);
		sbfm.loadPreference();
		// The flag is cleared before the defaults are written, so later calls skip this work
		// unless reLoad is true.
		if (sbfm.getBoolean("loadDefaultSystemSetting", true) || reLoad) {
			// When called from inside getConfigProperties, the nested config call below returns
			// the cache already loaded rather than reloading.
			sbfm.putBoolean("loadDefaultSystemSetting", false);
			String key=CommonUtility.getConfigProperties(context).getProperty("APP_SET_Code","");
			// An empty APP_SET_Code gives a single empty code, which still gets a string default
			// written under the empty key.
			String[] menuCode = key.split(",");
			//get default setting value
			SystemSettingMode dm=new SystemSettingMode();
			for(int i=0;i<menuCode.length;i++){
				// Codes in this set of eight store boolean defaults; all other codes store an int
				// or string as chosen below.
				if(!menuCode[i].equals("Screen")&&!menuCode[i].equals("FinanceInOut")
						&&!menuCode[i].equals("FinanceKBar")
						&&!menuCode[i].equals("OfflinePushSetting")
						&&!menuCode[i].equals("FlashingItemNameSetting")
						&&!menuCode[i].equals("FinanceListMode")
						&&!menuCode[i].equals("StockDescriptionTagSetting")
						&&!menuCode[i].equals("CloudListSetting"))
				{
					if(menuCode[i].equals("FinanceListMode")){
						String temp=dm.getDefault(dm.getMODE(menuCode[i]), context);
						sbfm.putInt(menuCode[i], Integer.parseInt(temp));
					}
					else if(menuCode[i].equals("DownloadSystem")){
						// DownloadSystem stores the running version name instead of a configured
						// default.
						sbfm.putString(menuCode[i], CommonInfo.versionName);
					}
					else{
						String temp=dm.getDefault(dm.getMODE(menuCode[i]), context);
						// ShowMode stores the int showModeDefault; other codes store their string
						// defaults.
						if(menuCode[i].equals("ShowMode")){
							sbfm.putInt(menuCode[i], CommonInfo.showModeDefault);
						}
						else{
							sbfm.putString(menuCode[i], temp);
						}
					}
				}
				else{
					//boolean
					boolean defaultBoolean=dm.getDefault_Bool(dm.getMODE(menuCode[i]), context);
					sbfm.putBoolean(menuCode[i], defaultBoolean);
				}
			}
		}
	}

	/**
	 * 取得檔名檔案內容。<br>
	 *
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static byte[] loadFile(Context context, String fileName) {
		// Reads the whole internal file in one call sized by available(); an empty file gives an
		// empty array, not null.
		try {
			FileInputStream fileInput = context.openFileInput(fileName);
			// A missing file raises FileNotFoundException, which the IOException handler catches.
			byte[] result = new byte[fileInput.available()];
			fileInput.read(result);
			fileInput.close();

			return result;
		} catch (IOException e) {
		} catch (NullPointerException e) {
		}

		// null means the file is missing or could not be read; callers use that to skip optional
		// sources.
		return null;
	}

	public static void loadRawSoundToFile(Context context) {
		String prodID = CommonInfo.prodID;

		// The per-product flag makes the copy run only once; because it is saved after the loop,
		// an interrupted copy repeats in full next time.
		if (DBUtility.loadData(context, prodID + "_loadSound3") == null) {
			// name and rawID are parallel arrays: entry i of one names the internal file for entry
			// i of the other, so both must keep the same length and order.
			String[] name = new String[] { "0", "10", "1027", "1260", "1261",
					"1262", "1263", "1264", "1265", "1266", "1267", "1268",
					"1269", "1270", "1271", "1272", "1273", "1274", "1275",
					"1276", "1277", "1278", "1279", "1280", "1281", "1282",
					"1283", "1284", "1285", "154", "184", "19", "20", "22", "3",
					"338", "394", "462", "5", "53", "664", "689", "7", "71",
					"82", "908", "461", "16", "305", "34", "828", "57", "235",
					"10001", "10002", "10003", "10004", "10005", "128" };
			int[] rawID = new int[] { R.raw.w0, R.raw.w10, R.raw.w1027,
					R.raw.w1260, R.raw.w1261, R.raw.w1262, R.raw.w1263,
					R.raw.w1264, R.raw.w1265, R.raw.w1266, R.raw.w1267,
					R.raw.w1268, R.raw.w1269, R.raw.w1270, R.raw.w1271,
					R.raw.w1272, R.raw.w1273, R.raw.w1274, R.raw.w1275,
					R.raw.w1276, R.raw.w1277, R.raw.w1278, R.raw.w1279,
					R.raw.w1280, R.raw.w1281, R.raw.w1282, R.raw.w1283,
					R.raw.w1284, R.raw.w1285, R.raw.w154, R.raw.w184,
					R.raw.w19, R.raw.w20, R.raw.w22, R.raw.w3, R.raw.w338,
					R.raw.w394, R.raw.w462, R.raw.w5, R.raw.w53, R.raw.w664,
					R.raw.w689, R.raw.w7, R.raw.w71, R.raw.w82, R.raw.w908,
					R.raw.w461, R.raw.w16, R.raw.w305, R.raw.w34, R.raw.w828,
					R.raw.w57, R.raw.w235, R.raw.w10001, R.raw.w10002,
					R.raw.w10003, R.raw.w10004, R.raw.w10005, R.raw.w128 };

			// Each raw sound resource is written to an internal file named after its entry.
			for (int i = 0; i < name.length; i++) {
				saveRawSourceToFile(context, name[i], rawID[i]);
			}

			// The stored "Y" marks that the sound files have been copied.
			DBUtility.saveData(context, prodID + "_loadSound3", "Y");
		}
	}

	/**
	 * 載入語音檔案<br>
	 *
	 * @param context
	 */
	public static void loadSoundFileRDX(Context context) {
		// Nothing happens without a non-empty SoundMap file, and a map that already exists is
		// never rebuilt here.
		byte[] filebuf = loadFile(context, "SoundMap");
		if (filebuf != null && filebuf.length > 0) {
			// The map is created before parsing, so a parse error leaves it partly filled and
			// non-null and the next config reload will not retry it.
			if (CommonInfo.soundMap == null) {
				CommonInfo.soundMap = new HashMap<>();
				
				try {
					JSONObject json = new JSONObject(DataUtil.bytesToString(filebuf));
					// soundFileUrl is cleared first so each rebuild starts from this file's list
					// of hosts.
					JSONArray cdns = json.getJSONArray("cdn");
					CommonInfo.soundFileUrl.clear();
					for (int i = 0; i < cdns.length(); i++) {
						JSONObject soundUrl = cdns.getJSONObject(i);
						CommonInfo.soundFileUrl.add(soundUrl.getString("ip"));
					}
					// A missing "sn" leaves the ".wav" suffix.
					CommonInfo.soundSn = json.optString("sn", ".wav");
					JSONArray data = json.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						String text = data.getJSONObject(i).getString("text");
						String fileName = data.getJSONObject(i).getString("fn");
						// Keys are the first character of each entry's text; an empty text throws,
						// which stops reading the remaining entries.
						CommonInfo.soundMap.put(text.charAt(0), fileName);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Raw sounds are copied after parsing, so the files exist before playback flags
				// are set.
				loadRawSoundToFile(context);
				
				// On first run REPORT_PRICE_ON is stored as OFF; afterwards only the exact value
				// "ON" turns playback and the changed flag on.
				if (DBUtility.loadData(context, "REPORT_PRICE_ON") == null) {
					DBUtility.saveData(context, "REPORT_PRICE_ON", "OFF");
					CommonInfo.isSoundPlayOn = false;
				} else {
					CommonInfo.isSoundSettingChanged = DBUtility.loadData(
							context, "REPORT_PRICE_ON").equals("ON");
					CommonInfo.isSoundPlayOn = DBUtility.loadData(context, "REPORT_PRICE_ON").equals("ON");
				}
				
				CommonInfo.isOpenSoundPlay = true;

				// A TTS_FUNCTION key whose value is anything other than "1" turns sound off;
				// without the key sound stays on.
				if(CommonUtility.getConfigProperties(context).containsKey("TTS_FUNCTION") &&
						!CommonUtility.getConfigProperties(context).getProperty("TTS_FUNCTION").equals("1")){
					CommonInfo.isOpenSoundPlay = false;
				}
			}
		}
	}

	/**
     * 将px值转换为dip或dp值，保证尺寸大小不变
     */
    public static int px2dip(Context context, float pxValue) {
        // Inverse of dip2px with the same rounding: 45px at density 3.0 gives 15.0 plus 0.5, which
        // is 15.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


	public static void saveDataFiletoSDCard(String data, byte[] data2) {
		try {
			// Only data2 is written; the string argument is not used.
			String path = "/" + Environment.getExternalStorageDirectory().getPath();

			// Writes lz4.txt at the root of external storage, replacing any earlier file.
			FileOutputStream obj = new FileOutputStream(path + "/lz4.txt");
			obj.write(data2);
			obj.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 儲存檔案。<br>
	 *
	 * @param context
	 * @param fileName
	 * @param data
	 */
	public static boolean saveFile(Context context, String fileName, byte[] data) {
		boolean success = true;

		try {
			// Private mode replaces an existing file of the same name rather than appending.
			FileOutputStream fileOutput = context.openFileOutput(fileName,
					Activity.MODE_PRIVATE);
			fileOutput.write(data);
			fileOutput.flush();
			fileOutput.close();

		} catch (FileNotFoundException e) {
			// Only I/O failures give false; a null data array throws out of this method.
			success = false;
			e.printStackTrace();
		} catch (IOException e) {
			success = false;
			e.printStackTrace();
		}

		return success;
	}

	/**
	 * 將指定的rawID的內容儲存成指定檔名<br>
	 *
	 * @param context
	 * @param fileName
	 * @param rawID
	 */
	public static void saveRawSourceToFile(Context context, String fileName, int rawID) {
		// Copies a raw resource into an internal file so it can later be read by name through
		// loadFile.
		InputStream in = context.getResources().openRawResource(rawID);
		byte[] inByte = null;

		try {
			// API 7 and below read one byte at a time until the end of the stream; newer platforms
			// read once, sized by available().
			if (android.os.Build.VERSION.SDK_INT <= 7) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int data;

				while ((data = in.read()) > -1) {
					baos.write(data);
				}

				inByte = baos.toByteArray();
			} else {
				// A failed read leaves inByte null or partly filled, and it is still passed to
				// saveFile after the stream closes.
				inByte = new byte[in.available()];
				in.read(inByte);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		IOUtility.closeQuietly(in);

		// The return value of saveFile is ignored, so failures show only in the log.
		saveFile(context, fileName, inByte);
	}

	private static void saveRealizeColumnSetting(Activity activity, String[] resultTemp){
		// Converts column names into their positions in the SORT list and stores them for
		// getInvestRealizeColumnName to read back.
		String[] defult_head = getMessageProperties(activity).getProperty(
				"INVEST_CALCULATING_REALIZE_DEFAULT_COLUMN_SORT", "").split(
				",");

		//替换表头的顺序
		for (int nCount = 0; nCount < resultTemp.length; nCount++) {
			// The caller's array is changed in place: each name becomes its index, while names not
			// in the list stay as text and are skipped by the reader.
			for (int j = 0; j < defult_head.length; j++) {
				if(resultTemp[nCount].equals(defult_head[j])){
					resultTemp[nCount] = Integer.toString(j);
				}
			}
		}

		StringBuffer temp_column = new StringBuffer();
		// A ';' goes before every third entry and ',' elsewhere: [B,A,C,D] with the list [A,B,C,D]
		// is stored as "1,0,2;3".
		for (int nCount = 0; nCount < resultTemp.length; nCount++) {
			if (nCount != 0) {
				if (nCount % 3 == 0) {
					temp_column.append(";");
				} else {
					temp_column.append(",");
				}
			}

			temp_column.append(resultTemp[nCount]);
		}

		// The key is the product ID plus "_RealizeColumnSetting", matching what
		// getInvestRealizeColumnName loads.
		DBUtility.saveData(activity, MessageBuilder.concat(new StringBuilder(), CommonInfo.prodID, "_RealizeColumnSetting"),
				temp_column.toString());
	}

	private static void saveUnrealizeColumnSetting(Activity activity, String[] resultTemp) {
		// Same encoding as saveRealizeColumnSetting, using the unrealized SORT list and key.
		String[] defult_head = getMessageProperties(activity).getProperty(
				"INVEST_CALCULATING_UNREALIZE_DEFAULT_COLUMN_SORT", "").split(
				",");

		//替换表头的顺序
		for (int nCount = 0; nCount < resultTemp.length; nCount++) {
			for (int j = 0; j < defult_head.length; j++) {
				if(resultTemp[nCount].equals(defult_head[j])){
					resultTemp[nCount] = Integer.toString(j);
				}
			}
		}

		StringBuffer temp_column = new StringBuffer();
		for (int nCount = 0; nCount < resultTemp.length; nCount++) {
			if (nCount != 0) {
				if (nCount % 3 == 0) {
					temp_column.append(";");
				} else {
					temp_column.append(",");
				}
			}

			temp_column.append(resultTemp[nCount]);
		}

		DBUtility.saveData(activity, MessageBuilder.concat(new StringBuilder(), CommonInfo.prodID, "_UnrealizeColumnSetting"),
				temp_column.toString());
	}

	/**
	 * 依市場別將股票名稱切成兩段<br>
	 *
	 * @param stkName
	 * @param marketType
	 * @param stk
	 * @return
	 */
	public static String[] getStkName2(String stkName, String marketType, STKItem stk) {
		// Returns two display lines, or null when the name cannot or should not be split; stk must
		// be non-null because its type is read first.
		if (marketType != null && stkName != null) {
			String[] names = new String[2];
			String type = stk.type;

			// Markets 01, 02 and 06 skip this block and are handled at the end; every branch
			// inside this block returns before the end.
			if (!marketType.equals("01") && !marketType.equals("02") && !marketType.equals("06")) {
				// For futures, futureBundle holds known product prefixes, text is the first run of
				// non-digits, and hasDigit says whether any digit appears.
				if (marketType.equals("03")) {
					Bundle foeBundle = CommonInfo.FOE_Bundle;
					Bundle futureBundle = null;
					if (foeBundle != null) {
						futureBundle = foeBundle.getBundle("FOE_F");
					}

					// hasDigit uses matches with ".*", so a single digit anywhere in the name is
					// enough.
					boolean hasDigit = Pattern.compile(".*\\d+.*").matcher(stkName).matches();
					Matcher matcher = Pattern.compile("\\D+").matcher(stkName);
					String text;
					if (matcher.find()) {
						text = matcher.group(0);
					} else {
						text = "";
					}

					// All-digit names are cut after four characters and truncated at eight:
					// "123456789" gives "1234" and "5678". Four or fewer characters give null.
					if (text.equals("")) {
						int length = stkName.length();
						if (length >= 8) {
							names[0] = stkName.substring(0, 4);
							names[1] = stkName.substring(4, 8);
						} else {
							if (length <= 4) {
								return null;
							}
							names[0] = stkName.substring(0, 4);
							names[1] = stkName.substring(4, stkName.length());
						}
					} else if (hasDigit && stkName.contains("/") && stkName.lastIndexOf("/") >= stkName.length() - 3
							&& !stk.code.contains("MTX")) {
						// A name with digits whose last '/' is among its final three characters is
						// cut two characters before that slash, unless the code contains MTX:
						// "ABC12/25" gives "ABC" and "12/25".
						int index = stkName.lastIndexOf("/") - 2;
						if (index <= -1) {
							return null;
						}
						names[0] = stkName.substring(0, index);
						names[1] = stkName.substring(index, stkName.length());
					} else {
						if (stkName.lastIndexOf(text) <= -1) {
							return null;
						}

						if (hasDigit) {
							// Names holding the character U+671F put their trailing digits and
							// slashes on the second line; with nothing trailing, the last two
							// characters go there.
							if (stkName.indexOf("\u671f") >= 0) {
								int cutIndex = -1;
								for (int i = stkName.length() - 1; i >= 0; i--) {
									char ch = stkName.charAt(i);
									if (!Character.isDigit(ch) && ch != '/') {
										cutIndex = i;
										break;
									}
								}

								if (cutIndex >= 0 && cutIndex != stkName.length() - 1) {
									int index = cutIndex + 1;
									names[0] = stkName.substring(0, index);
									names[1] = stkName.substring(index, stkName.length());
									return names;
								}

								names[0] = MessageBuilder.dropLast(stkName, 2, 0);
								names[1] = stkName.substring(stkName.length() - 2, stkName.length());
								return names;
							}

							// The prefix skips a leading '*' and takes three characters for MTX
							// codes and two otherwise: "*MTX1" gives "MTX" and "TXF1" gives "TX".
							String prefix;
							if (stk.code.contains("*")) {
								if (stk.code.contains("*MTX")) {
									prefix = stk.code.substring(1, 4);
								} else {
									prefix = stk.code.substring(1, 3);
								}
							} else if (stk.code.contains("MTX")) {
								prefix = stk.code.substring(0, 3);
							} else {
								prefix = stk.code.substring(0, 2);
							}

							// SP codes cut after six characters, which needs at least six
							// characters in the name.
							if (prefix.equals("SP")) {
								names[0] = stkName.substring(0, 6);
								names[1] = stkName.substring(6, stkName.length());
							} else if (futureBundle != null && futureBundle.containsKey(prefix) || prefix.equals("MTX")) {
								// Because && binds tighter than ||, this covers prefixes known to
								// the bundle as well as MTX. The cut falls at the end of the first
								// non-digit run: "ABC2503" gives "ABC" and "2503".
								names[0] = stkName.substring(0, text.length());
								names[1] = stkName.substring(text.length(), stkName.length());
							} else if (stk.code.startsWith("*")) {
								names[0] = stkName.substring(0, text.length());
								names[1] = stkName.substring(text.length(), stkName.length());
							} else {
								// Any other code moves the last two characters to the second line.
								names[0] = MessageBuilder.dropLast(stkName, 2, 0);
								names[1] = stkName.substring(stkName.length() - 2, stkName.length());
							}
						} else {
							// Without digits, text is the whole name; eight or more characters are
							// cut 4/4 and the rest dropped, and four or fewer give null.
							int length = text.length();
							if (length >= 8) {
								// FF codes whose names hold '/' keep five characters on the first
								// line.
								if (stk.code.indexOf("FF") > -1 && stkName.contains("/")) {
									names[0] = stkName.substring(0, 5);
									names[1] = stkName.substring(5, length);
								} else {
									names[0] = stkName.substring(0, 4);
									names[1] = stkName.substring(4, 8);
								}
							} else {
								if (length <= 4) {
									return null;
								}
								names[0] = stkName.substring(0, 4);
								names[1] = stkName.substring(4, length);
							}
						}
					}
				} else if (marketType.equals("04")) {
					// Market 04 splits around the last underscore and drops it: "ABC_DEF" gives
					// "ABC" and "DEF"; no underscore gives null.
					int lastIndex = stkName.lastIndexOf("_");
					if (lastIndex <= -1) {
						return null;
					}
					names[0] = stkName.substring(0, lastIndex);
					names[1] = stkName.substring(lastIndex + 1, stkName.length());
				} else if (!marketType.equals("07") && !marketType.equals("08")) {
					// Market 09 with isNewLaw cuts before "ETF" only for type 05, otherwise
					// splitting by width; without isNewLaw names are cut 4/4.
					if (marketType.equals("09")) {
						if (CommonInfo.isNewLaw) {
							int index = stkName.indexOf("ETF");
							// When isNewLaw is set and the name contains ETF, the type must be
							// non-null because it is compared here.
							if (index <= -1 || !type.equals("05")) {
								return setnames(stkName);
							}
							names[0] = stkName.substring(0, index);
							names[1] = stkName.substring(index, stkName.length());
						} else {
							// The old rule cuts after four characters and truncates at eight,
							// returning null for four or fewer.
							int length = stkName.length();
							if (length >= 8) {
								names[0] = stkName.substring(0, 4);
								names[1] = stkName.substring(4, 8);
							} else {
								if (length <= 4) {
									return null;
								}
								names[0] = stkName.substring(0, 4);
								names[1] = stkName.substring(4, length);
							}
						}
					} else if (marketType.equals("05")) {
						// Market 05: type 01 splits by width only when isNewLaw is set, and type
						// 02 is never split.
						if (type != null && type.equals("01")) {
							if (CommonInfo.isNewLaw) {
								return setnames(stkName);
							}
							return null;
						}
						if (type != null && type.equals("02")) {
							return null;
						}
						if (type != null && type.equals("04")) {
							// Type 04 cuts before the last "ADR": "XYZADR" gives "XYZ" and "ADR".
							// Without ADR the 4/4 rule applies.
							int lastIndex = stkName.lastIndexOf("ADR");
							int length = stkName.length();
							if (lastIndex > -1) {
								names[0] = stkName.substring(0, lastIndex);
								names[1] = stkName.substring(lastIndex, length);
							} else if (length >= 8) {
								names[0] = stkName.substring(0, 4);
								names[1] = stkName.substring(4, 8);
							} else {
								if (length <= 4) {
									return null;
								}
								names[0] = stkName.substring(0, 4);
								names[1] = stkName.substring(4, length);
							}
						} else {
							// Other market-05 types use width splitting when isNewLaw is set, and
							// the 4/4 rule otherwise.
							if (CommonInfo.isNewLaw) {
								return setnames(stkName);
							}
							int length = stkName.length();
							if (length >= 8) {
								names[0] = stkName.substring(0, 4);
								names[1] = stkName.substring(4, 8);
							} else {
								if (length <= 4) {
									return null;
								}
								names[0] = stkName.substring(0, 4);
								names[1] = stkName.substring(4, length);
							}
						}
					} else {
						// Only market 10 gets past this test; every other market not handled above
						// returns null.
						if (marketType.equals("11") || marketType.equals("12") || marketType.equals("13")
								|| !marketType.equals("10")) {
							return null;
						}

						// When isNewLaw is set, names ending in four narrow characters move those
						// four to the second line: "ABCDE1234" gives "ABCDE" and "1234". Names
						// shorter than four characters throw here.
						if (CommonInfo.isNewLaw) {
							char[] chars = stkName.toCharArray();
							byte[] wideBytes = "\u96e3".getBytes();
							int length = chars.length;
							// 最後四個字元是否皆為單位元組字元
							boolean allNarrow = true;
							// Narrow means the character's default-charset encoding is shorter or
							// longer than that of the reference character U+96E3.
							for (int i = 1; i <= 4; i++) {
								if (String.valueOf(chars[length - i]).getBytes().length == wideBytes.length) {
									allNarrow = false;
									break;
								}
							}

							if (allNarrow) {
								names[0] = MessageBuilder.dropLast(stkName, 4, 0);
								names[1] = stkName.substring(stkName.length() - 4, stkName.length());
								return names;
							}

							// .IF codes with names of at least eight characters cut after six; .IO
							// codes split by width; anything else gives null.
							int nameLength = stkName.length();
							if (stk.code.contains(".IF")) {
								if (nameLength >= 8) {
									names[0] = stkName.substring(0, 6);
									names[1] = stkName.substring(6, nameLength);
									return names;
								}
								return null;
							}
							if (stk.code.contains(".IO")) {
								return setnames(stkName);
							}
							return null;
						}

						// Without isNewLaw only .IF codes with names of eight or more characters
						// are split, after six characters.
						int length = stkName.length();
						if (!stk.code.contains(".IF") || length < 8) {
							return null;
						}
						names[0] = stkName.substring(0, 6);
						names[1] = stkName.substring(6, length);
					}
				} else if (type != null && type.equals("01")) {
					// The remaining branches serve markets 07 and 08. Type 01 looks for U+50B5 or
					// U+503A; when neither is present it returns null without isNewLaw.
					if (stkName.lastIndexOf("\u50b5") <= -1 && stkName.lastIndexOf("\u503a") <= -1) {
						if (!CommonInfo.isNewLaw) {
							return null;
						}
						// With isNewLaw the cut falls after the last occurrence of the pair U+570B
						// U+958B, or else U+56FD U+5F00; if neither pair occurs, width splitting
						// is used.
						int lastIndex = stkName.lastIndexOf(stkName.lastIndexOf("\u570b\u958b") == -1 ? "\u56fd\u5f00"
								: "\u570b\u958b");
						if (lastIndex <= -1) {
							return setnames(stkName);
						}
						int index = lastIndex + 2;
						names[0] = stkName.substring(0, index);
						names[1] = stkName.substring(index, stkName.length());
					} else {
						// The cut falls just after the last U+50B5, or after the last U+503A when
						// U+50B5 is absent.
						int index = stkName.lastIndexOf(stkName.lastIndexOf("\u50b5") == -1 ? "\u503a" : "\u50b5") + 1;
						names[0] = stkName.substring(0, index);
						names[1] = stkName.substring(index, stkName.length());
					}
				} else if (type != null && (type.equals("02") || type.equals("03"))) {
					// Types 02 and 03 cut before the last "ETF": "ABCETF50" gives "ABC" and
					// "ETF50".
					int lastIndex = stkName.lastIndexOf("ETF");
					if (lastIndex != -1) {
						names[0] = stkName.substring(0, lastIndex);
						names[1] = stkName.substring(lastIndex, stkName.length());
					} else {
						// Without ETF, isNewLaw selects width splitting; otherwise the digit-run
						// rule below applies.
						if (CommonInfo.isNewLaw) {
							return setnames(stkName);
						}
						int length = stkName.length();
						if (length >= 8) {
							// In this branch the digit test looks at the fourth character, while
							// the scan still starts at index 4. Example: "ABC12345XY" has '1' at
							// index 3, the digits run to index 8, and the result is "ABC12345" and
							// "XY".
							if (isNumeric(stkName.substring(3, 4))) {
								int digitEnd = 4;
								while (digitEnd < length) {
									int next = digitEnd + 1;
									// At the last character the whole name is tested instead of
									// that one character, so the run reaches the end only for an
									// all-digit name.
									if (next >= length ? !isNumeric(stkName) : !isNumeric(stkName.substring(digitEnd, next))) {
										break;
									}
									digitEnd = next;
								}
								// A digit run that reaches the end falls back to a cut at four
								// characters.
								if (digitEnd >= length) {
									digitEnd = 4;
								}
								// A single trailing character left after the digits makes the name
								// unsplittable, so null is returned.
								if (digitEnd + 1 == length) {
									return null;
								}
								names[0] = stkName.substring(0, digitEnd);
								names[1] = stkName.substring(digitEnd, length);
								return names;
							}
							names[0] = stkName.substring(0, 4);
							names[1] = stkName.substring(4, 8);
						} else {
							if (length <= 4) {
								return null;
							}
							if (isNumeric(stkName.substring(4, 5))) {
								int digitEnd = 4;
								while (digitEnd < length) {
									int next = digitEnd + 1;
									if (next >= length ? !isNumeric(stkName) : !isNumeric(stkName.substring(digitEnd, next))) {
										break;
									}
									digitEnd = next;
								}
								if (digitEnd >= length) {
									digitEnd = 4;
								}
								if (digitEnd + 1 == length) {
									return null;
								}
								names[0] = stkName.substring(0, digitEnd);
								names[1] = stkName.substring(digitEnd, length);
								return names;
							}
							names[0] = stkName.substring(0, 4);
							names[1] = stkName.substring(4, length);
						}
					}
				} else {
					// Other types in markets 07 and 08: type ZZ is never split.
					if (type != null && type.equals("ZZ")) {
						return null;
					}
					// The length comes from the trimmed name while substrings index the untrimmed
					// one, so leading spaces move the cut points.
					int length = stkName.trim().length();
					if (length >= 8) {
						// Names starting with '*' or a fullwidth asterisk keep five characters on
						// the first line; others use the digit-run rule from index 4.
						if (stkName.indexOf("*") != 0 && stkName.indexOf("\uff0a") != 0) {
							if (isNumeric(stkName.substring(4, 5))) {
								int digitEnd = 4;
								while (digitEnd < length) {
									int next = digitEnd + 1;
									if (next >= length ? !isNumeric(stkName) : !isNumeric(stkName.substring(digitEnd, next))) {
										break;
									}
									digitEnd = next;
								}
								if (digitEnd >= length) {
									digitEnd = 4;
								}
								if (digitEnd + 1 == length) {
									return null;
								}
								names[0] = stkName.substring(0, digitEnd);
								names[1] = stkName.substring(digitEnd, length);
								return names;
							}
							names[0] = stkName.substring(0, 4);
							names[1] = stkName.substring(4, 8);
						} else if (length >= 9) {
							names[0] = stkName.substring(0, 5);
							names[1] = stkName.substring(5, 9);
						} else {
							names[0] = stkName.substring(0, 5);
							names[1] = stkName.substring(5, length);
						}
					} else {
						// Four or fewer trimmed characters cannot be split.
						if (length <= 4) {
							return null;
						}
						if (stkName.indexOf("*") != 0 && stkName.indexOf("\uff0a") != 0) {
							if (isNumeric(stkName.substring(4, 5))) {
								int digitEnd = 4;
								while (digitEnd < length) {
									int next = digitEnd + 1;
									if (next >= length ? !isNumeric(stkName) : !isNumeric(stkName.substring(digitEnd, next))) {
										break;
									}
									digitEnd = next;
								}
								if (digitEnd >= length) {
									digitEnd = 4;
								}
								if (digitEnd + 1 == length) {
									return null;
								}
								names[0] = stkName.substring(0, digitEnd);
								names[1] = stkName.substring(digitEnd, length);
								return names;
							}
							names[0] = stkName.substring(0, 4);
							names[1] = stkName.substring(4, length);
						} else {
							// Asterisk names need more than five characters to leave anything for
							// the second line.
							if (length <= 5) {
								return null;
							}
							names[0] = stkName.substring(0, 5);
							names[1] = stkName.substring(5, length);
						}
					}
				}
				// Reached only by branches that filled both entries of names.
				return names;
			}

			// Only markets 01, 02 and 06 reach this point; they are split by display width when
			// isNewLaw is set, and return null otherwise.
			if (CommonInfo.isNewLaw) {
				return setnames(stkName);
			}
			return null;
		}
		return null;
	}

	/**
	 * 依字元寬度將股票名稱切成兩段，無法切割時傳回null<br>
	 *
	 * @param strstkname
	 */
	public static String[] setnames(String strstkname) {
		// Computes the display width as getCutindex does and passes it to getCutindex as len.
		String isCalTemp = strstkname;
		char[] myString = isCalTemp.toCharArray();
		byte[] clen = "難".getBytes();
		String tmp = null;
		int length = 0;
		// Each character counts 2 when it is as wide in bytes as the sample CJK character and 1
		// otherwise.
		for (char c : myString) {
			tmp = String.valueOf(c);
			if (tmp.getBytes().length == clen.length) {
				length = length + 2;
			} else {
				length = length + 1;
			}
		}

		int strindex = 0;
		String[] game_name = new String[] { "", "" };
		// A width of 8 or less needs no second line and returns null: "ABCDEFGH" gives null, while
		// "ABCDEFGHIJ" gives "ABCDEFGH" and "IJ".
		if (length > 8) {
			// A cut index of 0 means no cut point was found, and that also returns null.
			strindex = getCutindex(isCalTemp, length);
			if (strindex > 0) {
				game_name[0] = isCalTemp.substring(0, strindex);
				game_name[1] = isCalTemp
						.substring(strindex, isCalTemp.length());
			} else {
				game_name = null;
			}
		} else {
			game_name = null;
		}
		return game_name;
	}

	public static void showLayoutResponseTime(final String tag, final View view) {
		// The start time is taken when the listener is registered, so the logged value covers the
		// time up to the next layout pass.
		final long startTime = System.currentTimeMillis();

		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself on its first callback, so each call logs once; API
				// levels below 16 need the older removal method.
				if (android.os.Build.VERSION.SDK_INT < 16) {
					view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}

				// Logged under the LayoutResponse tag as "tag:milliseconds".
				Log.d("LayoutResponse", tag + ":" + String.valueOf(System.currentTimeMillis() - startTime));
			}
		});
	}

	/**
	 * 顯示軟鍵盤<br>
	 *
	 * @param activity <br>
	 */
	public static void showSoftKeyboard(Activity activity) {
		// Forces the keyboard open for the currently focused view of the activity.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 將財經多頁面的boolean和int轉換顯示參數<br>
	 * <br>
	 * 
	 * @param context
	 * <br>
	 */
	public static void switchFinanceModeBooleanToInt(Context context) {
		// Converts the FinanceListMode preference from a boolean to an int once; a flag records
		// that the conversion has run.
		SharePreferenceManager sbfm = new SharePreferenceManager(context);
		sbfm.loadPreference();
		// The flag is cleared before converting, so the conversion does not run again on later
		// calls.
		if (sbfm.getBoolean("FinanceListModeSwitchBooleanToInt", true)) {//檢查是否有boolean存在
			sbfm.putBoolean("FinanceListModeSwitchBooleanToInt", false);
			// SYSTEM_SETTING_DEFAULT_FINANCELISTMODE must be an integer or parseInt throws. A
			// default of 0 means a missing boolean counts as true.
			if (sbfm.getBoolean("FinanceListMode", Integer.parseInt(getConfigProperties(context)
					.getProperty("SYSTEM_SETTING_DEFAULT_FINANCELISTMODE")) == 0)) {
				sbfm.putInt("FinanceListMode", 0);
				
				CommonInfo.isMultipleColumn = true;
			} else {
				sbfm.putInt("FinanceListMode", 1);
				
				CommonInfo.isMultipleColumn = false;
			}
		}
	}

	public static String transValueString(String value) {
		// null, "-" and "" all become "0"; other values, including " ", are returned unchanged.
		if (value == null) {
			return "0";
		}

		if (value.equals("-")) {
			value = "0";
		}

		if (value.equals("")) {
			value = "0";
		}

		return value;
	}

	/**
	 * 解壓縮檔案<br>
	 *
	 * @param zipfile
	 * @param dstpath
	 * @throws IOException
	 */
	public static void unzip(String zipfile, String dstpath) throws IOException {
		// Any failure is printed or silently dropped, so callers never receive the declared
		// IOException.
		try {
			File f = new File(dstpath);
			// Creates the destination directory tree if it is missing.
			if (!f.isDirectory()) {
				f.mkdirs();
			}
			ZipInputStream zin = new ZipInputStream(new FileInputStream(
					zipfile));
			try {
				String basePath = new File(dstpath).getCanonicalPath();
				ZipEntry entry;
				String name, dir;
				while ((entry = zin.getNextEntry()) != null) {
					name = entry.getName();
					// Entry names are appended to dstpath by plain string joining, so dstpath must
					// end with a separator.
					name = dstpath + name;
					// Entries whose canonical target is neither the base directory nor inside it
					// are skipped. Without a trailing separator, "/data/x" plus "a.txt" becomes
					// "/data/xa.txt", which falls outside the base and is skipped.
					String targetPath = new File(name).getCanonicalPath();
					if (!targetPath.equals(basePath)
							&& !targetPath.startsWith(basePath.endsWith(File.separator)
									? basePath : basePath + File.separator)) {
						zin.closeEntry();
						continue;
					}
					// Directory entries only create their folders.
					if (entry.isDirectory()) {
						f = new File(name);
						if (!f.isDirectory()) {
							f.mkdirs();
						}
						continue;
					}
					/*
					 * this part is necessary because file entry can come before
					 * directory entry where is file located i.e.: /foo/foo.txt
					 * /foo/
					 */
					dir = name.substring(0, name.lastIndexOf("/"));
					f = new File(dir);
					if (!f.exists()) {
						f.mkdirs();
					}
					// Existing files are overwritten rather than appended to.
					FileOutputStream fout = new FileOutputStream(name, false);
					try {
						int w;
						// The entry is copied one byte at a time straight from the zip stream.
						while ((w = zin.read()) != -1) {
							fout.write(w);
						}
						zin.closeEntry();
					} finally {
						fout.close();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				zin.close();
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Keeps a comma-separated recent-search list, newest first and capped at 30 codes, in the
	 * preference store.
	 */
	public static void userRecord(Context context, String code) {
		SharePreferenceManager sbfm = new SharePreferenceManager(context);
		sbfm.loadPreference();

		String recordCode = sbfm.getString(SharePreferenceKey.BASE_COMMON_SEARCH_VIEW_V2_RECORD, "");
		// The first code becomes the whole list.
		if (recordCode.equals("")) {
			sbfm.putString(SharePreferenceKey.BASE_COMMON_SEARCH_VIEW_V2_RECORD, code);
		} else {
			// Lists holding a comma take the two paths below; a single stored code is handled by
			// plain comparison.
			int index = -1;
			// 判斷兩組以上或一組
			if (recordCode.indexOf(",") > -1) {
				// 兩組以上
				index = recordCode.indexOf(code);
				// The match uses indexOf, so a code that is only a substring of a stored entry
				// also takes the duplicate path.
				if (index > -1) {
					// 有重複
					String[] values = recordCode.split(",");
					String[] tmp = null;
					int len = 0;
					int size = 0;
					// The rebuilt list keeps the old length, up to 30, with the code moved to the
					// front.
					if (values.length < 30) {
						tmp = new String[values.length];
					} else {
						tmp = new String[30];
					}

					len = tmp.length;
					tmp[0] = code;
					int k = 1;

					// Exact copies of the code are skipped and the others keep their order until
					// the array is full.
					for (int i = 0; i < values.length && k < len; i++) {
						if (!values[i].equals(code)) {
							tmp[k] = values[i];
							k++;
						}
					}

					StringBuilder sb = new StringBuilder();

					size = tmp.length;
					// Null, empty and "null"-ending entries are left out before joining.
					for (int i = 0; i < size; i++) {
						if(tmp[i] != null && tmp[i].length() > 0
								&& !tmp[i].endsWith("null")) {
							sb.append(tmp[i]);
							sb.append(",");
						}
					}

					// Removes the comma after the last kept entry.
					if (sb.charAt(sb.length() - 1) == ',') {
						sb.deleteCharAt(sb.length() - 1);
					}

					sbfm.putString(SharePreferenceKey.BASE_COMMON_SEARCH_VIEW_V2_RECORD, sb.toString());
				} else {
					// 無重複
					String[] values = recordCode.split(",");
					// A new code is put in front. With 30 codes already stored, the new code plus
					// the first 29 are kept and the oldest drops off.
					String[] tmp = null;
					int len = 0;
					int index2 = 1;

					// len is one more than the stored count, capped at 30.
					if (values.length < 30) {
						len = values.length + 1;
						tmp = new String[len];
					} else {
						len = 30;
						tmp = new String[len];
					}

					tmp[0] = code;
					// Stored codes fill positions 1 onward in their original order.
					for (int i = 0; i < len; i++) {
						if (index2 < len) {
							tmp[index2] = values[i];
							index2++;
						}
					}

					StringBuilder sb = new StringBuilder();
					len = tmp.length;

					for (int i = 0; i < len; i++) {
						if(tmp[i] != null && tmp[i].length() > 0
								&& !tmp[i].endsWith("null")) {
							sb.append(tmp[i]);
							sb.append(",");
						}
					}

					if (sb.charAt(sb.length() - 1) == ',') {
						sb.deleteCharAt(sb.length() - 1);
					}

					sbfm.putString(SharePreferenceKey.BASE_COMMON_SEARCH_VIEW_V2_RECORD, sb.toString());
				}
			} else {
				// 判斷之前紀錄是否跟此次查詢相同
				if (!recordCode.equals(code)) {
					// A different single code is put in front; recording the same code again
					// changes nothing.
					StringBuilder sb = new StringBuilder();
					sb.append(code);
					sb.append(",");
					sb.append(recordCode);

					sbfm.putString(SharePreferenceKey.BASE_COMMON_SEARCH_VIEW_V2_RECORD, sb.toString());
				}
			}
		}
	}

	/**
	 * baseDir is the path of the zip file to create. Each input is stored under the part of its
	 * path after the last '/', so two inputs with the same file name make putNextEntry throw.
	 */
	public static void zip(String[] fileNames, String baseDir) throws IOException {
		ZipOutputStream outputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(baseDir)));

		try {
			byte dat[] = new byte[1024];
			for (int i = 0; i < fileNames.length; i++) {
				// Each input stream is closed in its own finally block, and exceptions propagate
				// to the caller, unlike in unzip.
				FileInputStream fileInputStream = new FileInputStream(fileNames[i]);
				BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream, 1024);
				try {
					outputStream.putNextEntry(
							new ZipEntry(fileNames[i].substring(fileNames[i].lastIndexOf("/") + 1))
					);

					int content = 0;
					while ((content = bufferedInputStream.read(dat, 0, 1024)) != -1) {
						outputStream.write(dat, 0, content);
					}
				} finally {
					bufferedInputStream.close();
				}
			}
		} finally {
			// Closing the zip stream also finishes the last entry and writes the archive
			// directory.
			outputStream.close();
		}
	}

}
