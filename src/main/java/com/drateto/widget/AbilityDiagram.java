/*
 * Draws a radar-style chart as a custom View: two concentric regular octagons at full and half
 * radius, a dot at the center, a label beside each outer vertex, and a translucent polygon whose
 * eight corners come from scores in an ADDiagStock. onLayout fixes the center and radius from the
 * view bounds. onDraw then runs calEightPoint for the outer and inner rings, draws the center dot,
 * and finishes with createOtherPoints, all using the one shared mPaint. The outer ring's vertices
 * are kept in outerXall/outerYall so the scores can be scaled along the same eight directions. The
 * setters store colors, sizes, labels and data, then ask for a new layout and a redraw.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.drateto.variable.object.ADDiagStock;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.UICalculator;

/**
 * This diagram will draw eight points in one circle~
 * And you can add text for the diagram~
 * */
public class AbilityDiagram extends View {
	
	private final String TAG = AbilityDiagram.class.getSimpleName();
	private final boolean DEBUG = false;

	/**
	 * Used to scale pixel sizes through UICalculator and to read the label properties in init.
	 */
	private Activity activity;

	//預設寬度
	private final int DEFAULT_WIDTH 		= 480;
	//預設Line的寬度
	private final int DEFAULT_LINE_WIDTH 	= 1;
	//預設圓的寬度
	private final int DEFAULT_CIRCLE_WIDTH	= 2;
	//跟邊緣的距離
	private final int DEFAULT_MARGIN 		= 20;
	//預設字體大小
	private final int DEFAULT_TEXT_SIZE 	= 14;
	
	private float mWidth;
	private float mHeight;
	/**
	 * Vertices of the octagon most recently drawn by calEightPoint; after onDraw they hold the
	 * inner, half-radius ring.
	 */
	private float[] Xall;
	private float[] Yall;
	private float cx;
	private float cy;
	private float radius;
	private Paint mPaint;
	private int firstLineColor;
	private int firstLineWidth;
	private int seconedLineColor;
	private int seconedLineWidth;
	private int centerPointColor;
	private int centerPointWidth;
	private int otherLineColor;
	private int otherLineWidth;
	private int otherPointerColor;
	private int otherFillColor;
	private int mMargin;
	private int textSize;
	private int textColor;
	private Paint textPaint;
	private String[] showText;
	/**
	 * Screen positions of the eight score points, rebuilt on each draw that has data.
	 */
	private float[] realOtherXall;
	private float[] realOtherYall;
	/**
	 * Copy of the full-radius vertices, written only when calEightPoint runs with showLabel true;
	 * createOtherPoints measures each score along the line from the center to these points.
	 */
	private float[] outerXall;
	private float[] outerYall;
	/**
	 * While null, onDraw draws the rings, labels and center dot but no score polygon.
	 */
	private ADDiagStock mADDiagStock;
	private Paint mCenterPaint;
	/**
	 * ARGB yellow with an alpha of 0x77, so the score fill lets the rings beneath show through.
	 */
	public static final int YELLOW_HALF = 0x77FFFF00;
	
	/**
	 * Each constructor casts its Context to Activity, so building this view from any other Context
	 * throws ClassCastException.
	 */
	public AbilityDiagram(Context context) {
		super(context);
		this.activity = (Activity) context;
		init();
	}
	
	public AbilityDiagram(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = (Activity) context;
		init();
	}
	
	public AbilityDiagram(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.activity = (Activity) context;
		init();
	}
	
