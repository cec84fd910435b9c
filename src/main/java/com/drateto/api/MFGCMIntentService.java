/*
 * Handles GCM callbacks. A RECEIVE intent becomes the same "MAIL" Bundle the Firebase receiver
 * builds and is passed to NetworkManager. A new or changed registration ID is stored in
 * CommonInfo, and sendSetPushCommand is raised. Unregistering triggers registration again when the
 * saved offlinePushStatus is "0". Both sender IDs are read from CommonInfo when the service is
 * constructed.
 */
package com.drateto.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.drateto.network.NetworkManager;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.utility.DBUtility;

public class MFGCMIntentService extends GCMBaseIntentService {

	public MFGCMIntentService() {
		super(CommonInfo.senderID1, CommonInfo.senderID2);
	}

	@Override
	public void onDeletedMessages(Context context, int total) {
	}

	@Override
	public void onError(Context context, String errorId) {
	}

	@Override
	public void onMessage(Context context, Intent intent) {
		// Only the c2dm RECEIVE action is handled; other actions are ignored.
		if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
			String msgid = intent.getStringExtra("msgid");
			String msg = intent.getStringExtra("message");
			String msgtype = intent.getStringExtra("msgtype");
			String item_code = intent.getStringExtra("stkid");
			String date = intent.getStringExtra("ctime");
			String time = intent.getStringExtra("time");
			String loginNo = intent.getStringExtra("login");
			boolean login;

			if (loginNo == null)
				loginNo = "Y";

			Bundle bundle = new Bundle();
			bundle.putString("MESSAGE_TYPE", "MAIL");
			bundle.putString("SN", msgid);
			bundle.putString("ITEM_CODE", item_code);
			bundle.putString("MESSAGE", msg);

			bundle.putString("TYPE", msgtype);
			bundle.putString("DATE", date);

			// A missing "login" extra was already turned into "Y", so LOGIN is true unless the
			// sender supplies another value.
			login = (loginNo!=null)?loginNo.equals("Y"):false;

			bundle.putBoolean("LOGIN", login);

			if (NetworkManager.getInstance() != null) {
				NetworkManager.getInstance().notificationObserver(bundle);
			}
		}
	}

	@Override
	public void onRegistered(Context context, String registrationId) {
		// The stored ID is replaced only by a non-null ID when none is stored, it is empty, or it
		// differs. Receiving the same ID again changes nothing.
		if (registrationId != null && (CommonInfo.registrationID == null || CommonInfo.registrationID.length() == 0 || !CommonInfo.registrationID.equals(registrationId))) {
			CommonInfo.registrationID = registrationId;
			CommonInfo.sendSetPushCommand = true;

		}
	}

	@Override
	public void onUnregistered(Context context, String registrationId) {
		String offlinePushStatus = DBUtility.loadData(context, "offlinePushStatus");
		// Registration is requested again only when offlinePushStatus is exactly "0"; null or any
		// other value leaves the device unregistered.
		if ((offlinePushStatus != null) && (offlinePushStatus.equals("0"))) {
			GCMRegistrar.register(context, CommonInfo.senderID1, CommonInfo.senderID2);
		}
	}

	@Override
	public boolean onRecoverableError(Context context, String errorId) {
		// Returning true tells the GCM library to retry after a recoverable error.
		return true;
	}

}
