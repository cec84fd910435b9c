package com.drateto.finance.sqlite.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Utility static class for IO related.
 */
public class IOUtility{

    /** 跳過名稱 */
	private static String[] skipName = {"png", "zip", "css", "js", "map"};

	/**
	 * Get integer value from byte array
	 *
	 * @param data: Byte array
	 * @param pos: Position
	 *
	 * @return Converted integer value
	 */
	public static int getIntegerFromBytes(byte[] data, int pos) {
		// Little-endian: the byte at pos is the lowest. For example, bytes 0x01,0x02,0x00,0x00
		// give 0x0201 = 513. Masking with 0xFF stops negative bytes from sign-extending into the
		// higher bits. Needs pos + 3 < data.length, or ArrayIndexOutOfBoundsException is thrown.
		return (((0xFF & data[pos + 0]))
				| ((0xFF & data[pos + 1])) << 8
				| ((0xFF & data[pos + 2])) << 16 | ((0xFF & data[pos + 3])) << 24);
	}

	/**
	 * Get long value from byte array
	 *
	 * @param data: Byte array
	 * @param pos: Position
	 *
	 * @return Converted long value
	 */
	public static long getLongFromBytes(byte[] data, int pos) {
		// Same little-endian order over eight bytes. Each byte is cast to long before shifting, so
		// shifts of 32 and above really move bits rather than wrapping as they would on an int.
		return (((long) (0xFF & data[pos + 0]))
				| ((long) (0xFF & data[pos + 1])) << 8
				| ((long) (0xFF & data[pos + 2])) << 16
				| ((long) (0xFF & data[pos + 3])) << 24
				| ((long) (0xFF & data[pos + 4])) << 32
				| ((long) (0xFF & data[pos + 5])) << 40
				| ((long) (0xFF & data[pos + 6])) << 48 | ((long) (0xFF & data[pos + 7])) << 56);
	}

	/**
	 * Get short value from byte array
	 * @param data Byte array
	 * @param pos Position
	 * @return Converted short value(from byte array)
	 */
	public static int getShortFromBytes(byte[] data, int pos) {
		// Two bytes, little-endian, read unsigned into an int, so the range is 0..65535. Bytes
		// 0xFF,0xFF give 65535, not -1.
		return (((0xFF & data[pos + 0])) | ((0xFF & data[pos + 1])) << 8);
	}