	/**
	 * Every stage shares mPaint, so each one resets it and sets color, style and width again; the
	 * inner ring is drawn over the outer one, then the center dot, then the score polygon on top.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		resetPaint();
		mPaint.setColor(firstLineColor);
		mPaint.setStyle(Style.STROKE);
		mPaint.setStrokeWidth(firstLineWidth);
		// The outer ring must be drawn first. It fills outerXall/outerYall, which createOtherPoints
		// reads at the end of this same draw.
		calEightPoint(1f, true, canvas);
		
		resetPaint();
		mPaint.setColor(seconedLineColor);
		mPaint.setStyle(Style.STROKE);
		mPaint.setStrokeWidth(seconedLineWidth);
		calEightPoint(0.5f, false,canvas);
		
		resetPaint();
		mPaint.setColor(centerPointColor);
		mPaint.setStyle(Style.FILL);
		mPaint.setStrokeWidth(centerPointWidth);
		createCenterPoints(canvas);
		
		createOtherPoints(canvas);
		
	}

	/**
	 * Point i lies on the segment from (cx, cy) to outer vertex i. Math.abs drops the direction of
	 * that offset, so each branch restores it by hand: x is added for points 0 to 3 and subtracted
	 * for 4 to 7, and y is subtracted for 0, 1, 6 and 7 and added for 2 to 5.
	 */
	private void createOtherPoints(Canvas canvas) {
		if (mADDiagStock != null) {
			realOtherXall = new float[8];
			realOtherYall = new float[8];
			// Every score is parsed before anything is drawn, so a non-integer score, an empty
			// item list or a missing outer ring jumps to the catch and no part of the polygon
			// appears.
			try {
				// each score is shifted by 5 and scaled between the center and the outer point
				float vol;
				// The +5 shift means a score of -5 lands on the centre, 0 lands halfway out and 5
				// lands on the outer vertex. Other scores use vol/10 of the centre-to-vertex
				// distance.
				vol = Integer.parseInt(mADDiagStock.item.get(0).topRightScore) + 5;
				// The 0, 5 and 10 branches give the same point the general formula would. For
				// example, a score of 3 gives vol 8, and with a vertex 60 px right of center, x =
				// cx + 48. Scores above 5 land beyond the outer ring, and scores below -5 give a
				// negative fraction that flips the point to the other side of the center.
				if(vol == 0){
					realOtherXall[0] = cx;
					realOtherYall[0] = cy;
				}else if(vol == 5){
					realOtherXall[0] = cx+(Math.abs(outerXall[0]-cx)/2);
					realOtherYall[0] = cy-(Math.abs(outerYall[0]-cy)/2);
				}else if(vol == 10){
					realOtherXall[0] = outerXall[0];
					realOtherYall[0] = outerYall[0];
				}else{
					realOtherXall[0] = cx+(Math.abs(outerXall[0]-cx)*vol/10);
					realOtherYall[0] = cy-(Math.abs(outerYall[0]-cy)*vol/10);
				}
				// Point 1 is on the right edge above center, so it uses the same signs as point 0.
				vol = Integer.parseInt(mADDiagStock.item.get(0).rightTopScore) + 5;
				if(vol == 0){
					realOtherXall[1] = cx;
					realOtherYall[1] = cy;
				}else if(vol == 5){
					realOtherXall[1] = cx+(Math.abs(outerXall[1]-cx)/2);
					realOtherYall[1] = cy-(Math.abs(outerYall[1]-cy)/2);
				}else if(vol == 10){
					realOtherXall[1] = outerXall[1];
					realOtherYall[1] = outerYall[1];
				}else{
					realOtherXall[1] = cx+(Math.abs(outerXall[1]-cx)*vol/10);
					realOtherYall[1] = cy-(Math.abs(outerYall[1]-cy)*vol/10);
				}
				// From point 2 to point 5 the vertices are below center, so y offsets are added.
				vol = Integer.parseInt(mADDiagStock.item.get(0).rightBottomScore) + 5;
				if(vol == 0){
					realOtherXall[2] = cx;
					realOtherYall[2] = cy;
				}else if(vol == 5){
					realOtherXall[2] = cx+(Math.abs(outerXall[2]-cx)/2);
					realOtherYall[2] = cy+(Math.abs(outerYall[2]-cy)/2);
				}else if(vol == 10){
					realOtherXall[2] = outerXall[2];
					realOtherYall[2] = outerYall[2];
				}else{
					realOtherXall[2] = cx+(Math.abs(outerXall[2]-cx)*vol/10);
					realOtherYall[2] = cy+(Math.abs(outerYall[2]-cy)*vol/10);
				}
				vol = Integer.parseInt(mADDiagStock.item.get(0).bottomRightScore) + 5;
				if(vol == 0){
					realOtherXall[3] = cx;
					realOtherYall[3] = cy;
				}else if(vol == 5){
					realOtherXall[3] = cx+(Math.abs(outerXall[3]-cx)/2);
					realOtherYall[3] = cy+(Math.abs(outerYall[3]-cy)/2);
				}else if(vol == 10){
					realOtherXall[3] = outerXall[3];
					realOtherYall[3] = outerYall[3];
				}else{
					realOtherXall[3] = cx+(Math.abs(outerXall[3]-cx)*vol/10);
					realOtherYall[3] = cy+(Math.abs(outerYall[3]-cy)*vol/10);
				}
				// Points 4 to 7 are left of center, so x offsets are subtracted.
				vol = Integer.parseInt(mADDiagStock.item.get(0).bottomLeftScore) + 5;
				if(vol == 0){
					realOtherXall[4] = cx;
					realOtherYall[4] = cy;
				}else if(vol == 5){
					realOtherXall[4] = cx-(Math.abs(outerXall[4]-cx)/2);
					realOtherYall[4] = cy+(Math.abs(outerYall[4]-cy)/2);
				}else if(vol == 10){
					realOtherXall[4] = outerXall[4];
					realOtherYall[4] = outerYall[4];
				}else{
					realOtherXall[4] = cx-(Math.abs(outerXall[4]-cx)*vol/10);
					realOtherYall[4] = cy+(Math.abs(outerYall[4]-cy)*vol/10);
				}
				vol = Integer.parseInt(mADDiagStock.item.get(0).leftBottomScore) + 5;
				if(vol == 0){
					realOtherXall[5] = cx;
					realOtherYall[5] = cy;
				}else if(vol == 5){
					realOtherXall[5] = cx-(Math.abs(outerXall[5]-cx)/2);
					realOtherYall[5] = cy+(Math.abs(outerYall[5]-cy)/2);
				}else if(vol == 10){
					realOtherXall[5] = outerXall[5];
					realOtherYall[5] = outerYall[5];
				}else{
					realOtherXall[5] = cx-(Math.abs(outerXall[5]-cx)*vol/10);
					realOtherYall[5] = cy+(Math.abs(outerYall[5]-cy)*vol/10);
				}
				vol = Integer.parseInt(mADDiagStock.item.get(0).leftTopScore) + 5;
				if(vol == 0){
					realOtherXall[6] = cx;
					realOtherYall[6] = cy;
				}else if(vol == 5){
					realOtherXall[6] = cx-(Math.abs(outerXall[6]-cx)/2);
					realOtherYall[6] = cy-(Math.abs(outerYall[6]-cy)/2);
				}else if(vol == 10){
					realOtherXall[6] = outerXall[6];
					realOtherYall[6] = outerYall[6];
				}else{
					realOtherXall[6] = cx-(Math.abs(outerXall[6]-cx)*vol/10);
					realOtherYall[6] = cy-(Math.abs(outerYall[6]-cy)*vol/10);
				}
				vol = Integer.parseInt(mADDiagStock.item.get(0).topLeftScore) + 5;
				if(vol == 0){
					realOtherXall[7] = cx;
					realOtherYall[7] = cy;
				}else if(vol == 5){
					realOtherXall[7] = cx-(Math.abs(outerXall[7]-cx)/2);
					realOtherYall[7] = cy-(Math.abs(outerYall[7]-cy)/2);
				}else if(vol == 10){
					realOtherXall[7] = outerXall[7];
					realOtherYall[7] = outerYall[7];
				}else{
					realOtherXall[7] = cx-(Math.abs(outerXall[7]-cx)*vol/10);
					realOtherYall[7] = cy-(Math.abs(outerYall[7]-cy)*vol/10);
				}
				
				resetPaint();
			    mPaint.setColor(otherLineColor);
			    mPaint.setStyle(Style.STROKE);
			    mPaint.setStrokeWidth(otherLineWidth);
			    // The outline runs through the points in vertex order 0 to 7; the extra lineTo on
			    // the last point closes the shape back to point 0.
			    Path path = new Path();
			    int length = realOtherXall.length;
			    for(int i=0; i<length; i++){
			    	if(i==0){
			    		path.moveTo(realOtherXall[i], realOtherYall[i]);
			    	}else{
			    		path.lineTo(realOtherXall[i], realOtherYall[i]);
			    		if(i==(length-1)) path.lineTo(realOtherXall[0], realOtherYall[0]);
			    	}
			    }
			    canvas.drawPath(path, mPaint);
			    
				// The fill is painted after the outline in otherFillColor, so its translucent
				// color lies over the stroke.
				resetPaint();
			    mPaint.setColor(otherFillColor);
			    mPaint.setStyle(Style.FILL);
			    Path path2 = new Path();
			    for(int i=0; i<length; i++){
			    	if(i==0){
			    		path2.moveTo(realOtherXall[i], realOtherYall[i]);
			    	}else{
			    		path2.lineTo(realOtherXall[i], realOtherYall[i]);
			    		if(i==(length-1)) path2.lineTo(realOtherXall[0], realOtherYall[0]);
			    	}
			    }
			    canvas.drawPath(path, mPaint);
				
			    // Each score point gets a dot of radius centerPointWidth in mCenterPaint, whose
			    // color is otherPointerColor, or the otherPC argument once setDetailAbilityDiagram
			    // has run.
			    canvas.drawCircle(realOtherXall[0], realOtherYall[0], centerPointWidth, mCenterPaint);
			    canvas.drawCircle(realOtherXall[1], realOtherYall[1], centerPointWidth, mCenterPaint);
			    canvas.drawCircle(realOtherXall[2], realOtherYall[2], centerPointWidth, mCenterPaint);
			    canvas.drawCircle(realOtherXall[3], realOtherYall[3], centerPointWidth, mCenterPaint);
			    canvas.drawCircle(realOtherXall[4], realOtherYall[4], centerPointWidth, mCenterPaint);
			    canvas.drawCircle(realOtherXall[5], realOtherYall[5], centerPointWidth, mCenterPaint);
			    canvas.drawCircle(realOtherXall[6], realOtherYall[6], centerPointWidth, mCenterPaint);
			    canvas.drawCircle(realOtherXall[7], realOtherYall[7], centerPointWidth, mCenterPaint);
			} catch (Exception e) {
				e.printStackTrace();
			}
				
		}
	}
	
