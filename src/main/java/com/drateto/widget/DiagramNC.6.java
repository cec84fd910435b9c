package com.drateto.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import com.drateto.variable.object.NCData;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.widget.object.FractionRect;
import com.drateto.widget.utility.DrawTextUtility;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Draws a price area with a center price line, max/min price labels, evenly spaced lines between
 * center and one extreme, and percentage offsets from the center, plus a volume area with
 * horizontal guide lines.
 */
public class DiagramNC extends View {
	private STKItem stk;
	private Vertex vertexPrice;
	private Vertex vertexVolume;

	private BigDecimal maxPrice;
	private BigDecimal minPrice;
	private float maxPriceF;
	private float minPriceF;

	private int multiUpDownType;
	private int frameColor;

	private float centerPriceF;
	private BigDecimal centerPrice;
	private int distancePrice;
	private int distance;

	private BigDecimal hundred;

	private int priceWidth;
	private int priceHeight;

	private Paint paint;
	private Paint textPaint;
	private Rect bounds;
	private FractionRect fractionRect;

	private float padding;
	private float textSize;
	private float rangeDistance;

	private boolean isShowPrice;  //是否顯示文字
	private boolean isShowRange;
	private boolean isFraction; //是否是分數線
	private boolean mIsRealUpDown; //為 true 時替最高、最低價文字加底色
	private int VolumeFontColor;//Y軸量字串 顏色

	private NCData ncData;

	private int yHorizontalLineWidth; // 畫橫線專用
	private int yHorizontalLineColor; // 畫橫線專用
	private int priceRangeCount;

	/**
	 * Requires stk, maxPrice, minPrice, centerPrice and hundred to be non-null, and centerPrice
	 * non-zero, because every percentage divides by it. redLineYText and greenTextLineY track
	 * where the top and bottom labels end so the center label can be moved clear of them.
	 */
	private void drawMultiPriceLine(Canvas canvas) {
		// paint is reset, but textPaint is not, so every text property is set explicitly before
		// each use.
		paint.reset();

		// 紅色文字
		float redLineYText = vertexPrice.topLeftY;
		// 綠色文字
		float greenTextLineY = vertexPrice.bottomLeftY;
		textPaint.setTextAlign(Paint.Align.RIGHT);
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);

		// Maps centerPriceF linearly between bottom (min) and top (max), so it needs maxPriceF !=
		// minPriceF. Example: bottom 200, top 100, min 10, max 20, center 15 gives 150.
		float centerLineY = vertexPrice.bottomLeftY - ((centerPriceF - minPriceF) / (maxPriceF - minPriceF))
								* (vertexPrice.bottomLeftY - vertexPrice.topLeftY);

		// draw max line
		if (mIsRealUpDown) { // 加底色
			paint.setColor(Color.RED);
			paint.setStyle(Paint.Style.FILL);
			textPaint.setColor(Color.WHITE);

			if (isShowPrice()) { // 是否要把最高點文字的那行劃出來
				if (isFraction) {

					DrawTextUtility.calculateFractionSize(maxPrice.toPlainString(), stk, textSize, textPaint, fractionRect, null);

					canvas.drawRect(vertexPrice.topLeftX - distancePrice - fractionRect.width, vertexPrice.topLeftY,
							vertexPrice.topLeftX - distancePrice, vertexPrice.topLeftY
									+ fractionRect.height, paint);
				} else {
					textPaint.getTextBounds(maxPrice.toPlainString(), 0,
							maxPrice.toPlainString().length(), bounds);

					canvas.drawRect(vertexPrice.topLeftX - distancePrice
							- bounds.width() - 2, vertexPrice.topLeftY - 2,
									vertexPrice.topLeftX - distancePrice + 2,
									vertexPrice.topLeftY + bounds.height() + 2, paint);
				}
			}
		} else { // 不加底色，顯示紅色字即可
			textPaint.setColor(Color.RED);
		}

		textPaint.setTextSize(textSize);

