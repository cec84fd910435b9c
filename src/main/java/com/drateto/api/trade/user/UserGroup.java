/*
 * Keeps one process-wide list of logged-in users reached through getInstance(); the first user
 * added is treated as the main login, and lookups scan the list in insertion order.
 */
package com.drateto.api.trade.user;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 登入使用者集合（單例）
 * 
 */
public class UserGroup {

	private UserGroup() {
	}

	private static volatile UserGroup instance;

	/**
	 * Double-checked locking: volatile makes the published instance visible to other threads, and
	 * the second check inside the lock stops two threads from each creating one.
	 */
	public static UserGroup getInstance() {
		if (null == instance) {
			synchronized (UserGroup.class) {
				if (null == instance) {
					instance = new UserGroup();
				}
			}
		}
		return instance;
	}
	
	ArrayList<UserInfo> userInfos = new ArrayList<>();
	
	public void addUser(UserInfo user){
		if(userInfos.isEmpty()){
			userInfos.add(user);
		}else{
			boolean isContain = false;
			for(UserInfo userTmp : userInfos){
				// Duplicates are judged by exact id, while getUserInfoById ignores case.
				if(userTmp.id.equals(user.id)){
					isContain = true;
					break;
				}
			}
			
			if(!isContain){
				userInfos.add(user);
			}
		}
	}
	
	/**
	 * 取得主登入帳號
	 */
	public UserInfo getMainLoginUser(){
		
		if(userInfos != null && !userInfos.isEmpty()){
			return userInfos.get(0);
		}
		
		return null;
	}
	
	public String getSubScribeAccounts(){
		
		StringBuilder sb = new StringBuilder();
		if(userInfos != null && !userInfos.isEmpty()){
			for(UserInfo userTmp : userInfos){
				
				sb.append(userTmp.getSubScribeAccounts());
			}
		}
		return sb.toString();
	}

	/**
	 * 依 id 取得登入集合裡的使用者（不分大小寫）
	 */
	public UserInfo getUserInfoById(String loginAc){
		if(userInfos != null && !userInfos.isEmpty()){
			for(UserInfo userTmp : userInfos){
				if(userTmp.id.equalsIgnoreCase(loginAc)){
					return userTmp;
				}
			}
		}
		
		return null;
	}
	
	public void setUserInfoGroup(List<UserInfo> users){
		// The list is stored as given, not copied, and must be an ArrayList or the cast throws
		// ClassCastException.
		userInfos = (ArrayList<UserInfo>) users;
	}
}
