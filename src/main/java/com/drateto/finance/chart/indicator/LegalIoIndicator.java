/*
 * Charts two numeric columns parsed from a TextSeries: column 0 as a line on the caller's value
 * range and column 1 as up/down bars on the indicator's own range. onDataInit, which onDataChange
 * also runs, parses cells into values, records the largest column-0 value and sets the inherited
 * count. measureValueScale then computes both ranges over the visible bars, and the draw methods
 * use them. The series count follows the number of label formats, so adding a format adds a parsed
 * column. An unparseable cell is stored as 0 and sets enabled for the line drawing.
 */
package com.drateto.finance.chart.indicator;

import android.graphics.Canvas;

import com.drateto.finance.chart.ChartArea;
import com.drateto.finance.chart.ChartColors;
import com.drateto.finance.chart.ChartData;
import com.drateto.finance.chart.ChartPainter;
import com.drateto.finance.chart.ValueRange;
import com.drateto.finance.chart.ViewRange;
import com.drateto.finance.chart.data.TextSeries;
import com.drateto.finance.chart.indicator2.BaseIndicator;
import com.drateto.finance.chart.indicator2.IndicatorSettings;

import java.text.DecimalFormat;

/**
 * 當日法人進出
 */
public class LegalIoIndicator extends BaseIndicator {
	
	private TextSeries dataTable = null;
	/**
	 * Columns parsed per row; the constructor sets it from formats.length, which makes it 2.
	 */
	private int columnCount;
	/**
	 * Largest column-0 value; it decides which sample string sizes the scale.
	 */
	private double maxValue = 0;
	private double [][] values;
	private int mode = 4;
	/**
	 * Column-1 range, kept apart from the caller's range so the bars have their own scale.
	 */
	private ValueRange valueRange = new ValueRange();
	
	public static String legalIoName = properties.getProperty("LegalIO");
	public static String legalIoLabel1 = properties.getProperty("LegalIOLabel1");
	public static String legalIoLabel2 = properties.getProperty("LegalIOLabel2");
	
	public LegalIoIndicator() {
		this.valueFormat = new DecimalFormat("0.###");
		// formats append the inherited pageLabel after the value, while altFormats append the
		// HUNDMILLION property; both list the two series in column order.
		this.formats = new String[] { 
                legalIoLabel1 + ":%s" + pageLabel, 
                legalIoLabel2 + ":%s" + pageLabel
		};
		this.altFormats = new String [] {
                legalIoLabel1 + ":%s"+ properties.getProperty("HUNDMILLION") , 
                legalIoLabel2 + ":%s"+ properties.getProperty("HUNDMILLION") , 
		}; 
		this.columnCount = this.formats.length;
	}
    
	@Override
	public int getSeriesCount() {
		return columnCount;
	}
    
	@Override
	public String getValueText(int mainSeries, ViewRange view) {
		return formatValue(mainSeries, view, values);
	}
    
	@Override
	public void setPadding(int padding) {
		mode = padding;
	}
    
	@Override
	public String getName() {
		return legalIoName;
	}

	@Override
	public void measureValueScale(ChartArea valueArea, ChartArea statusBar,
			ViewRange view, ValueRange valueRange) {
		try {
			// count is the inherited row count that onDataInit sets.
			if (dataTable != null && count > 0) {
				int a = Math.max(0, Math.min(count - 2, view.startIndex));
				// Visible span: count 50, startIndex 45, width 240 and barWidth 8 give b = min(49,
				// 45 + 30 + 1) = 49.
				int b = Math.min(count - 1, view.startIndex + valueArea.width / view.barWidth + 1);
				valueRange.max = values[a][0];
				// Both ranges start at opposite extreme sentinels so the first visited value
				// replaces each bound.
				valueRange.max = -9.223372036854776E18;
				valueRange.min = 9.223372036854776E18;
				this.valueRange.max = -9.223372036854776E18;
				this.valueRange.min = 9.223372036854776E18;
				for (int i=a; i<=b; i++) {
					if (valueRange.max < values[i][0]) {
						valueRange.max = values[i][0];
					}
					
					// A final row that is 0 in both columns does not lower either minimum.
					if (valueRange.min > values[i][0] && !(i == count-1 && values[i][0]==0 && values[i][1]==0)) {
						valueRange.min = values[i][0];
					}
					
					if (this.valueRange.max < values[i][1]) {
						this.valueRange.max = values[i][1];
					}
					
					if (this.valueRange.min > values[i][1] && !(i == count-1 && values[i][0]==0 && values[i][1]==0)) {
						this.valueRange.min = values[i][1];
					}
				}
				// An unset minimum falls back to 0 and an unset maximum to min + 1; this applies
				// to the caller's range only.
				if (valueRange.min == 9.223372036854776E18) {
					valueRange.min = 0;
				}
				if (valueRange.max == -9.223372036854776E18) {
					valueRange.max = valueRange.min + 1;
				}
			}
		} catch (Exception ex) {
			// Any exception, such as a zero barWidth, leaves the range at 0..1.
			valueRange.min = 0;
			valueRange.max = 1;
		}
	}