	/**
	 * Replaces the labels without requesting a redraw, so they appear on the next draw. The array
	 * needs at least eight entries, because calEightPoint reads indices 0 to 7 for the outer ring
	 * and index 0 on every call.
	 */
	public void setShowText(String[] s){
		showText = s;
	}
	
	/**
	 * Runs on each layout and overwrites width, height, center and radius, including any values
	 * from setWidthHeight. The radius is half the shorter side minus 1.25 times the scaled size of
	 * 14. For example, a 480 by 400 view where that size scales to 14 px gets a radius of 200 -
	 * 17.5 = 182.5.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	    this.mHeight = (bottom - top);  
		this.mWidth  = (right - left);
		this.cx = mWidth/2f;
		this.cy = mHeight/2f;
		//取得最短距離,也就是半徑
		if(mWidth>=mHeight)
			this.radius = (float) (this.mHeight/2f-UICalculator.getRatioWidth(activity, 14)*1.25);
		else
			this.radius = (float) (this.mWidth/2f-UICalculator.getRatioWidth(activity, 14)*1.25);
	}
	
	/**
	 * Draws a regular octagon inscribed in the square of half-side radius*percent around (cx, cy).
	 * Its vertices go clockwise on screen, from the right end of the top edge (0) to the left end
	 * of that edge (7).
	 */
	private void calEightPoint(float percent,boolean showLabel,Canvas canvas){
		Xall = new float[8];
		Yall = new float[8];
		float left = cx-(radius*percent);
		float top = cy-(radius*percent);
		float rt = cx+(radius*percent);
		float tt = cy-(radius*percent);
		float lb = cx-(radius*percent);
		float bb = cy+(radius*percent);
		float rb = cx+(radius*percent);
		float ballbottom = cy+(radius*percent);
		// c is the corner cut and ab the side length. A square side S splits into c + ab + c with
		// ab = sqrt(2)*c, so c = S/(2+sqrt(2)). For S = 200, c is about 58.58 and ab about 82.84,
		// which add back to 200.
		float c = (rt-left)/(float)(Math.sqrt(2)+1+1);
		float ab = (float) Math.sqrt(2)*c;
		Xall[0] = left+c+ab;
		Yall[0] = top;
		Xall[1] = rt;
		Yall[1] = tt+c;
		Xall[2] = rt;
		Yall[2] = tt+c+ab;
		Xall[3] = rb-c;
		Yall[3] = ballbottom;
		Xall[4] = rb-c-ab;
		Yall[4] = ballbottom;
		Xall[5] = lb;
		Yall[5] = bb-c;
		Xall[6] = lb;
		Yall[6] = bb-c-ab;
		Xall[7] = left+c;
		Yall[7] = top;
		// Connects each vertex to the next, and vertex 7 back to 0, to close the ring.
		for(int i=0; i<Xall.length; i++){
			if(i==7)
				canvas.drawLine(Xall[i], Yall[i], Xall[0], Yall[0], mPaint);
			else
				canvas.drawLine(Xall[i], Yall[i], Xall[i+1], Yall[i+1], mPaint);
			
		}
		// width estimates one label as showText[0]'s character count times textSize, and each
		// works out to textSize. Both are computed even for the inner ring, so showText must be
		// non-null on every draw.
		float width = ((showText[0].length())*textSize);
		float each = width/showText[0].length();
		// Only the outer ring gets labels and records its vertices for createOtherPoints.
		if(showLabel){
			outerXall = new float[8];
			outerYall = new float[8];
			outerXall[0] = Xall[0];outerXall[1] = Xall[1];outerXall[2] = Xall[2];outerXall[3] = Xall[3];outerXall[4] = Xall[4];outerXall[5] = Xall[5];
			outerXall[6] = Xall[6];outerXall[7] = Xall[7];
			outerYall[0] = Yall[0];outerYall[1] = Yall[1];outerYall[2] = Yall[2];outerYall[3] = Yall[3];outerYall[4] = Yall[4];outerYall[5] = Yall[5];
			outerYall[6] = Yall[6];outerYall[7] = Yall[7];
			// Labels 1 to 3 on the right start at their vertex and drop half a text height; labels
			// 0 and 7 keep their baseline on the top edge.
			canvas.drawText(showText[0], Xall[0], Yall[0], textPaint);
			canvas.drawText(showText[1], Xall[1], Yall[1]+(each/2f), textPaint);
			canvas.drawText(showText[2], Xall[2], Yall[2]+(each/2f), textPaint);
			canvas.drawText(showText[3], Xall[3], Yall[3]+(each/2f), textPaint);
			// Labels 4 to 7, on the left half, are shifted left by width, a length taken from
			// showText[0] for every one of them.
			canvas.drawText(showText[4], Xall[4]-width, Yall[4]+(each/2f), textPaint);
			canvas.drawText(showText[5], Xall[5]-width, Yall[5]+(each/2f), textPaint);
			canvas.drawText(showText[6], Xall[6]-width, Yall[6]+(each/2f), textPaint);
			canvas.drawText(showText[7], Xall[7]-width, Yall[7], textPaint);
		}
		
	}
	