		if (isShowPrice()) { // 是否要把最高點文字顯示出來
			if (isFraction) { // 是否要把最高點文字的分數線畫出來
				DrawTextUtility.drawFraction(canvas, FinanceFormat.formatPrice(stk.marketType, maxPrice.toPlainString()), stk, vertexPrice.topLeftX - distancePrice
										- priceWidth, vertexPrice.topLeftY, priceWidth, priceHeight, textSize, textPaint, 5);
				// A fraction label takes exactly priceHeight. Plain text below adds a 2px margin.
				redLineYText = vertexPrice.topLeftY + priceHeight;
			} else {
				DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topLeftX - distancePrice - priceWidth,
						vertexPrice.topLeftY - 2, vertexPrice.topLeftX
								- distancePrice + 2, vertexPrice.topLeftY
								+ priceHeight + 2, canvas, textSize, textPaint, FinanceFormat.formatPrice(stk.marketType, maxPrice.toPlainString()), 5);
				redLineYText = vertexPrice.topLeftY + priceHeight + 2;
			}

		}

		// The percentage text is orange. Red is restored at 154 before the intermediate labels.
		textPaint.setColor(0xFFF18427);

		// 畫最高點 百分比的數字
		String upRange = "+"
						+ maxPrice
								.subtract(centerPrice)
								.divide(centerPrice, 4,
										BigDecimal.ROUND_DOWN)
								.multiply(hundred)
								.setScale(2, BigDecimal.ROUND_DOWN)
								.toPlainString() + "%";

		// 不顯示右側範圍時，把百分比畫在最高價的下一行
		if (isShowRange == false) {
			// The percentage uses two-thirds of the text size so it fits the row under the max
			// label.
			DrawTextUtility.drawSimpleText(getContext(),
					vertexPrice.topLeftX - rangeDistance - distance,
					vertexPrice.topRightY + priceHeight + 2, vertexPrice.topLeftX,
					vertexPrice.topRightY + priceHeight * 2 + 2, canvas,
					textSize * 2 / 3, textPaint, FinanceFormat.formatPrice(stk.marketType, upRange), 5);

			// 要把紅色文字那一行扣掉
			redLineYText = vertexPrice.topLeftY + priceHeight * 2 + 2;
		}
		// 顯示右側範圍時，把百分比畫在右上方
		if (isShowRange){
			textPaint.setTextSize(textSize);
			textPaint.setColor(Color.RED);
			DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topRightX
					+ distance, vertexPrice.topRightY - 2, vertexPrice.topRightX
					+ rangeDistance + distance, vertexPrice.topRightY
					+ priceHeight + 2, canvas, textSize, textPaint, FinanceFormat.formatPrice(stk.marketType, upRange), 5);
		}

		textPaint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(frameColor);

		// Only types 1 and 2 draw intermediate lines. Any other value draws just the max, min and
		// center labels and lines.
		if (multiUpDownType == 1) { // 往上分段
			// draw range lines
			BigDecimal perLineCount = (maxPrice.subtract(centerPrice)).divide(
					BigDecimal.valueOf(this.priceRangeCount + 1), maxPrice
							.scale(), RoundingMode.DOWN);

			float perY = (centerLineY - vertexPrice.topLeftY)
					/ (this.priceRangeCount + 1);

			float tempLineY = centerLineY;
			BigDecimal tempCount = centerPrice;
			for (int i = 0; i < this.priceRangeCount; i++) {
				// draw price

				textPaint.setTextSize(textSize);
				tempCount = tempCount.add(perLineCount);

				tempLineY -= perY;

				// Intermediate grid lines are drawn only together with their price labels.
				if (isShowPrice()) { // 是否要顯示最高下方左邊的文字
					if (isFraction) {
						DrawTextUtility.drawFraction(canvas,
								FinanceFormat.formatPrice(stk.marketType, tempCount.toPlainString()), stk, vertexPrice.topLeftX
										- distancePrice - priceWidth, tempLineY
										- priceHeight / 2, priceWidth,
										priceHeight,textSize, textPaint, 5);
					} else {
						DrawTextUtility.drawSimpleText(getContext(),
								vertexPrice.topLeftX - distancePrice
										- priceWidth, tempLineY
										- priceHeight / 2, vertexPrice.topLeftX
										- distancePrice + 2, tempLineY
										+ priceHeight / 2, canvas,
								textSize, textPaint, FinanceFormat.formatPrice(stk.marketType, tempCount.toPlainString()), 5);
					}
					// draw line
					canvas.drawLine(vertexPrice.topLeftX, tempLineY,
							vertexPrice.topRightX, tempLineY, paint);
				}

				if (isShowRange) { // 是否要將右邊的百分比文字顯示出來
					textPaint.setTextSize(textSize);
					String upRangeT = "+"
							+ tempCount
									.subtract(centerPrice)
									.divide(this.centerPrice,
											4,
											BigDecimal.ROUND_DOWN)
									.multiply(hundred)
									.setScale(2, BigDecimal.ROUND_DOWN)
									.toPlainString() + "%";
					DrawTextUtility.drawSimpleText(getContext(),
							vertexPrice.topRightX + distance, tempLineY
									- priceHeight / 2, vertexPrice.topRightX
									+ rangeDistance + distance, tempLineY
									+ priceHeight / 2, canvas, textSize,
							textPaint, FinanceFormat.formatPrice(stk.marketType, upRangeT), 5);

				}
			}
		}

		if (multiUpDownType == 2) { // 往下分段
			// draw range lines
			textPaint.setColor(Color.GREEN);
			paint.setColor(frameColor);

			BigDecimal perLineCount = (centerPrice.subtract(minPrice)).divide(
					BigDecimal.valueOf(this.priceRangeCount + 1), centerPrice
							.scale(), RoundingMode.DOWN);

			float perY = (vertexPrice.bottomLeftY - centerLineY)
					/ (this.priceRangeCount + 1);

			float tempLineY = centerLineY;
			BigDecimal tempCount = centerPrice;
			for (int i = 0; i < this.priceRangeCount; i++) {
				// 畫左下角數值線
				// draw price
				textPaint.setTextSize(textSize);
				tempCount = tempCount.subtract(perLineCount);

				tempLineY += perY;

				if (isShowPrice()) {
					if (isFraction) {
						DrawTextUtility.drawFraction(canvas,
								FinanceFormat.formatPrice(stk.marketType, tempCount.toPlainString()), stk, vertexPrice.topLeftX
										- distancePrice - priceWidth, tempLineY
										- priceHeight / 2, priceWidth,
										priceHeight,textSize, textPaint, 5);
					} else {
						DrawTextUtility.drawSimpleText(getContext(),
								vertexPrice.topLeftX - distancePrice
										- priceWidth, tempLineY
										- priceHeight / 2, vertexPrice.topLeftX
										- distancePrice + 2, tempLineY
										+ priceHeight / 2, canvas,
								textSize, textPaint, FinanceFormat.formatPrice(stk.marketType, tempCount.toPlainString()), 5);
					}
					// draw line
					canvas.drawLine(vertexPrice.topLeftX, tempLineY,
							vertexPrice.topRightX, tempLineY, paint);
				}

				if (isShowRange) { // 是否要將右邊的百分比文字顯示出來
					textPaint.setTextSize(textSize);
					String downRangeT = "-";
					downRangeT += this.centerPrice
							.subtract(tempCount)
							.divide(this.centerPrice, 4, BigDecimal.ROUND_DOWN)
							.multiply(hundred)
							.setScale(2, BigDecimal.ROUND_DOWN)
							.toPlainString() + "%";

					DrawTextUtility.drawSimpleText(getContext(),
							vertexPrice.topRightX + distance, tempLineY
									- priceHeight / 2, vertexPrice.topRightX
									+ distance + rangeDistance, tempLineY
									+ priceHeight / 2, canvas, textSize,
							textPaint, FinanceFormat.formatPrice(stk.marketType, downRangeT), 5);
				}
			}
		}

		// draw min line
		if (mIsRealUpDown) { // 加底色
			paint.setColor(0xFF008000);
			paint.setStyle(Paint.Style.FILL);
			textPaint.setColor(Color.WHITE);

			if (isShowPrice()) { // 是否要把最低下方文字的那一行劃出來
				textPaint.getTextBounds(minPrice.toPlainString(), 0,
						minPrice.toPlainString().length(), bounds);

				// 底色
				canvas.drawRect(vertexPrice.bottomLeftX - distancePrice
						- bounds.width() - 2, vertexPrice.bottomLeftY
						- bounds.height() - 2, vertexPrice.bottomLeftX
						- distancePrice + 2, vertexPrice.bottomLeftY + 2, paint);
			}
		} else {
			textPaint.setColor(Color.GREEN);
		}

		textPaint.setTextSize(textSize);

		if (isShowPrice()) {
			if (isFraction) {
				DrawTextUtility.drawFraction(canvas, FinanceFormat.formatPrice(stk.marketType, minPrice.toPlainString()), stk, vertexPrice.bottomLeftX
										- distancePrice - priceWidth,
										vertexPrice.bottomLeftY - priceHeight,
										priceWidth, priceHeight, textSize,  textPaint, 5);
			} else {
				DrawTextUtility.drawSimpleText(getContext(),
						vertexPrice.bottomLeftX - distancePrice - priceWidth,
						vertexPrice.bottomLeftY - priceHeight,
						vertexPrice.bottomLeftX - distancePrice + 2,
						vertexPrice.bottomLeftY + 2, canvas, textSize, textPaint, 
						FinanceFormat.formatPrice(stk.marketType, minPrice.toPlainString()), 5);

			}

			// 記下最低價文字的上緣
			greenTextLineY = vertexPrice.bottomLeftY - priceHeight;
		}

		textPaint.setColor(0xFFF18427);

		// 畫最低點 百分比的數字
		String downRange = "-";
		downRange += this.centerPrice
				.subtract(minPrice)
				.divide(this.centerPrice, 4,
						BigDecimal.ROUND_DOWN)
				.multiply(hundred)
				.setScale(2, BigDecimal.ROUND_DOWN)
				.toPlainString() + "%";

		// 不顯示右側範圍時，把百分比畫在最低價的上一行
		if (isShowRange == false) {
			DrawTextUtility.drawSimpleText(getContext(),
					vertexPrice.bottomLeftX - distancePrice - rangeDistance,
					vertexPrice.bottomLeftY - priceHeight * 2, vertexPrice.bottomLeftX- distancePrice,
					vertexPrice.bottomLeftY - priceHeight - 2, canvas,
					textSize * 2 / 3, textPaint, FinanceFormat.formatPrice(stk.marketType, downRange), 5);
		}

		// 顯示右側範圍時，把百分比畫在右下方
		if (isShowRange) {
			textPaint.setTextSize(textSize);
			textPaint.setColor(Color.GREEN);
			String downRangeT = "-"
					+ this.centerPrice
							.subtract(minPrice)
							.divide(centerPrice, 4,
									BigDecimal.ROUND_DOWN)
							.multiply(hundred)
							.setScale(2, BigDecimal.ROUND_DOWN)
							.toPlainString() + "%";

			DrawTextUtility.drawSimpleText(getContext(),
					vertexPrice.bottomRightX + distance,
					vertexPrice.bottomLeftY - priceHeight,
					vertexPrice.bottomRightX + distancePrice + rangeDistance,
					vertexPrice.bottomLeftY + 2, canvas, textSize, textPaint, FinanceFormat.formatPrice(stk.marketType, downRangeT), 5);
		}

		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(textSize);
		paint.setColor(0xFF3F9AC1);

		if (isShowPrice()) {
			// The center line is drawn before centerLineY is adjusted below, so only its label
			// moves to avoid overlap and the line stays at the true price.
			canvas.drawLine(vertexPrice.topLeftX, centerLineY,
					vertexPrice.topRightX, centerLineY, paint);
			if (multiUpDownType == 1) {
				// Upward segments fill the space above the center, so only the min label below can
				// collide with the center label.
				if ((centerLineY + this.priceHeight / 2) > greenTextLineY) {
					centerLineY = greenTextLineY - this.priceHeight / 2
							- this.padding;
				}
			} else if (multiUpDownType == 2) {
				// Downward segments fill the space below, so only the max label and its percentage
				// row above can collide.
				if ((centerLineY - this.priceHeight / 2) < redLineYText) {
					centerLineY = redLineYText + this.priceHeight / 2
							+ this.padding;
				}
			}

			if (isFraction) {
				DrawTextUtility.drawFraction(canvas, FinanceFormat.formatPrice(stk.marketType, centerPrice.toPlainString()), stk, vertexPrice.topLeftX
										- distancePrice - priceWidth,
										centerLineY - priceHeight / 2, priceWidth,
										priceHeight,
										textSize, textPaint, 5);
			} else {
				DrawTextUtility.drawSimpleText(getContext(),
						vertexPrice.topLeftX - distancePrice - priceWidth,
						centerLineY - priceHeight / 2, vertexPrice.topLeftX
								- distancePrice + 2, centerLineY + priceHeight
								/ 2, canvas, textSize, textPaint, 
								FinanceFormat.formatPrice(stk.marketType, centerPrice.toPlainString()), 5);
			}
		}
	}

	public boolean isShowPrice() {
		return isShowPrice;
	}

	private void drawVolumeHorizontalLine(Canvas canvas) {
		paint.reset();
		paint.getStrokeWidth();
		// One quarter of the volume area. The loop draws lines at 1/4 and 2/4 from the top.
		float H = (vertexVolume.bottomLeftY - vertexVolume.topLeftY) / (4);
		float RectTopY = vertexVolume.topLeftY;

		BigDecimal PerMaxPrice = BigDecimal.ZERO;

		this.textPaint.setColor(VolumeFontColor);
		this.textPaint.setAntiAlias(true);
		this.textPaint.setTextAlign(Paint.Align.RIGHT);
		this.textPaint.setTextSize(this.textSize);

		// A negative width keeps the stroke width left by reset.
		if (yHorizontalLineWidth >= 0) {
			paint.setStrokeWidth(yHorizontalLineWidth);
		}

		paint.setColor(yHorizontalLineColor);

		// With no data or zero volume, PerMaxPrice stays zero, so the guide lines are still drawn
		// but carry no labels. maxVolumeText must parse as a decimal, or BigDecimal throws
		// NumberFormatException.
		if (ncData != null && ncData.maxVolume > 0) {
			// Division by 4 always terminates, so the unscaled divide cannot throw. Example:
			// "1000" gives 250, and the two lines are labelled 750 and 500.
			PerMaxPrice = new BigDecimal(this.ncData.maxVolumeText)
					.divide(new BigDecimal(4));

			DrawTextUtility.drawSimpleText(getContext(), vertexVolume.topLeftX
					- priceWidth, RectTopY, vertexVolume.topLeftX - padding,
					(RectTopY + priceHeight), canvas, this.textSize, textPaint,
					FinanceFormat.formatVolume(getContext(), stk == null ? null : stk.marketType, this.ncData.maxVolumeText), 5);
		}

		float w = vertexVolume.topLeftY;
		BigDecimal tempPrice;
		if (ncData != null && PerMaxPrice.floatValue() != 0) {
			tempPrice = new BigDecimal(this.ncData.maxVolumeText);
		} else {
			tempPrice = BigDecimal.ZERO;
		}

		// 畫兩條橫線，每條標上遞減的量
		for (int i = 0; i < 2; i++) {
			w += H;
			canvas.drawLine(vertexVolume.topLeftX, w, vertexVolume.topRightX, w, paint);

			if (PerMaxPrice.floatValue() != 0) {
				tempPrice = tempPrice.subtract(PerMaxPrice);
				this.textPaint.setTextSize(this.textSize);
				DrawTextUtility.drawSimpleText(getContext(),vertexVolume.topLeftX
						- priceWidth,
						w - priceHeight / 2,
						vertexVolume.topLeftX - padding,
						w + priceHeight / 2,
						canvas,
						this.textSize,
						textPaint,
						FinanceFormat.formatVolume(getContext(), stk == null ? null : stk.marketType, tempPrice.toString()),
						5);
			}
		}
	}
}
