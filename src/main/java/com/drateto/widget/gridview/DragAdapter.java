/*
 * Adapts a mutable list of channel items to a grid of text cells and supports drag reordering and
 * deletion. The host drives state through exchange, setRemove and remove, setVisible and
 * setShowDropItem. getView reads these flags to blank the text of the drop cell, the last cell
 * while it is hidden, and the cell marked for removal. The list passed in is used directly, so
 * adds, moves and removes change the caller's list. isModify records that a move has happened.
 */
package com.drateto.widget.gridview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateto.widget.R;

import java.util.List;

public class DragAdapter extends BaseAdapter
{
	private final String TAG = "DragAdapter";
	private final boolean DEBUG = false;
	private Context context;
	/**
	 * One LayoutParams instance is shared by every cell that receives it.
	 */
	private RelativeLayout.LayoutParams rl;
	private TextView item_text;
	private boolean isItemShow = false;
	private boolean isChanged = false;
	private boolean isModify = false;
	public List<ChannelItem> channelList;
	private int holdPosition;
	boolean isVisible = true;
	/**
	 * -1 means no removal is pending.
	 */
	public int remove_position = -1;
	/**
	 * When true, cells 0 and 1 are disabled.
	 */
	private boolean isLimit = true;
	private int mTextColor = Color.WHITE;

	private boolean mIsStockDetailLayoutEdit = false;
	private int mMaxItemNum = 5;

	public DragAdapter(Context context, List<ChannelItem> channelList, boolean isLimit)
	{
		this.context = context;
		this.channelList = channelList;
		this.isLimit = isLimit;
		this.rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	}

	@Override
	public int getCount()
	{
		return (channelList == null) ? 0 : channelList.size();
	}

	@Override
	public ChannelItem getItem(int position)
	{
		if (channelList != null && channelList.size() != 0)
		{
			return channelList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new view is inflated on every call, and convertView is never reused.
		View view = LayoutInflater.from(context).inflate(R.layout.subscribe_category_item, null);
		item_text = (TextView) view.findViewById(R.id.text_item);
		ChannelItem channel = getItem(position);
		item_text.setText(channel.getName());
		item_text.setTextColor(mTextColor);
		// In edit mode, positions below mMaxItemNum - 1 get a right margin; with the default of 5
		// that is positions 0 to 3.
		if(mIsStockDetailLayoutEdit && position < mMaxItemNum -1)
		{
			rl.rightMargin = 5;
			item_text.setLayoutParams(rl);
		}
		if (isLimit && (position == 0 || position == 1))
		{
			item_text.setEnabled(false);
		}

		// One-shot: after a move, the drop cell is drawn blank and selected once and the flag is
		// cleared, unless setShowDropItem(true) is in effect.
		if (isChanged && (position == holdPosition) && !isItemShow)
		{
			item_text.setText("");
			item_text.setSelected(true);
			item_text.setEnabled(true);
			isChanged = false;
		}
		// While isVisible is false, the last cell is drawn blank.
		if (!isVisible && (position == channelList.size() - 1))
		{
			item_text.setText("");
			item_text.setSelected(true);
			item_text.setEnabled(true);
		}
		if (remove_position == position)
		{
			item_text.setText("");
		}
		return view;
	}

	/** 添加频道列表 */
	public void addItem(ChannelItem channel)
	{
		channelList.add(channel);
		notifyDataSetChanged();
	}

	/** 拖动频道排序 */
	public void exchange(int dragPostion, int dropPostion)
	{
		holdPosition = dropPostion;
		ChannelItem dragItem = getItem(dragPostion);
		// Inserts first, then removes at the index shifted by the insert. With [A,B,C,D], dragging
		// 1 to 3 gives [A,B,C,D,B] and then [A,C,D,B]. Dragging 3 to 1 gives [A,D,B,C,D] and then
		// [A,D,B,C].
		if (dragPostion < dropPostion)
		{
			channelList.add(dropPostion + 1, dragItem);
			channelList.remove(dragPostion);
		}
		else
		{
			channelList.add(dropPostion, dragItem);
			channelList.remove(dragPostion + 1);
		}
		isChanged = true;
		isModify = true;
		notifyDataSetChanged();
	}

	/** 设置是否已修改 */
	public void setIsModify(boolean is)
	{
		isModify = is;
	}

	public boolean getIsModify()
	{
		return isModify;
	}

	/** 获取频道列表 */
	public List<ChannelItem> getChannnelLst()
	{
		return channelList;
	}

	/** 获取频道ID列表 */
	public String getChannnelID()
	{
		String channelID = "";
		// Joins the IDs in list order with commas, for example "3,7,1"; an empty list gives "".
		StringBuffer strbuf = new StringBuffer();
		for(int i = 0;i<channelList.size();i++)
		{
			strbuf.append(channelList.get(i).getId());

			if(i<channelList.size()-1)
			{
				strbuf.append(",");
			}
		}
		channelID = strbuf.toString();
		return channelID;
	}

	/** 设置删除的position */
	public void setRemove(int position)
	{
		remove_position = position;
		notifyDataSetChanged();
	}

	/** 删除频道列表 */
	public void remove()
	{
		// setRemove must run first; with the default of -1, List.remove throws.
		channelList.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}

	/** 设置频道列表 */
	public void setListDate(List<ChannelItem> list)
	{
		// Does not call notifyDataSetChanged, so the grid shows the new list only on its next
		// refresh.
		channelList = list;
	}

	public boolean isVisible()
	{
		return isVisible;
	}

	/** 设置最后一项是否显示 */
	public void setVisible(boolean visible)
	{
		isVisible = visible;
	}

	public void setShowDropItem(boolean show)
	{
		isItemShow = show;
	}

	public void setTextColor(final int color)
	{
		mTextColor = color;
	}

	public void setIsStockDetailLayoutEdit(boolean isEdit)
	{
		mIsStockDetailLayoutEdit = isEdit;
	}

	public void setStockDetailLayoutEditMaxItemNum(int num)
	{
		mMaxItemNum = num;
	}

}