	/**
	 * Sets every style value, the labels and the score data in one call. The text and dot paints
	 * are updated here directly, while line and fill colors are read from the fields on the next
	 * onDraw.
	 */
	public void setDetailAbilityDiagram(int firstLC,int firstLW,int seconedLC,int seconedLW,int cpC,int cpW,int otherLC,int otherLW,int otherPC,int otherFC,String[] showText,int textSize,int textColor,ADDiagStock aDDiagStock){
		this.firstLineColor = firstLC;
		this.firstLineWidth = firstLW;
		this.seconedLineColor = seconedLC;
		this.seconedLineWidth = seconedLW;
		this.centerPointColor = cpC;
		this.centerPointWidth = cpW;
		this.otherLineColor = otherLC;
		this.otherLineWidth = otherLW;
		this.otherPointerColor = otherPC;
		this.otherFillColor = otherFC;
		this.showText = showText;
		this.textSize = textSize;
		this.textColor = textColor;
		this.textPaint.setAntiAlias(true);
		this.textPaint.setColor(textColor);
		this.textPaint.setTextSize(textSize);
		
		this.mADDiagStock = aDDiagStock;
		
		this.mCenterPaint.setAntiAlias(true);
		this.mCenterPaint.setColor(otherPC);
		this.mCenterPaint.setTextSize(centerPointWidth);
		
		// postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
		requestLayout();
		postInvalidate();
	}
	
