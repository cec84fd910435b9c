package com.drateto.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;
import android.view.View;
import com.drateto.variable.object.NCData;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DiagramNC extends View{
	public static boolean DEBUG = false;

    /** 價格區的頂點資訊 */
    private Vertex vertexPrice;

    /** 各種繪圖用的資料 */
    private BigDecimal maxPrice, minPrice;
    /** 價格的正中間是誰 */
    private BigDecimal centerPrice;
    private float centerPriceF;

    /** 每一分鐘在X軸上的寬度 */
    private float pixel;

    /** 繪圖所需要的物件 */
    private Path path;
    private Paint paint;

    /** 要傳入的資料 */
    private NCData ncData;
    
    /** 用來對應查價線的位置 */
    private float mQueryPriceLinePosition;

    /** 價格區間要繪製的上下限 */
    private float fakeTop, fakeBottom;
    
    /** Position of f(QUERY PRICE) on avgprice. */
    private float mQueryAvgPriceLineIndexY;
    
    private float textThickness;

    /**
	 * Purpose: 計算起始時間到下一個時間之間的分鐘數
	 * @param isNextDay 是否跨天
	 * @param nextHour 下一個Range的起始時
	 * @param nextMin 下一個Range的起始分
	 * @param beginHour 起始時
	 * @param beginMin 起始分
	 */
	public static long getTotalMins(boolean isNextDay, int nextHour,
			int nextMin, int beginHour, int beginMin) {

		// Fixed dates 01/01 and 01/02 are used so that a range crossing midnight gains exactly one
		// day. If parsing fails, the result is 0.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm");
		long diffInSeconds = 0;

		try {
			Date dNext;
			Date dBegin;
			if (isNextDay) {
				// 如果是跨天的話，下一個的日期會是1/2
				dNext = dateFormat.parse("01/02 " + nextHour + ":" + nextMin);
				dBegin = dateFormat.parse("01/01 " + beginHour + ":"
						+ beginMin);
			} else {
				dNext = dateFormat.parse("01/01 " + nextHour + ":" + nextMin);
				dBegin = dateFormat.parse("01/01 " + beginHour + ":"
						+ beginMin);
			}
			// The parsed dates are milliseconds apart, so this gives seconds and the next line
			// gives whole minutes. For example, crossing the day from 23:00 to 00:30 gives 90.
			long diffInMillisec = (dNext.getTime() - dBegin.getTime()) / 1000;
			diffInMillisec /= 60;

			diffInSeconds = diffInMillisec;
		} catch (Exception e) {
		}
		
		return diffInSeconds;
	}

	/**
	 * Purpose: 畫均價線
	 */
	private void drawAvgPrice(Canvas canvas){
	    float height = (vertexPrice.bottomLeftY - vertexPrice.topLeftY);
		float yCenter = vertexPrice.topLeftY + (height / 2);
		float heightWeight = (height / 2);

		float temp;
		int nowIdx = 0;
		
		float ytemp;
		float tempDx;

		// 這一段路徑的起始X位置
		float XL2 = 0;
		// 上一個點的Y位置
		float YL;
		// 目前這個點的X位置
		float temp3;

		// 決定是不是第一個要畫的點
		boolean flag;
		int minuteLast = 0;
		tempDx = maxPrice.subtract(minPrice).floatValue();

		int limitIndex;
		path.reset();
		paint.reset();
		
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(-8946047);

		paint.setStrokeWidth(textThickness);

		// 取出加權價繪圖
		float nowX = vertexPrice.bottomLeftX;

		float maxHeightWeight = (maxPrice.subtract(centerPrice)).floatValue();
		float minHeightWeight = (centerPrice.subtract(minPrice)).floatValue();

		float AvgY;
		
		if (ncData.avgp.size() == 0) {
			return;
		}

		YL = yCenter;
		int lastMin = 0;
		int rangePST = 0;
		for (int h = 0; h < ncData.range.size(); h++) {
			if (h != 0)
				lastMin = minuteLast;
			minuteLast += ncData.minute.get(h);
			path.reset();
			
			flag = true;
			while (true) {
				// 此為while 次數控制
				if (nowIdx < ncData.idx.size()) {
					// 加權限制碼，指定哪一位置前的加權總量
					limitIndex = ncData.idx.get(nowIdx);
					// 如果下一個的距離比現在還低 那就代表這個資料錯了 不能再繼續畫了
					if (nowIdx > 0
							&& ncData.idx.get(nowIdx) < ncData.idx
									.get(nowIdx - 1)) {
						break;
					}
					if (ncData.idx.get(nowIdx) <= minuteLast) {
						// Points whose index is before this section's start are skipped.
						if (ncData.idx.get(nowIdx) < lastMin) {
							nowIdx++;
							continue;
						}

						temp = ncData.avgp.get(nowIdx);

						if (tempDx == 0) {
							AvgY = centerPriceF;
						} else if (temp == centerPriceF) {
							AvgY = yCenter;
						} else if (temp > centerPriceF) {
							AvgY = yCenter - (temp - centerPriceF)
									/ maxHeightWeight * heightWeight;
						} else {
							AvgY = yCenter + (centerPriceF - temp)
									/ minHeightWeight * heightWeight;
						}
						if (AvgY < fakeTop) {
							AvgY = fakeTop;
						} else if (AvgY > fakeBottom) {
							AvgY = fakeBottom;
						}
						if (flag) {
							XL2 = nowX + (ncData.idx.get(nowIdx) - rangePST) * pixel;
							// When the first point is not at the section start, a line is drawn
							// from the start at the previous Y value.
							if (ncData.idx.get(nowIdx) == rangePST) {
								path.moveTo(XL2, AvgY);
							} else {
								path.moveTo(nowX, YL);
								path.lineTo(XL2, AvgY);
								XL2 = nowX;
							}
							flag = false;
						}
						if (nowIdx == ncData.idx.size() - 1
								|| ncData.idx.get(nowIdx + 1) > minuteLast) {
							temp3 = nowX + (ncData.idx.get(nowIdx) - rangePST) * pixel;
							path.lineTo(temp3, AvgY);
							canvas.drawPath(path, paint);
							// 區段的最後一點，把路徑沿中線收回起始位置
							path.lineTo(temp3 + pixel / 2, yCenter);
							path.lineTo(temp3, yCenter);
							path.lineTo(XL2, yCenter);
							path.close();
							paint.setStyle(Paint.Style.STROKE);
							path.reset();
						} else {
							ytemp = ncData.close.get(nowIdx + 1);
							temp3 = nowX + (ncData.idx.get(nowIdx) - rangePST) * pixel;
							path.lineTo(temp3, AvgY);
						}
						// Only points within half a minute's width of the query line are matched,
						// and the last match wins.
						if (Math.abs(temp3 - mQueryPriceLinePosition) <= pixel / 2) {
							if (DEBUG) {
								Log.d("DiagramNC", "QueryPriceLinePosition:"
										+ mQueryPriceLinePosition);
								Log.d("DiagramNC", "VertexPosition:" + temp3);
							}
							mQueryAvgPriceLineIndexY = AvgY;
						}
						nowIdx++;
						YL = AvgY;
					} else
						break;
				} else {
					break;
				}
			}

			// 目前的位置要轉移到下一個區段
			nowX += ncData.minute.get(h) * pixel;
			if (h < ncData.rangeCount - 1) {
				// Each range string holds the start HHMM in characters 0-4 and the end HHMM in
				// 4-8. For example, "09001330" ends at 13*60+30 = 810.
				int minuteNow = Integer.parseInt(ncData.range.get(h).substring(
						4, 6))
						* 60
						+ Integer
								.parseInt(ncData.range.get(h).substring(6, 8));

				int minuteNext = Integer.parseInt(ncData.range.get(h + 1)
						.substring(0, 2))
						* 60
						+ Integer.parseInt(ncData.range.get(h + 1).substring(
								2, 4));
				int range = minuteNext - minuteNow;

				if (DEBUG) {
					Log.d("DiagramNC", "NowHour:" + Integer.parseInt(ncData.range.get(h).substring(4, 6)) + " = NowMinute:" + Integer.parseInt(ncData.range.get(h).substring(6, 8)));
					Log.d("DiagramNC", "AfterHour:" + Integer.parseInt(ncData.range.get(h + 1).substring(0, 2)) + " = AfterMinute:" + Integer.parseInt(ncData.range.get(h + 1).substring(2, 4)));
				}
				
				// 跨天的要加一天在後面跑
				if (range < 0) {
					range += 1440;
				}

				// A value of -1 draws the gap in proportion to its minutes, a value above 0 uses a
				// fixed pixel width, and 0 draws no gap.
				if (ncData.rangeDistance == -1) {
					nowX += range * pixel;
				} else if (ncData.rangeDistance > 0){
					nowX += ncData.rangeDistance;
				}
				if (DEBUG) {
					Log.d("DiagramNC", "Range:" + range);
				}
				
				// 把區段之間的間隔分鐘數算進去，作為下一個區段的起點
				minuteLast += range;
				rangePST = minuteLast;
			}
		}
	}
}
