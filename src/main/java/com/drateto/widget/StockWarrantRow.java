/*
 * Builds one horizontal row of TextView cells for a StockWarrant, with column indexes 0 to 16 each
 * mapped to one warrant field. setupViewWithData walks the column indexes and calls
 * WarrantColumnProvider, which dispatches to a per-column setter. Each setter creates its TextView
 * the first time and adds it to the row through setupDiffParam, and on every call it sets the
 * text, colour and gravity. A cell's width comes from setColumnSetting if that was called before
 * the cell was created, and from the shared columnWidth otherwise. Change values are parsed as
 * floats to colour cells: positive is red, negative green, and zero or unparsable yellow.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drateto.widget.object.StockWarrant;

import java.util.ArrayList;
import java.util.List;

public class StockWarrantRow<E extends StockWarrant> {

    /**
     * White is used both for plain cells and for the underlined product name link.
     */
    private static final int COLOR_DEFAULT_TEXT = Color.WHITE;
    private static final int COLOR_LINK_TEXT    = Color.WHITE;
    private static final int COLOR_RED          = Color.RED;
    /**
     * Darker green used for falls and for the second group of type labels.
     */
    private static final int COLOR_GREEN        = Color.rgb(0, 102, 0);
    /**
     * Yellow for unchanged values in most columns; setPriceNow, setProductPriceNow and setLimit
     * use Color.YELLOW instead, which is a different shade.
     */
    private static final int COLOR_YELLOW       = Color.rgb(238, 201, 0);

	private Context context;
    /**
     * Width every cell gets when no per-column widths have been set.
     */
    private int columnWidth;
    /**
     * Warrant currently bound. setBuy, setSell, setProductPriceNow and setProductUpDown read their
     * change value from it rather than from their argument, and a click on the product name passes
     * it to the listener.
     */
    private E detail;

    private LinearLayout layout;
	private LinearLayout.LayoutParams colParams;
    private OnProductClickListener listener;

    /**
     * Holds at most one array, the per-column widths indexed by column number; null means every
     * cell uses colParams.
     */
    private List<int[]> diffColumnWidth;


    public StockWarrantRow(Context context, int columnWidth) {
        this.context = context;
        this.columnWidth = columnWidth;

        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // AbsListView.LayoutParams lets the row be returned as an item view of a list.
        layout.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // One params object shared by every cell added without a per-column width.
        colParams = new LinearLayout.LayoutParams(
				columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public StockWarrantRow(Context context, int colWidth,
						   E detail, String[] data,
						   OnProductClickListener listener) {
        // Stores the warrant and listener but builds no cells, and the data array is not read;
        // setupViewWithData is still needed to create the columns.
        this(context, colWidth);
        this.detail = detail;
        this.listener = listener;
    }

    //data setup
    public void setupViewWithData(E detail,
                                  OnProductClickListener listener) {
        // The warrant and listener are stored before the loop because several column setters read
        // these fields. Calling this again on the same row rebinds it: cells already created are
        // updated in place rather than added again.
        this.detail = detail;
        this.listener = listener;

        // Only the length of StockWarrant.WARRANT_COLUMN is used, giving indexes from 0; any index
        // above 16 yields a fresh TextView that is not added to the row.
        for ( int i = 0; i < StockWarrant.WARRANT_COLUMN.length; i++ ) {
            WarrantColumnProvider(i);
        }
    }

    public void setColumnSetting(int[] columnWidth) {
        // Must be called before the cells are first created, since widths are read only when a
        // cell is added. The array needs an entry at every column index that will be built, e.g.
        // length 17 for indexes 0..16.
        diffColumnWidth = new ArrayList<int[]>( 1 );
        diffColumnWidth.add(0, columnWidth);
    }
    //subviews setup
    public LinearLayout getView() {
        return this.layout;
    }

    /**
     * Dispatches a column index to its setter and returns that cell; an unmatched index returns a
     * new TextView that is not part of the row. detail must be set first, because every case reads
     * it.
     */
    public TextView WarrantColumnProvider(int col) {
        TextView view = null;
        switch (col) {
            case 0:
                view = getType( detail.getmType() );
                break;

            case 1:
                view = setPriceNow( detail.getmPriceNow(), detail.getmUpDown() );
                break;

            case 2:
                view = setUpDown( detail.getmUpDown() );
                break;

            case 3:
                view = setBuy( detail.getmBuy() );
                break;

            case 4:
                view = setSell( detail.getmSell() );
                break;

            case 5:
                view = setWhole( detail.getmWhole() );
                break;

            case 6:
                view = setProductName( detail.getmProductName(), listener );
                break;

            case 7:
                view = setProductPriceNow( detail.getmProductPriceNow() );
                break;

            case 8:
                view = setProductUpDown( detail.getProductUpDown() );
                break;

            case 9:
                view = setPriceforContract( detail.getmPriceforContract() );
                break;

            case 10:
                view = setUse( detail.getmUse() );
                break;

            case 11:
                view = setInOutSide( detail.getmInOutSide() );
                break;

            case 12:
                view = setEffect( detail.getmEffect() );
                break;

            case 13:
                view = setIV( detail.getmIV() );
                break;

            case 14:
                view = setFinalDay( detail.getmFinalDay() );
                break;

            case 15:
                view = setLeftDay( detail.getmLeftDay() );
                break;

            case 16:
                view = setLimit( detail.getmLimit() );
                break;
        }

        if ( view == null ) {
            view = new TextView(context);
        }
        return view;
    }

    private TextView type;
    public TextView getType(String data) {
        if ( type == null ) {
            type = new TextView(context);

            setupDiffParam(type, 0);
        }

		// Exact matches on the first three labels turn the text red and the next three
		// COLOR_GREEN; any other label keeps whatever colour the reused TextView already had. data
		// must not be null.
		if( data.equals("認購") ||
			data.equals("上限") ||
			data.equals("牛證") ) {
            type.setTextColor(Color.RED);
        }
		else if( data.equals("認售") ||
				 data.equals("下限") ||
				 data.equals("熊證") ) {
			type.setTextColor(COLOR_GREEN);
		}

        type.setText(data);
        type.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        return type;
    }

    private TextView priceNow;
    public TextView setPriceNow(String priceNow, String upDown) {
        if (this.priceNow == null) {
            this.priceNow = new TextView(context);
            
            setupDiffParam(this.priceNow, 1);
        }

        // Parsing the change: "0.35" gives red and "-0.10" COLOR_GREEN, while "0", an empty
        // string, a non-number or null all leave 0 and give Color.YELLOW.
        float uddata = 0;
        try {
            uddata = Float.valueOf(upDown);
        } catch ( Exception e  ) {
            // not a number: treat as unchanged
        }
        if (uddata > 0) {
            this.priceNow.setTextColor(Color.RED);
        } else if (uddata < 0) {
            this.priceNow.setTextColor(COLOR_GREEN);
        } else {
            this.priceNow.setTextColor(Color.YELLOW);
        }

        this.priceNow.setText( priceNow );
        this.priceNow.setGravity(Gravity.RIGHT);
        
        return this.priceNow;
    }

    private TextView upDown;
    public TextView setUpDown(String data) {
        if (this.upDown == null) {
            this.upDown = new TextView(context);
            setupDiffParam(this.upDown, 2);
        }

        // Same rule as setPriceNow, but a zero change uses COLOR_YELLOW.
        float uddata = 0;
        try {
            uddata = Float.valueOf(data);
        } catch ( Exception e  ) {
            // not a number: treat as unchanged
        }
        if ( uddata > 0 ) {
            this.upDown.setTextColor( COLOR_RED );
        } else if ( uddata < 0 ) {
            this.upDown.setTextColor( COLOR_GREEN );
        } else {
            this.upDown.setTextColor( COLOR_YELLOW );
        }

        this.upDown.setText( data );
        this.upDown.setGravity(Gravity.RIGHT);
        return this.upDown;
    }

    private TextView productName;
    public TextView setProductName(String data, final OnProductClickListener listener) {
        if ( productName == null ) {
            productName = new TextView(context);

            setupDiffParam(productName, 6);
        }

        // The whole name is underlined so it reads as a link.
        SpannableString align = new SpannableString(data);
        align.setSpan(new UnderlineSpan(), 0, align.length(), 0);
        productName.setText(align);
        productName.setGravity(Gravity.CENTER);

        productName.setTextColor(COLOR_LINK_TEXT);

        // Each call installs a new click listener, replacing the previous one. The click reports
        // the detail field as it is at click time, which is the most recently bound warrant; the
        // listener passed here must not be null by then.
        productName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(detail);
            }
        });
        return productName;
    }

    private TextView productPriceNow;
    public TextView setProductPriceNow(String data) {
        if ( productPriceNow == null ) {
            productPriceNow = new TextView(context);

            setupDiffParam(productPriceNow, 7);
        }

        // The colour follows the product's change read from detail, not the price passed in: a
        // product change of "-1.2" makes the price green.
        float uddata = 0;
        try {
            uddata = Float.valueOf(detail.getProductUpDown());
        } catch ( Exception e  ) {
            // not a number: treat as unchanged
        }

        if ( uddata > 0 ) {
            productPriceNow.setTextColor( COLOR_RED );
        } else if ( uddata < 0 ) {
            productPriceNow.setTextColor( COLOR_GREEN );
        } else {
            productPriceNow.setTextColor( Color.YELLOW );
        }

        productPriceNow.setText( data );
        productPriceNow.setGravity(Gravity.RIGHT);
        return productPriceNow;
    }

    private TextView buy;
    public TextView setBuy(String data) {
        if ( buy == null ) {
            buy = new TextView(context);
            setupDiffParam(buy, 3);
        }

        // Buy and sell are coloured by the warrant's own change read from detail, not by their own
        // values.
        float uddata = 0;
        try {
            uddata = Float.valueOf(detail.getmUpDown());
        } catch ( Exception e  ) {
            // not a number: treat as unchanged
        }

        if ( uddata > 0 ) {
            buy.setTextColor( COLOR_RED );
        } else if ( uddata < 0 ) {
            buy.setTextColor( COLOR_GREEN );
        } else {
            buy.setTextColor( COLOR_YELLOW );
        }

        buy.setText(data);
        buy.setGravity(Gravity.RIGHT);
        return buy;
    }

    private TextView sell;
    public TextView setSell(String data) {
        if ( sell == null ) {
            sell = new TextView(context);
            setupDiffParam(sell, 4);
        }

        float uddata = 0;
        try {
            uddata = Float.valueOf(detail.getmUpDown());
        } catch ( Exception e  ) {
            // not a number: treat as unchanged
        }

        if ( uddata > 0 ) {
            sell.setTextColor( COLOR_RED );
        } else if ( uddata < 0 ) {
            sell.setTextColor( COLOR_GREEN );
        } else {
            sell.setTextColor( COLOR_YELLOW );
        }

        sell.setText( data );
        // Sell is centred horizontally, while the other numeric cells are right-aligned.
        sell.setGravity(Gravity.CENTER_HORIZONTAL);
        return sell;
    }

    private TextView whole;
    public TextView setWhole(String data) {
        if ( whole == null ) {
            whole = new TextView(context);
            setupDiffParam(whole, 5);
        }

        whole.setTextColor( COLOR_YELLOW );
        whole.setText( data );
        whole.setGravity(Gravity.RIGHT);
        return whole;
    }

    private TextView productUpDown;
    public TextView setProductUpDown(String data) {
        if ( productUpDown == null ) {
            productUpDown = new TextView(context);
            setupDiffParam(productUpDown, 8);
        }

        float uddata = 0;
        try {
            uddata = Float.valueOf(detail.getProductUpDown());
        } catch ( Exception e  ) {
            // not a number: treat as unchanged
        }

        if ( uddata > 0 ) {
            productUpDown.setTextColor( COLOR_RED );
        } else if ( uddata < 0 ) {
            productUpDown.setTextColor( COLOR_GREEN );
        } else {
            productUpDown.setTextColor( COLOR_YELLOW );
        }

        productUpDown.setText( data );
        productUpDown.setGravity(Gravity.RIGHT);
        return productUpDown;
    }

    private TextView priceForContract;
    public TextView setPriceforContract(String data) {
        if ( priceForContract == null ) {
            priceForContract = new TextView(context);
            setupDiffParam(priceForContract, 9);
        }

        priceForContract.setText( data );
        priceForContract.setTextColor( COLOR_DEFAULT_TEXT );
        priceForContract.setGravity(Gravity.RIGHT);
        return priceForContract;
    }

    private TextView inOutSide;
    public TextView setInOutSide(String data) {
        if ( inOutSide == null ) {
            inOutSide = new TextView(context);
            setupDiffParam(inOutSide, 11);
        }

        // The checks run in order, so text containing both characters takes the first colour; text
        // containing neither gets the default white.
        if ( data.contains("內") ) {
            inOutSide.setTextColor( Color.rgb( 255, 100, 255 ));
        } else if ( data.contains("外")) {
            inOutSide.setTextColor( Color.rgb( 100, 100, 255 ));
        } else {
            inOutSide.setTextColor( COLOR_DEFAULT_TEXT );
        }

        inOutSide.setText( data );
        inOutSide.setGravity(Gravity.RIGHT);
        return inOutSide;
    }

    private TextView use;
    public TextView setUse(String data) {
        if ( use == null ) {
            use = new TextView(context);
            setupDiffParam(use, 10);
        }

        use.setText(data);
        use.setTextColor( COLOR_DEFAULT_TEXT );
        use.setGravity(Gravity.RIGHT);
        return use;
    }

    private TextView finalDay;
    public TextView setFinalDay(String data) {
        if ( finalDay == null ) {
            finalDay = new TextView(context);
            setupDiffParam(finalDay, 14);
        }

        finalDay.setText(data);
        finalDay.setTextColor( COLOR_DEFAULT_TEXT );
        finalDay.setGravity(Gravity.RIGHT);
        return finalDay;
    }

    private TextView leftDay;
    public TextView setLeftDay(String data) {
        if ( leftDay == null ) {
            leftDay = new TextView(context);
            setupDiffParam(leftDay, 15);
        }

        leftDay.setText(data);
        leftDay.setTextColor( COLOR_DEFAULT_TEXT );
        leftDay.setGravity(Gravity.RIGHT);
        return leftDay;
    }

    private TextView effect;
    public TextView setEffect(String data) {
        if ( effect == null ) {
            effect = new TextView(context);
            setupDiffParam(effect, 12);
        }

        effect.setText(data);
        effect.setTextColor( COLOR_DEFAULT_TEXT );
        effect.setGravity(Gravity.RIGHT);
        return effect;
    }

    private TextView limit;
    public TextView setLimit(String data) {
        if ( limit == null ) {
            limit = new TextView(context);
            setupDiffParam(limit, 16);
        }

        limit.setText(data);
        limit.setTextColor( Color.YELLOW );
        limit.setGravity(Gravity.RIGHT);
        return limit;
    }

    private TextView IV;
    public TextView setIV(String data) {
        if ( IV == null ) {
            IV = new TextView(context);
            setupDiffParam(IV, 13);
        }

        IV.setText(data);
        IV.setTextColor( COLOR_DEFAULT_TEXT );
        IV.setGravity(Gravity.RIGHT);
        return IV;
    }

	private void setupDiffParam(TextView view, int column ) {
		if ( diffColumnWidth != null ) {
            // With setColumnSetting({70, 90, ...}), column 1 is added 90 pixels wide; the height
            // always wraps the content.
            int dcw = (diffColumnWidth.get(0))[column];
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					dcw, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Cells are appended, so their order in the row is the order in which they were first
            // created, which setupViewWithData makes the column order.
            layout.addView(view, params);
        } else {
            layout.addView(view, colParams);
        }
	}

	/**
	 * Declared generic, but this class stores and calls it as a raw type, so onClick receives the
	 * bound detail.
	 */
	public interface OnProductClickListener<E extends StockWarrant> {
		void onClick(E obj);
	}
}
