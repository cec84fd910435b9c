/*
 * Gathers device identity: the constructor reads the telephony device ID, the wlan0 hardware
 * address and the first non-loopback IPv4 address. If any of those steps throws, it falls back to
 * the Wi-Fi manager's MAC address. The static helpers scan the network interfaces and can be
 * called on their own. getDeviceTypeCode turns the stored device type into a one-character code.
 */
package com.drateto.api.trade.object;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

/**
 * 設備端資訊
 * 
 * 
 */
public class DeviceInfo {

	/**
	 * 硬體裝置識別碼.
	 */
	public String imei;

	/**
	 * 硬體網卡位址.
	 */
	public String macAddress;

	/**
	 * 使用的網路IP.
	 */
	public String clientIP;

	/**
	 * 裝置別.
	 */
	public DeviceType deviceType;

	/**
	 * Any exception while reading the IMEI or the interfaces falls back to reading the MAC from
	 * WifiManager. In that case imei may stay null.
	 */
	public DeviceInfo(Context context, DeviceType deviceType) {

		try {

			this.deviceType = deviceType;

      TelephonyManager telManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
      imei = telManager.getDeviceId();    // 手機識別號碼

			macAddress = macAddress();	// 取手機的MAC位址

			if (TextUtils.isEmpty(clientIP)) {
				clientIP = getIPAddress(true);
			}

		} catch (Exception e) {

			// Reached when the device ID or interface lookup throws, so the IP is filled here too;
			// imei keeps whatever was read before the failure.
			if (TextUtils.isEmpty(clientIP)) {
				clientIP = getIPAddress(true);
			}

			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wi = wm.getConnectionInfo();
			macAddress = wi.getMacAddress();
		}
	}

	/**
	 * 取出IP位址 True = ipv4, 否則為 ipv6
	 */
	public static String getIPAddress(boolean useIPv4) {

		try {

			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {

				for (InetAddress addr : Collections.list(intf.getInetAddresses())) {

					if (!addr.isLoopbackAddress()) {

						String sAddr = addr.getHostAddress();

						// IPv6 text always contains ':' and dotted IPv4 text never does.
						boolean isIPv4 = sAddr.indexOf(':') < 0;

						if (useIPv4) {

							if (isIPv4) return sAddr;

						} else {

							if (!isIPv4) {

								// e.g. fe80::1%wlan0 becomes FE80::1.
								int delim = sAddr.indexOf('%'); // drop ipv6 zone index

								return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
							}
						}
					}
				}
			}

		} catch (Exception e) {
		}

		// Reached when no interface has a non-loopback address of the requested family, or when
		// enumeration throws.
		return "";
	}

	/**
	 * 取手機的MAC位址(wlan0), 找不到時為 null
	 */
	public static String macAddress() throws SocketException {

		Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

		Log.d("TEST_BUG", " interfaceName = " + interfaces);

		NetworkInterface networkInterface;
		String mac = null;

		// Each interface with a hardware address is formatted as upper-case hex pairs joined by
		// ':'. Only the one named wlan0 is kept, so null is returned when it is absent.
		while (interfaces.hasMoreElements()) {
			networkInterface = interfaces.nextElement();

			byte[] addr = networkInterface.getHardwareAddress();
			if (addr == null || addr.length == 0) {
				continue;
			}

			StringBuilder buf = new StringBuilder();

			for (byte b : addr) {
				buf.append(String.format("%02X:", b));
			}

			if (buf.length() > 0) {
				// Drops the trailing ':' left after the last byte.
				buf.deleteCharAt(buf.length() - 1);
			}

			String address = buf.toString();
			Log.d("TEST_BUG", "interfaceName=" + networkInterface.getName() + ", mac=" + address);

			if (networkInterface.getName().equals("wlan0")) {
				Log.d("TEST_BUG", " interfaceName =" + networkInterface.getName() + ", mac=" + address);

				mac = address;
			}
		}

		return mac;
	}

	public void setClientIP(String clientIP) {

		this.clientIP = clientIP;
	}

	public String getDeviceTypeCode() {

		// Defaults to "0", the same code as GPHONE.
		String deviceType = "0";

		switch (this.deviceType) {

		case GPHONE:
			
			deviceType = "0";
			break;

		case GPAD:
			
			deviceType = "4";
			break;

		case GTV:
			
			deviceType = "7";
			break;
		}

		return deviceType;
	}
}
