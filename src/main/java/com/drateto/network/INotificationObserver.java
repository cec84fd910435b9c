/*
 * Receives a pushed notification as a Bundle of key and message pairs.
 */
package com.drateto.network;

import android.os.Bundle;

public interface INotificationObserver
{
	// <Key, Message>
	void pushNotification(Bundle data);
}
