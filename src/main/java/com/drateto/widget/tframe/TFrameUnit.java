/*
 * Abstract drawing unit with a package-private drawView(Canvas) hook and two static float fields.
 */
package com.drateto.widget.tframe;

import android.graphics.Canvas;

public abstract class TFrameUnit {

	public static float unit_X;
	public static float unit_Y;

	abstract void drawView(Canvas canvas);
}
