/*
 * Process-wide singleton holding the list of per-type push notification settings and an offline
 * push switch.
 */
package com.drateto.variable.object;

import java.util.ArrayList;

public class PushConfigure
{

	private static PushConfigure pushConfig;
	private ArrayList<PushItem> pushItems;
	private boolean offlinePushStatus;

	private PushConfigure()
	{

	}

	/**
	 * synchronized so two threads cannot each create an instance; the item list is created
	 * together with it, so it is non-null afterwards.
	 */
	public static synchronized PushConfigure getInstance()
	{
		if (pushConfig == null)
		{
			pushConfig = new PushConfigure();
			pushConfig.pushItems = new ArrayList<PushItem>();
		}

		return pushConfig;
	}

	/**
	 * Returns open of the first item whose type matches; types with no item default to true.
	 */
	public boolean checkPushType(String type)
	{
		ArrayList<PushItem> list = getAllPushItem();
		for (PushItem item : list)
		{
			if (item.type.equals(type))
			{
				return item.open;
			}
		}
		return true;
	}

	public void setOfflinePushStatus(boolean isOpen)
	{
		offlinePushStatus = isOpen;
	}

	public boolean openOfflinePush()
	{
		return offlinePushStatus;
	}

	public void clearAllPushItem()
	{
		pushItems.clear();
	}

	public PushItem createPushItem()
	{
		return new PushItem();
	}

	/**
	 * Appends without checking for duplicates; checkPushType then sees only the first match.
	 */
	public void setPushItem(PushItem item)
	{
		pushItems.add(item);
	}

	public PushItem getPushItem(int index)
	{
		return pushItems.get(index);
	}

	public int getPushItemSize()
	{
		if (pushItems == null)
		{
			return 0;
		}
		return pushItems.size();
	}

	public ArrayList<PushItem> getAllPushItem()
	{
		return pushItems;
	}

	/**
	 * Inner, non-static class, so each instance needs an enclosing PushConfigure, which
	 * createPushItem supplies.
	 */
	public class PushItem
	{
		public String type;
		public String name;
		public boolean open;
		public boolean canSetting;
	}
}
