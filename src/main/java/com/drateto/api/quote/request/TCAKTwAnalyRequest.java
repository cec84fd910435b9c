/*
 * Sends the "AKTwAnaly" telegram and reports the result to an IDataCallback, either a
 * TCAKTwAnalyResponse from ContentParser or an error code. The token is checked before sending,
 * and replies, timeouts and negative getD2Q returns each produce their own callback.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.parser.ContentParser;
import com.drateto.api.quote.response.TCAKTwAnalyResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

public class TCAKTwAnalyRequest extends BaseRequest {

	public void send(final IDataCallback dataCallback) {
		if (!isTokenValid()) {
			if (dataCallback != null)
				dataCallback.exception(999, "token失效");
			return;
		}

		int rc = RDXTelegram.getD2Q("AKTwAnaly", new ICallback() {
			@Override
			public void callback(TelegramData telegramData) {
				// A reply whose status codes are both 0 but whose JSON lacks "000" after index 0
				// is not parsed and goes to the else branch instead.
				if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0
						&& telegramData.json.indexOf("000")>0) {
					try {
						TCAKTwAnalyResponse response = ContentParser.parseAKTwAnaly(telegramData.json);

						if (dataCallback != null)
							dataCallback.callback(response);
					} catch (JSONException e) {
						e.printStackTrace();
						if (dataCallback != null)
							dataCallback.exception(-100002, "處理資料錯誤");
					}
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

		if (rc < 0 && dataCallback != null) {
			dataCallback.exception(rc, "電文回傳錯誤(詳見錯誤代碼)");
		}
	}
}