	/**
	 * Paint.reset returns every setting to its default, so anti-aliasing is turned on again here.
	 */
	private void resetPaint(){
		mPaint.reset();
		mPaint.setAntiAlias(true);
	}
	
	/**
	 * Fills defaults from skin colors and scaled sizes so the view can draw before
	 * setDetailAbilityDiagram is called. otherLineWidth is not set here and stays 0, which Android
	 * strokes as a hairline.
	 */
	private void init(){
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		
		firstLineColor = SkinUtility.getColor(SkinKey.A00);
		firstLineWidth = UICalculator.getRatioWidth(activity, DEFAULT_LINE_WIDTH);
		seconedLineColor = SkinUtility.getColor(SkinKey.A04);
		seconedLineWidth = UICalculator.getRatioWidth(activity, DEFAULT_LINE_WIDTH);
		centerPointColor = SkinUtility.getColor(SkinKey.A01);
		centerPointWidth = UICalculator.getRatioWidth(activity, DEFAULT_CIRCLE_WIDTH);
		otherLineColor = SkinUtility.getColor(SkinKey.A08);
		otherPointerColor = SkinUtility.getColor(SkinKey.A08);
		otherFillColor = YELLOW_HALF;
		mMargin 		= DEFAULT_MARGIN; 
		textColor = SkinUtility.getColor(SkinKey.Z06);
		textSize = UICalculator.getRatioWidth(activity, DEFAULT_TEXT_SIZE);
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		mCenterPaint = new Paint();
		mCenterPaint.setAntiAlias(true);
		mCenterPaint.setColor(otherPointerColor);
		
		// Labels come from the comma-separated ABILITY_DIAGRAM_SHOW_TEXT message property, which
		// needs at least eight entries for the outer ring.
		showText = CommonUtility.getMessageProperties(activity).getProperty("ABILITY_DIAGRAM_SHOW_TEXT").split(",");
	}
	
