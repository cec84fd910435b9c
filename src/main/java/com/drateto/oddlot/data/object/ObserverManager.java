/*
 * Keeps one list of IObserver per ObserverType and sends updates to them. register adds an
 * observer to the list for its type unless an equal one is already there, unregister removes it,
 * and notifyObservers calls updateChange on each observer of that type, in registration order, on
 * the caller's thread. A type with no case in a switch is ignored by all three methods.
 * AppState.observers holds one shared instance.
 */
package com.drateto.oddlot.data.object;

import android.os.Bundle;

import com.drateto.network.IObserver;
import com.drateto.oddlot.data.listener.Flag;
import com.drateto.variable.object.EnumSet;

import java.util.ArrayList;

public class ObserverManager implements Flag {
	/**
	 * The first two lists are made here and the rest in the constructor, so every list is non-null
	 * once construction ends.
	 */
	private ArrayList<IObserver> windowChangeObservers = new ArrayList<IObserver>();
	private ArrayList<IObserver> stockChangeObservers = new ArrayList<IObserver>();
	/**
	 * Left without initializers; the constructor creates these lists.
	 */
	private ArrayList<IObserver> notificationWindowObservers;
	private ArrayList<IObserver> notificationViewPagerObservers;
	private ArrayList<IObserver> windowTouchObservers;
	private ArrayList<IObserver> notificationReceiverObservers;
	private ArrayList<IObserver> alertNotificationObservers;
	private ArrayList<IObserver> rtdChangeObservers;
	private ArrayList<IObserver> stockAfterNotifyObservers;
	private ArrayList<IObserver> newStockDetailWindowStatusObservers;
	private ArrayList<IObserver> newStockDetailScrollYObservers;
	private ArrayList<IObserver> childFragmentNotifyObservers;
	private ArrayList<IObserver> imPushNotifyObservers;

	/**
	 * Creates one empty list for each field not set at its declaration.
	 */
	public ObserverManager() {
		// unused list
		new ArrayList<IObserver>();
		this.notificationWindowObservers = new ArrayList<IObserver>();
		this.notificationViewPagerObservers = new ArrayList<IObserver>();
		this.windowTouchObservers = new ArrayList<IObserver>();
		this.notificationReceiverObservers = new ArrayList<IObserver>();
		this.alertNotificationObservers = new ArrayList<IObserver>();
		this.rtdChangeObservers = new ArrayList<IObserver>();
		this.stockAfterNotifyObservers = new ArrayList<IObserver>();
		this.newStockDetailWindowStatusObservers = new ArrayList<IObserver>();
		this.newStockDetailScrollYObservers = new ArrayList<IObserver>();
		this.childFragmentNotifyObservers = new ArrayList<IObserver>();
		this.imPushNotifyObservers = new ArrayList<IObserver>();
	}

	/**
	 * 註冊觀察者
	 * 
	 * @param observer
	 *            : 實作IObserver的物件
	 * @param type
	 *            : 欲註冊的觀察型態
	 */
	public void register(IObserver observer, EnumSet.ObserverType type) {
		// A type with no case falls out of the switch, and a null type makes the switch throw
		// NullPointerException.
		switch (type) {
		case WINDOW_CHANGE:
			// contains uses equals, so registering the same observer twice leaves one entry and
			// keeps its first position in the notify order.
			if (!this.windowChangeObservers.contains(observer))
				this.windowChangeObservers.add(observer);
			break;
		case STOCK_CHANGE:
			if (!this.stockChangeObservers.contains(observer))
				this.stockChangeObservers.add(observer);
			break;
		case NOTIFICATION_WINDOW_CHANGE:
			if (!this.notificationWindowObservers.contains(observer))
				this.notificationWindowObservers.add(observer);
			break;
		case NOTIFICATION_ENABLE_VIEW_PAGER_SCROLL:
			if (!this.notificationViewPagerObservers.contains(observer))
				this.notificationViewPagerObservers.add(observer);
			break;

		case WINDOW_TOUCH:
			if (!this.windowTouchObservers.contains(observer))
				this.windowTouchObservers.add(observer);
			break;
		case NOTIFICATION_RECEIVER:
			if (!this.notificationReceiverObservers.contains(observer))
				this.notificationReceiverObservers.add(observer);
			break;
		case ALERT_NOTIFICATION:
			if (!this.alertNotificationObservers.contains(observer))
				this.alertNotificationObservers.add(observer);
			break;

		case RTD_CHANGE:
			if (!this.rtdChangeObservers.contains(observer))
				this.rtdChangeObservers.add(observer);
			break;
		case STOCK_AFTER_NOTIFY_OTHER:
			if (!this.stockAfterNotifyObservers.contains(observer))
				this.stockAfterNotifyObservers.add(observer);
			break;

		case NEWSTOCKDETAIL_NOTIFY_WINDOW_STATUS:
			if (!this.newStockDetailWindowStatusObservers.contains(observer))
				this.newStockDetailWindowStatusObservers.add(observer);
			break;
		case NEWSTOCKDETAIL_SCROLLY_NOTIFY:
			if (!this.newStockDetailScrollYObservers.contains(observer))
				this.newStockDetailScrollYObservers.add(observer);
			break;

		case CHILDFRAGMENT_NOTIFY_FRAM:
			if (!this.childFragmentNotifyObservers.contains(observer))
				this.childFragmentNotifyObservers.add(observer);
			break;

		case IM_PUSH_NOTIFY:
			if (!this.imPushNotifyObservers.contains(observer))
				this.imPushNotifyObservers.add(observer);
			break;

		}
	}

