/*
 * Runs the RD2 protocol on top of SocketClient. Once the socket opens it sends a 1025 login and
 * takes session data from the 1026 reply, asks for 1003 info only when the cached 1004 JSON is
 * missing or stale, then reports the connection complete. write frames commands through
 * TelegramPacketBuilder and records those with callbacks in commandMap. onReceive reads each
 * framed reply on the connection thread and routes it by telegram type to acknowledgements, echo
 * tracking, handshake steps or pushes. sessionKey, keyVersion and jsonInfo are shared with
 * HandshakeListener and are kept across reconnects, so a reconnect with an unchanged key skips
 * 1003.
 */
package com.drateto.network;

import android.util.Log;

import com.drateto.telegram.TelegramPacketBuilder;
import com.drateto.util.Zstd;

import java.io.InputStream;
import java.nio.ByteBuffer;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class RD2Socket extends SocketClient {
	int sessionId , keyVersion;	// 此次連線給定的 sessionId, 及 key 的版本號，用來判斷是否需要重新發送請求再取得最新的資訊
	String sessionKey;	// 此次連線取回的亂數
	String jsonInfo;	// 1004 回應取回的資訊
	private String userId;	//id
	private String token;	//token
	private String appKey;	//appkey
	private String deviceId;	//deviceId
	private String clientVersion;	//client version
	byte handshakeStep;		// 處理 Sock 建構時的 1025 與 1003 是否完成的判斷依據: 32-1025, 33-1003, 34-成功

	public RD2Socket(String userId, String token, String appKey, String deviceId, String clientVersion, ISocketListener listener) {
		super((byte) 2, listener);

		this.userId = userId;
		this.token = token;
		this.appKey = appKey;
		this.deviceId = deviceId;
		this.clientVersion  = clientVersion;
		// Starting at 32 makes the first onStateReady in state 2 send the 1025 login; close
		// rewinds it to 32 for every new socket.
		handshakeStep = (byte)0x20;	// 32
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public int getKeyVersion() {
		return keyVersion;
	}

	public String getJsonInfo() {
		return jsonInfo;
	}

	/**
	 * Sends a 1998 heartbeat carrying [sessionId, "0"] with package number 0 and no compression.
	 * Clearing echoReceived means hasReceiveEcho stays false until a 1997 reply echoing "0"
	 * arrives in onReceive. Returns true only when the packet was queued, which writePacket
	 * refuses in state 1.
	 */
	@Override
	public boolean echo() {
		lastEchoTime = System.currentTimeMillis();
		echoReceived = false;
		Log.d("CoreSocket", "RD2 echo==" + lastEchoTime + "==" + serverName);
		boolean writeStatus = false;

		byte[] body = null;

		//sessionID
		int lSessionID = getSessionId();
		String szPrdData = "0";

		try {
			MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
			packer.packArrayHeader(2);
			packer.packInt(lSessionID);		// ID
			packer.packString(szPrdData);

			body = packer.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}

		byte[] readByte = TelegramPacketBuilder.buildPacket(1998, body, 0, false);

		if (readByte != null) {
			if (writePacket(readByte)) {
				listener.totalPacket(readByte.length);

				writeStatus = true;
			}
		}

		return writeStatus;
	}

	public int getSessionId() {
		return sessionId;
	}

	@Override
	public int write(Command command) {
		// Package numbers come from the shared counter, so each command gets a fresh one that
		// onReceive uses to find it again. Bodies over 128 bytes are built compressed: a 200-byte
		// body sets the flag and a 100-byte one does not.
		command.packageNo  = nextSequence();
		boolean compress = command.rawRequest.body.length > 128;
		byte[] readByte = TelegramPacketBuilder.buildPacket(command.rawRequest.id, command.rawRequest.body, command.packageNo, compress);

		// Only commands with a callback are tracked. The handshake commands have none, so they
		// never time out. Stored before sending, since the reply can arrive on the reader thread first.
		if (command.callback != null) {
			command.sendCommandTime = System.currentTimeMillis();
			commandMap.put(Integer.toString(command.packageNo), command);
		}
		if (writePacket(readByte)) {
			listener.totalPacket(readByte.length);

			return command.packageNo;
		}
		// A refused write (state 1) leaves nothing tracked and returns -2 instead of a package
		// number.
		commandMap.remove(Integer.toString(command.packageNo));

		return -2;
	}

	public void setJsonInfo(String jsonInfo) {
		this.jsonInfo = jsonInfo;
	}

	public void setKeyVersion(int keyVersion) {
		this.keyVersion = keyVersion;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	/**
	 * Called by setState and by close. In state 2 it drives the handshake one step at a time, and
	 * in state 1 it rewinds it. Each reply handler in onReceive sets handshakeStep before calling
	 * back in here, so the steps normally run 32, 33, 34, and the last branch sets state 3 and
	 * notifies the listener.
	 */
	@Override
	protected void onStateReady(){
		if (state == 2) {
			if (handshakeStep == (byte)0x20) {	// 32: 送出 1025
				Log.d("CoreSocket", "RD2 handshake==" + serverName);
				Command.RawRequest rawRequest = new Command.RawRequest(1025);

				String userId = this.userId;	//id
				String token = this.token;	//token
				String appKey = this.appKey;	//appkey
				String deviceId = this.deviceId;	//deviceId
				String clientVersion = this.clientVersion;	//client version

				// 包體內容
				byte[] body = null;

				try {
					MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
					packer.packArrayHeader(5);
					packer.packString(token);			// token
					packer.packString(userId);			// user id
					packer.packString(appKey);			// appKey
					packer.packString(deviceId);		// device id
					packer.packString(clientVersion);	// client version

					body = packer.toByteArray();
				}catch (Exception e) {
					e.printStackTrace();
				}

				rawRequest.body = body;

				Command command = new Command();
				command.serverName = serverName;
				command.serverType = serverType;
				command.rawRequest = rawRequest;
				command.callback = null;
				// Sent with no callback, so it is not tracked, and the 1026 reply is handled by
				// its type alone, not by package number.
				write(command);
			} else if (handshakeStep == (byte)0x21) {	// 33: 接收完 1026 回應後送出 1003
				if (jsonInfo == null || jsonInfo.length() <= 0) {	// 判斷是否已取回 1004 的資料，如已取回就跳過此步驟
					Command.RawRequest rawRequest = new Command.RawRequest(1003);
					try {
						MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
						packer.packArrayHeader(1);
						packer.packInt(sessionId);

						rawRequest.body  = packer.toByteArray();

						Command command = new Command();
						command.serverName = "ai";
						command.serverType = serverType;
						command.rawRequest = rawRequest;
						command.callback = null;
						write(command);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// A cached jsonInfo lets the handshake finish here without a 1003/1004 round
					// trip.
					state = 3;
					listener.onNetworkStatusChanged(this);
				}
			} else {
				// Reached after the 1004 reply sets step 34.
				state = 3;
				listener.onNetworkStatusChanged(this);
			}
		}else if(state == 1){
			// close calls this with state 1, so the next connection starts again with 1025.
			handshakeStep = (byte)0x20;
		}
	}

	@Override
	protected void onReceive(InputStream inputStream) throws Exception {
		// Returns at once when nothing is buffered. The connection loop calls this repeatedly, and
		// each call reads at most one frame.
		if (inputStream.available() <= 0) {
			return;
		}

		// A frame starts with a fixed four-byte marker. Bytes are read and compared one at a time,
		// so a mismatching byte is consumed and dropped, and the next call resumes scanning from
		// the byte after it.
		byte[] qbyte = readFully(inputStream, 1);

		if (qbyte[0] == (byte) 0x86 && ((qbyte = readFully(inputStream, 1)) != null && qbyte[0] == (byte) 0x13) && (
				(qbyte = readFully(inputStream, 1)) != null && qbyte[0] == (byte) 0x69) && (
				(qbyte = readFully(inputStream, 1)) != null && qbyte[0] == (byte) 0x82)
			) {
			// The 21-byte header after the marker is four shorts, an int, a byte, a short, two
			// bytes and two shorts (8+4+1+2+1+1+2+2 = 21), read in ByteBuffer's default big-endian
			// order.
			ByteBuffer buf = ByteBuffer.allocate(21).put(readFully(inputStream, 21));
			buf.flip();
			short magicNmber		= buf.getShort();
			short protocol			= buf.getShort();
			short plen				= buf.getShort();				// 封包的總長度(包體), 單位是 byte
			short version			= buf.getShort();

			int type				= buf.getInt();					// 電文代號
			byte sHK				= buf.get();
			short packageNo			= buf.getShort();
			byte bit				= buf.get();
			byte snappy				= buf.get();					// 不為 0 時包體經 Zstd 壓縮
			short crc				= buf.getShort();
			short reserve			= buf.getShort();
			buf.clear();

			// plen bytes of body follow the header. readFully blocks until all of them arrive, or
			// throws when the stream ends, which ends the connection task.
			byte bodyByte[] = readFully(inputStream, plen);

			// A zero-length body is dropped without reaching any handler.
			if (bodyByte.length == 0) {
				return;
			} else{
				listener.totalPacket(bodyByte.length);
			}

			byte[] body;
			Command command = null;

			String key = Integer.toString(packageNo);

			// A reply whose package number matches a tracked command takes it out of commandMap
			// here, whatever its type. A command can therefore be matched or timed out at most
			// once.
			if (commandMap.containsKey(key)) {
				command = commandMap.get(key);
				commandMap.remove(key);
			}

			if (type == 1999) {	// 收到 1999 回應: ACK 確認回應
				if (command != null) {	// 檢查callback
					TelegramData telegramData;
					try {
						MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(bodyByte);
						unpacker.unpackArrayHeader();
						short code = unpacker.unpackShort();
						int ackId = unpacker.unpackInt();
						telegramData = new TelegramData();
						telegramData.ack  = new TelegramData.RD2_ACK(ackId);
						telegramData.ack.code = code;
					} catch (Exception e) {
						telegramData = null;
						// On a malformed ACK body the command is put back, so it can still be
						// answered later or expire in notifyTimeout.
						commandMap.put(key, command);
					}

					if (telegramData != null) {
						telegramData.packageNo = packageNo;
						telegramData.callback = command.callback;
						listener.result(telegramData);
					}
				}
			} else if (type == 1997) {	// 收到 1997: echo 回應
				String packageId = "";
				try {
					MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(bodyByte);
					unpacker.unpackArrayHeader();
					packageId = unpacker.unpackString();
				} catch (Exception e) {

				}

				// Only a reply echoing the "0" sent by echo counts. A parse failure leaves
				// packageId empty and the heartbeat unanswered.
				if (packageId.compareTo("0") == 0) {
					echoReceived = true;
				}
			} else if (type == 1026) {	// 回傳 1026 後 再發送 1003
				// Handshake data arrives as [sessionId, keyVersion, randomKey]. Any parse failure
				// is reported as a failed handshake, which disconnects.
				final HandshakeListener handshakeListener = new HandshakeListener(this);	// 取出 sessionId, sessionkey, keyversion
				try {
					MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(bodyByte);
					unpacker.unpackArrayHeader();

					int sessionId = unpacker.unpackInt();
					int keyVersion = unpacker.unpackInt();
					String randomKey = unpacker.unpackString();
					handshakeListener.callback(true, sessionId, keyVersion, randomKey);
				} catch (Exception e) {
					e.printStackTrace();
					handshakeListener.callback(false, -1, -1, null);
				}
			} else if (type == 1004) {	// 1004 回應
				// A nonzero snappy header byte selects Zstd decompression; the same rule applies
				// to every body handled below.
				if(snappy != 0){
					body = Zstd.decompress(bodyByte);
				}else{
					body = bodyByte;
				}

				String jsonInfo = "";

				try {
					// 解析 1004 包體的資料，存取 json 格式
					MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(body);
					unpacker.unpackArrayHeader();
					jsonInfo = unpacker.unpackString();
				} catch (Exception e) {

				}

				// A body that fails to parse stores an empty jsonInfo. The next handshake treats
				// that as missing and requests 1003 again.
				this.jsonInfo = jsonInfo;
				Log.d("CoreSocket", serverName + "==json==" + this.jsonInfo);
				String[] eventInfo = {serverName, sessionKey, Integer.toString(keyVersion), this.jsonInfo};

				listener.event(eventInfo);
				// Moving to step 34 makes the following onStateReady set state 3 and notify the
				// listener.
				handshakeStep = (byte)0x22;
				onStateReady();
			} else if(type == 1135 || type == 1130){
				if(snappy != 0){
					body = Zstd.decompress(bodyByte);
				}else{
					body = bodyByte;
				}

				HttpData2 httpData = new HttpData2();
				httpData.key = serverName;
				httpData.flag = serverType;
				// The telegram type travels in the length field of HttpData2, so push consumers
				// tell 1130 from 1135 by it.
				httpData.length = type;
				httpData.data = body;
				listener.push(httpData);
			} else {
				switch (type) {
					// 有 callback 的 ack 回應
					case 1006:
					case 1012:
					case 1018:
					case 1020:
					case 1024:
					case 1030:
					case 1032:
					case 1034:
					case 1036:
					case 1040:
					case 1116:
					case 1122:
					case 1124:
					case 1129:
					case 1132:
					case 1134:
					case 1137:
					case 3002:
					case 3004:
					case 3006:
					case 3008:
					case 3010:
					case 3012:
					case 3015:
					case 3018:
					case 3021:
						// Replies of these types reach the listener only when they matched a
						// tracked command. The ack id is the telegram type, and the decoded body
						// travels as content.
						if (command != null) {
							if(snappy != 0){
								body = Zstd.decompress(bodyByte);
							}else{
								body = bodyByte;
							}

							TelegramData ackTelegram = new TelegramData();
							ackTelegram.packageNo = packageNo;
							ackTelegram.ack = new TelegramData.RD2_ACK(type);
							ackTelegram.content = body;
							ackTelegram.callback = command.callback;
							listener.result(ackTelegram);
						}
						break;
					// 主動推播
					case 3013:
					case 3016:
					case 3019:
					{
						// These pushes are forwarded whether or not a command matched, in the same
						// HttpData2 form as 1130 and 1135.
						if(snappy != 0){
							body = Zstd.decompress(bodyByte);
						}else{
							body = bodyByte;
						}

						HttpData2 httpData2 = new HttpData2();
						httpData2.key = serverName;
						httpData2.flag = serverType;
						httpData2.length = type;
						httpData2.data = body;
						listener.push(httpData2);
						break;
					}
					default:
						// Other types are ignored. A command matched above has already left
						// commandMap, so its callback gets neither a result nor a timeout.
						break;
				}
			}
		}
	}
}
