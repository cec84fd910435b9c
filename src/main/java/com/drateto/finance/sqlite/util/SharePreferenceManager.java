/*
 * Wraps one SharedPreferences store so that key names and String values are encrypted with
 * CryptUtil.encString on write. String values are decrypted with decString on read, while int,
 * long, float and boolean values stay plain. One of the loadPreference forms must run first,
 * because it sets the preference and editor that every other method uses. When the R.bool.encrypt
 * resource is true and the loaded store lacks the "encrypted" marker, loading copies the old plain
 * data across in encrypted form. Three reserved key names keep their plain form. Writers apply
 * through SharedPreferencesCompat, except putStringCallBack and commitDirectly, which commit
 * synchronously.
 */
package com.drateto.finance.sqlite.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.drateto.finance.sqlite.R;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * <p>加密後的SharePreference儲存的資料</p>
 */
public class SharePreferenceManager {
	/**
	 * Marker key written once a store has been converted; its presence stops loadPreference from
	 * converting again.
	 */
	public static final String KEY_ENCRYPTED = "encrypted";

	/**
	 * Read from the R.bool.encrypt resource in the constructor. It decides only whether
	 * loadPreference converts, not how values are read or written.
	 */
	private boolean encrypted;
	private 	    SharedPreferences preference;
	/**
	 * Shared by all put methods; convert2Encrypted replaces it during an in-place conversion.
	 */
	private SharedPreferences.Editor  editor;
	private 	    Context				         mContext;

	public SharePreferenceManager(Context context){
		mContext = context;

		encrypted=context.getResources().getBoolean(R.bool.encrypt);

	}

	/**
	*
	*<p>讀取SharePreference動作</p>
	*<p>若有修改fileName需要使用原先的fileName進行讀取
	*<p>若修改mode內容需要使用原先的mode進行讀取
	*
	* @param fileName SharePreference儲存名稱
	*
	* @see {@linkplain SharePreferenceManager#loadPreference(String, int)}}
	*
	* */
	public void loadPreference(String fileName){
		loadPreference(fileName, android.content.Context.MODE_PRIVATE);
	}

	/**
	 *
	 * <p>讀取SharePreference動作(可自定義讀寫模式)</p>
	 * <p>若有修改fileName需要使用原先的fileName進行讀取
	 * <p>若修改mode內容需要使用原先的mode進行讀取
	 *
	 * @param fileName SharePreference儲存名稱
	 * @param mode SharePreference的儲存Mode
	 *
	 * */
	public void loadPreference(String fileName, int	 mode){
		// The store is opened under the encrypted form of fileName, so the plain-named file is
		// treated as the old unencrypted copy. mode applies only to this new store.
		String encryptedName = CryptUtil.encString(fileName);				// 檔案名稱加密
		preference = mContext.getSharedPreferences(encryptedName, mode);
		editor = preference.edit();

		// Converts only once, because the marker written by convert2Encrypted makes later loads
		// skip this step.
		if(encrypted && !preference.contains(KEY_ENCRYPTED))
			convert2Encrypted(fileName);
	}

    /**
     * <p>在未設定fileName的情況下使用，使用method type預設為MODE_PRIVATE</p>
     *
     * */
    public void loadPreference(){
        // The default store has no separate plain copy, so conversion rewrites it in place, with
        // fileName null.
        preference = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = preference.edit();

        if(encrypted && !preference.contains(KEY_ENCRYPTED))
            convert2Encrypted(null);
    }

	/**
	 *
	 * <P>將原檔案內的資料轉換為加密後的資料</P>
	 *
	 * */
	private void convert2Encrypted(String fileName){
		SharedPreferences.Editor tempEdit = null;
		SharedPreferences tempPreference;

		// A named store is read from its plain-named file with MODE_PRIVATE; the default store is
		// read from itself.
		if(!TextUtils.isEmpty(fileName))
			tempPreference = mContext.getSharedPreferences(fileName,
																																		 android.content.Context.MODE_PRIVATE);
		else
			tempPreference=preference;

		// getAll is a snapshot taken before any clearing, so the loop below still sees every old
		// entry.
		Map<String, ?> keys	 =  tempPreference.getAll();
		// Nothing to copy, so only the marker is written.
		if(keys.isEmpty()) {
			this.editor.putBoolean(KEY_ENCRYPTED, true);
			SharedPreferencesCompat.apply(this.editor);
		}
		else{
			if(TextUtils.isEmpty(fileName)){
					// In the in-place case the store is cleared, and its clearing editor becomes
					// this.editor. The encrypted entries below are then written where the plain
					// ones were.
					tempEdit = tempPreference.edit().clear();
					SharedPreferencesCompat.apply(this.editor = tempEdit);
			}
		// Reserved names stay plain through getKey. String values and Set members are encrypted,
		// while numbers and booleans are copied unchanged. Example: a Long under key x is stored
		// again as the same Long under encString("x").
		for(String key : keys.keySet()){

			Object val = keys.get(key);

			/* 保留字的key不加密 */
			String _fixKey = getKey(key);

			 // 寫入新的
			if(val instanceof Boolean)
				this.editor.putBoolean(_fixKey, (Boolean) val);
			else if(val instanceof Float)
				this.editor.putFloat(_fixKey, (Float) val);
			else if(val instanceof Integer)
				this.editor.putInt(_fixKey, (Integer) val);
			else if(val instanceof Long)
				this.editor.putLong(_fixKey, (Long) val);
			else if(val instanceof String)
				this.editor.putString(_fixKey, CryptUtil.encString((String) val));
			else if(val instanceof Set)
				this.editor.putStringSet(_fixKey, encStringSet((Set)val));
		}

		// putBoolean applies too, and the apply below then writes anything still pending.
		putBoolean(KEY_ENCRYPTED, true);
		SharedPreferencesCompat.apply(this.editor);

		if(!TextUtils.isEmpty(fileName)) {
			// For a named store, the old plain file is cleared with an asynchronous apply, a
			// one-second pause follows, and then its XML file is deleted.
			SharedPreferencesCompat.apply(tempPreference.edit().clear());
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			deleteSharedPreferences(mContext, fileName);
		}
		}
	}

