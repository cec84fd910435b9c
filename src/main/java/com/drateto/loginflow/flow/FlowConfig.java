/*
 * Plain mutable holder of login-flow settings with no behavior. The dialog tasks read
 * notifyMessage as their body text and downloadUrl as the link they open.
 */
package com.drateto.loginflow.flow;

import java.util.LinkedHashMap;

public class FlowConfig {
    public boolean allowSkip;
    public String downloadUrl;
    public boolean forceUpdate;
	public LinkedHashMap<String, String[]> errorMap;
	public LinkedHashMap<String, String[]> messageMap;
	
    public boolean loggedIn;
    public boolean maintenance;
    public String notifyMessage;
    public int retryCount;
    public String serverIp;
    public String version;
    public String lastLogin;
}
