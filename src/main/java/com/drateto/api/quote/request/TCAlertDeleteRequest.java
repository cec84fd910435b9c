/*
 * Deletes a push-alert event, in one of two ways: a single event by id (CAdel3), or a repeated
 * event that also carries a broker code (CAdel3a). Each overload checks the token, builds its
 * telegram from the event id and the shared CommonInfo and PhoneInfo values, then sends it with
 * getD2Q. Unlike the AK requests, success is judged from the return code parsed out of the reply
 * by RDXParser.parseSDKRC, and the response carries only that code.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.ReturnCode;
import com.drateto.api.quote.response.TCAlertDeleteResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.PhoneInfo;

/**
 * 事件推播:刪除事件
 * 
 */
public class TCAlertDeleteRequest extends BaseRequest {
	/**
	 * 事件推播:刪除單一事件
	 * 
	 * @param eventId 事件編號
	 * */
	public void send(String eventId, final IDataCallback dataCallback) {
		if (!isTokenValid()) {
			if (dataCallback != null)
				dataCallback.exception(999, "token失效");
			return;
		}

		// The telegram includes the device's unique ID, IMEI, product ID and package name along
		// with eventId, so those static fields must be set before calling send.
		int ret = RDXTelegram.getD2Q(RDXTelegram.CAdel3(eventId, CommonInfo.uniqueID,
				PhoneInfo.imei, CommonInfo.prodID, CommonInfo.packageName),
				new ICallback() {
					@Override
					public void callback(TelegramData telegramData) {
						if (telegramData.gatewayCode == 0
								&& telegramData.peterCode == 0) {
							TCAlertDeleteResponse response = new TCAlertDeleteResponse();
							// The reply is accepted only if the parsed rc equals ReturnCode.N_000.
							// Any other value is reported with its integer value as the code and
							// ReturnCode.getMessage as the text, and the return skips the success
							// callback.
							response.rc = RDXParser
									.parseSDKRC(telegramData.json);

							if (!response.rc.equals(ReturnCode.N_000)) {
								if (dataCallback != null)
									dataCallback
											.exception(
													Integer.valueOf(response.rc),
													ReturnCode
															.getMessage(response.rc));
								return;
							}

							if (dataCallback != null)
								dataCallback.callback(response);
						} else {
							if (dataCallback != null)
								dataCallback.exception(telegramData.gatewayCode,
										telegramData.message);
						}
					}

					@Override
					public void callbackTimeout() {
						if (dataCallback != null)
							dataCallback.exception(999999, "請求超時");
					}
				});
		// This check runs right after getD2Q hands off the request. It catches a negative return,
		// which does not come back through the ICallback.
		if (ret < 0 && dataCallback != null)
			dataCallback.exception(ret, "電文回傳錯誤(詳見錯誤代碼)");
	}

	/**
	 * 事件推播:刪除重複事件
	 * 
	 * @param eventId 事件編號
	 * @param brokerId 證券商代號
	 * */
	public void send(String eventId, String brokerId, final IDataCallback dataCallback) {
		if (!isTokenValid()) {
			if (dataCallback != null)
				dataCallback.exception(999, "token失效");
			return;
		}

		// Same flow as the single-event delete, except that the CAdel3a telegram also carries the
		// broker code.
		int ret = RDXTelegram.getD2Q(RDXTelegram.CAdel3a(eventId, CommonInfo.uniqueID,
				PhoneInfo.imei, brokerId, CommonInfo.prodID, CommonInfo.packageName),
				new ICallback() {
					@Override
					public void callback(TelegramData telegramData) {
						if (telegramData.gatewayCode == 0
								&& telegramData.peterCode == 0) {
							TCAlertDeleteResponse response = new TCAlertDeleteResponse();
							response.rc = RDXParser
									.parseSDKRC(telegramData.json);

							// The same rc rule applies as for the single delete: if the code is
							// not N_000, the exception is reported and the method returns, so the
							// caller gets only one outcome.
							if (!response.rc.equals(ReturnCode.N_000)) {
								if (dataCallback != null)
									dataCallback
											.exception(
													Integer.valueOf(response.rc),
													ReturnCode
															.getMessage(response.rc));
								return;
							}

							if (dataCallback != null)
								dataCallback.callback(response);
						} else {
							if (dataCallback != null)
								dataCallback.exception(telegramData.gatewayCode,
										telegramData.message);
						}
					}

					@Override
					public void callbackTimeout() {
						if (dataCallback != null)
							dataCallback.exception(999999, "請求超時");
					}
				});
		if (ret < 0 && dataCallback != null)
			dataCallback.exception(ret, "電文回傳錯誤(詳見錯誤代碼)");
	}
}
