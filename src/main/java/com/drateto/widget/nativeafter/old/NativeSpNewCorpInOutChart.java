/*
 * Turns a JSON object into up to twelve periods of three stacked series for the inherited centre
 * up-down bar chart. It fills the inherited values, dates and related fields. It then computes the
 * axis range from the largest positive stack and the most negative stack.
 */
package com.drateto.widget.nativeafter.old;

import android.content.Context;
import android.util.AttributeSet;

import com.drateto.widget.nativeafter.NativeCommonCenterUpDnBarChart;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeSpNewCorpInOutChart extends NativeCommonCenterUpDnBarChart {

	public NativeSpNewCorpInOutChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public NativeSpNewCorpInOutChart(Context context, AttributeSet attrs) {
		super(context, attrs);
        init();
	}

	public NativeSpNewCorpInOutChart(Context context) {
		super(context);
        this.activity = context;
        init();
	}

	@Override
	public void setData(JSONObject article,int[] color_column) {
		try {
			if(article!=null && article.has("root") && article.getJSONObject("root").has("item")) {
				JSONArray items = article.getJSONObject("root").getJSONArray("item");

				int lineCount = 3;
				int size = items.length()<=12?items.length():12;

				//	設定值(堆疊條件相連)
				int[][] values = new int[lineCount][size];
				String[] dates = new String[size];

				int tmax_max = 0;	//	總計最大值
				int tmax_min = 0;	//	總計最小值

				// Item i goes to position size-1-i, so the first JSON item ends up last. Missing
				// b, c or d keys count as 0, commas are stripped before parsing, and the date is
				// the text of key a from index 3 on.
				for (int i = 0; i < size; i++) {
					if (items.getJSONObject(i).has("b")) {
						values[0][size - 1 - i] = Integer.parseInt(items.getJSONObject(i).getString("b").replace(",",""));
					} else {
						values[0][size - 1 - i] = 0;
					}
					if (items.getJSONObject(i).has("c")) {
						values[1][size - 1 - i] = Integer.parseInt(items.getJSONObject(i).getString("c").replace(",",""));
					} else {
						values[1][size - 1 - i] = 0;
					}
					if (items.getJSONObject(i).has("d")) {
						values[2][size - 1 - i] = Integer.parseInt(items.getJSONObject(i).getString("d").replace(",",""));
					} else {
						values[2][size - 1 - i] = 0;
					}

					// 日期
					dates[size - 1 - i] = items.getJSONObject(i).getString("a").substring(3);

					int max = 0;
					int min = 0;

					// Positive values are summed into max and negative ones into min, as stacked
					// bars; for example 5, -3 and 2 give a stack from -3 to 7.
					for (int k = 0; k < lineCount; k++) {
						if (values[k][size - 1 - i] >= 0)
							max += values[k][size - 1 - i];
						else
							min += values[k][size - 1 - i];
					}

					// Both totals start at 0, so the range always includes zero.
					tmax_max = Math.max(tmax_max, max);
					tmax_min = Math.min(tmax_min, min);
				}
				this.items = items;
				this.color_column = color_column;
				this.lineCount = lineCount;
				this.size = size;
				this.values = values;
				this.dates = dates;
				yvalue = calculateYRange(tmax_max, tmax_min);
			}
			leftUnitText = "張";
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