	/**
	 * Get bytes from an object
	 *
	 * @param object: Serializable object
	 *
	 * @return Data bytes
	 * @throws java.io.IOException Output stream exception
	 */
	public static byte[] getBytes(Serializable object) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);

		oos.writeObject(object);
		oos.flush();
		// Closing the object stream flushes its remaining bytes into bos. toByteArray still works
		// after bos.close(), since closing a ByteArrayOutputStream has no effect.
		oos.close();

		bos.close();

		byte[] data = bos.toByteArray();

		return data;
	}

	/**
	 * Get Object from bytes
	 *
	 * @param data: Data bytes
	 *
	 * @return Serializable object
	 * @throws java.io.IOException Streaming exception
	 * @throws ClassNotFoundException Object class not exist
	 */
	public static Object getObject(byte[] data) throws IOException, ClassNotFoundException {

		// A null input yields null instead of a stream exception.
		if (data == null)
			return null;

		ByteArrayInputStream bis = new ByteArrayInputStream(data);

		ObjectInput oi = new ObjectInputStream(bis);

		Object object = oi.readObject();

		oi.close();
		bis.close();

		return object;
	}

	/**
	 * Read bytes from byte array
	 *
	 * @param data: Byte array
	 * @param pos: Starting position
	 * @param len: Byte length
	 *
	 * @return Data bytes
	 */
	public static byte[] readBytes(byte[] data, int pos, int len) {

		byte[] result = new byte[len];

		// Throws if pos + len runs past data.length. A len of 0 gives an empty array.
		System.arraycopy(data, pos, result, 0, len);

		return result;
	}

	/**
	 * 字串轉bytes
	 * @param value string
	 * @return UTF-8 bytes, or null on failure
	 */
	public static byte[] readBytes(String value) {

		try{
			// A null value throws inside the try and ends up returning null.
			return value.getBytes("UTF-8");
		}catch (Exception e){
		}

		return null;
	}

	
	
	/**
	 * Read byte from byte array
	 * 
	 * @param data: Byte array
	 * @param pos: Starting position
	 * @param len: Byte length
	 * 
	 * @return Data byte
	 */
	public static byte readByte(byte[] data, int pos, int len){

		// Only the first copied byte is returned. len must be at least 1, or result[0] throws.
		byte[] result = readBytes(data, pos, len);
		return result[0];
	}

	
	/**
	 * Read string value from byte array<br/>
	 * Used for UTF-8 format
	 * 
	 * @param data: Data bytes
	 * 
	 * @return Converted string value
	 */
	public static String readString(byte[] data) {

		if (data == null)
			return "";
		else
			return readString(data, 0, data.length);
	}

	/**
	 * 擷取bytes value to string
	 * @param data bytes value
	 * @param pos position
	 * @param length length
	 * @return trimmed string, or "" on failure
	 */
	public static String readString(byte[] data, int pos, int length){

		try {
			// trim() drops leading and trailing characters <= space, including NUL padding.
			// Out-of-range pos or length is caught as a RuntimeException and gives "".
			return new String(data, pos, length, "UTF-8").trim();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
		}
		return "";
	}

	/**
	 * 轉換為字串,但不做trim
	 * @param data
	 */
	public static String readStringWithoutTrim(byte[] data){

		if (data == null)
			return "";
		else
			return readStringWithoutTrim(data, 0, data.length);
	}

	public static String readStringWithoutTrim(byte[] data, int pos, int length){

		try {
			return new String(data, pos, length, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
		}
		return "";
	}
	
	/**
	 * 讀取 ANSI string 值<br/>
	 * C++的書面字串
	 * @param data: 資料Bytes
	 * @return 轉換的字串資料
	 */
	public static String readANSIString(byte[] data) {

		int ansiDataLen = 0;

		// The length stops at the first zero byte. With no zero byte, the whole array is used.
		for(int i = 0; i < data.length; i ++)
			if(data[i] != 0)
				ansiDataLen ++;
			else
				break;

		byte[] ansiData;

		ansiData = readBytes(data, 0, ansiDataLen);

		return readString(ansiData, 0, ansiData.length);
	}
		
	/**
	 * Save file method
	 * 
	 * @param context: Context
	 * @param name: File name
	 * @param data: Data bytes
	 * 
	 * @return true: Success; false: Fail
	 */
	public static boolean saveFile(Context context, String name, byte[] data){

		return saveFileInternal(context, name, data, false);
	}
	
	
	/**
	 * Save file method by encrypt method
	 * 
	 * @param context: Context
	 * @param name: File name
	 * @param data: Data bytes
	 * 
	 * @return true: Success; false: Fail
	 */
	public static boolean saveFileWithEncrypt(Context context, String name, byte[] data){

		return saveFileInternal(context, name, data, StorageInfo.getInstance().enableEncrypt);
	}
	
	/**
	 * Save file method without encrypt method
	 * 
	 * @param context: Context
	 * @param name: File name
	 * @param data: Data bytes
	 * 
	 * @return true: Success; false: Fail
	 */
	public static boolean saveFileWithoutEncrypt(Context context, String name, byte[] data){

		return saveFileInternal(context, name, data, false);
	}

	/**
	 * 儲存檔案
	 * @param file
	 * @param data
	 */
	public static void saveFile(File file, byte[] data){
		try {
			FileOutputStream out = new FileOutputStream(file);
			try{
				out.write(data);
			}finally{
				out.close();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Save file method
	 * 
	 * @param name: File name(Will changed for encrypt)
	 * @param data: Data bytes(Will changed for encrypt)
	 * @param encrypt: Encrypt flag
	 * 
	 * @return true: Success; false: Fail
	 */
	private static boolean saveFileInternal(Context context, String name, byte[] data, boolean encrypt){

		if(Logger.getDebug())
			Logger.debug("saveFileInternal(" + name + ",encrypt=" + encrypt + ")");

		if(TextUtils.isEmpty(name)){

			return false;
		}
		
		boolean realEncrypt;
		// A null payload is written as an empty file.
		data = data == null? new byte[0]: data;

		if(encrypt && !isSkipEncryptFile(name)){

			realEncrypt = true;
		}
		else{

			realEncrypt = false;
		}
		
		try{
			
			// Encrypted files are stored under the hex of the name's default-charset bytes, for
			// example "a.txt" becomes "612e747874".
			if(realEncrypt)
				name = byte2Hex(name.getBytes());
			
			// The UTF-8 BOM is stripped before encryption, so stored content never starts with EF
			// BB BF.
			data = checkAndRemoveBOM(data, name);

			// MODE_PRIVATE replaces any existing file of that name.
			FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
			try{
				out.write(realEncrypt? CryptUtil.encByte(data): data);
				out.flush();
			}finally{
				out.close();
			}
			
		} catch (FileNotFoundException e) {

			if(Logger.getDebug()){

				Logger.debug("save file [" + name + "] with FileNotFound Exception:");
				Logger.debug(e.getMessage());
			}

			return false;
			
		} catch (IOException e) {

			if(Logger.getDebug()){

				Logger.debug("save file [" + name + "] with IOException Exception:");
				Logger.debug(e.getMessage());
			}

			return false;
		}

		return true;
	}

    /**
     * 是否為跳過加密的檔案
     * @param name
     */
    private static boolean isSkipEncryptFile(String name){
        // Only the text after the first dot is compared, so "a.b.png" is checked as "b.png" and
        // does not match "png". Any suffix containing "_Version" skips encryption whatever
        // skipName holds. A name with no dot, or one starting with a dot, is never skipped.
        int endIdx = name.indexOf(".");
        if(endIdx > 0){
            name = name.substring(endIdx + 1);
            for(String skipFileName: skipName){
                if(name.equalsIgnoreCase(skipFileName) || name.equalsIgnoreCase(skipFileName + "_Version") || name.contains("_Version")){

                    return true;
                }
            }
        }

        return false;
    }

	/**
	 * Append data at end of file
	 * 
	 * @param name: File name
	 * @param data: Data bytes
	 */
	public final static void appendFile(Context context, String name, byte[] data){

		appendFile(context, name, data, false);
	}

	/**
	 * Append data at end of file
	 * 
	 * @param name: File name
	 * @param data: Data bytes
	 * @param encrypt: Load data by encrypt method
	 */
	public final static void appendFile(Context context, String name, byte[] data, boolean encrypt){

		if(TextUtils.isEmpty(name) || data == null || data.length == 0)
			return;
		
		// Missing or unreadable files count as empty. The combined bytes are saved encrypted
		// when encrypt is set and encryption is enabled.
		byte[] oldData = loadFile(context, name, encrypt);

		// 檔案不存在或讀取失敗時視為空檔
		if(oldData == null)
			oldData = new byte[0];

		byte[] newData = new byte[oldData.length + data.length];
		
		System.arraycopy(oldData, 0, newData, 0, oldData.length);
		System.arraycopy(data, 0, newData, oldData.length, data.length);
		
		saveFileInternal(context, name, newData, encrypt && StorageInfo.getInstance().enableEncrypt);
	}
	
	/**
	 * Load file method
	 * 
	 * @param name: File name
	 * 
	 * @return Data read, or null on failure
	 */
	public static byte[] loadFile(Context context, String name){

		return loadFile(context, name, false);
	}

	/**
	 * Load file method
	 * 
	 * @param name: File name
	 * @param encrypt: Encrypt
	 * 
	 * @return Data read, or null on failure
	 */
	public static byte[] loadFile(Context context, String name, boolean encrypt){

		return !encrypt? loadFileWithoutEncrypt(context, name): loadFileWithEncrypt(context, name);
	}
	
	/**
	 * Load file method<br/>
	 * Encrypt file
	 * 
	 * @param name: File name
	 * 
	 * @return Data read, or null on failure
	 */
	public static byte[] loadFileWithEncrypt(Context context, String name){

		if(TextUtils.isEmpty(name))
			return null;

		FileInputStream inputStream = null;
		byte[] data = null;

		boolean realEncrypt, fromDecryptFile;

		// This path ignores no caller flag because it has none. Encryption depends only on the
		// global setting and the skip list.
		if(StorageInfo.getInstance().enableEncrypt && !isSkipEncryptFile(name)){

			realEncrypt = true;
		}
		else{

			realEncrypt = false;
		}
		
		try{
			
			fromDecryptFile = false;

			if(realEncrypt){

				// Looks under the hex name first. The plain name is a fallback for files saved
				// before encryption was enabled.
				inputStream = openFileInternal(context, byte2Hex(name.getBytes()));

				//如果沒有開到任何檔案,嘗試開無加密的檔來看看
				if(inputStream == null){

					inputStream = openFileInternal(context, name);

					//有開到其他檔案,表示可能是非加密實質檔案轉換過來
					if(inputStream != null){

						fromDecryptFile = true;
					}
				}
			}
			else{

				inputStream = openFileInternal(context, name);
			}

			if(inputStream != null){

				data = new byte[inputStream.available()];
				inputStream.read(data);
				inputStream.close();

				//如果是從非加密的檔讀取出來,在儲存回加密的檔,然後在刪舊的無加密過的檔
				if(fromDecryptFile){

					// Migrates the plain file: saves it encrypted under the hex name, then deletes
					// the plain copy if the save succeeded. The data read is already plaintext, so
					// it is not decrypted.
					if(saveFileInternal(context, name, data, true))
						deleteFileInternal(context, name, false);

					return checkAndRemoveBOM(data, name);
				}
				else{

					// Decrypts only content that came from the hex-named file.
					return checkAndRemoveBOM(realEncrypt? CryptUtil.decByte(data): data, name);
				}
			}
		}
		catch (IOException e) {

			// Failures are logged only on the encrypted path. Both paths return null.
			if(realEncrypt){

				if(Logger.getDebug()){

					Logger.debug("load file [" + name + "] with IOException Exception:");
					Logger.debug(e.getMessage());
				}
			}

			return null;
		}
		catch (Exception e){

			if(realEncrypt){

				if(Logger.getDebug()) {

					Logger.debug("load file [" + name + "] with Exception Exception:");
					Logger.debug(e.getMessage());
				}
			}

			return null;
		}
		
		return null;
	}
	
	/**
	 * Load file method<br/>
	 * Without encrypt file
	 * 
	 * @param name: File name
	 * 
	 * @return Data read, or null on failure
	 */
	public static byte[] loadFileWithoutEncrypt(Context context, String name){
		
		FileInputStream inputStream = null;
		byte[] data = null;
		
		try{

			inputStream = openFileInternal(context, name);
			// openFileInternal returns null for a missing file. The resulting exception is caught
			// below and yields null.
			data = new byte[inputStream.available()];
			inputStream.read(data);
			inputStream.close();
			
			return checkAndRemoveBOM(data, name);
		}
		catch (Exception e){

			if(Logger.getDebug()){

				Logger.debug("load file [" + name + "] without encrypt exception:");
				Logger.debug(e.getMessage());
			}

			return null;
		}
	}
	
	private static FileInputStream openFileInternal(Context context, String name){

		FileInputStream inputStream = null;
			
		try {
			// A missing file gives null instead of throwing, so every caller must check for null.
			inputStream = context.openFileInput(name);
		} 
		catch (FileNotFoundException e) {
			
			if(Logger.getDebug()){

				Logger.debug("open file " + name +"failed:");
				Logger.debug(e.getMessage());
			}
		}
		
		return inputStream;
	}

	/**
	 * Closes the stream, if any, ignoring a failure to close.
	 */
	public static void closeQuietly(Closeable c){
		if (c == null)
			return;
		try{
			c.close();
		}catch (IOException e){
		}
	}
	
	public static byte[] checkAndRemoveBOM(byte[] data, String fPath){
		
		// Arrays shorter than three bytes are returned unchanged.
		if(data.length < 3)
			return data;

		byte[] BOM = new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};
		byte[] firstBytes = new byte[3];
		firstBytes[0] = data[0];
		firstBytes[1] = data[1];
		firstBytes[2] = data[2];
		
		// Only one leading UTF-8 BOM is removed. For example, EF BB BF 41 42 becomes 41 42.
		if(Arrays.equals(firstBytes, BOM)){
			
			byte[] temp = new byte[data.length-3];
			for(int j=0; j<temp.length;j++){
				temp[j] = data[j+3];
			}
			
			data = temp;
			
			if(Logger.getDebug())
				Logger.debug(fPath + "檔案發現BOM值，已移除。");
		}

		return data;
	}

	/**
	 * 檢查檔案是否存在並加密檔案
	 * @param context
	 * @param name
	 * @param encrypt
	 */
	public final static boolean checkExistAndEncryptFile(Context context, String name, boolean encrypt){
		
		if(TextUtils.isEmpty(name))
			return false;

		boolean fromDecryptFile;
		boolean realEncrypt;

		if(encrypt && StorageInfo.getInstance().enableEncrypt && !isSkipEncryptFile(name)){

			realEncrypt = true;
		}
		else{

			realEncrypt = false;
		}

		String fileName = name;
		if(realEncrypt)
			fileName = byte2Hex(name.getBytes());

		try {
			closeQuietly(context.openFileInput(fileName));
			// true means a file opened under the expected (possibly hex) name.
			fromDecryptFile = true;
		}
		catch (FileNotFoundException e) {

			if(Logger.getDebug()){

				Logger.debug("File " + fileName + " not exist!!![encry = " + realEncrypt + "]");
			}
			
			if(realEncrypt){

				if(Logger.getDebug())
					Logger.debug(e.getMessage());
			}
			
			fromDecryptFile = false;
		}
		
		//如果需要加密,但沒開到加密檔,試著去開沒加密的檔案(有可能從沒加密的檔重灌過來)
		if(!fromDecryptFile && realEncrypt){
			
			try {
				// Found under the plain name: re-save it encrypted, then remove the plain file if
				// the save succeeded. The method still returns true.
				FileInputStream inputStream = context.openFileInput(name);
				fromDecryptFile = true;

				byte[] data = new byte[inputStream.available()];
				inputStream.read(data);
				inputStream.close();
				
				// The two-argument deleteFile uses encrypt=false, so this removes the plain-named
				// file.
				if(saveFileInternal(context, name, data, true))
					deleteFile(context, name);
			}
			catch (FileNotFoundException e) {
				if(Logger.getDebug())
					Logger.debug("File " + fileName + " not exist , FileNotFoundException!!!");
			}
			catch (IOException e) {
				if(Logger.getDebug())
					Logger.debug("File " + fileName + " not exist , IOException !!!");
			}
		}
		
		return fromDecryptFile;
	}

	/**
	 * 確認檔案是否存在
	 * @param context
	 * @param name
	 */
	public static boolean checkFileExist(Context context, String name){

		if(TextUtils.isEmpty(name)){

			return false;
		}

		try {
			closeQuietly(context.openFileInput(name));
			return true;
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 刪除檔案
	 * @param name
	 */
	public final static boolean deleteFile(Context context, String name){
		
		return deleteFile(context, name, false);
	}

	/**
	 * 刪除檔案
	 * @param name
	 */
	public final static boolean deleteFile(Context context, String name, boolean encrypt){

		if(TextUtils.isEmpty(name))
			return false;

		boolean success;

		boolean realEncrypt;
		if(encrypt && StorageInfo.getInstance().enableEncrypt && !isSkipEncryptFile(name)){

			realEncrypt = true;
		}
		else{

			realEncrypt = false;
		}

		if(realEncrypt){

			// Tries the hex-named file first, then falls back to the plain name.
			success = deleteFileInternal(context, name, true);

			//刪除加密檔案沒成功,先試著刪除舊的檔案
			if(!success){
				success = deleteFileInternal(context, name, false);
			}
		}
		else{

			success = deleteFileInternal(context, name, false);
		}
		
		return success;
	}
	
	private static boolean deleteFileInternal(Context context, String name, boolean encrypt){
		
		// The hex name is used only when both the global setting and the flag ask for it.
		if(StorageInfo.getInstance().enableEncrypt && encrypt)
			name = byte2Hex(name.getBytes());

		File file = context.getFilesDir();
		
		if(file != null && file.isDirectory()){
			
			file = new File(file, name);
			return file.delete();
		}
		
		return false;
	}

	public static String bytesToHex(byte[] in) {
		return byte2Hex(in);
	}

	public static byte[] hexToByteArray(String s){
		return hex2Byte(s);
	}

	/**
	 * 轉換byte為字串(0~9,a~f)
	 * @param b
	 */
	public static String byte2Hex(byte[] b) {
		String result = "";
		if(b == null)
			return "";

		for (int n = 0; n < b.length; n++) {
			// Adding 0x100 forces three hex digits, and substring(1) keeps the last two with any
			// leading zero. For example, 0x0A becomes "10a", then "0a". The output is lowercase.
			String stmp = Integer.toString((b[n] & 0XFF) + 0X100, 16).substring(1);
			result +=  stmp;

		}
		return result;
	}

	/**
	 * 轉換字串為byte
	 * @param hexString
	 */
	public static byte[] hex2Byte(String hexString)
	{
		if(TextUtils.isEmpty(hexString))
			return null;

		// Odd-length input drops the last character, so "abc" gives the single byte 0xab. Non-hex
		// characters throw NumberFormatException.
		byte[] bytes = new byte[hexString.length() / 2];

		for(int i = 0; i < bytes.length; i++)
		{
			int hexPos = i * 2;
			bytes[i] = (byte) Integer.parseInt(hexString.substring(hexPos, hexPos + 2), 16);
		}

		return bytes;
	}

	/**
	 * 讀取assets檔至string
	 * @param context
	 * @param path
	 */
	public static String readAssetFile(Context context, String path){

		String result = "";
		try {

			InputStream inputStream = context.getAssets().open(path);

			byte[] buff = new byte[inputStream.available()];
			inputStream.read(buff);

			// The asset content comes back trimmed.
			result = readString(buff);

			inputStream.close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 取得app指定路徑的檔案,沒有就自動create
	 * @param context
	 * @param filePath file path
	 * @param filename file name
	 */
	public static File getFileByPath(Context context, String filePath, String filename){
		File path = context.getFileStreamPath(filePath);

		if(!path.exists()){

			// Only the directory is created. The returned File is not created on disk.
			path.mkdirs();
		}

		return new File(path.getAbsolutePath(), filename);
	}

	/**
	 * Inverse of getIntegerFromBytes: little-endian, so 513 becomes {0x01,0x02,0x00,0x00}.
	 */
	public static byte[] getBytesFromInteger(int integer) {
		byte[] arr = new byte[4];
		arr[0] = (byte) (0xFF & integer);
		arr[1] = (byte) (0xFF & (integer >> 8));
		arr[2] = (byte) (0xFF & (integer >> 16));
		arr[3] = (byte) (0xFF & (integer >> 24));
		return arr;
	}
}
