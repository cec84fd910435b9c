/*
 * Runs the app's startup and login sequence by passing byte step codes to handleStatus, which
 * performs one step and then names the next. The steps use the shared MTF socket, HTTP downloads,
 * the BRAUM socket and the per-market connections. Most steps finish in a socket, network or HTTP
 * callback. Steps hand data to later steps through instance fields: config is set by step 71,
 * settingEntry by step 7 for step 8, and loginNotice by step 9 for steps 16 and 38. One retryCount
 * is shared by every connection listener. Cached server data is kept in IOUtility files, each next
 * to a "_Version" file, and is rewritten only when the server's version differs or compares
 * greater. Failures end the run through flowListener.onExit, with text from formatMessage.
 */
package com.drateto.loginflow.flow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.drateto.api.IDataCallback;
import com.drateto.api.trade.login.LoginAccountInfo;
import com.drateto.api.trade.login.TPLoginRequest;
import com.drateto.api.trade.login.TPLoginResponse;
import com.drateto.api.trade.object.DeviceInfo;
import com.drateto.api.trade.response.TPResponse;
import com.drateto.finance.sqlite.util.IOUtility;
import com.drateto.loginflow.DataUtil;
import com.drateto.loginflow.FlowState;
import com.drateto.loginflow.IFlowListener;
import com.drateto.loginflow.TwistedFate;
import com.drateto.network.BRAUMSocket;
import com.drateto.network.HttpRequest;
import com.drateto.network.HttpRequester;
import com.drateto.network.ICallback;
import com.drateto.network.IHttpCallback;
import com.drateto.network.INetworkListener;
import com.drateto.network.MTFSocket;
import com.drateto.network.NetworkManager;
import com.drateto.network.NetworkStatus;
import com.drateto.network.PacketData;
import com.drateto.network.TelegramData;
import com.drateto.util.ByteCipher;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.mtf.GetAlert;
import com.drateto.variable.object.mtf.GetLogin;
import com.drateto.variable.object.mtf.GetTree;
import com.drateto.variable.object.mtf.Quoteformat;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.DBUtility;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives the startup and login sequence as a state machine of byte status codes. Each step either
 * calls handleStatus again directly or continues from a socket, HTTP or dialog callback, so one
 * run spans several threads and ends either in an event to the listener or in onExit. The info
 * sequence as coded is 2, 3, 71, 7, 8, 50, 51, 9, 16, 38, 17, 69, 65, 57, 64, 73, then event 35.
 * The connect sequence is 20, 18, 52, 53, 54, 55, 48, then event 39.
 */
public class LoginFlow{
	/**
	 * Set only by the full constructor and passed to TPLoginRequest in step 36.
	 */
	private String extraCode;
	/**
	 * Login secret from the full constructor; step 20 sends it to BRAUM and step 36 passes it to
	 * TPLoginRequest.
	 */
	private String passwordText;
	/**
	 * Member id for the BRAUM login in step 20; when null, that step uses CommonInfo.uniqueID
	 * instead.
	 */
	private String userId;
	/**
	 * The account fields are read only by step 36.
	 */
	private ArrayList<LoginAccountInfo> accountList;
	private LoginAccountInfo accountInfo;
	/**
	 * Only sendEvent and the BRAUM connect notifier check this for null; every other path calls it
	 * directly, so a flow that runs any step needs a listener.
	 */
	IFlowListener flowListener;
	/**
	 * Null until the step 71 reply sets it from the telegram's reserved object; checkProductPrompt
	 * and step 21 read it without a null check, so they rely on step 71 having run.
	 */
	FlowConfig config;
	Context context;
	/**
	 * Shared by every connection listener in this class. It is reset to 0 on a success report and
	 * counts failure reports: starting from 0, the first three failures raise it to 3 and the
	 * fourth takes the give-up branch.
	 */
	private int retryCount;
	/**
	 * Loaded once per constructor; formatMessage returns "" for every code when this is null.
	 */
	private Properties messageProperties;
	/**
	 * Set by the step 9 reply and read by steps 16 and 38; a step that reaches 16 or 38 without a
	 * successful 9 has nothing here.
	 */
	private LoginNotice loginNotice;
	/**
	 * Holds the step 7 parameter list, with the rows marked "Y" for download, for the getParam
	 * request in step 8.
	 */
	private SettingEntry settingEntry;
	
	/**
	 * Leaves the credential and account fields null, so step 20 logs in with CommonInfo.uniqueID.
	 */
	public LoginFlow(Context ctx, IFlowListener listener) {
		flowListener = listener;
		context = ctx;
		messageProperties = CommonUtility.getMessageProperties(ctx);
	}
	
	/**
	 * imgCode is kept as extraCode; the credentials are used by step 20, and all of these fields
	 * are used by step 36.
	 */
	public LoginFlow(Context ctx, LoginAccountInfo accountInfo, ArrayList<LoginAccountInfo> accountList, DeviceInfo deviceInfo, String userid, String passwordText, String imgCode, IFlowListener listener) {
		flowListener = listener;
		context = ctx;
		messageProperties = CommonUtility.getMessageProperties(ctx);
		this.accountInfo = accountInfo;
		this.accountList = accountList;
		userId = userid;
		this.passwordText = passwordText;
		extraCode = imgCode;
	}
	
	/**
	 * Shows a prompt on the UI thread or exits, depending on the loaded configuration.
	 */
	private void checkProductPrompt() {
		// Called from step 71 and reads config, so it must run after that reply has been stored.
		// The context is cast to Activity to post the dialog tasks. allowSkip is checked first, so
		// when allowSkip and maintenance are both set, the exit dialog is shown.
		if (config.allowSkip) {
			((Activity) context).runOnUiThread(new ExitDialogTask(this));
		} else if (config.maintenance) {
			// Under maintenance, the "CHT" product id gets the upgrade dialog and every other id
			// gets the notice dialog.
			if (CommonInfo.prodID.equals("CHT")) {
				((Activity) context).runOnUiThread(new UpgradeDialogTask(this));
			} else {
				((Activity) context).runOnUiThread(new NoticeDialogTask(this));
			}
		} else {
			// Neither flag is set, so the run ends with the server-supplied notifyMessage and not
			// a formatted code.
			flowListener.onExit(config.notifyMessage);
		}
	}
	
	/**
	 * Records the code in FlowState.status even when no listener is set. It then delivers a pooled
	 * Message whose what field is the code.
	 */
	public void sendEvent(byte event) {
		FlowState.status = event;
		if (flowListener != null) {
			Message msg = Message.obtain();
			msg.what = event;
			flowListener.event(msg);
		}
	}
	
