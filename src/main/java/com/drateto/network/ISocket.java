package com.drateto.network;

/**
 * All timeouts here are in milliseconds. isConnected only means the NIO channel is up, while
 * checkConnected also requires a successful sign-in reply.
 */
public interface ISocket
{
	/**
	 * Interface fields are implicitly static final. These byte codes describe sign-in and
	 * connection state.
	 */
	byte CONNECT = 0; // 主動簽入
	byte DISCONNECT = 1; // 主動登出
	byte SOCKET_CONNECTED = 2; // NIO連線成功
	byte IS_CONNECTED = 3; // 已經連接，重新連接不用再做 SignIn
	
	
	/**
	 * 取得IP設定
	 */
	String[] allIP();

	/**
	 * 設定IP位址
	 * @param remoteIp
	 */
	void ip(String[] remoteIp);
	
	
	/**
	 * 取得對外網址資訊
	 */
	String publicIP();
	/**
	 * Returns a single proxy address, while allProxyIP returns every configured one, as ip and
	 * allIP do for servers.
	 */
	String proxyIP();
	String[] allProxyIP();
	
	/**
	 * 設定代理IP位址
	 * @param remoteIp
	 */
	void proxyIP(String[] remoteIp);
	
	/**
	 * 取得IP位址
	 */
	String ip();
	
	
	
	/**
	 * 是否用代理
	 */
	boolean proxy();
	
	void proxy(boolean proxy);
	
	byte serverType();
	
	/**
	 * 設定server name, 用於建立連線
	 * @param severName
	 */
	void serverName(String severName);
	
	/**
	 * 取得server name, 用於建立連線
	 */
	String serverName();
	
	/**
	 * 連接逾時, 單位為毫秒(ms)
	 */
	int connectTimeout();
	
	/**
	 * 連接逾時, 單位為毫秒(ms)
	 * @param connectTimeout
	 */
	void connectTimeout(int connectTimeout);
	
	/**
	 * Read逾時, 單位為毫秒(ms)
	 */
	int readTimeout();
	
	/**
	 * Read逾時, 單位為毫秒(ms)
	 * @param readTimeout
	 */
	void readTimeout(int readTimeout);
	
	/**
	 * Echo逾時, 單位為毫秒(ms)
	 */
	int echoTime();
	
	/**
	 *Echo逾時, 單位為毫秒(ms)
	 * @param echoTime
	 */
	void echoTime(int echoTime);
	
	long beforeSendEchoTime();
	
	/**
	 * 連線
	 */
	void connect();
	
	/**
	 * 斷線
	 */
	void disconnect();
	
	/**
	 * 是否已連線(NIO SocketChannel是否已連線成功)
	 */
	boolean isConnected();
	
	/**
	 * 是否已完全連線(NIO SocketChannel連線, 及有接收到Signin的回應都s_OK之後)
	 */
	boolean checkConnected();
	
	/**
	 * 写封包至 Server
	 * @param command
	 */
	int write(Command command);
	
	/**
	 * Reading Loop
	 */
	void release();
	
	/**
	 * 迭代Command,
	 * 若訊息逾時則忽略此訊息(Command)
	 */
	void notifyTimeout();
	
	/**
	 * 若沒有收到任何訊息, 則發出echo
	 */
	boolean echo();
	
	/**
	 * 依序號取消Command
	 * @param packageNo
	 */
	void cancel(int packageNo);
	
	/**
	 * 取得目前Reading Loop發生的Error Code
	 */
	int error();
	
	boolean hasReceiveEcho();
	
	//check connect 是否設定成功
	int checkConnectStatusTime();
}
