/*
 * Runs one blocking HTTP or HTTPS call described by an HttpRequest and reports the outcome in a
 * PacketData, which is both returned and passed to the request's callback. request opens the
 * connection and applies timeouts and headers. For POST it calls writeBody to build the body and
 * optionally gzip it. It then reads the whole response into memory, copies the headers, inflates
 * deflate or gzip content, and stores text or bytes according to resultType. A 200 reply goes to
 * callback.callback; other codes and exceptions put a code in rowCount and go to
 * callback.exception.
 */
package com.drateto.network;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

import com.drateto.util.MessageBuilder;
import com.drateto.loginflow.DataUtil;

public class HttpRequester {

	public PacketData request(HttpRequest httpRequest) {
		// The calling thread stays at background priority after this method returns, since the old
		// priority is never restored.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		MessageBuilder.log(new StringBuilder().append("DratetoHttpGet:"), httpRequest.url, "DratetoHttp");
		// Only a lowercase "https:" prefix at index 0 matches; this flag then picks between conn
		// and sconn everywhere below.
		boolean isHttps = httpRequest.url.indexOf("https:") == 0;
		PacketData httpData = new PacketData();
		if (httpRequest.tag != null)
			httpData.extra = httpRequest.tag;
		
		// Exactly one of conn and sconn is assigned once openConnection succeeds.
		HttpURLConnection conn = null;
		HttpsURLConnection sconn = null;
		ByteArrayOutputStream bytedata = null;
		try {
			URL url = new URL(httpRequest.url);
			if (!isHttps) {
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod(httpRequest.method);
			} else {
				sconn = (HttpsURLConnection) url.openConnection();
				sconn.setRequestMethod(httpRequest.method);
	            // If createSslContext returns null, the connection keeps the platform's default
	            // socket factory.
	            SSLContext sslctx = createSslContext();
	    		if(sslctx!=null){
	    			sconn.setSSLSocketFactory(sslctx.getSocketFactory());
	    		}
			}
			
			// Zero or negative timeouts are skipped, so the connection keeps its default timeout.
			if (httpRequest.connectTimeout > 0) {
				if (conn != null)
					conn.setConnectTimeout(httpRequest.connectTimeout);
				if (sconn != null)
					sconn.setConnectTimeout(httpRequest.connectTimeout);
			}

			if (httpRequest.readTimeout > 0) {
				if (conn != null)
					conn.setReadTimeout(httpRequest.readTimeout);
				if (sconn != null)
					sconn.setReadTimeout(httpRequest.readTimeout);
			}
			// isGzip only compresses the outgoing body; response decoding uses the encoding read
			// from the response headers.
			boolean isGzip = false;
			String encoding = null;
			if (httpRequest.headers != null) {
				for (int i = 0; i < httpRequest.headers.length; i++) {
					if (conn != null) {
						conn.setRequestProperty(httpRequest.headers[i][0],
								httpRequest.headers[i][1]);
					}
					if (sconn != null) {
						sconn.setRequestProperty(httpRequest.headers[i][0],
								httpRequest.headers[i][1]);
					}
					
					if (httpRequest.headers[i][0].equalsIgnoreCase("Content-Encoding")
							&& httpRequest.headers[i][1].equalsIgnoreCase("gzip")) {
						// Once a connection is open, this condition always holds, so a
						// "Content-Encoding: gzip" request header alone turns on body compression.
						if (isHttps || conn != null) {
							isGzip = true;
						}
					}
				}
			}

			// Only exact uppercase "POST" sends a body; for any other method, params and body are
			// ignored.
			if ("POST".equals(httpRequest.method)) {
				writeBody(httpRequest, isHttps ? sconn : conn, isHttps, isGzip);
			}
			
			// An error status usually makes getInputStream throw IOException, so such replies end
			// in the IOException handler with -10002 rather than in the non-200 branch.
			InputStream is = new BufferedInputStream(isHttps ? sconn
					.getInputStream() : conn.getInputStream());
			Map<String, List<String>> map = (isHttps ? sconn.getHeaderFields()
					: conn.getHeaderFields());
			if (map != null) {
				// Makes one row per header name and keeps only the first value of each header.
				httpData.table = new String[map.size()][2];
				Iterator<Map.Entry<String, List<String>>> rs = map.entrySet()
						.iterator();
				int i = 0;
				while (rs.hasNext()) {
					Map.Entry<String, List<String>> entry = rs.next();
					// The null key carries the status line, e.g. "HTTP/1.1 200 OK", which is
					// stored in both columns.
					if (entry.getKey() == null) {
						httpData.table[i][0] = entry.getValue().get(0);
						httpData.table[i][1] = httpData.table[i][0];
					} else {
						httpData.table[i][0] = entry.getKey();
						httpData.table[i][1] = entry.getValue().get(0);
					}
					// If several entries match, the last Content-Encoding seen wins.
					if (httpData.table[i][0]
							.equalsIgnoreCase("Content-Encoding")) {
						encoding = httpData.table[i][1];
					}
					i++;
				}
			}

			int b;
			byte[] buffer = new byte[1024];
			bytedata = new ByteArrayOutputStream();
			// Buffers the entire body before the status is checked, so a large reply is held fully
			// in memory.
			while ((b = is.read(buffer, 0, 1024)) > -1) {
				bytedata.write(buffer, 0, b);
			}

			int responsecode;
			String responsemsg;
			if (!isHttps) {
				// response code
				responsecode = conn.getResponseCode();
				// response message
				responsemsg = conn.getResponseMessage();
			} else {
				responsecode = sconn.getResponseCode();
				responsemsg = sconn.getResponseMessage();
			}
			// Only exactly 200 counts as success; a 204, for example, goes to exception with
			// rowCount 204 and the reason phrase in name.
			if (responsecode == HttpURLConnection.HTTP_OK) {
				httpData.rowCount = HttpURLConnection.HTTP_OK;
				if (encoding != null && encoding.equalsIgnoreCase("deflate")) {
					ByteArrayInputStream bais = new ByteArrayInputStream(
							bytedata.toByteArray());
					bytedata.reset();

					// Inflater(true) expects raw deflate data without a zlib header, and 256 is
					// the input buffer size.
					InflaterInputStream zis = new InflaterInputStream(bais,
							new Inflater(true), 256);

					int count = 0;
					byte[] decompBuffer = new byte[1024];
					while ((count = zis.read(decompBuffer)) != -1) {
						bytedata.write(decompBuffer, 0, count);
					}
					zis.close();
					bais.close();

				} else if (encoding != null
						&& encoding.equalsIgnoreCase("gzip")) {

					ByteArrayInputStream bais = new ByteArrayInputStream(
							bytedata.toByteArray());
					bytedata.reset();
					GZIPInputStream zis = new GZIPInputStream(bais);
					byte[] decompBuffer = new byte[1024];
					int count = 0;
					while ((count = zis.read(decompBuffer)) >= 0) {
						bytedata.write(decompBuffer, 0, count);
					}
					zis.close();
					bais.close();
				}

				// result type 2: text, 3: raw bytes
				if (2 == httpRequest.resultType) {
					httpData.message = DataUtil.bytesToString(bytedata
							.toByteArray());
				} else if (3 == httpRequest.resultType) {
					httpData.data = bytedata.toByteArray();
				}

				// The callback runs on this thread before the same PacketData is returned.
				if (httpRequest.callback != null)
					httpRequest.callback.callback(httpData);
			} else {
				httpData.rowCount = responsecode;
				httpData.name = responsemsg;
				if (httpRequest.callback != null)
					httpRequest.callback.exception(httpData);
			}
			
		} catch (SocketTimeoutException e) {
			// Timeouts and unexpected exceptions get -10001, and other IOExceptions get -10002;
			// SocketTimeoutException must be caught first because it is an IOException.
			httpData.rowCount = -10001;
			httpData.name = e.getMessage();
			e.printStackTrace();
			if (httpRequest.callback != null)
				httpRequest.callback.exception(httpData);
		} catch (IOException e) {
			httpData.rowCount = -10002;
			httpData.name = e.getMessage();
			e.printStackTrace();
			if (httpRequest.callback != null)
				httpRequest.callback.exception(httpData);
		} catch (Exception e) {
			httpData.rowCount = -10001;
			httpData.name = e.getMessage();
			e.printStackTrace();
			if (httpRequest.callback != null)
				httpRequest.callback.exception(httpData);
		} finally {
			if (bytedata != null) {
				try {
					bytedata.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Disconnects whichever connection was opened; if URL parsing failed, both are null
			// and nothing is done.
			if (conn != null || sconn != null) {
				if (!isHttps)
					conn.disconnect();
				else
					sconn.disconnect();
			}
		}

		return httpData;
	}
	
	/**
	 * Sets up the connection for output and fills httpRequest.body: JSON from params when params
	 * holds isJason="true", form encoding when bodyType is 0, and otherwise the caller's body
	 * unchanged. It then gzips the body if asked and writes it.
	 */
	private void writeBody(HttpRequest httpRequest, URLConnection conn, boolean isHttps, boolean isGzip) throws Exception {
		if (isHttps){
			((HttpsURLConnection) conn).setUseCaches(false);
			((HttpsURLConnection) conn).setDoInput(true);
			((HttpsURLConnection) conn).setDoOutput(true);
			((HttpsURLConnection) conn).setChunkedStreamingMode(0);
		}else{
			((HttpURLConnection)conn).setUseCaches(false);
			((HttpURLConnection)conn).setDoInput(true);
			((HttpURLConnection)conn).setDoOutput(true);
			((HttpURLConnection)conn).setChunkedStreamingMode(0);
		}
		if(httpRequest.params!=null && httpRequest.params.get("isJason")!=null 
				&& httpRequest.params.get("isJason").equals("true"))
		{
			JSONObject data = new JSONObject();
			// Every entry becomes a string property, including the isJason marker itself.
			for (Map.Entry<String, String> entry : httpRequest.params.entrySet()) {
				try{
					data.put(entry.getKey(), entry.getValue());
				}catch (Exception e) {
					 e.printStackTrace();
				 }
			}
			httpRequest.body = data.toString().getBytes("UTF-8");
			// Logs only the byte count, at error level.
			Log.e("mp.raw==", "length=" + httpRequest.body.length);
		}else{
			
			// body type 0: form-encoded parameters
			if (httpRequest.bodyType==0 && httpRequest.params != null) {
				
				StringBuilder sb = new StringBuilder();
				// Keys and values are joined without URL encoding, e.g. {a=1, b=x y} gives
				// "a=1&b=x y".
				for (Map.Entry<String, String> entry : httpRequest.params.entrySet()) {
					sb.append(entry.getKey());
					sb.append("=");
					sb.append(entry.getValue());
					sb.append("&");
				}
				// Strips the trailing "&"; an empty params map yields an empty body.
				if (sb.length() > 0)
					sb.setLength(sb.length() - 1); // remove last & symbol
				httpRequest.body = sb.toString().getBytes("UTF-8");
			}
		}

		// Compresses whichever body was built or supplied and replaces httpRequest.body with the
		// compressed bytes.
		if (isGzip) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream zos = new GZIPOutputStream(bos);
			zos.write(httpRequest.body);
			zos.finish();
			zos.close();
			httpRequest.body = bos.toByteArray();
		}

		// The body is flushed here, and request then reads the reply from the same connection.
		OutputStream os = new BufferedOutputStream(conn.getOutputStream());
		os.write(httpRequest.body);
		os.flush();

	}
	
    /**
     * Builds a TLS context with the default key and trust managers (the null arguments) and a new
     * SecureRandom; it returns null if getInstance or init throws.
     */
    private static SSLContext createSslContext() {
    	SSLContext sslCon = null;
    	try{
    		sslCon = SSLContext.getInstance("TLS");
			sslCon.init(null, null, new SecureRandom());
    	}catch (Exception e) {
			e.printStackTrace();
		}
		return sslCon;
    }

}
