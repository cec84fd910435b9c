package com.drateto.finance.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.STKItemUtility;

import java.text.DecimalFormat;

/**
 * Chart helpers shared by the view and its layers: big-endian int packing for the stored
 * indicator parameters, and label drawing. A label is placed by its anchor: hAlign 0 centre,
 * 1 left edge at x, 2 right edge at x; vAlign 0 centre, 1 top at y, 2 bottom at y. Style bit 4
 * draws a filled box (bg) behind the text; the box is moved inside bounds when given, and a label
 * whose box would cover one of the avoid boxes is not drawn (null is returned).
 */
public class ByteCodec {

	/** Width of the value scale last laid out, shared by all chart views. */
	public static int frameWidth = 0;

	/** Small labels (half text size) for narrow charts. */
	public static boolean compactMode = false;

	public static final int PLAIN = 0;

	public static final int SHADOW = 1;

	/** Label style used for value-scale labels. */
	public static int labelStyle = PLAIN;

	/** Alignment (label style) used for price labels. */
	public static int defaultAlignment = PLAIN;

	public static final byte ANCHOR_RIGHT = 2;

	private static final int BOX_STYLE = 4;

	private static final int BOX_PADDING = 2;

	private static boolean fractionMode = false;

	private static STKItem fractionItem = null;

	public static int readInt(byte[] buf, int offset) {
		return ((buf[offset] & 0xFF) << 24) | ((buf[offset + 1] & 0xFF) << 16)
				| ((buf[offset + 2] & 0xFF) << 8) | (buf[offset + 3] & 0xFF);
	}

	public static void writeInt(byte[] buf, int offset, int value) {
		buf[offset] = (byte) (value >>> 24);
		buf[offset + 1] = (byte) (value >>> 16);
		buf[offset + 2] = (byte) (value >>> 8);
		buf[offset + 3] = (byte) value;
	}

	public static int getInt(byte[] buf, int offset) {
		return readInt(buf, offset);
	}

	public static void putInt(byte[] buf, int offset, int value) {
		writeInt(buf, offset, value);
	}

	/**
	 * Price labels of a stock quoted in fractions are shown through its fraction scale (I_E3).
	 */
	public static void setFractionMode(boolean enabled, STKItem item) {
		fractionMode = enabled;
		fractionItem = item;
	}

	public static String formatPrice(double value, DecimalFormat format) {
		String text = format == null ? String.valueOf(value) : format.format(value);
		if (fractionMode && fractionItem != null) {
			text = STKItemUtility.convertFractionFormat(fractionItem.specialTag, text);
		}
		return text;
	}

	public static Rect drawText(Canvas canvas, Paint paint, int style, int fg, int bg, String text,
			int hAlign, float x, int vAlign, float y) {
		return drawText(canvas, paint, style, fg, bg, text, hAlign, x, vAlign, y, null, null, labelStyle, false);
	}

	public static Rect drawText(Canvas canvas, Paint paint, int style, int fg, int bg, String text,
			int hAlign, float x, int vAlign, float y, Rect bounds, Rect[] avoid) {
		return drawText(canvas, paint, style, fg, bg, text, hAlign, x, vAlign, y, bounds, avoid, labelStyle, false);
	}

	/**
	 * @param shape SHADOW draws the text with a shadow; other values draw it plain
	 * @param framed draws the box outline in the text colour as well
	 */
	public static Rect drawText(Canvas canvas, Paint paint, int style, int fg, int bg, String text,
			int hAlign, float x, int vAlign, float y, Rect bounds, Rect[] avoid, int shape, boolean framed) {
		if (text == null) {
			return null;
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		int textWidth = (int) Math.ceil(paint.measureText(text));
		int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
		int pad = (style & BOX_STYLE) != 0 ? BOX_PADDING : 0;
		int w = textWidth + pad * 2;
		int h = textHeight + pad * 2;
		int left = hAlign == 1 ? (int) x : hAlign == 2 ? (int) x - w : (int) x - w / 2;
		int top = vAlign == 1 ? (int) y : vAlign == 2 ? (int) y - h : (int) y - h / 2;
		Rect box = new Rect(left, top, left + w, top + h);
		if (bounds != null) {
			if (box.right > bounds.right) box.offset(bounds.right - box.right, 0);
			if (box.left < bounds.left) box.offset(bounds.left - box.left, 0);
			if (box.bottom > bounds.bottom) box.offset(0, bounds.bottom - box.bottom);
			if (box.top < bounds.top) box.offset(0, bounds.top - box.top);
		}
		if (avoid != null) {
			for (Rect r : avoid) {
				if (r != null && Rect.intersects(r, box)) {
					return null;
				}
			}
		}
		Paint.Style oldStyle = paint.getStyle();
		int oldColor = paint.getColor();
		if ((style & BOX_STYLE) != 0 && bg != 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(bg);
			canvas.drawRect(box, paint);
		}
		if (framed && (style & BOX_STYLE) != 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(fg);
			canvas.drawRect(box, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fg);
		if (shape == SHADOW) {
			paint.setShadowLayer(1f, 1f, 1f, 0xFF000000);
		}
		canvas.drawText(text, box.left + pad, box.top + pad - fm.ascent, paint);
		if (shape == SHADOW) {
			paint.clearShadowLayer();
		}
		paint.setStyle(oldStyle);
		paint.setColor(oldColor);
		return box;
	}

	public static Rect drawLabel(Canvas canvas, Paint paint, int style, int fg, int bg, String text,
			int hAlign, float x, int vAlign, float y, Rect bounds, Rect[] avoid) {
		return drawText(canvas, paint, style, fg, bg, text, hAlign, x, vAlign, y, bounds, avoid);
	}

	public static Rect drawLabel(Canvas canvas, Paint paint, int style, int fg, int bg, String text,
			int hAlign, float x, int vAlign, float y, Rect bounds, Rect[] avoid, int shape, boolean framed) {
		return drawText(canvas, paint, style, fg, bg, text, hAlign, x, vAlign, y, bounds, avoid, shape, framed);
	}

	public static Rect drawScaleLabel(Canvas canvas, Paint paint, int style, int fg, int bg, String text,
			int hAlign, float x, int vAlign, float y, Rect bounds, Rect[] avoid, int shape, boolean framed) {
		return drawText(canvas, paint, style, fg, bg, text, hAlign, x, vAlign, y, bounds, avoid, shape, framed);
	}

	public static Rect drawPriceLabel(Canvas canvas, Paint paint, int style, int fg, int bg, double price,
			int hAlign, float x, int vAlign, float y, Rect bounds, Rect[] avoid, int shape, boolean framed,
			DecimalFormat format) {
		return drawText(canvas, paint, style, fg, bg, formatPrice(price, format), hAlign, x, vAlign, y, bounds, avoid, shape, framed);
	}

	/** The highest/lowest price mark of the visible bars. */
	public static Rect drawExtremeLabel(Canvas canvas, Paint paint, int style, int fg, int bg, double price,
			int hAlign, float x, int vAlign, float y, Rect bounds, Rect[] avoid, DecimalFormat format) {
		return drawText(canvas, paint, style, fg, bg, formatPrice(price, format), hAlign, x, vAlign, y, bounds, avoid);
	}
}
