/*
 * Keeps two static channel lists, one for selected channels and one for the rest. getUserChannel
 * and getOtherChannel clear these lists and refill them from arrays of IDs, looking up each
 * display name in the message properties. Both return the static lists themselves, so a later call
 * empties and refills lists that callers still hold. getManage lazily creates one shared instance.
 * The save methods renumber order and selection flags in place.
 */
package com.drateto.widget.gridview;

import android.content.Context;
import android.database.SQLException;

import com.drateto.variable.utility.CommonUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 *         頻道管理
 */
public class ChannelManage
{

	/**
	 * 默认的用户选择频道列表
	 */
	public static List<ChannelItem> defaultUserChannels = new ArrayList<ChannelItem>();
	/**
	 * 默认的其他频道列表
	 */
	public static List<ChannelItem> defaultOtherChannels = new ArrayList<ChannelItem>(); ;
	/**
	 * Created on the first getManage call and reused afterwards.
	 */
	public static ChannelManage channelManage;

	private boolean userExist = false;

	private ChannelManage() throws SQLException
	{
	}

	/**
	 * 获取管理器对象
	 */
	public static ChannelManage getManage() throws SQLException
	{
		if (channelManage == null)
		{
			channelManage = new ChannelManage();
		}
		return channelManage;
	}

	/**
	 * 初始默认栏目
	 */
	public static void initUserChannels(int[] ids, String[] nameTmp)
	{
		if (nameTmp != null && ids != null)
		{
			for (int i = 0; i < nameTmp.length; i++)
			{
				// ids must be at least as long as nameTmp. The index and the 1 passed here match
				// what saveUserChannel later sets with setOrderId and setSelected.
				defaultUserChannels.add(new ChannelItem(ids[i], nameTmp[i], i, 1));
			}
		}
	}

	/**
	 * 初始其他栏目
	 */
	public static void initOtherChannels(int[] ids, String[] nameTmp)
	{
		if (nameTmp != null && ids != null)
		{
			for (int i = 0; i < nameTmp.length; i++)
			{
				defaultOtherChannels.add(new ChannelItem(ids[i], nameTmp[i], i, 0));
			}
		}
	}

	/**
	 * 获取已选栏目
	 */
	public List<ChannelItem> getUserChannel(Context context, int[] selectedIds, String[] userChannelNameId)
	{
		Properties msgContainer = CommonUtility.getMessageProperties(context);

		if (defaultUserChannels != null)
		{
			// Clearing first stops repeated calls from adding duplicate entries.
			defaultUserChannels.clear();
		}

		String[] userChannelName = new String[selectedIds.length];
		for (int i = 0; i < selectedIds.length; i++)
		{
			// Each selected ID indexes the key array, and a missing property gives an empty name.
			// For example, IDs {2, 0} use the keys at indices 2 and 0.
			userChannelName[i] = msgContainer.getProperty(userChannelNameId[selectedIds[i]], "");
		}
		initUserChannels(selectedIds, userChannelName);

		return defaultUserChannels;
	}

	/**
	 * 获取未选栏目
	 */
	public List<ChannelItem> getOtherChannel(Context context, int[] selectedIds, String[] otherChannelNameId)
	{

		// A null ID array yields an empty list and skips the property lookup.
		if (selectedIds == null)
		{
			defaultOtherChannels.clear();

			return defaultOtherChannels;
		}

		Properties msgContainer = CommonUtility.getMessageProperties(context);

		if (defaultOtherChannels != null)
		{
			defaultOtherChannels.clear();
		}

		String[] userChannelName = new String[selectedIds.length];
		for (int i = 0; i < selectedIds.length; i++)
		{
			userChannelName[i] = msgContainer.getProperty(otherChannelNameId[selectedIds[i]], "");
		}

		initOtherChannels(selectedIds, userChannelName);

		return defaultOtherChannels;
	}

	/**
	 * 设置已选栏目的顺序与选取状态
	 */
	public void saveUserChannel(List<ChannelItem> userList)
	{
		ChannelItem channelItem;
		// The list index becomes the order, so the current list order is what the items keep.
		for (int i = 0; i < userList.size(); i++)
		{
			channelItem = userList.get(i);
			channelItem.setOrderId(i);
			channelItem.setSelected(1);
		}
	}

	/**
	 * 设置未选栏目的顺序与选取状态
	 */
	public void saveOtherChannel(List<ChannelItem> otherList)
	{
		ChannelItem channelItem;
		for (int i = 0; i < otherList.size(); i++)
		{
			channelItem = otherList.get(i);
			channelItem.setOrderId(i);
			channelItem.setSelected(0);
		}
	}

}