	/**
	 * <p>刪除指定的SharePreference檔案<p/>
	 *
	 * @param context Context
	 * @param fileName  檔案名稱
	 *
	 * */
	public static void deleteSharedPreferences(Context context, String fileName) {
		// Looks in the shared_prefs folder next to the files directory. It deletes only the first
		// entry whose name, with .xml removed, matches fileName ignoring case.
		File filePath = new File((context.getFilesDir().getParent()) + "/shared_prefs/");
		String[] fileArr = filePath.list();
		for (int i = 0; i < fileArr.length; i++) {
			if (fileArr[i].replace(".xml", "").equalsIgnoreCase(fileName)) {
				File file = new File(filePath, fileArr[i]);
				file.delete();
				break;
			}
		}
	}

	/**
	 * <p><b>對SharePreference私有資料執行clear()方法</b></p>
	 *
	 * @see {@linkplain SharedPreferences.Editor#clear()}
	 */
	public SharePreferenceManager clear(){
		// After clearing, the marker is put back when StorageInfo.enableEncrypt is set, so
		// loadPreference will not convert the now-empty store again.
		this.editor.clear();

		// 紀錄使用clear()後，encrypted的狀態
		if(StorageInfo.getInstance().enableEncrypt)
			this.editor.putBoolean(KEY_ENCRYPTED, true);
		
		return applyChange();
	}
	
	public SharePreferenceManager remove(String key){
		// An empty key is ignored, and this is returned without applying anything.
		if(TextUtils.isEmpty(key))
			return this;

		if(!isReserveKeyWord(key))
			key = CryptUtil.encString(key);
		
		this.editor.remove(key);
		return applyChange();
	}
	
	public boolean contains(String key){
		// An empty key gives false. Otherwise the key is encrypted unless reserved, the same rule
		// getKey uses.
		if(TextUtils.isEmpty(key))
			return false;

		boolean isContain = false;

		if(!isReserveKeyWord(key))
			key = CryptUtil.encString(key);

		isContain = preference.contains(key);
		
		return isContain;
	}
	
	public Map<String, ?> getAll(){
			Map<String, ?> result = null;
			// Returns raw entries, so keys and String values come back in their stored, encrypted
			// form.
			result = preference.getAll();
			return result;
	}
	
	/**
	 * <p><b>取得並解密此變數內對應的的value</b></p>
	 *
	 * @see {@link SharedPreferences#getString(String, String)}
	 *
	 *<br>
	 */
	public String getString(String key, String defValue){
			String value =null;
			// The key is always encrypted here, reserved names included, unlike getKey. A missing
			// entry returns defValue as given, without decryption.
			key=CryptUtil.encString(key);
			value=preference.getString(key,null);
			if(value!=null)
				value=CryptUtil.decString(value);
			else
				value=defValue;

			return value;
	}

	public Set<String> getStringSet(String key, Set<String> defValue){
		Set<String> valSet = preference.getStringSet(CryptUtil.encString(key), null);

		// The stored set is copied first, because decStringSet clears and refills the set it
		// receives, and a set returned by SharedPreferences must not be modified.
		return valSet != null ? decStringSet(new HashSet<String>(valSet)) : defValue;
	}

	private Set<String> decStringSet(Set<String> strSet){
		// Members are decrypted only when StorageInfo.enableEncrypt is set; otherwise the set is
		// returned as stored.
		if(StorageInfo.getInstance().enableEncrypt){
			String[] dataArr = strSet.toArray(new String[0]);
			strSet.clear();

			for(String data: dataArr)
				strSet.add(CryptUtil.decString(data));
		}

		return strSet;
	}
	
	/**
	 * Only the key name is encrypted, except reserved names; the stored number is kept as is.
	 */
	public int getInt(String key, int defValue){
		key = getKey(key);
		return preference.getInt(key,defValue);
	}
	
