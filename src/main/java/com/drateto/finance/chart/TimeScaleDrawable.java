package com.drateto.finance.chart;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Draws the time labels of a chart view into another view (the shared time scale under the
 * charts), following the chart's view range: the chart's main area gives the horizontal
 * layout, the drawable's bounds the height.
 */
public class TimeScaleDrawable extends Drawable {
	protected final ChartView chartView;
	private View attachedView;

	public TimeScaleDrawable(ChartView chartView) {
		this.chartView = chartView;
	}

	/** The view showing this drawable; it is redrawn when the chart's range changes. */
	public void attachView(View view) {
		attachedView = view;
	}

	@Override
	public void invalidateSelf() {
		super.invalidateSelf();
		if (attachedView != null) {
			attachedView.invalidate();
		}
	}

	protected ChartArea buildArea() {
		Rect b = getBounds();
		ChartArea area = new ChartArea();
		ChartArea main = chartView.mainArea;
		area.left = b.left;
		area.top = b.top;
		area.width = b.width();
		area.height = b.height();
		area.innerLeft = main != null ? main.innerLeft : 0;
		area.innerTop = 0;
		area.innerWidth = main != null && main.innerWidth > 0 ? main.innerWidth : b.width();
		area.innerHeight = b.height();
		return area;
	}

	@Override
	public void draw(Canvas canvas) {
		ChartArea area = buildArea();
		canvas.save();
		canvas.translate(getBounds().left + area.innerLeft, getBounds().top);
		chartView.drawTimeLabels(canvas, area);
		canvas.restore();
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