	@Override
	public int measureValueScaleWidth() {
		// Values of one million or more are measured with the sample "999999", smaller ones with
		// the inherited labelC; the cast truncates, so 999999.9 counts as under a million.
		boolean isOverMillion = (int) maxValue >= 1000000;
		paint.reset();
		paint.setTextSize(textSize);
		float width = (isOverMillion)
		               ? paint.measureText("999999")
		               : paint.measureText(labelC); //文字坐標寬度
		return (int) (width + 8);
	}

	@Override
	public void onDataChange(ChartData data, int mainSeries) {
		// The same parse as onDataInit.
		if (data instanceof TextSeries) {
			onDataInit(data);
		}
	}
	 
	@Override
	public void onDataInit(ChartData data) {
		if (data == null) {
			this.dataTable = null;
			this.maxValue = 0;
			this.count = 0;
			this.values = null;
		}
		else if (data instanceof TextSeries) {
			this.dataTable = (TextSeries)data;
			this.maxValue = 0;
			// Rows to read from the table; values gets count rows of columnCount cells.
			this.count = dataTable.getOffset();
			values = new double[count][this.columnCount];
			enabled = false;
			for (int i=0; i<count; i++) {
				for(int j=0; j<this.columnCount; j++){
					try{
						values[i][j] =  Double.parseDouble(dataTable.getCell(i, j));
					}catch (Exception ex) {
						values[i][j] = 0;
						// A failed cell in any row, not only the last, sets enabled.
						enabled = true;
					}
					// Only column 0 feeds maxValue.
					if (j==0 && maxValue < values[i][j]) {
						maxValue = values[i][j];
					}
				}
			}
		}
	}
	 
	@Override
	public void onDrawChart(Canvas canvas, ChartArea chartArea,
			ViewRange view, ValueRange valueRange) {
		//---------绘制指标网格线---------
		ChartPainter.drawDashedGrid(canvas, chartArea, mode);       
 	
	    // The grid is drawn before this check, so it appears even without data.
	    if (dataTable == null || count <= 0 || values == null) {
	        return ;
	    }
	    //reset the paint state
	    paint.reset();
	    
	    //第二欄數值以本身範圍繪製
    	ChartPainter.drawUpDownBars(canvas, chartArea.width, chartArea.height, view, this.valueRange, values, 1);
		//---------绘制线条----------
		ChartPainter.drawLineSeriesMulti(canvas, ChartPainter.getColor(0), chartArea.width, chartArea.height, view, valueRange, values,0, enabled);
		     
	    //---------绘制十字线---------
		int centerX = ((count - 1 - view.startIndex) * view.barWidth * 2 + view.barWidth - 1) / 2;
		// A cursorIndex of -1 means no cursor; with cursorIndex - startIndex = 4 and barWidth 7, x
		// = (56 + 6) / 2 = 31.
		if (view.cursorIndex != -1) {
		    int x = ((view.cursorIndex - view.startIndex) * view.barWidth * 2 + view.barWidth - 1) / 2;
		    paint.setColor(ChartColors.upColor);
		    paint.setStrokeWidth(ChartPainter.cursorStrokeWidth);
		    canvas.drawLine(x, 0, x, chartArea.height, paint);
		}		
	}

	@Override
	public void onDrawScale(Canvas canvas, ChartArea scaleArea,
			ViewRange view, ValueRange valueRange) {
		if (dataTable == null) {
			return;
		}
		// Labels are drawn by drawVolumeLabels with the caller's range and valueFormat.
		ChartPainter.drawVolumeLabels(canvas, scaleArea, view, valueRange, textSize, mode, valueFormat);
	}
	@Override
	public int getSignal(int index, ViewRange view) {
		return trendAt(index, view, values);
	}
	/**
	 * The indicator has no settings: getParams and createParameters return null and setParameters
	 * ignores its argument.
	 */
	@Override
	public IndicatorSettings getParams() {
		return null;
	}
	@Override
	public IndicatorSettings createParameters() {
		return null;
	}
	@Override
	public void setParameters(IndicatorSettings params) {
	}
}
