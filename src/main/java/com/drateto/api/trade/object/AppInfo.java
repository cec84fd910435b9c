/*
 * Carries the client app's version, OS release, package name and the encryption and compression
 * modes used toward the service; init fills every field except the version from the Android
 * context.
 */
package com.drateto.api.trade.object;

import android.content.Context;
import android.os.Build;

import com.drateto.network.Command;

/**
 * 下單客戶端程式資訊
 * 
 * 
 */
public class AppInfo {

	/**
	 * 版本資訊
	 */
	public String ver;

	/**
	 * OS版本
	 */
	public String osVer;

	/**
	 * AP名稱
	 */
	public String appName;

	/**
	 * 對servce加密方式.
	 */
	public Command.EncryptMode encryptMode;

	/**
	 * 對service壓縮方式.
	 */
	public Command.ZipMode zipMode;

	public void init(Context context) {

		osVer = Build.VERSION.RELEASE; // 作業系統版本
		appName = context.getPackageName(); // 程式套件名稱
		encryptMode = Command.EncryptMode.NO_ENCRYPT; // 加密方式
		zipMode = Command.ZipMode.NO_ZIP; // 壓縮方式
	}

}