	/**
	 * Same as the public form, but it also puts a payload in msg.obj. The code uses it for the
	 * {count, index} progress pairs of event 34 and for the login response of event 37.
	 */
	private void sendEvent(byte event, Object info) {
		FlowState.status = event;
		if (flowListener != null) {
			Message msg = Message.obtain();
			msg.what = event;
			msg.obj = info;
			flowListener.event(msg);
		}
	}
	
	/**
	 * Handles one step. The switch only builds a log label, and codes not listed log as
	 * "status=null". Each call records the code and sends it to the listener before it acts. A
	 * code with no branch below, such as 23 or 39, is therefore only announced, and the run waits
	 * for the listener. Steps that need a server reply return at once, and the callback later
	 * calls handleStatus with the next code.
	 */
	public void handleStatus(byte status) {
		StringBuilder sb = new StringBuilder().append("status=");
		String method;
		switch (status) {
		case 2: method = "FLOW_CHECK_NETWORK_STATUS"; break;
		case 3: method = "FLOW_GET_INFO"; break;
		case 4: method = "FLOW_APP_UPDATE"; break;
		case 5: method = "FLOW_ANNOUNCEMENT"; break;
		case 6: method = "FLOW_MULTI_ANNOUNCEMENT"; break;
		case 7: method = "FLOW_PARAMS_LIST"; break;
		case 8: method = "FLOW_PARAM"; break;
		case 9: method = "FLOW_FILES_LIST"; break;
		case 16: method = "FLOW_FILE"; break;
		case 17: method = "FLOW_SOUND"; break;
		case 18: method = "FLOW_TACO_CONNECT"; break;
		case 19: method = "FLOW_TRADE_CONNECT"; break;
		case 20: method = "FLOW_LOGIN"; break;
		case 21: method = "FLOW_TRY_IT"; break;
		case 22: method = "FLOW_SETTING_NETWORK_PAGE"; break;
		case 23: method = "FLOW_NO_TRADE_IP"; break;
		case 24: method = "FLOW_APP_VERSION"; break;
		case 25: method = "FLOW_SHOW_ANNOUNCEMENT"; break;
		case 32: method = "FLOW_SHOW_MULTI_ANNOUNCEMENT"; break;
		case 33: method = "FLOW_MANUAL_SETTING"; break;
		case 34: method = "FLOW_SHOW_FILE"; break;
		case 35: method = "FLOW_LOAD_SETTING"; break;
		case 36: method = "FLOW_SECURITIES_LOGIN"; break;
		case 37: method = "FLOW_GCM_MESSAGE"; break;
		case 38: method = "FLOW_SAVE_FILE_LIST_VERSION"; break;
		case 39: method = "FLOW_MENU"; break;
		case 40: method = "FLOW_SIGNING_CONSENT"; break;
		case 41: method = "FLOW_MOBILE_AUTHORIZED"; break;
		case 48: method = "FLOW_AI_CONNECT"; break;
		case 49: method = "FLOW_IM_CONNECT"; break;
		case 50: method = "FLOW_GET_ALERT"; break;
		case 51: method = "FLOW_GET_TREE"; break;
		case 52: method = "FLOW_US_CONNECT"; break;
		case 53: method = "FLOW_CN_CONNECT"; break;
		case 54: method = "FLOW_HK_CONNECT"; break;
		case 55: method = "FLOW_IF_CONNECT"; break;
		case 65: method = "FLOW_GET_QUOTE_FORMATE"; break;
		case 67: method = "FLOW_CHECK_MOBILE_AUTHORIZED"; break;
		case 72: method = "FLOW_TP_CONNECT"; break;
		case 73: method = "FLOW_GET_MARKET_TYPE"; break;
		default: method = null;
		}
		// StringBuilder.append(null) writes the text "null", so unlisted codes still log.
		sb.append(method);
		Log.d("SDKInitFlow", sb.toString());
		FlowState.status = status;
		// This runs before the step's work, so the listener is told about a step before any of its
		// callbacks can exit the run.
		sendEvent(status);
		if (status == 2) {
			if (NetworkManager.getInstance().isNetworkAvailable(context)) {
				handleStatus((byte) 3);
			} else {
				// config is normally still null at step 2, so the placeholder then gets "".
				flowListener.onExit(formatMessage("10030", config != null ? config.serverIp : "", null));
			}
		} else if (status == 3) {
			// Step 3 does no work of its own and moves straight to the server info request in 71.
			handleStatus((byte) 71);
		} else if (status == 73) {
			MTFSocket socket = NetworkManager.getInstance().getMtfSocket();
			if (socket.isConnected()) {
				socket.getMarketType(context, new ICallback() {
					@Override
					public void callback(TelegramData data) {
						try {
							String json = data.json;
							JSONObject jsonObject = new JSONObject(json);
							// A missing code defaults to "99999" and a missing version to a run of
							// zeros, so an incomplete reply skips the save but still reaches event
							// 35.
							String code = jsonObject.optString("code", "99999");
							String version = jsonObject.optString("ver", "0000000000000");
							if (code.equalsIgnoreCase("00000")) {
								JSONArray jsonArray = jsonObject.getJSONArray("list");
								if (jsonArray.length() > 0) {
									// An empty list keeps the earlier stored list, but the version
									// below is saved whenever the code is "00000".
									DBUtility.saveData(context, CommonInfo.prodID+"_MarketType", jsonArray.toString());
								}
								DBUtility.saveData(context, CommonInfo.prodID+"_MarketType_Version", version);
							}
							// This is sent for every reply that parses, successful or not. It is
							// an event, not a handleStatus call, so the info sequence stops here
							// and the listener decides what comes next.
							sendEvent((byte) 35);
						} catch (Exception e) {
							// A null json or a reply that is not an object lands here and ends the
							// run.
							e.printStackTrace();
							flowListener.onExit(formatMessage("10006", "TF ER", null));
						}
					}
					
					@Override
					public void callbackTimeout() {
						Log.d("MTF", "callbackTimeout");
						flowListener.onExit(formatMessage("10006", "TSTO",
								null));
					}
				});
			} else {
				flowListener.onExit(formatMessage("10001", "TF無法建立連線", null));
			}
		} else if (status == 65) {
			MTFSocket socket = NetworkManager.getInstance().getMtfSocket();
			if (socket.isConnected()) {
				socket.getQuoteFormat(context, new ICallback() {
					@Override
					public void callback(TelegramData data) {
						Quoteformat quoteformat = DataUtil.parseQuoteFormat(data.json);
						if (quoteformat != null && quoteformat.code.equals("00000")) {
							byte[] resultVersion = IOUtility.loadFile(context, "FormatVersion");
		        			// Versions compare as strings, ignoring case. For example, a stored
		        			// "0001" and a received "0002" give a value above 0, so the content
		        			// and then the version are rewritten; an equal or lower version leaves
		        			// both files as they are.
		        			if (resultVersion == null || quoteformat.ver.compareToIgnoreCase(IOUtility.readString(resultVersion)) > 0) {
		        				IOUtility.saveFile(context, "FormatContent",  IOUtility.readBytes(data.json));
		        				IOUtility.saveFile(context, "FormatVersion",  IOUtility.readBytes(quoteformat.ver));
		        			}
						}
						// Runs whether or not the format parsed or was saved, so a refused quote
						// format does not stop the flow.
						handleStatus((byte) 57);
					}
					
					@Override
					public void callbackTimeout() {
						Log.d("MTF", "callbackTimeout");
						flowListener.onExit(formatMessage("10006", "TSTO",
								null));
					}
				});
			} else {
				flowListener.onExit(formatMessage("10032", "TF無法建立連線", null));
			}
		} else if (status == 57) {
			MTFSocket socket = NetworkManager.getInstance().getMtfSocket();
			if (socket.isConnected()) {
				socket.getJumpPoint(new ICallback() {
					@Override
					public void callback(TelegramData data) {
						// The jump point reply is not inspected; any reply moves on to the server
						// state request.
						handleStatus((byte) 64);
					}
					
					@Override
					public void callbackTimeout() {
						Log.d("MTF", "callbackTimeout");
						flowListener.onExit(formatMessage("10006", "TSTO",
								null));
					}
				});
			} else {
				flowListener.onExit(formatMessage("10018", "TF無法建立連線", null));
			}
		} else if (status == 64) {
			MTFSocket socket = NetworkManager.getInstance().getMtfSocket();
			if (socket.isConnected()) {
				socket.getServerState(new ICallback() {
					@Override
					public void callback(TelegramData data) {
						// The server state reply is also ignored; any reply moves on to the market
						// type request in 73.
						handleStatus((byte) 73);
					}
					
					@Override
					public void callbackTimeout() {
						Log.d("MTF", "callbackTimeout");
						flowListener.onExit(formatMessage("10006", "TSTO",
								null));
					}
				});
			} else {
				flowListener.onExit(formatMessage("10018", "TF無法建立連線", null));
			}
		} else if (status == 19) {
			NetworkManager network = NetworkManager.getInstance();
			String[] proxy = network.getProxy();
			Map<String, String[]> tps = network.getTradeServerIP();
			// One socket is built per trade server entry, with type 3, its address list and the
			// shared proxy.
			for (Map.Entry<String, String[]> entry : tps.entrySet()) {
                network.build(entry.getKey(), (byte) 3, entry.getValue(), proxy);
			}
			
			network.appendNetworkListener("FlowManager", new INetworkListener() {
				@Override
				public void onNetworkStatusChanged(final NetworkStatus networkStatus) {
					// Only reports for the "TP" name count; other servers' reports are ignored by
					// this listener.
					if (networkStatus.serverName.equals("TP")) {
						int status = networkStatus.status;
						if (status == 0) {
							// Success is sent as event 72, not passed to handleStatus, so the
							// listener drives what follows a trade connection.
							sendEvent((byte) 72);
							retryCount = 0;
						} else if (status == 1) {
							if (retryCount < 3) {
								retryCount++;
							} else {
								// The exit message names the address of the socket registered as
								// "p".
								flowListener.onExit(formatMessage("CAN_NOT_CONNECT", network.getSocket("p").ip(), null));
							}
						}
					}
				}
			});
			// The listener is added before connecting, so it is in place when status reports
			// start.
			network.connectTradeAll();
		}else if (status == 36) {
			// Uses the account fields from the full constructor. Only returnCode "000" produces
			// event 37; other codes end the flow with "code:message".
			TPLoginRequest request = new TPLoginRequest(context, accountInfo, accountList, userId, passwordText, extraCode, new TPLoginResponse());
			request.send(new IDataCallback() {
				@Override
				public void callback(Object response) {
					TPResponse loginResponse = (TPLoginResponse) response;
					if (loginResponse.returnCode.equalsIgnoreCase("000")) {
						sendEvent((byte) 37, loginResponse);
					} else {
						flowListener.onExit(loginResponse.returnCode + ":" + loginResponse.message);
					}
				}

				@Override
				public void exception(int code, String message) {
					flowListener.onExit(code + ":" + message);
				}
			});
		} else if (status == 20) {
			// Copies the time margin measured by NetworkManager into CommonInfo before the
			// member-center connection is set up.
			CommonInfo.margin = NetworkManager.datatimeMargin;
			NetworkManager network = NetworkManager.getInstance();
			network.initBRAUMSocket(new BRAUMSocket.IConnect() {
				@Override
				public void notify(NetworkStatus networkStatus) {
					int status = networkStatus.status;
					// Only the failure status is handled here. Success goes on through the second
					// notifier, which receives the BRAUM reply.
					if (status == 1) {
						if (flowListener != null) {
							flowListener.onExit(formatMessage("10006", "會員中心連線失敗", null));	
						}
					}
				}
			}, new BRAUMSocket.INotify() {
				@Override
				public void exception(TelegramData data) {
					flowListener.onExit(formatMessage("10006", data.braumSocketError, null));
				}
				
				@Override
				public void notify(TelegramData data) {
					// A socket error string wins over any json, so the reply is not parsed in that
					// case.
					if (data.braumSocketError != null) {
						flowListener.onExit(formatMessage("10006", data.braumSocketError, null));
						return;
					}
					try {
						JSONObject root = new JSONObject(data.json);
						// A missing code becomes "BR ER", which does not equal "00000" and so
						// appears in the exit message.
						String code = root.optString("code", "BR ER");
						if (code.equals("00000")) {
							NetworkManager network = NetworkManager.getInstance();
							// Second stage: after the BRAUM reply reports 00000, log in with the
							// flow's member id and password, else uniqueID. Only a 00000 login
							// moves on to TACO at 18.
							network.getBraumSocket().sendLogin(context, userId != null ? userId : CommonInfo.uniqueID, passwordText, new BRAUMSocket.INotify() {
								
								@Override
								public void notify(TelegramData data) {
									// The login reply arrives already decoded as a GetLogin in the
									// telegram's reserved field.
									GetLogin login = (GetLogin) data.reserved;
									if (login.code.equalsIgnoreCase("00000")) {
										handleStatus((byte) 18);
									} else {
										flowListener.onExit(formatMessage("10021", login.code, null));
									}
								}
								
								@Override
								public void exception(TelegramData data) {
									// On a login exception, the reserved field carries the error
									// text as a String.
									flowListener.onExit(formatMessage("10021", (String) data.reserved, null)); 
								}
							});
						} else {
							flowListener.onExit(formatMessage("10006", code, null));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						flowListener.onExit(formatMessage("10006", "BR JE", null));
					}
				}
			});
		} else if (status == 18) {
			// connectServer handles the TACO result itself and moves on to 52 on success.
			connectServer("TACO");
		} else if (status == 52) {
			NetworkManager network = NetworkManager.getInstance();
			// Each market server is connected only when its address list exists and SEAuthorized
			// returns 1 for that market's number (3 here, then 2, 1 and 4 in the next steps);
			// otherwise the flow skips to the next market. The chain runs 52, 53, 54, 55, then 48.
			if (network.getUS() != null && network.SEAuthorized(3)==1) {
				connectServer("US");
			} else {
				handleStatus((byte) 53);
			}
		} else if (status == 53) {
			NetworkManager network = NetworkManager.getInstance();
			if (network.getCN() != null && network.SEAuthorized(2)==1) {
				connectServer("CN");
			} else {
				handleStatus((byte) 54);
			}
		} else if (status == 54) {
			NetworkManager network = NetworkManager.getInstance();
			if (network.getHK() != null && network.SEAuthorized(1)==1) {
				connectServer("HK");
			} else {
				handleStatus((byte) 55);
			}
		} else if (status == 55) {
			NetworkManager network = NetworkManager.getInstance();
			if (network.getIF() != null && network.SEAuthorized(4)==1) {
				connectServer("IF");
			} else {
				handleStatus((byte) 48);
			}
		} else if (status == 48) {
			NetworkManager network = NetworkManager.getInstance();
			// sks takes priority; the ai server is tried only when there are no sks addresses, so
			// at most one of the two is connected.
			if (network.SKSCount() > 0) {
				String[] proxy = network.getProxy();
				network.build("sks", (byte) 2, network.getSKS(), proxy);
				network.appendNetworkListener("FlowManager", new INetworkListener() {
					@Override
					public void onNetworkStatusChanged(NetworkStatus networkStatus) {
						if (networkStatus.serverName.equals("sks")) {
							int status = networkStatus.status;
							// On success the listener removes itself and sends event 39. Both
							// sides of the ForceRefreshMTF check send 39; the flag branch also
							// clears the flag and sets FlowState.status first.
							if (status == 0) {
								retryCount = 0;
								network.removeNetworkListener("FlowManager");
								if (CommonInfo.ForceRefreshMTF) {
									CommonInfo.ForceRefreshMTF = false;
									FlowState.status = 39;
									sendEvent((byte) 39);
								} else {
									sendEvent((byte) 39);
								}
							} else if (status == 1) {
								if (retryCount < 3) {
									retryCount++;
								} else {
									// After the fourth failure report, clearNetworkListener is
									// called instead of removing only this key. Event 39 is still
									// sent, so this optional server does not end the run.
									network.clearNetworkListener();
									if (CommonInfo.ForceRefreshMTF) {
										CommonInfo.ForceRefreshMTF = false;
										FlowState.status = 39;
										sendEvent((byte) 39);
									} else {
										sendEvent((byte) 39);
									}
								}
							}
						}
					}
				});
				network.connect("sks");
			} else if (network.AICount() > 0) {
				String[] proxy = network.getProxy();
				network.build("ai", (byte) 2, network.getAI(), proxy);
				network.appendNetworkListener("FlowManager", new INetworkListener() {
					@Override
					public void onNetworkStatusChanged(NetworkStatus networkStatus) {
						if (networkStatus.serverName.equals("ai")) {
							int status = networkStatus.status;
							if (status == 0) {
								retryCount = 0;
								network.removeNetworkListener("FlowManager");
								if (CommonInfo.ForceRefreshMTF) {
									CommonInfo.ForceRefreshMTF = false;
									FlowState.status = 39;
									sendEvent((byte) 39);
								} else {
									sendEvent((byte) 39);
								}
							} else if (status == 1) {
								if (retryCount < 3) {
									retryCount++;
								} else {
									network.clearNetworkListener();
									if (CommonInfo.ForceRefreshMTF) {
										CommonInfo.ForceRefreshMTF = false;
										FlowState.status = 39;
										sendEvent((byte) 39);
									} else {
										sendEvent((byte) 39);
									}
								}
							}
						}
					}
				});
				network.connect("ai");
			} else {
				// With no sks or ai address and ForceRefreshMTF set, the flag is cleared and
				// nothing else is sent. Otherwise step 39 is announced through handleStatus, which
				// has no branch of its own.
				if (CommonInfo.ForceRefreshMTF) {
					CommonInfo.ForceRefreshMTF = false;
				} else {
					handleStatus((byte) 39);
				}
			}
		} else if (status == 49) {
			NetworkManager network = NetworkManager.getInstance();
			if (network.IMCount() > 0) {
				String[] proxy = network.getProxy();
				network.build("im", (byte) 2, network.getIM(), proxy);
				network.appendNetworkListener("FlowManager", new INetworkListener() {
					@Override
					public void onNetworkStatusChanged(NetworkStatus networkStatus) {
						if (networkStatus.serverName.equals("im")) {
							int status = networkStatus.status;
							// Success only removes the listener and does not move to another step;
							// only giving up after the fourth failure, or having no im address,
							// continues at 7.
							if (status == 0) {
								network.removeNetworkListener("FlowManager");
							} else if (status == 1) {
								if (retryCount < 3) {
									retryCount++;
								} else {
									network.clearNetworkListener();
									handleStatus((byte) 7);
								}
							}
						}
					}
				});
				network.connect("im");
			} else {
				handleStatus((byte) 7);
			}
		} else if (status == 71) {
			MTFSocket socket = NetworkManager.getInstance().getMtfSocket();
			if (socket.isConnected()) {
				socket.getInfo(new ICallback() {
					@Override
					public void callback(TelegramData data) {
						// The telegram already carries the parsed FlowConfig, which later steps
						// read through this field.
						config = (FlowConfig) data.reserved;
						// A "cdn" entry in the message map replaces the CDN addresses that steps
						// 16 and 69 use as download hosts.
						String[] cdn = config.messageMap.get("cdn");
						if (cdn != null) {
							CommonInfo.setCdnip(cdn);
						}
						// serverIp carries the result code here; any value other than "00000" ends
						// the run and is shown in the message.
						if (config.serverIp.equalsIgnoreCase("00000")) {
							// The branches are checked in order. Product type 100003 without
							// loggedIn goes to the prompt. A trade build whose errorMap is null
							// stops at event 23. ForceRefreshMTF skips the downloads and
							// reconnects from 18. Anything else continues with the parameter list
							// in 7.
							if (CommonInfo.productType == 100003 && !config.loggedIn) {
								checkProductPrompt();
							} else if (CommonInfo.isTrade && config.errorMap == null) {
								sendEvent((byte) 23);
							} else if (CommonInfo.ForceRefreshMTF) {
								handleStatus((byte) 18);
							} else {
								handleStatus((byte) 7);
							}
						} else {
							flowListener.onExit(formatMessage("10006", config.serverIp, null));
						}
					}
					
					@Override
					public void callbackTimeout() {
						Log.d("MTF", "callbackTimeout");
						flowListener.onExit(formatMessage("10006", "TSTO",
								null));
					}
				});
			} else {
				flowListener.onExit(formatMessage("10006", "TF無法建立連線", null));
			}
		} else if (status == 50) {
			MTFSocket socket = NetworkManager.getInstance().getMtfSocket();
			if (socket.isConnected()) {
				socket.getAlert(context, new ICallback() {
					@Override
					public void callback(TelegramData data) {
						String json = data.json;
						Gson gson = new Gson();
						// Gson maps the reply onto GetAlert, so code and ver come from the json
						// fields of those names.
						GetAlert msg = gson.fromJson(json, GetAlert.class);
						if (msg.code.equals("00000")) {
		        			byte[] resultVersion = IOUtility.loadFile(context, "AlertVersion");
		        			// The same version rule as step 65 applies, but here the version file
		        			// is written before the content.
		        			if (resultVersion == null || msg.ver.compareToIgnoreCase(IOUtility.readString(resultVersion)) > 0) {
		        				IOUtility.saveFile(context, "AlertVersion",  IOUtility.readBytes(msg.ver));
                    			IOUtility.saveFile(context, "AlertContent",  IOUtility.readBytes(data.json));
		        			}
							handleStatus((byte) 51);
						} else if (msg.code.equals("80009")) { 
							handleStatus((byte) 51);
						} else {
							flowListener.onExit(formatMessage("10026", msg.code, null));
						}
					}
					
					@Override
					public void callbackTimeout() {
						Log.d("MTF", "callbackTimeout");
						flowListener.onExit(formatMessage("10006", "TSTO",
								null));
					}
				});
			} else {
				flowListener.onExit(formatMessage("10026", "TF無法建立連線", null));
			}
		} else if (status == 51) {
			MTFSocket socket = NetworkManager.getInstance().getMtfSocket();
			if (socket.isConnected()) {
				socket.getTree(context, new ICallback() {
					@Override
					public void callback(TelegramData data) {
						String json = data.json;
						Gson gson = new Gson();
						GetTree msg = gson.fromJson(json, GetTree.class);
						if (msg.code.equalsIgnoreCase("00000")) {
		        			byte[] resultVersion = IOUtility.loadFile(context, "TreeVersion");
		        			if (resultVersion == null || msg.ver.compareToIgnoreCase(IOUtility.readString(resultVersion)) > 0) {
		        				IOUtility.saveFile(context, "TreeVersion",  IOUtility.readBytes(msg.ver));
                    			IOUtility.saveFile(context, "TreeContent",  IOUtility.readBytes(data.json));
		        			}
							handleStatus((byte) 9);
		        		} else if (msg.code.equals("80009")) {
							handleStatus((byte) 9);
						} else {
							flowListener.onExit(formatMessage("10028", msg.code, null));
						}
		        		// This runs after handleStatus(9) returns, which is right after the file
		        		// list request is sent. It runs on every path, including the exit branch.
		        		ByteCipher.clearCache(context);
					}
					
					@Override
					public void callbackTimeout() {
						Log.d("MTF", "callbackTimeout");
						flowListener.onExit(formatMessage("10006", "TSTO",
								null));
					}
				});
			} else {
				flowListener.onExit(formatMessage("10028", "TF無法建立連線", null));
			}
		} else if (status == 9) {
			MTFSocket socket = NetworkManager.getInstance().getMtfSocket();
			
			if (socket.isConnected()) {
				socket.getFileList(context, new ICallback() {
					@Override
					public void callback(TelegramData data) {
						String json = data.json;
						LoginNotice notice = null;
						if (json != null && json.length() > 0) {
							notice = new LoginNotice();
							try {
								JSONObject root = new JSONObject(json);
								notice.title = root.optString("code", "99999");
								if (notice.title.equalsIgnoreCase("00000")) {
									notice.message = root.optString("ver", "");
									notice.url = root.optString("path", "");
									// getJSONArray throws when "list" is missing; the catch turns
									// that into a null notice and the 10014 exit below.
									JSONArray list = root.getJSONArray("list");
									if (list.length() > 0) {
										notice.rows = new String[list.length()][2];
										for (int i = 0; i < list.length(); i++) {
											JSONObject item = list.optJSONObject(i);
											notice.rows[i][0] = item.optString("ver");
											notice.rows[i][1] = item.optString("name");
										}
									}
								}
							} catch (Exception e) {
								notice = null;
							}
						}
						// loginNotice is kept for steps 16 and 38: message holds the list version,
						// url the path, and rows pairs of version and name. 80009 skips the file
						// downloads and goes to 69.
						// An empty or unparsable reply ends the flow like a refused one.
						if (notice == null) {
							flowListener.onExit(formatMessage("10014", "TF ER", null));
						} else if (notice.title.equalsIgnoreCase("00000")) {
		        			loginNotice = notice;
		        			handleStatus((byte) 16);
		        		} else if (notice.title.equalsIgnoreCase("80009")) {
		        			handleStatus((byte) 69);
						} else {
							flowListener.onExit(formatMessage("10014", notice.title, null));
						}
					}
					
					@Override
					public void callbackTimeout() {
						Log.d("MTF", "callbackTimeout");
						flowListener.onExit(formatMessage("10006", "TSTO",
								null));
					}
				});
			} else {
				flowListener.onExit(formatMessage("10014", "TF無法建立連線", null));
			}
		} else if (status == 16) {
			// The base URL is the first CDN address plus the path from the file list; each file
			// name is added to it.
			String url = CommonInfo.getCdnip()[0] + loginNotice.url;
			// A list without files has nothing to fetch.
			if (loginNotice.rows == null) {
				handleStatus((byte) 38);
				return;
			}
			// Only rows whose stored version differs from the listed one are downloaded. Step 38
			// is triggered by the last row alone: either when its download finishes or, if it is
			// already current, right away. So it does not wait for downloads started for earlier
			// rows.
			int count = loginNotice.rows.length;
			for (int i = 0; i < count; i++) {
		        byte[] resultVersion = IOUtility.loadFile(context, loginNotice.rows[i][1]+"_Version");
		        final String fileName = loginNotice.rows[i][1];
		        String fileVersion = "00000000000000";
		        if (resultVersion != null) {
		        	fileVersion = IOUtility.readString(resultVersion);
		        }
				if (!fileVersion.equals(loginNotice.rows[i][0])) {
					// The progress payload is {count, index}; for example, with three files and
					// the second one outdated, the listener gets {3, 1}.
					sendEvent((byte) 34, new int[] {count, i});
					HttpRequest request = new HttpRequest();
					// The tag carries version, name and "Y" or "N" for the last row, and it comes
					// back to the callback as data.extra.
					request.tag = new String[] { loginNotice.rows[i][0], loginNotice.rows[i][1], ((i + 1) == loginNotice.rows.length ? "Y" : "N") };
		    		request.url = new StringBuilder().append(url).append(loginNotice.rows[i][1]).toString();
		    		request.method = "GET";
		    		request.bodyType = 0;
		    		request.resultType = 3;
		    		request.callback = new IHttpCallback() {
						@Override
						public void callback(PacketData data) {
		        			String[] tag = (String[]) data.extra;
		        			// A name containing "/" is neither saved nor versioned; only its
		        			// last-row flag is honored.
		        			if (tag[1].contains("/")) {
		        				if (tag[2].equals("Y")) {
		        					handleStatus((byte) 38);
		        				}
		        				return;
		        			}
		        			// A ".zip" file is unpacked into the web directory; any other file is
		        			// stored under its own name.
		        			if (fileName.endsWith(".zip")) {
		        				unzipWebFiles(context, data.data);
		        			} else {
		        				IOUtility.saveFile(context, tag[1], data.data);
		        			}
		        			// The version is written after the content, so a file gets its new
		        			// version only once its content has been stored.
		        			IOUtility.saveFile(context, tag[1]+"_Version", IOUtility.readBytes(tag[0]));
		        			if (tag[2].equals("Y")) {
		        				handleStatus((byte) 38);
		        			}					
						}
						
						@Override
						public void exception(PacketData data) {
							// At this point loginNotice.title is the "00000" set by step 9, so
							// that is what the message shows.
							flowListener.onExit(formatMessage("10022", loginNotice.title, null));
						}
					};
					HttpRequester loader = new HttpRequester();
					loader.request(request);
		        } else if ((i + 1) == loginNotice.rows.length) {
		        	handleStatus((byte) 38);
		        }
			}
		} else if (status == 38) {
			// Stores the file list version that step 9 kept in loginNotice.message, and only after
			// step 16 reaches its last row.
			IOUtility.saveFile(context, "FileList_Version", IOUtility.readBytes(loginNotice.message));
			handleStatus((byte) 17);
		} else if (status == 17) {
			MTFSocket socket = NetworkManager.getInstance().getMtfSocket();
			if (socket.isConnected()) {
				socket.getSoundMap(context, new ICallback() {
					@Override
					public void callback(TelegramData data) {
						String json = data.json;
						SettingTable table = null;
						if (json != null && json.length() > 0) {
							table = new SettingTable();
							try {
								JSONObject root = new JSONObject(json);
								// table.key holds the reply code and table.value its version; the
								// rows are parsed, but only the raw json is saved.
								table.key = root.optString("code", "99999");
								if (table.key.equalsIgnoreCase("00000")) {
									table.value = root.optString("ver", "");
									root.optString("sn", "");
									root.optString("cdn", "");
									JSONArray list = root.getJSONArray("data");
									if (list.length() > 0) {
										table.rows = new String[list.length()][2];
										for (int i = 0; i < list.length(); i++) {
											JSONObject item = list.optJSONObject(i);
											table.rows[i][0] = item.optString("text");
											table.rows[i][1] = item.optString("fn");
										}
									}
								}
							} catch (Exception e) {
								table = null;
							}
						}
						if (table == null) {
							flowListener.onExit(formatMessage("10018", "TF ER", null));
						} else if (table.key.equalsIgnoreCase("00000")) {
							// The whole reply is stored as "SoundMap" next to its version, with no
							// comparison against the stored version.
							IOUtility.saveFile(context, "SoundMap_Version", IOUtility.readBytes(table.value));
		        			IOUtility.saveFile(context, "SoundMap",  IOUtility.readBytes(data.json));
		        			handleStatus((byte) 69);
		        		} else if (table.key.equalsIgnoreCase("80009")) { 
							handleStatus((byte) 69);
		        		} else {
							flowListener.onExit(formatMessage("10018", table.key, null));
						}
					}
					
					@Override
					public void callbackTimeout() {
						Log.d("MTF", "callbackTimeout");
						flowListener.onExit(formatMessage("10006", "TSTO",
								null));
					}
				});
			} else {
				flowListener.onExit(formatMessage("10018", "TF無法建立連線", null));
			}
		} else if (status == 7) {
			MTFSocket socket = NetworkManager.getInstance().getMtfSocket();
			
			if (socket.isConnected()) {
				socket.getParamList(context, new ICallback() {
					@Override
					public void callback(TelegramData data) {
						String json = data.json;
						SettingEntry entry = null;
						if (json != null && json.length() > 0) {
							entry = new SettingEntry();
							try {
								JSONObject root = new JSONObject(json);
								// entry.name holds the reply code and entry.value the list
								// version, defaulting to "0".
								entry.name = root.optString("code", "99999");
								if (entry.name.equalsIgnoreCase("00000")) {
									entry.value = root.optString("ver", "0");
									JSONArray list = root.getJSONArray("list");
									if (list.length() > 0) {
										entry.rows = new String[list.length()][3];
										for (int i = 0; i < list.length(); i++) {
											JSONObject item = list.optJSONObject(i);
											entry.rows[i][0] = item.optString("ver");
											entry.rows[i][1] = item.optString("key");
											// 是否有下載的需求
											entry.rows[i][2] = "N";
										}
									}
								}
							} catch (Exception e) {
								entry = null;
							}
						}
						if (entry == null) {
							flowListener.onExit(formatMessage("10010", "TF ER", null));
						} else if (entry.name.equalsIgnoreCase("00000")) {
		        			// The list and its version are saved before any row is checked, so the
		        			// stored list shows the new version even if step 8 later fails.
		        			IOUtility.saveFile(context, "ParamsList_Version",  IOUtility.readBytes(entry.value));
	        				IOUtility.saveFile(context, "ParamsList",  IOUtility.readBytes(data.json));

		        			if (entry.rows != null) {
								for (int i = 0; i < entry.rows.length; i++) {
									byte[] fileVersion;
									fileVersion = IOUtility.loadFile(context, entry.rows[i][1]+"_Version");
									String paramsVersion = "00000000000000";
									if (fileVersion != null) {
										paramsVersion = IOUtility.readString(fileVersion);
									}
									// A row is marked "Y" when its stored version is missing or
									// differs. A missing version reads as a run of zeros, so such
									// a row is marked unless the server also sends that value.
									if (!paramsVersion.equals(entry.rows[i][0])) {
										entry.rows[i][2] = "Y";
									}
								}
		        			}
		        			settingEntry = entry;
		        			handleStatus((byte) 8);
		        		} else if (entry.name.equalsIgnoreCase("80009")) {
		        			// 80009 skips the parameter download in 8 and goes straight to the
		        			// alert step.
		        			handleStatus((byte) 50);
		        		} else {
							flowListener.onExit(formatMessage("10010", entry.name, null));
						}
					}
					
					@Override
					public void callbackTimeout() {
						Log.d("MTF", "callbackTimeout");
						flowListener.onExit(formatMessage("10006", "TSTO",
								null));
					}
				});
			} else {
				flowListener.onExit(formatMessage("10010", "TF無法建立連線", null));
			}
		} else if (status == 8) {
			MTFSocket socket = NetworkManager.getInstance().getMtfSocket();
			if (socket.isConnected()) {
				// Sends the rows with their "Y"/"N" marks from step 7; the reply carries version,
				// key and data for each row returned.
				socket.getParam(settingEntry.rows, new ICallback() {
					@Override
					public void callback(TelegramData data) {
						String json = data.json;
						SettingRow settingRow = null;
						if (json != null && json.length() > 0) {
							settingRow = new SettingRow();
							try {
								JSONObject root = new JSONObject(json);
								settingRow.key = root.optString("code", "99999");
								if (settingRow.key.equalsIgnoreCase("00000")) {
									JSONArray list = root.getJSONArray("list");
									if (list.length() > 0) {
										settingRow.rows = new String[list.length()][3];
										for (int i = 0; i < list.length(); i++) {
											JSONObject item = list.optJSONObject(i);
											settingRow.rows[i][0] = item.optString("ver");
											settingRow.rows[i][1] = item.optString("key");
											settingRow.rows[i][2] = item.optString("data");
										}
									}
								}
							} catch (Exception e) {
								settingRow = null;
							}
						}
						if (settingRow == null) {
							flowListener.onExit(formatMessage("10012", "TF ER", null));
						} else if (settingRow.key.equalsIgnoreCase("00000") && settingRow.rows != null) {
							for (int i = 0; i < settingRow.rows.length; i++) {
			        			// Each returned row is written as its key plus "_Version" and its
			        			// key, the version first.
			        			IOUtility.saveFile(context, settingRow.rows[i][1]+"_Version", IOUtility.readBytes(settingRow.rows[i][0]));
			        			IOUtility.saveFile(context, settingRow.rows[i][1], IOUtility.readBytes(settingRow.rows[i][2]));
							}
		        			handleStatus((byte) 50);
		        		} else {
							flowListener.onExit(formatMessage("10012", settingRow.key, null));
						}
					}
					
					@Override
					public void callbackTimeout() {
						Log.d("MTF", "callbackTimeout");
						flowListener.onExit(formatMessage("10006", "TSTO",
								null));
					}
				});
			} else {
				flowListener.onExit(formatMessage("10012", "TF無法建立連線", null));
			}
		} else if (status == 69) {
			MTFSocket socket = NetworkManager.getInstance().getMtfSocket();
			
			if (socket.isConnected()) {
				socket.getSecInfo(new ICallback() {
					@Override
					public void callback(TelegramData data) {
						String json = data.json;
						// This stays null unless the json parses. success is set only when "dis"
						// is a non-empty array, so a missing or empty "dis" skips the download
						// block but still continues to 65.
						LoginResult2 loginResult = null;
						if (json != null && json.length() > 0) {
							LoginResult2 parsed = new LoginResult2();
							try {
								JSONObject root = new JSONObject(json);
								parsed.errorMessage = root.optString("code", "99999");
								if (parsed.errorMessage.equalsIgnoreCase("00000")) {
						        	
									if (root.has("pub")) {
										JSONArray dataArray = root.getJSONArray("pub");
										if (dataArray.length() > 0) {
											JSONObject dataInfo = dataArray.getJSONObject(0);
											dataInfo.optString("C", "");
											dataInfo.optString("D", "");
											dataInfo.optString("T", "");
											dataInfo.optString("X", "");
										}
									}
						        	root.optString("mpub", "");
						        	root.optString("hpub", "");

						        	if (root.has("dis")) {
										JSONArray dataArray = root.getJSONArray("dis");
										if (dataArray.length() > 0) {
											LoginNotice notice = new LoginNotice();
											// Each "dis" row is stored as version, file, dir, url
											// and confirm_domain, in that order.
											notice.rows = new String[dataArray.length()][5];
											for (int i = 0; i < dataArray.length(); i++) {
												JSONObject item = dataArray.optJSONObject(i);
												notice.rows[i][0] = item.optString("ver");
												notice.rows[i][1] = item.optString("file");
												notice.rows[i][2] = item.optString("dir");
												notice.rows[i][3] = item.optString("url");
												notice.rows[i][4] = item.optString("confirm_domain");
											}
											parsed.success = true;
											parsed.notice = notice;
										}
									}
					            }
								loginResult = parsed;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (loginResult != null && loginResult.success) {
							final LoginResult2 result = loginResult;
							LoginNotice notice = loginResult.notice;
							String cdn = CommonInfo.getCdnip()[0];
							int count = notice.rows.length;
				        	StringBuffer disIds = new StringBuffer();
				        	StringBuffer domains = new StringBuffer();
							for (int i = 0; i < count; i++) {
						        // Agreement files are stored as "agree_" plus prodID, "_" and the
						        // file name, with their versions under the same key plus
						        // "_Version".
						        byte[] resultVersion = IOUtility.loadFile(context, new StringBuilder().append("agree_").append(CommonInfo.prodID).append("_").append(notice.rows[i][1]).append("_Version").toString());
						        String Version = "00000000000000";
						        if (resultVersion != null) {
						        	Version = IOUtility.readString(resultVersion);
						        }
								if (!Version.equals(notice.rows[i][0])) {
									// The downloads use event 34 with the same {count, index}
									// progress payload as step 16.
									sendEvent((byte) 34, new int[] {count, i});
									HttpRequest request = new HttpRequest();
									request.tag = notice.rows[i];
					        		request.url = new StringBuilder().append(cdn).append(notice.rows[i][3]).toString();
					        		request.method = "GET";
					        		request.bodyType = 0;
					        		request.resultType = 3;
					        		request.callback = new IHttpCallback() {
										@Override
										public void callback(PacketData data) {
						        			String[] tag = (String[]) data.extra;
						        			IOUtility.saveFile(context, new StringBuilder().append("agree_").append(CommonInfo.prodID).append("_").append(tag[1]).toString(), data.data);
						        			IOUtility.saveFile(context, new StringBuilder().append("agree_").append(CommonInfo.prodID).append("_").append(tag[1]).append("_Version").toString(), IOUtility.readBytes(tag[0]));
										}
										@Override
				                    	public void exception(PacketData data) {
											// result.errorMessage is "00000" on this path, because
											// success requires that code.
											flowListener.onExit(formatMessage("10022", result.errorMessage, null));
										}
									};
									HttpRequester loader = new HttpRequester();
									loader.request(request);
						        }
						        // Every row's id and domain are joined in row order with commas,
						        // whether or not it was downloaded; for example, rows "a" and "b"
						        // give "a,b".
						        disIds.append(notice.rows[i][1]);
						        domains.append(notice.rows[i][4]);
						        if ((i + 1) < count) {
						        	disIds.append(",");
						        	domains.append(",");
						        }
						        
							}
				        	DBUtility.saveData(context, new StringBuilder().append("agree_").append(CommonInfo.prodID).append("_dis").toString(), disIds.toString());
				        	DBUtility.saveData(context, new StringBuilder().append("agree_").append(CommonInfo.prodID).append("_dis_confirm_domain").toString(), domains.toString());
					    }
						// This continues right after the requests are sent, without waiting for
						// the agreement downloads, and also when parsing failed.
						handleStatus((byte) 65);
					}
					
					@Override
					public void callbackTimeout() {
						Log.d("MTF", "callbackTimeout");
						flowListener.onExit(formatMessage("10006", "TSTO",
								null));
					}
				});
			} else {
				flowListener.onExit(formatMessage("10022", "TF無法建立連線", null));
			}
        } else if (status == 21) {
        	// Uses config.downloadUrl, so config must have been set by step 71.
        	TwistedFate.requestWithCodeMessage(config.downloadUrl, new TwistedFate.INotify() {
				@Override
				public void notify(PacketData data) {
					final String[] parts = (String[]) data.extra;
					// When the first part is "0", the second part is shown as the notice text; any
					// other value ends the run with a thank-you message.
					if (parts[0].equals("0")) {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
			   				AlertDialog dlg = new AlertDialog.Builder(context)
				    				.setTitle(formatMessage("MSG_NOTIFICATION", null, null))
				    				.setMessage(parts[1])
				    				.setPositiveButton(formatMessage("OK", null, null), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Confirming the notice starts the flow again from the
											// network check at step 2.
											handleStatus((byte) 2);
										}
									}).create();
			   				// Touching outside does not dismiss the dialog, so the flow waits for
			   				// the button.
			   				dlg.setCanceledOnTouchOutside(false);
			   				dlg.show();
							}
						});
			    	} else {
						flowListener.onExit(formatMessage("THANK_USE_PROGRAM", null, null));
			    	}
				}

				@Override
				public void exception(PacketData data) {
					flowListener.onExit(formatMessage("10001", data.message, null));
				}
			});
		}
	}
	
	/**
	 * 建立單一伺服器連線
	 */
	private void connectServer(final String serverName) {
		// Builds a type 1 connection for the named server and waits for its status. On success,
		// the listener removes itself and starts the next step: TACO goes to 52, US to 53, CN to
		// 54, HK to 55, and IF or any other name to 48. An unknown name also uses the TACO address
		// list. After the fourth failure report, the run ends with a message built from the TACO
		// socket's address, whatever server was being connected.
		final NetworkManager network = NetworkManager.getInstance();
		String[] proxy = network.getProxy();
		network.build(serverName, (byte) 1,
				serverName.equals("TACO") ? network.getTACO() : 
					serverName.equals("US") ? network.getUS() : 
						serverName.equals("CN") ? network.getCN() :
							serverName.equals("HK") ? network.getHK() :
								serverName.equals("IF") ? network.getIF() :
									network.getTACO(), proxy);
		network.appendNetworkListener("FlowManager", new INetworkListener() {
			@Override
			public void onNetworkStatusChanged(NetworkStatus networkStatus) {
				if (networkStatus.serverName.equals(serverName)) {
					int status = networkStatus.status;
					if (status == 0) {
						retryCount = 0;
						network.removeNetworkListener("FlowManager");
						if (serverName.equals("TACO")) {
							handleStatus((byte) 52);
						} else if (serverName.equals("US")) {
							handleStatus((byte) 53);
						} else if (serverName.equals("CN")) {
							handleStatus((byte) 54);
						} else if (serverName.equals("HK")) {
							handleStatus((byte) 55);
						} else if (serverName.equals("IF")) {
							handleStatus((byte) 48);
						} else {
							handleStatus((byte) 48);
						}
					} else if (status == 1) {
						if (retryCount < 3) {
							retryCount++;
						} else {
							network.clearNetworkListener();
							String urlLastTwoNumber=network.getURLLastTwoNumber(network.getSocket("TACO").ip( ));
							flowListener.onExit(formatMessage("CAN_NOT_CONNECT", urlLastTwoNumber, null));
						}
					}
				}
			}
		});
		network.connect(serverName);
	}
	
	/**
	 * Looks up the code in the message properties and replaces every literal "M0" with the first
	 * argument and then "M1" with the second. For example, a value of "Error M0" with first
	 * argument "TSTO" gives "Error TSTO". An unknown code or missing properties yields "".
	 */
	final String formatMessage(String code, String firstArg, String secondArg) {
		String message = null;
		if (messageProperties != null && messageProperties.containsKey(code)) {
			message = messageProperties.getProperty(code);
		}
		if (message != null) {
			if (firstArg != null) {
				message = message.replace("M0", firstArg);
			}
			if (secondArg != null) {
				message = message.replace("M1", secondArg);
			}
		} else {
			message = "";
		}
		return message;
	}
	
    private void unzipWebFiles(Context ctx, byte[] data) {
        try {
            // getFileStreamPath resolves "web" inside the app's private files directory, which is
            // created if absent.
            File targetDirectory = ctx.getFileStreamPath("web");
            if (!targetDirectory.exists()) {
                targetDirectory.mkdirs();
            }
            // entries resolving outside the target directory are skipped
            String targetRoot = targetDirectory.getCanonicalPath() + File.separator;
            ByteArrayInputStream input = new ByteArrayInputStream(data);
            ZipInputStream zis = new ZipInputStream(input);
            ZipEntry ze = null;
            while ((ze = zis.getNextEntry()) != null) {
                String name = ze.getName();
                if (ze.isDirectory()) {
                    File dir = new File(targetDirectory, name);
                    if (!dir.getCanonicalPath().startsWith(targetRoot)) {
                        continue;
                    }
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    continue;
                }
                File outFile = new File(targetDirectory.getAbsolutePath(), name);
                if (!outFile.getCanonicalPath().startsWith(targetRoot)) {
                    continue;
                }
                File parent = outFile.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                FileOutputStream fout = new FileOutputStream(outFile);
                // The entry is copied in 1024-byte chunks until the stream reports -1 at the end
                // of the entry.
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = zis.read(buffer)) != -1) {
                    fout.write(buffer, 0, count);
                    fout.flush();
                }
                fout.close();
            }
            zis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
