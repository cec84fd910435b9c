package com.drateto.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.Log;
import android.view.View;
import com.drateto.variable.object.NCData;

import java.math.BigDecimal;

/**
 * View that draws price lines per session from NCData. The center price sits at the vertical
 * middle of vertexPrice, rises plot upward and falls downward.
 */
public class DiagramNC extends View {

	private Paint paint;

	private Paint shaderPaint;

	private Path path;

	private BigDecimal maxPrice;
	private float maxPriceF;

	private BigDecimal minPrice;
	private float minPriceF;

	private BigDecimal centerPrice;
	private float centerPriceF;

	private float pixel;

	private Vertex vertexPrice;

	private float fakeTop, fakeBottom;

	private NCData ncData;
	private NCData ncData2;

	private boolean misDrawClassical;

	private float textThickness;

	private LinearGradient linearGradientTop;

	private LinearGradient linearGradientBottom;

	private boolean isOddView;

	private boolean isShowOddViewMainDeal;

	private boolean isShowSpread;

	public static boolean DEBUG = false;

	private int FlatLineColor;

	private int RiseLineColor;

	private int FallLineColor;

	// 畫副價格線：依相對中間價的漲跌分段畫折線，並在折線與中線之間填色
	private void drawSubPriceVertex(Canvas canvas, int drawNum) {

		if (DEBUG) Log.i("DiagramNC", "--------------------StartDrawSubPriceVertex--------------------");
		float topLeftY = vertexPrice.topLeftY;
		float subPrice_now = vertexPrice.bottomLeftY - vertexPrice.topLeftY;
		float subPrice = subPrice_now / 2;
		float centerPriceVertex = vertexPrice.topLeftY + subPrice;
		int grayColor = 0xFF777E81;
		int goldColor = 0xFFE6B150;
		int nowColor = RiseLineColor;
		int flatColor = grayColor;
		int fallColor = goldColor;
		int minuteCount = 0;
		float position = 0;
		float lastPosition = centerPriceVertex;
		NCData DrawNCData;

		if (drawNum == 0) {
			DrawNCData = null;
			fallColor = grayColor;
			nowColor = grayColor;
		} else if (drawNum == 1) {
			// Series 1 draws nothing unless ncData2 has at least one point.
			if (ncData2 == null || ncData2.idx == null || ncData2.idx.size() == 0) return;
			DrawNCData = ncData2;
			flatColor = goldColor;
			nowColor = goldColor;
		} else {
			flatColor = FlatLineColor;
			fallColor = FallLineColor;
			DrawNCData = null;
		}
		// position(PX)/lastPosition(PX) : 目前要畫的Y位置(PX) / 畫圖價格的Y位置(PX)
		// topLeftY(PX) : 圖形的頂部Y位置(PX)
		// centerPriceVertex(PX) : 圖形訂定的漲平跌(2條線)中間處，從中間慢慢畫到頂或底
		// subPrice_now(PX) : 圖形的總高度

		double clo_price;
		int startIndex = 0, endIndex = 0;
		double hight_price = maxPrice.subtract(minPrice).doubleValue(); // 整張圖上下限的價差

		path.reset();
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(textThickness);

		// 取得ncData收盤價相對中間價的最大漲幅/最大跌幅
		double avg_high_price = 0, avg_low_price = 0;
		// Extremes come from ncData's closes. avg_high_price stays at or above 0 and avg_low_price
		// at or below 0, so both ratios come out non-negative when minPriceF is below
		// centerPriceF.
		for (int i = 0; i < ncData.close.size(); i++) {
			double close = ncData.close.get(i) - centerPriceF;
			if (close > 0) {
				avg_high_price = avg_high_price < close ? close : avg_high_price;
			} else if (close < 0) {
				avg_low_price = avg_low_price > close ? close : avg_low_price;
			}
		}

		// 取得漲跌損益比率
		float high_ratio, low_ratio;
		// This is the share of the upper half that the highest close reaches. With center 100, max
		// 110 and highest close 105 it is 0.5, so the red gradient starts half-way up and is most
		// opaque there.
		if (maxPriceF - centerPriceF != 0) high_ratio = (float)(avg_high_price / (maxPriceF - centerPriceF));
		else high_ratio = 1.0f;

		if (maxPriceF - centerPriceF != 0) low_ratio = (float)(avg_low_price / (minPriceF - centerPriceF));
		else low_ratio = 1.0f;

		// Gradients are rebuilt only for a positive plot height. Otherwise the ones from an
		// earlier draw stay in use.
		if (subPrice_now > 0) {
			// 漲平(上半段)成交
			linearGradientTop = new LinearGradient(0,
													centerPriceVertex - ((centerPriceVertex - vertexPrice.topLeftY) * high_ratio),
													0,
													centerPriceVertex,
													new int[] { Color.argb(200, 150, 0, 0), Color.argb(150, 150, 0, 0), Color.argb(35, 150, 0, 0) },
													new float[] { 0, 0.7f, 1 },
													Shader.TileMode.CLAMP);

			// 平跌(下半段)成交
			linearGradientBottom = new LinearGradient(0,
													  centerPriceVertex + ((vertexPrice.bottomLeftY - centerPriceVertex) * low_ratio),
													  0,
													  centerPriceVertex,
													  new int[] { Color.argb(200, 0, 80, 0), Color.argb(150, 0, 80, 0), Color.argb(35, 0, 80, 0) },
													  new float[] { 0, 0.7f, 1 },
													  Shader.TileMode.CLAMP);
		}

		// 目前時段的起始X位置
		float startX = vertexPrice.bottomLeftX;
		double high_range = maxPrice.subtract(centerPrice).doubleValue();
		double low_range = centerPrice.subtract(minPrice).doubleValue();
		// 目前填色區塊的左邊X位置
		float nowX = 0;
		// 資料點索引，跨時段延續
		int i = 0;

		for (int d = 0; d < DrawNCData.range.size(); d++) {

			boolean IsStartPoint = true;
			// startIndex is the previous session's end after its gap, and endIndex grows to the
			// last idx of session d.
			if (d != 0) startIndex = endIndex;
			endIndex += DrawNCData.minute.get(d);
			path.reset();
			for (; i < DrawNCData.idx.size() && DrawNCData.idx.get(i) <= endIndex; i++) {

				int idx = DrawNCData.idx.get(i);
				clo_price = DrawNCData.close.get(i);
				// A decreasing idx ends the scan. Because i stays on that point, every later
				// session stops on it as well.
				if (i > 0 && idx < DrawNCData.idx.get(i - 1)) {
					break;
				}
				if (DrawNCData.idx.get(i) < startIndex) continue;

				if (hight_price == 0) {
					position = centerPriceF;
				} else if (clo_price == centerPriceF) position = centerPriceVertex;
				else if (clo_price > centerPriceF) {
					// Each half of the chart maps its own price range. With center 100, max 110
					// and height 200 px, subPrice is 100, so a close of 105 lands 50 px above the
					// center line.
					position = (float)((clo_price - centerPriceF) / high_range * subPrice);
					position = centerPriceVertex - position;
				} else {
					position = (float)(((centerPriceF - clo_price) / low_range) * subPrice);
					position = centerPriceVertex + position;
				}
				// Clamp Y to fakeTop..fakeBottom so out-of-range closes stay inside the plot.
				if (position < fakeTop) {
					position = fakeTop;
				} else if (position > fakeBottom) {
					position = fakeBottom;
				}
				// First point of a session. If it is not on the session's first minute, a
				// connector runs from the session's left edge at the last drawn height, and the
				// fill starts from that edge.
				if (IsStartPoint) {
					IsStartPoint = false;
					// pixel is the width of one minute, and minuteCount is the idx at the
					// session's left edge.
					nowX = startX + pixel * (DrawNCData.idx.get(i) - minuteCount);
					if (DrawNCData.idx.get(i) == minuteCount) {
						path.moveTo(nowX, position);
					} else {
						path.moveTo(startX, lastPosition);
						path.lineTo(nowX, position);
						nowX = startX;
					}
					// Classical mode draws every segment in flatColor and never fills.
					if (misDrawClassical) {
						paint.setColor(flatColor);
					} else {
						if (clo_price > centerPriceF) {
							shaderPaint.setShader(linearGradientTop);
							paint.setColor(nowColor);
						} else if (clo_price < centerPriceF) {
							shaderPaint.setShader(linearGradientBottom);
							paint.setColor(fallColor);
						} else if (lastPosition < centerPriceVertex) { // 持平的起始狀態
							paint.setColor(nowColor);
						} else if (lastPosition > centerPriceVertex) {
							paint.setColor(fallColor);
						} else {
							paint.setColor(flatColor);
						}
					}
				}

				// prevPosition keeps the previous point's Y, which the flat-price branches use to
				// choose the fill side.
				float prevPosition = lastPosition;
				lastPosition = position;

				// A next point inside the same session decides whether the line crosses, touches
				// or stays off the center line.
				if (i != DrawNCData.idx.size() - 1 && DrawNCData.idx.get(i + 1) <= endIndex) {

					double new_clo_price = DrawNCData.close.get(i + 1);
					float leftX = startX + (DrawNCData.idx.get(i) - minuteCount) * pixel;
					if (clo_price > centerPriceF) {
						if (new_clo_price < centerPriceF) {
							// 由漲轉跌
							path.lineTo(leftX, position);
							float nextPosition;
							if (hight_price == 0)
								nextPosition = centerPriceF;
							else {
								float low_range_f = centerPrice.subtract(minPrice).floatValue();
								nextPosition = (float)((centerPriceF - new_clo_price) / low_range_f * subPrice) + centerPriceVertex;
							}
							// 折線與中線的交點X
							float width = (DrawNCData.idx.get(i + 1) - DrawNCData.idx.get(i)) * pixel;
							float dist = Math.abs(position - centerPriceVertex);
							// Crossing point by similar triangles: with width 10 px, a point 30 px
							// above the center line and the next point 10 px below it, crossX =
							// leftX + 10 * 30 / 40 = leftX + 7.5.
							float crossX = width * dist / (dist + Math.abs(nextPosition - centerPriceVertex)) + leftX;
							path.lineTo(crossX, centerPriceVertex);
							// 畫折線上半線段，並展出區塊
							paint.setStyle(Paint.Style.STROKE);
							// Stroke before extending the path, so the edges added along the
							// center line to close the fill area are never stroked.
							canvas.drawPath(path, paint);
							path.lineTo(nowX, centerPriceVertex);
							path.close();
							// isOddView且顯示Spread/MainDeal時, 或misDrawClassical時不填色
							if (!(isOddView && (isShowSpread || isShowOddViewMainDeal)) && !misDrawClassical) {
								canvas.drawPath(path, shaderPaint);
							}

							paint.setStyle(Paint.Style.STROKE);
							path.reset();
							// The next segment and its fill both start at the crossing point.
							path.moveTo(crossX, centerPriceVertex);
							if (misDrawClassical) {
								paint.setColor(flatColor);
							} else {
								shaderPaint.setShader(linearGradientBottom);
								paint.setColor(fallColor);
							}
							nowX = crossX;
						} else if (new_clo_price == centerPriceF) {
							// 由漲轉平
							path.lineTo(leftX, position);
							float rightX = leftX + (DrawNCData.idx.get(i + 1) - DrawNCData.idx.get(i)) * pixel;
							path.lineTo(rightX, centerPriceVertex);
							paint.setStyle(Paint.Style.STROKE);
							if (misDrawClassical) {
								paint.setColor(flatColor);
							} else {
								paint.setColor(nowColor);
							}
							canvas.drawPath(path, paint);
							paint.setColor(flatColor);
						} else {
							path.lineTo(leftX, position);
							if (misDrawClassical) {
								paint.setColor(flatColor);
							} else {
								paint.setColor(nowColor);
							}
						}
					} else if (clo_price < centerPriceF) {
						if (new_clo_price > centerPriceF) {
							// 由跌轉漲
							path.lineTo(leftX, position);
							float nextPosition;
							if (hight_price == 0)
								nextPosition = centerPriceF;
							else {
								float high_range_f = maxPrice.subtract(centerPrice).floatValue();
								nextPosition = centerPriceVertex - (float)((new_clo_price - centerPriceF) / high_range_f * subPrice);
							}
							// 折線與中線的交點X
							float width = (DrawNCData.idx.get(i + 1) - DrawNCData.idx.get(i)) * pixel;
							float dist = Math.abs(position - centerPriceVertex);
							float crossX = width * dist / (dist + Math.abs(nextPosition - centerPriceVertex)) + leftX;
							path.lineTo(crossX, centerPriceVertex);
							// 畫折線下半線段，並展出區塊
							paint.setStyle(Paint.Style.STROKE);
							canvas.drawPath(path, paint);
							path.lineTo(nowX, centerPriceVertex);
							path.close();
							if (!(isOddView && (isShowSpread || isShowOddViewMainDeal)) && !misDrawClassical) {
								canvas.drawPath(path, shaderPaint);
							}
							paint.setStyle(Paint.Style.STROKE);
							path.reset();
							path.moveTo(crossX, centerPriceVertex);
							if (misDrawClassical) {
								paint.setColor(flatColor);
							} else {
								shaderPaint.setShader(linearGradientTop);
								paint.setColor(nowColor);
							}
							nowX = crossX;
						} else if (new_clo_price == centerPriceF) {
							// 由跌轉平
							path.lineTo(leftX, position);
							float rightX = leftX + (DrawNCData.idx.get(i + 1) - DrawNCData.idx.get(i)) * pixel;
							path.lineTo(rightX, centerPriceVertex);
							paint.setStyle(Paint.Style.STROKE);
							if (misDrawClassical) {
								paint.setColor(flatColor);
							} else {
								paint.setColor(fallColor);
							}
							canvas.drawPath(path, paint);
							paint.setColor(flatColor);
						} else {
							path.lineTo(leftX, position);
							if (misDrawClassical) {
								paint.setColor(flatColor);
							} else {
								paint.setColor(fallColor);
							}
						}
					} else {
						if (new_clo_price > centerPriceF) {
							// 由平轉漲
							paint.setStyle(Paint.Style.STROKE);
							// Screen Y grows downward, so a previous point below the center line
							// has the larger Y and gets the bottom (fall) gradient.
							if (prevPosition > centerPriceVertex) {
								path.lineTo(nowX, centerPriceVertex);
								path.close();
								if (!(isOddView && (isShowSpread || isShowOddViewMainDeal)) && !misDrawClassical) {
									shaderPaint.setShader(linearGradientBottom);
									canvas.drawPath(path, shaderPaint);
								}
								nowX = leftX;
							} else if (!(prevPosition < centerPriceVertex)) {
								canvas.drawPath(path, paint);
							} else {
								path.lineTo(nowX, centerPriceVertex);
								path.close();
								if (!(isOddView && (isShowSpread || isShowOddViewMainDeal)) && !misDrawClassical) {
									shaderPaint.setShader(linearGradientTop);
									canvas.drawPath(path, shaderPaint);
								}
								nowX = leftX;
							}
							path.reset();
							path.moveTo(leftX, centerPriceVertex);
							if (misDrawClassical) {
								paint.setColor(flatColor);
							} else {
								paint.setColor(nowColor);
								shaderPaint.setShader(linearGradientTop);
							}
						} else if (new_clo_price < centerPriceF) {
							// 由平轉跌
							paint.setStyle(Paint.Style.STROKE);
							if (prevPosition > centerPriceVertex) {
								path.lineTo(nowX, centerPriceVertex);
								path.close();
								if (!(isOddView && (isShowSpread || isShowOddViewMainDeal)) && !misDrawClassical) {
									shaderPaint.setShader(linearGradientBottom);
									canvas.drawPath(path, shaderPaint);
								}
								nowX = leftX;
							} else if (!(prevPosition < centerPriceVertex)) {
								canvas.drawPath(path, paint);
							} else {
								path.lineTo(nowX, centerPriceVertex);
								path.close();
								if (!(isOddView && (isShowSpread || isShowOddViewMainDeal)) && !misDrawClassical) {
									shaderPaint.setShader(linearGradientTop);
									canvas.drawPath(path, shaderPaint);
								}
								nowX = leftX;
							}
							path.reset();
							path.moveTo(leftX, centerPriceVertex);
							if (misDrawClassical) {
								paint.setColor(flatColor);
							} else {
								paint.setColor(fallColor);
								shaderPaint.setShader(linearGradientBottom);
							}
						} else if (prevPosition > centerPriceVertex) {
							path.lineTo(nowX, centerPriceVertex);
							path.close();
							if (!(isOddView && (isShowSpread || isShowOddViewMainDeal)) && !misDrawClassical) {
								shaderPaint.setShader(linearGradientBottom);
								canvas.drawPath(path, shaderPaint);
							}
							path.reset();
							path.moveTo(leftX, centerPriceVertex);
							path.lineTo((DrawNCData.idx.get(i + 1) - DrawNCData.idx.get(i)) * pixel + leftX, centerPriceVertex);
							nowX = leftX;
						} else if (!(prevPosition < centerPriceVertex)) {
							path.lineTo(leftX + (DrawNCData.idx.get(i + 1) - DrawNCData.idx.get(i)) * pixel, centerPriceVertex);
							paint.setColor(flatColor);
						} else {
							path.lineTo(nowX, centerPriceVertex);
							path.close();
							if (!(isOddView && (isShowSpread || isShowOddViewMainDeal)) && !misDrawClassical) {
								shaderPaint.setShader(linearGradientTop);
								canvas.drawPath(path, shaderPaint);
							}
							path.reset();
							path.moveTo(leftX, centerPriceVertex);
							path.lineTo((DrawNCData.idx.get(i + 1) - DrawNCData.idx.get(i)) * pixel + leftX, centerPriceVertex);
							nowX = leftX;
						}
						lastPosition = centerPriceVertex;
					}
				} else {
					// 本時段最後一點: 畫完折線後封閉填色區塊
					float leftX = startX + (DrawNCData.idx.get(i) - minuteCount) * pixel;
					path.lineTo(leftX, position);

					if (misDrawClassical) {
						paint.setColor(flatColor);
					} else {
						if (position < centerPriceVertex) paint.setColor(nowColor);
						else if (position > centerPriceVertex) paint.setColor(fallColor);
						else if (prevPosition < centerPriceVertex) paint.setColor(nowColor);
						else if (prevPosition > centerPriceVertex) paint.setColor(fallColor);
						else paint.setColor(flatColor);
					}
					canvas.drawPath(path, paint);
					// The closing edge reaches the center line half a minute right of the last
					// point before running back to nowX.
					path.lineTo(pixel / 2 + leftX, centerPriceVertex);
					path.lineTo(leftX, centerPriceVertex);
					path.lineTo(nowX, centerPriceVertex);
					path.close();
					if (!(isOddView && (isShowSpread || isShowOddViewMainDeal)) && !misDrawClassical)
						canvas.drawPath(path, shaderPaint);// 填色
					paint.setStyle(Paint.Style.STROKE);
					path.reset();
				}
			}
			// Move past this session's width to the next session's left edge. The gap is added
			// below.
			startX += ncData.minute.get(d) * pixel;
			if (d < DrawNCData.rangeCount - 1) {
				int NowHour = Integer.parseInt(DrawNCData.range.get(d).substring(4, 6));
				int NowMinute = Integer.parseInt(DrawNCData.range.get(d).substring(6, 8));
				int AfterHour = Integer.parseInt(DrawNCData.range.get(d + 1).substring(0, 2));
				int AfterMinute = Integer.parseInt(DrawNCData.range.get(d + 1).substring(2, 4));
				if (DEBUG) Log.d("DiagramNC", "NowHour:" + NowHour + " = NowMinute:" + NowMinute);
				if (DEBUG) Log.d("DiagramNC", "AfterHour:" + AfterHour + " = AfterMinute:" + AfterMinute);
				// range holds HHmm start then HHmm end, and the gap runs from this session's end
				// to the next one's start. Ending 23:30 and restarting 00:15 gives -1395, which
				// wraps by 1440 to 45 minutes.
				int rangeTime = (AfterHour - NowHour) * 60 + AfterMinute - NowMinute;
				if (rangeTime < 0) {
					rangeTime += 1440;
				}
				// rangeDistance -1 draws the gap in proportion to its minutes, a positive value
				// gives a fixed pixel gap, and 0 lets the sessions touch.
				if (DrawNCData.rangeDistance == -1) {
					startX += rangeTime * pixel;
				} else if (DrawNCData.rangeDistance > 0) {
					startX += DrawNCData.rangeDistance;
				}
				if (DEBUG) Log.d("DiagramNC", "Range:" + rangeTime);
				// idx counts clock minutes including gaps, so the next session starts at this
				// endIndex and its points are offset from minuteCount.
				endIndex = endIndex + rangeTime;
				minuteCount = endIndex;
			}
		}
		if (DEBUG) Log.i("DiagramNC", "--------------------EndDrawPriceVertex--------------------");
	}
}
