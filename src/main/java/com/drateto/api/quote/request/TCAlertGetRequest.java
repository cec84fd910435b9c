/*
 * Retrieves all push-alert events for a customer id by sending the CAget3 telegram through getD2Q.
 * The reply's return code is parsed first, and only when it equals ReturnCode.N_000 is the alert
 * list parsed into the TCAlertGetResponse and delivered. Gateway failures, timeouts and negative
 * send returns are reported as errors.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.ReturnCode;
import com.drateto.api.quote.response.TCAlertGetResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.CommonInfo;

/**
 * 事件推播:取得事件
 * 
 */
public class TCAlertGetRequest extends BaseRequest {
	/**
	 * 事件推播:取得客戶事件所有事件
	 * 
	 * @param id
	 * */
	public void send(String id, final IDataCallback dataCallback) {
		if (!isTokenValid()) {
			if (dataCallback != null)
				dataCallback.exception(999, "token失效");
			return;
		}

		int ret = RDXTelegram.getD2Q(RDXTelegram.CAget3(id, CommonInfo.uniqueID,
				CommonInfo.prodID, CommonInfo.packageName), new ICallback() {
					@Override
					public void callback(TelegramData telegramData) {
						if (telegramData.gatewayCode == 0
								&& telegramData.peterCode == 0) {
							TCAlertGetResponse response = new TCAlertGetResponse();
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

							// The alert list is parsed only after the rc check passes, so a failed
							// reply never reaches RDXParser.parseAlerts.
							response.itemBudle = RDXParser
									.parseAlerts(telegramData.json);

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
