/*
 * Draws a ring gauge in layers: a frame circle, an inner background circle, a filled arc whose
 * sweep shows a percentage, a centre mask circle that hides all but the outer band of the arc, and
 * two lines of text in the middle. The geometry comes from the width and height fields, not the
 * measured view size. These default to base value 47 scaled by UICalculator.getRatioWidth and
 * change only through setCircleSize. setCircleDetail turns a rank string into the arc angle, and
 * each setter stores its value and then requests layout and a redraw.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.UICalculator;

/**
 * 訂閱商品圓餅圖物件
 */
public class SubscriptionCirclePieView extends View
{
	/**
	 * Start angles in Canvas degrees, measured clockwise from the 3 o'clock position; onDraw makes
	 * the arc end at this angle.
	 */
	private static final int ARC_START_RIGHT = 0;
	private static final int ARC_START_BOTTOM = 90;
	private static final int ARC_START_LEFT = 180;
	private static final int ARC_START_TOP = 270;

	// 常用顔色
	public static final int WHITE_COLOR = Color.parseColor("#ffffff");
	public static final int GREEN_COLOR = Color.parseColor("#008400");
	public static final int BLUE_COLOR = Color.parseColor("#045da0");
	public static final int RED_COLOR = Color.parseColor("#ff0000");
	public static final int BLACK_COLOR = Color.parseColor("#000000");
	public static final int CENTER_COLOR = Color.parseColor("#ffffff");

	private final String TAG = "SubscriptionCirclePieView";
	private final boolean DEBUG = false;
	/**
	 * Base sizes, scaled by UICalculator.getRatioWidth in the constructors before use.
	 */
	private final int DEFAULT_UP_TEXT_SIZE = 10;
	private final int DEFAULT_DOWN_TEXT_SIZE = 6;
	private final int INNER_CIRCLE_WIDTH = 5;
	private final int CENTER_BOTTOM_MARGIN = 10;
	private final int EDGE_FRAME_WITH = 1;
	private final int DEFAULT_WIDTH = 47;
	private final int DEFAULT_HEIGHT = 47;

	private Activity activity;
	private Paint paint;
	private RectF rectF;

	private String upText;
	private int upTextSize;
	private int upTextColor;

	private String downText;
	private int downTextSize;
	private int downTextColor;

	private int innerCircleColor;
	private int frameCircleColor;
	private int centerCircleColor;

	private int innerCircleWidth;
	private int centerBottomMargin;
	private int edgeFrameWidth;

	/**
	 * Drawing box in pixels; onDraw centres the circles in it and takes the radius from its
	 * smaller side.
	 */
	private float width;
	private float height;

	private int arcStart;
	/**
	 * Sweep in degrees, running from 0 to 360 as rank runs from 0 to 100 percent.
	 */
	private float arcDegree;
	private int fillColor;// 圓弧狀柱顔色

	/**
	 * The three constructors set the same defaults. The context must be an Activity because of the
	 * cast, and downText starts as the message property SUBSCRIPTION_PREFECTURE_PREMIUM.
	 */
	public SubscriptionCirclePieView(Context context)
	{
		super(context);

		this.activity = (Activity) context;
		paint = new Paint();
		rectF = new RectF();

		upText = "-";
		upTextSize = UICalculator.getRatioWidth(activity, DEFAULT_UP_TEXT_SIZE);
		upTextColor = WHITE_COLOR;

		downText = CommonUtility.getMessageProperties(activity).getProperty("SUBSCRIPTION_PREFECTURE_PREMIUM");
		downTextSize = UICalculator.getRatioWidth(activity, DEFAULT_DOWN_TEXT_SIZE);
		downTextColor = WHITE_COLOR;

		frameCircleColor = WHITE_COLOR;
		innerCircleColor = GREEN_COLOR;
		centerCircleColor = BLACK_COLOR;

		innerCircleWidth = UICalculator.getRatioWidth(activity, INNER_CIRCLE_WIDTH);
		centerBottomMargin = UICalculator.getRatioWidth(activity, CENTER_BOTTOM_MARGIN);
		edgeFrameWidth = UICalculator.getRatioWidth(activity, EDGE_FRAME_WITH);

		width = UICalculator.getRatioWidth(activity, DEFAULT_WIDTH);
		height = UICalculator.getRatioWidth(activity, DEFAULT_HEIGHT);

		arcStart = ARC_START_TOP;
		arcDegree = 0.0f;

		fillColor = RED_COLOR;
	}

	public SubscriptionCirclePieView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.activity = (Activity) context;
		paint = new Paint();
		rectF = new RectF();