	/**
	 * Uses mPaint as onDraw set it just before this call, so the dot is filled in
	 * centerPointColor.
	 */
	private void createCenterPoints(Canvas canvas){
		canvas.drawCircle(cx, cy, centerPointWidth, mPaint);
	}
	
	/**
	 * Sets the radius to half the shorter given side with no label margin but leaves cx and cy
	 * alone; onLayout replaces all of these from the view bounds when it next runs.
	 */
	public void setWidthHeight(int width, int height){
		mWidth = (float)width;
		mHeight = (float)height;
		//取得最短距離,也就是半徑
		if(mWidth>=mHeight)
			this.radius = this.mHeight/2f;
		else
			this.radius = this.mWidth/2f;
		
		requestLayout();
		postInvalidate();
	}
	
	/**
	 * Gives the outer and inner rings the same color; the score outline keeps otherLineColor.
	 */
	public void setLineColor(int color){
		firstLineColor = seconedLineColor = color;
		requestLayout();
		postInvalidate();
	}
	
	/**
	 * Only the center dot uses this color; the score dots use mCenterPaint.
	 */
	public void setCircleColor(int color){
		centerPointColor = color;
		requestLayout();
		postInvalidate();
	}
	
	/**
	 * textPaint changes at once, and the label offsets in calEightPoint also scale with the new
	 * textSize.
	 */
	public void setTextSizeColor(int size, int color){
		this.textSize = size;
		this.textColor = color;
		textPaint.setAntiAlias(true);
		textPaint.setColor(textColor);
		textPaint.setTextSize(size);
		requestLayout();
		postInvalidate();
	}
}
