/*
 * Creates a push-alert event by sending the CAset3 telegram, built from the six caller-supplied
 * strings plus CommonInfo's product ID and package name. The reply's return code decides the
 * outcome: ReturnCode.N_000 delivers a TCAlertPutResponse that holds only that code, while any
 * other code, gateway failure, timeout or negative getD2Q return is reported through
 * IDataCallback.exception.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.ReturnCode;
import com.drateto.api.quote.response.TCAlertPutResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.CommonInfo;

/**
 * 事件推播:新增事件
 * 
 */
public class TCAlertPutRequest extends BaseRequest {
	/**
	 * 事件推播:新增事件
	 * 
	 * @param a
	 *            證券商代號
	 * @param d
	 *            證券商顯示名稱
	 * @param i
	 *            customer id
	 * @param c
	 *            證券商客戶id
	 * @param m
	 *            訊息內容
	 * @param s
	 *            訊息來源
	 * */
	public void send(String a, String d, String i, String c, String m,
			String s, final IDataCallback dataCallback) {
		if (!isTokenValid()) {
			if (dataCallback != null)
				dataCallback.exception(999, "token失效");
			return;
		}

		// The arguments go to CAset3 in the order a, d, i, c, m, s. Unlike the delete telegrams,
		// no unique ID or IMEI is added here.
		int ret = RDXTelegram.getD2Q(RDXTelegram.CAset3(a, d, i, c, m, s,
				CommonInfo.prodID, CommonInfo.packageName), new ICallback() {
					@Override
					public void callback(TelegramData telegramData) {
						if (telegramData.gatewayCode == 0
								&& telegramData.peterCode == 0) {
							TCAlertPutResponse response = new TCAlertPutResponse();
							response.rc = RDXParser
									.parseSDKRC(telegramData.json);

							// A non-N_000 code becomes the integer error number, and
							// ReturnCode.getMessage supplies its text.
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