		upText = "-";
		upTextSize = UICalculator.getRatioWidth(activity, DEFAULT_UP_TEXT_SIZE);
		upTextColor = WHITE_COLOR;

		downText = CommonUtility.getMessageProperties(activity).getProperty("SUBSCRIPTION_PREFECTURE_PREMIUM");
		downTextSize = UICalculator.getRatioWidth(activity, DEFAULT_DOWN_TEXT_SIZE);
		downTextColor = WHITE_COLOR;

		frameCircleColor = WHITE_COLOR;
		innerCircleColor = GREEN_COLOR;
		centerCircleColor = BLACK_COLOR;

		innerCircleWidth = UICalculator.getRatioWidth(activity, INNER_CIRCLE_WIDTH);
		centerBottomMargin = UICalculator.getRatioWidth(activity, CENTER_BOTTOM_MARGIN);
		edgeFrameWidth = UICalculator.getRatioWidth(activity, EDGE_FRAME_WITH);

		width = UICalculator.getRatioWidth(activity, DEFAULT_WIDTH);
		height = UICalculator.getRatioWidth(activity, DEFAULT_HEIGHT);

		arcStart = ARC_START_TOP;
		arcDegree = 0.0f;

		fillColor = RED_COLOR;
	}

	public SubscriptionCirclePieView(Context context, AttributeSet attrs, int defStyle)
	{
		this(context, attrs);

		this.activity = (Activity) context;
		paint = new Paint();
		rectF = new RectF();

		upText = "-";
		upTextSize = UICalculator.getRatioWidth(activity, DEFAULT_UP_TEXT_SIZE);
		upTextColor = WHITE_COLOR;

		downText = CommonUtility.getMessageProperties(activity).getProperty("SUBSCRIPTION_PREFECTURE_PREMIUM");
		downTextSize = UICalculator.getRatioWidth(activity, DEFAULT_DOWN_TEXT_SIZE);
		downTextColor = WHITE_COLOR;

		frameCircleColor = WHITE_COLOR;
		innerCircleColor = GREEN_COLOR;
		centerCircleColor = BLACK_COLOR;

		innerCircleWidth = UICalculator.getRatioWidth(activity, INNER_CIRCLE_WIDTH);
		centerBottomMargin = UICalculator.getRatioWidth(activity, CENTER_BOTTOM_MARGIN);
		edgeFrameWidth = UICalculator.getRatioWidth(activity, EDGE_FRAME_WITH);

		width = UICalculator.getRatioWidth(activity, DEFAULT_WIDTH);
		height = UICalculator.getRatioWidth(activity, DEFAULT_HEIGHT);

		arcStart = ARC_START_TOP;
		arcDegree = 0.0f;

		fillColor = RED_COLOR;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Holds half of the smaller side and is used as the radius: a 60 by 40 box gives 20.
		float diameter;
		if (width > height)
		{
			diameter = height / 2f;
		}
		else
		{
			diameter = width / 2f;
		}

		float centerX = width / 2f, centerY = height / 2f;

		// draw Color frame mask circle
		paint.setColor(frameCircleColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		canvas.drawCircle(centerX, centerY, diameter, paint);

		// draw inner background circle
		paint.setColor(innerCircleColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		// Shrinking the radius by edgeFrameWidth leaves the frame colour showing as an outer ring
		// of that width.
		canvas.drawCircle(centerX, centerY, diameter - edgeFrameWidth, paint);
		canvas.drawColor(Color.TRANSPARENT);
		paint.reset();

		// draw arc
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(innerCircleWidth);
		// The arc's bounds are inset by four times the frame width on every side, and the arc is
		// then stroked with innerCircleWidth.
		rectF.left = edgeFrameWidth * 4;
		rectF.top = edgeFrameWidth * 4;
		rectF.right = width - edgeFrameWidth * 4;
		rectF.bottom = height - edgeFrameWidth * 4;
		paint.setColor(fillColor);
		// Starting at arcStart - arcDegree and sweeping arcDegree makes the arc end at arcStart.
		// From the top (270), a 90 degree sweep starts at 180 (the left) and runs clockwise up to
		// the top.
		canvas.drawArc(rectF, arcStart - arcDegree, arcDegree, false, paint);

		paint.reset();

		// draw Color center mask circle
		paint.setColor(centerCircleColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		// Mask radius: a radius of 20 with innerCircleWidth 5 and edgeFrameWidth 1 gives 14, which
		// covers the filled middle of the arc.
		canvas.drawCircle(centerX, centerY, diameter - (innerCircleWidth + edgeFrameWidth), paint);

		// draw text
		paint.reset();
		paint.setAntiAlias(true);
		paint.setTextSize(upTextSize);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(upTextColor);
		// upText has its baseline on the centre line, and downText's baseline is
		// centerBottomMargin pixels below it.
		canvas.drawText(upText, centerX, centerY, paint);

		paint.setTextSize(downTextSize);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(downTextColor);
		canvas.drawText(downText, centerX, centerY + centerBottomMargin, paint);
	}

	/**
	 * arcStart is a raw angle and is not scaled; see the ARC_START constants.
	 */
	public void setArcStart(int start)
	{
		this.arcStart = start;

		this.requestLayout();
		this.invalidate();
	}

	public void setArc(STKItem item)
	{
		this.requestLayout();
		this.invalidate();
	}

	public void setFillColor(int color)
	{
		fillColor = color;

		this.requestLayout();
		this.invalidate();
	}

	/**
	 * A base value scaled by getRatioWidth; changing it also moves the arc bounds, which are inset
	 * by four times this width.
	 */
	public void setEdgeFrameWitdh(int edgeWidth)
	{
		edgeFrameWidth = UICalculator.getRatioWidth(activity, edgeWidth);

		this.requestLayout();
		this.invalidate();
	}

	public void setInnerCircleWitdh(int innerWidth)
	{
		innerCircleWidth = UICalculator.getRatioWidth(activity, innerWidth);

		this.requestLayout();
		this.invalidate();
	}

	public void setCenterColor(int color)
	{
		centerCircleColor = color;

		this.requestLayout();
		this.invalidate();
	}

	public void setInnerCircleColor(int color)
	{
		innerCircleColor = color;

		this.requestLayout();
		this.invalidate();
	}

	public void setFrameCircleColor(int color)
	{
		frameCircleColor = color;

		this.requestLayout();
		this.invalidate();
	}

	/**
	 * Sets every text and colour at once; the two text sizes are base values and are scaled here.
	 */
	public void setCircleDetail(String upText, int upTextSize, int upTextColor, String downText, int downTextSize, int downTextColor, int frameColor, int innerColor, int centerColor,
			String rank)
	{
		this.upText = upText;
		this.upTextSize = UICalculator.getRatioWidth(activity, upTextSize);
		this.upTextColor = upTextColor;
		this.downText = downText;
		this.downTextSize = UICalculator.getRatioWidth(activity, downTextSize);
		this.downTextColor = downTextColor;
		this.frameCircleColor = frameColor;
		this.innerCircleColor = innerColor;
		this.centerCircleColor = centerColor;

		// 設定 rank大小(0 ~ 100%)，換算為角度(0 ~ 360)
		if (!rank.equals("--"))
		{
			// If the rank contains "%", only the text before the first "%" is parsed, so "25%"
			// gives 25; otherwise the whole string is parsed. A rank that is not a number throws
			// NumberFormatException, and a null rank fails at the "--" check above.
			if (rank.indexOf("%") > -1)
			{
				arcDegree = Float.parseFloat(rank.substring(0, rank.indexOf("%")));
			}
			else
			{
				arcDegree = Float.parseFloat(rank);
			}

			// Converts percent to degrees: 25 becomes 25 * 360 / 100 = 90, a quarter ring; "--"
			// gives 0, an empty arc.
			arcDegree = arcDegree * 360 / 100;
		}
		else
		{
			arcDegree = 0;
		}

		this.requestLayout();
		this.invalidate();
	}

	/**
	 * Passes the stored sizes, which are already scaled, into the full overload, which scales them
	 * a second time. Saving and restoring them keeps the text sizes unchanged, and every colour
	 * except the inner one is reused as it stands.
	 */
	public void setCircleDetail(String upText, String downText, int innerColor, String rank)
	{
		int currentUpTextSize = upTextSize, currentDownTextSize = downTextSize;
		setCircleDetail(upText, upTextSize, upTextColor, downText, downTextSize, downTextColor, frameCircleColor, innerColor, centerCircleColor, rank);
		upTextSize = currentUpTextSize;
		downTextSize = currentDownTextSize;
	}

	/**
	 * Takes pixels without scaling and sets both the layout params, which must already exist, and
	 * the drawing box that onDraw uses.
	 */
	public void setCircleSize(int width, int height)
	{
		this.getLayoutParams().width = width;
		this.getLayoutParams().height = height;

		this.width = width;
		this.height = height;

		this.requestLayout();
		this.invalidate();
	}
}