	/**
	 * 移除觀察者的註冊
	 * 
	 * @param observer
	 *            : 實作IObserver的物件
	 * @param type
	 *            : 欲移除的觀察型態
	 */
	public void unregister(IObserver observer, EnumSet.ObserverType type) {
		// remove(Object) deletes the first equal entry; removing an observer that was never
		// registered changes nothing.
		switch (type) {
		case WINDOW_CHANGE:
			// Since register prevents duplicates, one remove is enough to stop all further calls
			// for this type.
			this.windowChangeObservers.remove(observer);
			break;
		case STOCK_CHANGE:
			this.stockChangeObservers.remove(observer);
			break;
		case NOTIFICATION_WINDOW_CHANGE:
			this.notificationWindowObservers.remove(observer);
			break;
		case NOTIFICATION_ENABLE_VIEW_PAGER_SCROLL:
			this.notificationViewPagerObservers.remove(observer);
			break;
		case WINDOW_TOUCH:
			this.windowTouchObservers.remove(observer);
			break;
		case NOTIFICATION_RECEIVER:
			this.notificationReceiverObservers.remove(observer);
			break;
		case ALERT_NOTIFICATION:
			this.alertNotificationObservers.remove(observer);
			break;
		case RTD_CHANGE:
			this.rtdChangeObservers.remove(observer);
			break;
		case STOCK_AFTER_NOTIFY_OTHER:
			this.stockAfterNotifyObservers.remove(observer);
			break;
		case NEWSTOCKDETAIL_NOTIFY_WINDOW_STATUS:
			this.newStockDetailWindowStatusObservers.remove(observer);
			break;
		case NEWSTOCKDETAIL_SCROLLY_NOTIFY:
			this.newStockDetailScrollYObservers.remove(observer);
			break;
		case CHILDFRAGMENT_NOTIFY_FRAM:
			this.childFragmentNotifyObservers.remove(observer);
			break;
		case IM_PUSH_NOTIFY:
			this.imPushNotifyObservers.remove(observer);
			break;
		}
	}

	/**
	 * 通知觀察者其觀察物件有異動
	 * 
	 * @param type
	 *            : 觀察的型態
	 * @param updateData
	 *            : 觀察者所需要的資料
	 */
	public void notifyObservers(EnumSet.ObserverType type, Bundle notifyData,
			Bundle updateData) {
		// Calls run synchronously in list order, and an exception from one observer stops the
		// rest. An observer that registers or unregisters for the same type inside updateChange
		// changes the list during the for-each loop, which makes ArrayList's iterator throw
		// ConcurrentModificationException. Both bundles are passed unchanged to every observer.
		switch (type) {
		case WINDOW_CHANGE:
			for (IObserver observer : this.windowChangeObservers)
				observer.updateChange(type, notifyData, updateData);
			break;
		case STOCK_CHANGE:
			// The isEmpty check only skips an empty loop; the result matches the other branches.
			if (!this.stockChangeObservers.isEmpty()) {
				for (IObserver observer : this.stockChangeObservers)
					observer.updateChange(type, notifyData, updateData);
			}
			break;
		case NOTIFICATION_WINDOW_CHANGE:
			for (IObserver observer : this.notificationWindowObservers)
				observer.updateChange(type, notifyData, updateData);
			break;
		case NOTIFICATION_ENABLE_VIEW_PAGER_SCROLL:
			for (IObserver observer : this.notificationViewPagerObservers)
				observer.updateChange(type, notifyData, updateData);
			break;

		case WINDOW_TOUCH:
			for (IObserver observer : this.windowTouchObservers)
				observer.updateChange(type, notifyData, updateData);
			break;
		case NOTIFICATION_RECEIVER:
			for (IObserver observer : this.notificationReceiverObservers)
				observer.updateChange(type, notifyData, updateData);
			break;
		case ALERT_NOTIFICATION:
			for (IObserver observer : this.alertNotificationObservers)
				observer.updateChange(type, notifyData, updateData);
			break;

		case RTD_CHANGE:
			for (IObserver observer : this.rtdChangeObservers)
				observer.updateChange(type, notifyData, updateData);
			break;

		case STOCK_AFTER_NOTIFY_OTHER:
			for (IObserver observer : this.stockAfterNotifyObservers)
				observer.updateChange(type, notifyData, updateData);
			break;

		case NEWSTOCKDETAIL_NOTIFY_WINDOW_STATUS:
			for (IObserver observer : this.newStockDetailWindowStatusObservers)
				observer.updateChange(type, notifyData, updateData);
			break;

		case NEWSTOCKDETAIL_SCROLLY_NOTIFY:
			for (IObserver observer : this.newStockDetailScrollYObservers)
				observer.updateChange(type, notifyData, updateData);
			break;
		case CHILDFRAGMENT_NOTIFY_FRAM:
			for (IObserver observer : this.childFragmentNotifyObservers)
				observer.updateChange(type, notifyData, updateData);
			break;
		case IM_PUSH_NOTIFY:
			for (IObserver observer : this.imPushNotifyObservers)
				observer.updateChange(type, notifyData, updateData);
			break;

		}
	}
}
