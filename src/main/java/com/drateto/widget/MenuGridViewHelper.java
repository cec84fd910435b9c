/*
 * Builds a scrollable grid menu of image-and-title items from a BaseAdapter of drawables and a
 * parallel title array. Callers first configure it through the setters, then call
 * getArrangedScrollView, which runs init to count rows and create a fresh ScrollView. It then
 * fills each row with up to colCount views built by getMenuItem. The helper keeps a single click
 * listener and forwards each item's click to it with the item's position. Configuration-file
 * properties decide whether a second, layered icon is stacked under each image and which colour
 * each title uses.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.UICalculator;

public class MenuGridViewHelper {
    private Context context;
    private BaseAdapter gridAdapter;//MENU圖片來源
    private String[] titleArray;//MENU文字來源

    private int colCount = 3; //欄的數量
    private int rowCount = 1; //行的數量
    private int rowSpacing = 0; //行與行間的上下margin
    private int rowSpareSpacing = 0;
    private int rowHeight = 0; //每一行的整體高度
    private int itemImageWidth = 49;//每個MENU項目的圖像寬度
    private int itemImageHeight = 49;//每個MENU項目的圖像高度
    private int titleSpacing = 0; //圖像與標題間的間距
    private int itemPadding = 5; // 圖像的四周padding
    private int itemSpacing = 5;

    private boolean isShowTitle = true;

    private int topPadding = 0; //第一排的上方與ACTION BAR之間的距離
    private int bottomPadding = 0;//最後一排的下方與NAGIVATION BAR之間的距離

    private AdapterView.OnItemClickListener item_clicked_listener;
    private ScrollView contentSV;//主頁面捲軸

    private int textSize = 18;//MENU標題的大小


    public MenuGridViewHelper(Context c) {
        context = c;
    }

    /**
     * 設置主頁MENU圖像來源
     *
     * @param adapter Drawable圖像來源
     */
    public void setAdapter(BaseAdapter adapter) {
        this.gridAdapter = adapter;
    }

    /**
     * 設置主頁MENU文字陣列來源
     *
     * @param titleStringArray
     */
    public void setTitleArray(String[] titleStringArray) {
        this.titleArray = titleStringArray;
    }

    /**
     * 設置主頁MENU欄數量
     *
     * @param number
     */
    public void setColumnCount(int number) {
        this.colCount = number;
    }

    /**
     * 設置主頁MENU 四周的padding大小
     *
     * @param top
     * @param bottom
     * @param space    行與行之間的space
     * @param imgSpace 圖片四周的padding大小
     */
    public void setPadding(int top, int bottom, int space, int imgSpace) {
        // A negative argument leaves the current value unchanged, so callers can pass -1 to update
        // only some of the four settings.
        if (top > -1)
            this.topPadding = top;
        if (bottom > -1)
            this.bottomPadding = bottom;
        if (space > -1)
            this.rowSpacing = space;
        if (imgSpace > -1)
            this.itemPadding = imgSpace;
    }

    /**
     * 設置MENU圖像大小
     *
     * @param width
     * @param height
     */
    public void setItemImageSize(int width, int height) {
        // As in setPadding, a negative width or height keeps the previous size, which starts at 49
        // by 49.
        if (width > -1)
            this.itemImageWidth = width;
        if (height > -1)
            this.itemImageHeight = height;
    }

    /**
     * 設置MENU標題文字大小
     *
     * @param size
     */
    public void setTitleSize(int size) {
        this.textSize = size;
    }

    /**
     * 設置圖像與標題文字的間距
     *
     * @param space
     */
    public void setImageAndTitleSpacing(int space) {
        this.titleSpacing = space;
    }

    /**
     * 設置圖像的點擊事件聆聽
     *
     * @param clicked
     */
    public void setOnItemClickedListener(AdapterView.OnItemClickListener clicked) {
        this.item_clicked_listener = clicked;
    }

    /**
     * 獲取行高
     *
     * @return
     */
    public int getRowHeight() {
        return this.rowHeight;
    }

    /**
     * 設置行間空格大小
     *
     * @param space
     */
    public void setRowSpacing(int space) {
        this.rowSpacing = space;
    }

    public void setRowSapreSpacing(int space) {
        this.rowSpareSpacing = space;
    }

    public void setItemSpacing(int space) {
        this.itemSpacing = space;
    }

    private void init() {
        // Ceiling division, so a partly filled last row still gets a row: 7 items in 3 columns
        // give 7 / 3 + 1 = 3 rows, while 6 items give exactly 2. A colCount of zero would throw
        // here.
        if (gridAdapter.getCount() % colCount != 0)
            rowCount = (gridAdapter.getCount() / colCount) + 1;
        else
            rowCount = gridAdapter.getCount() / colCount;

        contentSV = new ScrollView(context);
        // Zero height with weight 1 makes the scroll view take the remaining vertical space when
        // its parent is a vertical LinearLayout.
        LinearLayout.LayoutParams svParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        contentSV.setLayoutParams(svParam);
    }

    @SuppressWarnings("deprecation")
    private View getMenuItem(int position, String itemTitle, int space) {
        LinearLayout displayImgContainer = new LinearLayout(context);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setGravity(Gravity.CENTER);
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Drawable[] drawables = new Drawable[2];
        Drawable itemImage;
        // An adapter item is either a Drawable[] whose first entry is the main icon or a plain
        // Drawable; the failed cast is what sends the plain case to the catch branch.
        try {
            drawables = (Drawable[]) gridAdapter.getItem(position);
            itemImage = drawables[0];
        } catch (ClassCastException e) {
            itemImage = ((Drawable) gridAdapter.getItem(position));
        }
        displayImgContainer.setOrientation(LinearLayout.VERTICAL);
        displayImgContainer.setGravity(Gravity.CENTER);
        ImageView layered = new ImageView(context);

        //  添加层叠图片
        if (CommonUtility.getConfigProperties(context).getProperty("Layered_MENU_Icon", "N").equals("Y")) {
            layered.setPadding(itemPadding, itemPadding, itemPadding, 0);
            Drawable itemImageLayered = ((Drawable[]) gridAdapter.getItem(position))[1];
            if (itemImage != null)
                layered.setImageDrawable(itemImageLayered);
            else
                layered.setImageDrawable(null);
        }
        ImageView itemImg = new ImageView(context);
        itemImg.setPadding(itemPadding, itemPadding, itemPadding, 0);
        if (itemImage != null)
            itemImg.setImageDrawable(itemImage);
        else
            itemImg.setImageDrawable(null);
        DratetoTextView titleTV = new DratetoTextView(context);
        // MENU_Color is a comma-separated list with one colour per menu position, so it needs at
        // least as many entries as the adapter has items, each in a format Color.parseColor
        // accepts.
        if (CommonUtility.getConfigProperties(context).getProperty("MENU_Color") != null) {
            titleTV.setTextColor(Color.parseColor(CommonUtility.getConfigProperties(context).getProperty("MENU_Color").split(",")[position]));
        } else {
            titleTV.setTextColor(Color.WHITE);
        }
        titleTV.setGravity(Gravity.CENTER);
        // The context must be an Activity for this cast. The size is textSize scaled by the
        // screen-width ratio.
        titleTV.setTextSize(UICalculator.getRatioWidth((Activity) context, textSize));
        titleTV.setTextMargin(0);
        titleTV.setText(itemTitle);
        // One params object sizes the layered icon, the main icon and their container alike, with
        // the height reduced by the top padding: the default 49 by 49 image with padding 5 gives
        // 49 by 44 pixels.
        LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(itemImageWidth, itemImageHeight - itemPadding);
        if (CommonUtility.getConfigProperties(context).getProperty("Layered_MENU_Icon", "N").equals("Y")) {
            // Added before the main icon so the layered image sits underneath it in the
            // RelativeLayout.
            relativeLayout.addView(layered, imgParam);
        }
        relativeLayout.addView(itemImg, imgParam);

        displayImgContainer.addView(relativeLayout, imgParam);

        // The title box is as wide as the image and a third of its height in integer division, 16
        // pixels for the default 49.
        LinearLayout.LayoutParams txtParam = new LinearLayout.LayoutParams(itemImageWidth, itemImageHeight / 3);
        txtParam.setMargins(0, space, 0, 0);
        if (isShowTitle) {
            displayImgContainer.addView(titleTV, txtParam);
        }

        return displayImgContainer;
    }

    public ScrollView getArrangedScrollView() {
        // Both sources must be set first, or no view is built and null is returned. titleArray
        // must also hold at least as many titles as the adapter has items, since it is indexed by
        // adapter position.
        if (gridAdapter == null || titleArray == null)
            return null;
        // Each call recounts rows and creates a new ScrollView, so setter changes made before the
        // call are picked up by the rebuilt grid.
        init();

        LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every item, including the first of a row, gets the item spacing as a left margin.
        itemParam.setMargins(itemSpacing, 0, 0, 0);

        LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lineParam.setMargins(0, rowSpacing, 0, 0);

        LinearLayout.LayoutParams lastRowParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the last row also gets rowSpacing below it, so the grid ends with the same gap it
        // puts between rows.
        lastRowParam.setMargins(0, rowSpacing, 0, rowSpacing);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        int i = 0;
        for (int r = 0; r < rowCount; r++) {
            LinearLayout rowLL = new LinearLayout(context);
            rowLL.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The index i runs across rows, which stops the final row early once the adapter is
            // used up, leaving it partly empty.
            for (int c = 0; (c < colCount) && (i < gridAdapter.getCount()); c++, i++) {
                // A final copy of i is needed because the anonymous listener captures a value, and
                // i itself keeps changing in the loop.
                final int counter = i;
                final View itemView = getMenuItem(i, titleArray[i], titleSpacing);
                rowLL.addView(itemView, itemParam);
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Forwards to the listener with a null parent and an id of 0, so only the
                        // view and position are meaningful. A listener has to be set before an
                        // item is tapped.
                        item_clicked_listener.onItemClick(null, itemView, counter, 0);
                    }
                });
            }
            if (r == rowCount - 1) {
                linearLayout.addView(rowLL, lastRowParam);
            } else {
                linearLayout.addView(rowLL, lineParam);
            }
        }

        contentSV.setVerticalScrollBarEnabled(false);
        contentSV.removeAllViews();
        contentSV.addView(linearLayout);

        return contentSV;
    }

    public void setIsShowTitle(boolean isShowTitle) {
        this.isShowTitle = isShowTitle;
    }

}