	public long getLong(String key, long defValue){
		key = getKey(key);
		return preference.getLong(key,defValue);
	}
	
	public float getFloat(String key, float defValue){
		key = getKey(key);
		return preference.getFloat(key,defValue);
	}
	
	/**
	 * Uses the same key rule as getKey; the value itself is stored unencrypted.
	 */
	public boolean getBoolean(String key, boolean defValue){
		if(!isReserveKeyWord(key))
			key=CryptUtil.encString(key);
		return preference.getBoolean(key,defValue);
	}
	
	public SharePreferenceManager putString(String key, String value){
		key=CryptUtil.encString(key);
		// The value is always encrypted, unlike set members, which follow
		// StorageInfo.enableEncrypt.
		value=CryptUtil.encString(value);

		this.editor.putString(key,value);
		return applyChange();
	}

	public boolean putStringCallBack(String key, String value){
		key=CryptUtil.encString(key);
		value=CryptUtil.encString(value);

		 // commit writes synchronously and returns whether it succeeded, unlike the apply used by
		 // putString.
		 return this.editor.putString(key,value).commit();
	}
	
	public SharePreferenceManager putStringSet(String key, Set<String> value){
		key=CryptUtil.encString(key);

		this.editor.putStringSet(key, encStringSet(value));
		return applyChange();
	}

	private Set<String> encStringSet(Set<String> valSet){
		// Changes the given set in place, so a set passed to putStringSet or putObject holds
		// encrypted members afterwards. Nothing changes when StorageInfo.enableEncrypt is off.
		if(StorageInfo.getInstance().enableEncrypt){
			String[] dataArr = valSet.toArray(new String[0]);
			valSet.clear();

			for(String data: dataArr)
				valSet.add(CryptUtil.encString(data));
		}

		return valSet;
	}
	
	public SharePreferenceManager putInt(String key, int value){
		key = getKey(key);

		this.editor.putInt(key,value);
		return applyChange();
	}

	/**
	 * Reserved names pass through unchanged; any other name becomes encString(name).
	 */
	private String getKey(String key){
		if(!isReserveKeyWord(key))
			key=CryptUtil.encString(key);

		return key;
	}

	public SharePreferenceManager putLong(String key, long value){
		key = getKey(key);
		
		this.editor.putLong(key,value);
		return applyChange();
	}
	
	public SharePreferenceManager putFloat(String key, float value){
		key = getKey(key);
		
		this.editor.putFloat(key,value);
		return applyChange();
	}
	
	public SharePreferenceManager putBoolean(String key, boolean value){
		key = getKey(key);;
		
		this.editor.putBoolean(key,value);
		return applyChange();
	}
	
	public SharePreferenceManager putObject(String key, Object value){
		if(TextUtils.isEmpty(key))
			return this;
		
		key = getKey(key);;
		
		// A null value matches no instanceof check, so it reaches the final else and nothing is
		// written. Values of other types are skipped the same way.
		if(value instanceof Boolean)
			this.editor.putBoolean(key, value != null ? (boolean) value : false);
		else if(value instanceof Float)
			this.editor.putFloat(key, value != null ? (float) value : 0);
		else if(value instanceof Integer)
			this.editor.putInt(key, value != null ? (int) value : 0);
		else if(value instanceof Long)
			this.editor.putLong(key, value != null ? (long) value : 0);
		else if(value instanceof String)
			this.editor.putString(key, value != null ? CryptUtil.encString( (String)value) : "" );
		else if(value instanceof Set){
			Set<String> rtnVal = value != null ? encStringSet((Set<String>)value) : new HashSet<String>();
			this.editor.putStringSet(key, rtnVal);
		}else
			return this;
		
		return applyChange();
	}

    /**
     * <p>透過SharedPreferencesCompat儲存變更</p>
     *
     * @return
     * @see {@link SharePreferenceManager#applyDirectly()}
     */
    public SharePreferenceManager applyChange(){
		// Every put method ends here, so each put call issues its own apply.
		SharedPreferencesCompat.apply(editor);
        return this;
    }

    /**
     * <p>直接進行資料儲存的動作</p>
     *
     * @return true表示儲存成功，false表示儲存失敗
     * */
    public boolean commitDirectly(){
		boolean isSuccess = false;
		isSuccess = this.editor.commit();

		return isSuccess;
	}

    /**
     * <p>直接呼叫Editor的apply()儲存資料</p>
     * */
    public void applyDirectly(){
        this.editor.apply();
    }

    private boolean isReserveKeyWord(String key){
		// These three names are stored plain, so the flags read by loadPreference and
		// PhoneDatabaseUtil.checkDelayTransferEncrypt are found under fixed keys.
		return key.equals(KEY_ENCRYPTED) ||		            // 是否需要加密的flag
				key.equals("delay.transfer") ||			// 是否需要更改資料庫
				key.equals("custom.transfer");				// 自訂的轉換
	}


}
