package com.drateto.widget;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.Log;
import android.view.View;
import com.drateto.variable.object.NCData;

import java.math.BigDecimal;

/**
 * Draws an intraday price line split into trading sessions around a reference price. The reference
 * price always sits at the vertical middle. Points above it use the rise colour and top gradient;
 * points below use the fall colour and bottom gradient.
 */
public class DiagramNC extends View {
    public static boolean DEBUG;

	private Paint paint;
	private Vertex vertexPrice;
    /**
     * Only ODD_FULL is checked here. It switches the line to one uniform colour when odd-lot
     * indicators are shown.
     */
    public enum OddViewType {
        ODD_FULL, ODD_SMALL
    }

	private float pixel;                //每分钟宽度
	private int RiseLineColor;          //设置上涨线颜色
	private int FlatLineColor;          //设置持平线颜色
	private int FallLineColor;          //设置下跌线颜色
	private int[] RiseGradientColor;      //设置最上涨阴影渐层颜色
	private int[] FallGradientColor;      //设置最下跌阴影渐层颜色
	private Path path;                  //路线
	private LinearGradient linearGradientTop;         //上涨阴影渐层
	private LinearGradient linearGradientBottom;      //设置下跌阴影渐层
	private Paint shaderPaint;          //上涨或下跌阴影画笔
	private BigDecimal centerPrice;     //基准价
	private float centerPriceF;         //基准价格的 float 格式
	private BigDecimal maxPrice;        //设置最高价格
	private float maxPriceF;        	//设置最高价格的 float 格式值
	private BigDecimal minPrice;        //设置最低价格
	private float minPriceF;       		//设置最低价格的 float 格式值
	private boolean misDrawClassical;   //切换经典模式
	private float textThickness;        // 绘制经典图线的宽度
	private float maxPriceX;            //最高价格位置X坐标
	private float maxPriceY;            //最高价格位置Y坐标
	private String maxPriceText;        //最高价格文字
	private float minPriceX;            //最低价格位置X坐标
	private float minPriceY;            //最低价格位置Y坐标
	private String minPriceText;        //最低价格文字
	private float realmaxPriceY;        //实际最高价格位置Y坐标
	private float realminPriceY;        //实际最低价格位置Y坐标
	private NCData ncData;              //分时数据
	private NCData ncData2;              //分时零股数据
	private float fakeTop;              //上方Y坐标限制位置
	private float fakeBottom;           //下方Y坐标限制位置

	private boolean isOddView;           //是否为零股分时
	private OddViewType oddViewType;   //零股指定显示类型
	private boolean isShowOddViewMainDeal;   //是否显示零股主动买卖比
	private boolean isShowSpread;            //是否显示买卖价差
	private int mQueryPriceLineIndex;  //查价线 X 对应的数据索引值
    private float mQueryPriceLineIndexY;  //查价线 X 对应的数据Y
	private float mQueryPriceLinePosition;  //查价线的 X 坐标
    private int mQueryPriceLineIndex2;   //查价线对应零股分时数据时的索引值
    /**
     * 绘制价格日内点位线
     */
    private void drawPriceVertex(Canvas canvas) {
        // Draws one stroked path and one filled shadow per run on the same side of the reference
        // price. A run ends at each session end and at each crossing of the reference line, so
        // line colour and gradient change exactly at the crossing. Expects ncData.idx, close, high
        // and low to be index-aligned. Expects idx to hold minute offsets that include the gaps
        // between sessions.
        if (DEBUG) Log.i("DiagramNC", "--------------------StartDrawPriceVertex--------------------");
        float height = vertexPrice.bottomLeftY - vertexPrice.topLeftY;  //画图总高度
        float startLeft = vertexPrice.topLeftY; //顶部Y坐标
        float startY = startLeft + height / 2;  //中间Y坐标
        float YMin = vertexPrice.bottomLeftY;
        // These are local copies, so the overrides below affect this draw only and never change
        // the fields.
        int RiseLineColor = this.RiseLineColor;
        int FlatLineColor = this.FlatLineColor;
        int FallLineColor = this.FallLineColor;
        if(isOddView && oddViewType == OddViewType.ODD_FULL && (isShowOddViewMainDeal || isShowSpread)){
            //零股全图并且显示主动买卖比或买卖价差时统一线条颜色
            FallLineColor = 0xFF777E81;
            FlatLineColor = 0xFF777E81;
            RiseLineColor = 0xFF777E81;
        }
        else if(misDrawClassical) {
            FallLineColor = 0xFFFFFF00;                            //经典模式线条颜色为黄色
            FlatLineColor = 0xFFFFFF00;
            RiseLineColor = 0xFFFFFF00;
        }
        // A zero range means every price equals the reference. Each Y branch below checks it
        // before dividing by highRange or lowRange.
        float range = maxPrice.subtract(minPrice).floatValue();
        path.reset();
        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(textThickness);
        //取得最大超过与低于基准值差距
        float refPtDistMax = 0, refPtDistMin = 0;
        // Finds the farthest close above and below the reference price. Each gradient then starts
        // at the farthest point actually reached rather than at the chart edge.
        for (int i = 0; i < ncData.close.size(); i++) {
            float tempClose = ncData.close.get(i).floatValue();
            float refPtDist = tempClose - centerPriceF;
            if (refPtDist > 0) {
                if (refPtDistMax < refPtDist)
                    refPtDistMax = refPtDist;
            } else if (refPtDist < 0) {
                if (refPtDistMin > refPtDist)
                    refPtDistMin = refPtDist;
            }
        }
        // Share of the upper half actually reached. Example: reference 100, max 110 and highest
        // close 105 give hp = 0.5, so the top gradient starts halfway between the middle line and
        // the top.
        float hp = maxPriceF - centerPriceF != 0 ? refPtDistMax / (maxPriceF - centerPriceF) : 1;
        float pp = maxPriceF - centerPriceF != 0 ? refPtDistMin / (minPriceF - centerPriceF) : 1;
        // Gradients are rebuilt only for a positive height; otherwise the previous ones stay in
        // use. Each colour array must hold exactly three entries to match the three stops, or
        // LinearGradient throws.
        if (height > 0)
        {
            linearGradientTop = new LinearGradient(0,
                    startY - (startY - startLeft) * hp, 0, startY,
                    RiseGradientColor, new float[]{0.0f, 0.7f, 1.0f},
                    Shader.TileMode.CLAMP);
            linearGradientBottom = new LinearGradient(0, startY
                    + (YMin - startY) * pp, 0, startY,
                    FallGradientColor, new float[]{0.0f, 0.7f, 1.0f},
                    Shader.TileMode.CLAMP);
        }
        float start = vertexPrice.bottomLeftX; //起始X坐标
        // Above and below the reference use separate scales, each filling half the height.
        // Example: reference 100, max 110, min 95, height 200: 105 maps to startY - 50 and 97.5
        // maps to startY + 50.
        float highRange = maxPrice.subtract(centerPrice).floatValue();
        float lowRange = centerPrice.subtract(minPrice).floatValue();
        // Reset on every draw so a match from an earlier draw is not kept.
        mQueryPriceLineIndex = -1;      //初始化查价线对应的点
        // Y carried over from the previous session's last point. The next session's first line
        // starts from it, and it decides the colour when a point equals the reference price.
        float lastY = startY;
        int rangeLastMinute = 0;
        int rangeBeginMinute = 0;
        int lastMinute = rangeBeginMinute;
        int index = 0;
        float lastX = 0;
        boolean findVextex = false;

        // rangeLastMinute is the cumulative minute at the end of session j. lastMinute and
        // rangeBeginMinute mark its start, and both include earlier gaps.
        for (int j = 0; j < ncData.range.size(); j++) {
            if (j != 0) lastMinute = rangeLastMinute;
            rangeLastMinute += ncData.minute.get(j).intValue();
            float curPreX = start;
            boolean isFirstLine = true;
            int secondPreClose = 0;
            path.reset();
            while (index < ncData.idx.size()
                    && ncData.idx.get(index) <= rangeLastMinute) {
                int closeNum = ncData.idx.get(index);
                float close = ncData.close.get(index).floatValue();
                //排除断线资料
                if (index > 0) {
                    // A decreasing idx ends this session's drawing at that point.
                    if (closeNum < ncData.idx.get(index - 1)) break;
                }
                //排除前值情形
                if (ncData.idx.get(index) < lastMinute) {
                    index++;
                    continue;
                }
                //产生Y点位置
                float prePtDist;
                float preY;
                if(range == 0) preY = centerPriceF;
                else {
                    if (close == centerPriceF) {
                        preY = startY;
                    } else if (close > centerPriceF) {
                        prePtDist = close - centerPriceF;
                        preY = startY - (prePtDist / highRange * (height / 2));
                    } else {
                        prePtDist = centerPriceF - close;
                        preY = startY + (prePtDist / lowRange * (height / 2));
                    }
                }
                 //限制在 fakeTop 与 fakeBottom 之间
                if(preY < fakeTop) preY = fakeTop;
                else if (preY > fakeBottom) preY = fakeBottom;
                //每段第一个点设定起点及颜色
                if (isFirstLine) {
                    // X is minutes from the session start times pixel, offset by the session's
                    // left edge.
                    lastX = (ncData.idx.get(index) - rangeBeginMinute) * pixel
                            + start;
                    secondPreClose = ncData.idx.get(index);
                    // If data starts after the session's first minute, a line is drawn from the
                    // left edge at the previous Y. lastX then moves back to the edge so the shadow
                    // also covers that lead-in.
                    if (ncData.idx.get(index) == rangeBeginMinute) {
                        path.moveTo(lastX, preY);
                    } else {
                        path.moveTo(start, lastY);
                        path.lineTo(lastX, preY);
                        lastX = start;
                    }
                    if(misDrawClassical)
                        paint.setColor(FlatLineColor);
                    else{
                        if(close > centerPriceF){
                                shaderPaint.setShader(linearGradientTop);
                                paint.setColor(RiseLineColor);
                        }else if (close < centerPriceF) {
                                shaderPaint.setShader(linearGradientBottom);
                                paint.setColor(FallLineColor);
                        }else{
                            // At exactly the reference price, the colour follows the side the
                            // previous session ended on.
                            if(lastY < startY) paint.setColor(RiseLineColor);
                            else if(lastY > startY) paint.setColor(FallLineColor);
                            else paint.setColor(FlatLineColor);
                        }
                    }
                    isFirstLine = false;
                }
                //本段最后一点
                if (index == ncData.idx.size() - 1
                        || ncData.idx.get(index + 1) > rangeLastMinute) {
                    // Last point of this session: the run is stroked and its shadow filled here.
                    curPreX = start + (ncData.idx.get(index) - rangeBeginMinute)
                            * pixel;
                    path.lineTo(curPreX, preY);
                    if (misDrawClassical) paint.setColor(FlatLineColor);
                    else {
                        if (preY < startY)
                            paint.setColor(RiseLineColor);
                        else if (preY > startY)
                            paint.setColor(FallLineColor);
                        else{
                            if(lastY < startY) paint.setColor(RiseLineColor);
                            else if(lastY > startY) paint.setColor(FallLineColor);
                            else paint.setColor(FlatLineColor);
                        }
                    }
                    // The stroke is drawn before the path is extended along the middle line, so
                    // the shadow's baseline edges are never stroked.
                    canvas.drawPath(path, paint);

                    // The shadow extends half a minute past the last point, then closes back to
                    // lastX along the middle line.
                    path.lineTo(curPreX + (pixel / 2), startY);
                    path.lineTo(curPreX, startY);
                    path.lineTo(lastX, startY);
                    path.close();
                    // No shadow in classical mode, nor on the odd-lot chart while spread or main
                    // deal is shown. Every fill below follows the same rule.
                    if(isOddView){
                        if(isShowSpread || isShowOddViewMainDeal)
                            ;
                        else if(!misDrawClassical)
                            canvas.drawPath(path, shaderPaint);
                    }else{
                        if(!misDrawClassical)
                            canvas.drawPath(path, shaderPaint);
                    }
                    paint.setStyle(Paint.Style.STROKE);
                    // The next session's first point starts from this Y.
                    lastY = preY;
                    path.reset();
                }
                else{//同侧考虑是否渐层,换到另一侧则考虑强制切线到参考值
                    curPreX = start + (ncData.idx.get(index) - rangeBeginMinute)
                            * pixel;
                    float intersectionPoint;
                    // index + 1 exists here because the branch above already handles the case of
                    // no next point in this session.
                    float nextClose = ncData.close.get(index + 1).floatValue();

                    if (close > centerPriceF) {
                        if (nextClose < centerPriceF) {
                            path.lineTo(curPreX, preY);
                            //求出与参考线的交点
                            float nextY;
                            if (range == 0) nextY = centerPriceF;
                            else nextY = startY + (centerPriceF - nextClose) / lowRange * (height / 2);
                            // The crossing is found by linear interpolation of screen distances
                            // from the middle line. Example: 2 minutes to the next point, pixel 3,
                            // preY 40 above and nextY 10 below give curPreX + 6 * 40 / 50 =
                            // curPreX + 4.8.
                            intersectionPoint = curPreX + (ncData.idx.get(index + 1) - ncData.idx.get(index)) * pixel
                                    * Math.abs(preY - startY) / (Math.abs(preY - startY) + Math.abs(nextY - startY));
                            path.lineTo(intersectionPoint, startY);
                            paint.setStyle(Paint.Style.STROKE);
                            // Stroke up to the crossing, then close back to lastX along the middle
                            // line for the shadow.
                            canvas.drawPath(path, paint);
                            path.lineTo(lastX, startY);
                            path.close();
                            if(isOddView){
                                if(isShowSpread || isShowOddViewMainDeal)
                                    ;
                                else if(!misDrawClassical)
                                    canvas.drawPath(path, shaderPaint);
                            }else{
                                if(!misDrawClassical)
                                    canvas.drawPath(path, shaderPaint);
                            }
                            paint.setStyle(Paint.Style.STROKE);
                            //设定起始位置及颜色等方向感
                            path.reset();
                            // The next run starts at the crossing with the other side's colour and
                            // gradient. lastX marks where its shadow will close.
                            path.moveTo(intersectionPoint, startY);
                            if (misDrawClassical)
                                paint.setColor(FlatLineColor);
                            else {
                                shaderPaint.setShader(linearGradientBottom);
                                paint.setColor(FallLineColor);
                            }
                            lastX = intersectionPoint;
                        } else if (nextClose == centerPriceF) {
                            // The next point lies on the reference line, so the segment goes
                            // straight to it. The path is kept open, and the following
                            // on-reference point closes and fills it.
                            path.lineTo(curPreX, preY);
                            path.lineTo(curPreX + (ncData.idx.get(index + 1)
                                    - ncData.idx.get(index)) * pixel, startY);
                            paint.setStyle(Paint.Style.STROKE);
                            if (misDrawClassical)
                                paint.setColor(FlatLineColor);
                            else
                                paint.setColor(RiseLineColor);
                            canvas.drawPath(path, paint);
                            // Flat colour for the line that continues along the reference price.
                            paint.setColor(FlatLineColor);
                        } else {
                            path.lineTo(curPreX, preY);
                            if (misDrawClassical)
                                paint.setColor(FlatLineColor);
                            else
                                paint.setColor(RiseLineColor);
                        }
                        lastY = preY;
                    } else if (close < centerPriceF) {
                        if (nextClose > centerPriceF) {
                            path.lineTo(curPreX, preY);
                            //求出与参考线的交点
                            float nextY;
                            if (range == 0) nextY = centerPriceF;
                            else nextY = startY - (nextClose - centerPriceF) / highRange * (height / 2);
                            intersectionPoint = curPreX + (ncData.idx.get(index + 1) - ncData.idx.get(index)) * pixel
                                    * Math.abs(preY - startY) / (Math.abs(preY - startY) + Math.abs(nextY - startY));
                            path.lineTo(intersectionPoint, startY);
                            paint.setStyle(Paint.Style.STROKE);
                            canvas.drawPath(path, paint);
                            path.lineTo(lastX, startY);
                            path.close();
                            if(isOddView){
                                if(isShowSpread || isShowOddViewMainDeal)
                                    ;
                                else if(!misDrawClassical)
                                    canvas.drawPath(path, shaderPaint);
                            }else{
                                if(!misDrawClassical)
                                    canvas.drawPath(path, shaderPaint);
                            }
                            paint.setStyle(Paint.Style.STROKE);
                            //设定起始位置及颜色等方向感
                            path.reset();
                            path.moveTo(intersectionPoint, startY);
                            if (misDrawClassical)
                                paint.setColor(FlatLineColor);
                            else {
                                shaderPaint.setShader(linearGradientTop);
                                paint.setColor(RiseLineColor);
                            }
                            lastX = intersectionPoint;
                        } else if (nextClose == centerPriceF) {
                            path.lineTo(curPreX, preY);
                            path.lineTo(curPreX + (ncData.idx.get(index + 1)
                                    - ncData.idx.get(index)) * pixel, startY);
                            paint.setStyle(Paint.Style.STROKE);
                            if (misDrawClassical)
                                paint.setColor(FlatLineColor);
                            else
                                paint.setColor(FallLineColor);
                            canvas.drawPath(path, paint);
                            paint.setColor(FlatLineColor);
                        } else {
                            path.lineTo(curPreX, preY);
                            if (misDrawClassical)
                                paint.setColor(FlatLineColor);
                            else
                                paint.setColor(FallLineColor);
                        }
                        lastY = preY;
                    } else{
                        // Leaving the reference line upward. The open run is filled with the
                        // gradient of the side it came from (lastY), then a new run starts at this
                        // point on the middle line.
                        if(nextClose > centerPriceF) {
                            paint.setStyle(Paint.Style.STROKE);
                            if (lastY > startY) {
                                path.lineTo(lastX, startY);
                                path.close();
                                if(isOddView){
                                    if(isShowSpread || isShowOddViewMainDeal)
                                        ;
                                    else if(!misDrawClassical) {
                                        shaderPaint.setShader(linearGradientBottom);
                                        canvas.drawPath(path, shaderPaint);
                                    }
                                }else{
                                    if(!misDrawClassical) {
                                        shaderPaint.setShader(linearGradientBottom);
                                        canvas.drawPath(path, shaderPaint);
                                    }
                                }
                                lastX = curPreX;
                            } else if (lastY < startY) {
                                path.lineTo(lastX, startY);
                                path.close();
                                if(isOddView){
                                    if(isShowSpread || isShowOddViewMainDeal)
                                        ;
                                    else if(!misDrawClassical) {
                                        shaderPaint.setShader(linearGradientTop);
                                        canvas.drawPath(path, shaderPaint);
                                    }
                                }else{
                                    if(!misDrawClassical) {
                                        shaderPaint.setShader(linearGradientTop);
                                        canvas.drawPath(path, shaderPaint);
                                    }
                                }
                                lastX = curPreX;
                            } else {
                                // The previous run stayed on the line, so it is only stroked.
                                canvas.drawPath(path, paint);
                            }
                            //设定起始位置及颜色等方向感
                            path.reset();
                            path.moveTo(curPreX, startY);
                            if(misDrawClassical)
                                paint.setColor(FlatLineColor);
                            else{
                                paint.setColor(RiseLineColor);
                                shaderPaint.setShader(linearGradientTop);
                            }
                        }else if(nextClose < centerPriceF){
                            // Same as above, but leaving the reference line downward.
                            paint.setStyle(Paint.Style.STROKE);
                            if (lastY > startY) {
                                path.lineTo(lastX, startY);
                                path.close();
                                if(isOddView){
                                    if(isShowSpread || isShowOddViewMainDeal)
                                        ;
                                    else if(!misDrawClassical) {
                                        shaderPaint.setShader(linearGradientBottom);
                                        canvas.drawPath(path, shaderPaint);
                                    }
                                }else{
                                    if(!misDrawClassical) {
                                        shaderPaint.setShader(linearGradientBottom);
                                        canvas.drawPath(path, shaderPaint);
                                    }
                                }
                                lastX = curPreX;
                            } else if (lastY < startY) {
                                path.lineTo(lastX, startY);
                                path.close();
                                if(isOddView){
                                    if(isShowSpread || isShowOddViewMainDeal)
                                        ;
                                    else if(!misDrawClassical) {
                                        shaderPaint.setShader(linearGradientTop);
                                        canvas.drawPath(path, shaderPaint);
                                    }
                                }else{
                                    if(!misDrawClassical) {
                                        shaderPaint.setShader(linearGradientTop);
                                        canvas.drawPath(path, shaderPaint);
                                    }
                                }
                                lastX = curPreX;
                            } else {
                                canvas.drawPath(path, paint);
                            }
                            path.reset();
                            path.moveTo(curPreX, startY);
                            if (misDrawClassical)
                                paint.setColor(FlatLineColor);
                            else {
                                paint.setColor(FallLineColor);
                                shaderPaint.setShader(linearGradientBottom);
                            }
                        }else{
                            // Staying on the reference line. The finished run is filled, then a
                            // flat segment to the next point is started for the next run to
                            // continue from.
                            if (lastY > startY) {
                                path.lineTo(lastX, startY);
                                //画出阴影
                                path.close();
                                if(isOddView){
                                    if(isShowSpread || isShowOddViewMainDeal)
                                        ;
                                    else if(!misDrawClassical) {
                                        shaderPaint.setShader(linearGradientBottom);
                                        canvas.drawPath(path, shaderPaint);
                                    }
                                }else{
                                    if(!misDrawClassical) {
                                        shaderPaint.setShader(linearGradientBottom);
                                        canvas.drawPath(path, shaderPaint);
                                    }
                                }
                                //绘画持平线,将会作为下一条线起点
                                path.reset();
                                path.moveTo(curPreX, startY);
                                path.lineTo((ncData.idx.get(index + 1) - ncData.idx.get(index))
                                        * pixel + curPreX, startY);
                                lastX = curPreX;
                            } else if (lastY < startY) {
                                path.lineTo(lastX, startY);
                                //画出阴影
                                path.close();
                                if(isOddView){
                                    if(isShowSpread || isShowOddViewMainDeal)
                                        ;
                                    else if(!misDrawClassical) {
                                        shaderPaint.setShader(linearGradientTop);
                                        canvas.drawPath(path, shaderPaint);
                                    }
                                }else{
                                    if(!misDrawClassical) {
                                        shaderPaint.setShader(linearGradientTop);
                                        canvas.drawPath(path, shaderPaint);
                                    }
                                }
                                //绘画持平线,将会作为下一条线起点
                                path.reset();
                                path.moveTo(curPreX, startY);
                                path.lineTo((ncData.idx.get(index + 1) - ncData.idx.get(index))
                                        * pixel + curPreX, startY);
                                lastX = curPreX;
                            } else {
                                //绘画持平线,将会作为下一条线起点
                                path.lineTo(curPreX + (ncData.idx.get(index + 1)-ncData.idx.get(index)) * pixel, startY);
                                paint.setColor(FlatLineColor);
                            }
                        }
                        // This point is on the reference line, so an equal-price colour choice
                        // after it reads as flat.
                        lastY = startY;
                    }
                }

                // maxPriceOfIndex is compared with the idx minute value, not with the list
                // position. The marker X/Y use the clamped close point, while realmaxPriceY maps
                // the high price with the same scales and no clamping.
                if (ncData.maxPriceOfIndex != -1) {
                    if (closeNum == ncData.maxPriceOfIndex) {
                        maxPriceX = curPreX;
                        maxPriceY = preY;
                        // The text falls back to closeText when high is 0 or reading it throws.
                        try {
                            if (ncData.high.get(index).floatValue() == 0)
                                maxPriceText = ncData.closeText.get(index);
                            else {
								maxPriceText = ncData.high.get(index).toString();
							}
                        } catch (Exception e) {
                            maxPriceText = ncData.closeText.get(index);
                        }
                        float realPreY = 0;
                        close = ncData.high.get(index).floatValue();
						if(range == 0) realPreY = centerPriceF;
						else{
							if (close == centerPriceF) {
								realPreY = startY;
							} else if (close > centerPriceF) {
								prePtDist = close - centerPriceF;
								realPreY = startY - (prePtDist / highRange * (height / 2));
							} else {
								prePtDist = centerPriceF - close;
								realPreY = startY + (prePtDist / lowRange * (height / 2));
							}
						}
                        realmaxPriceY = realPreY;
                    }
                }
                // Same as the maximum marker, using low and minPriceOfIndex.
                if (ncData.minPriceOfIndex != -1) {
                    if (closeNum == ncData.minPriceOfIndex) {
                        minPriceX = curPreX;
                        minPriceY = preY;
                        try {
                            if (ncData.low.get(index).floatValue() == 0)
                                minPriceText = ncData.closeText.get(index);
                            else {
								minPriceText = ncData.low.get(index).toString();
                            }
                        } catch (Exception e) {
                            minPriceText = ncData.closeText.get(index);
                        }
                        float realPreY = 0;
                        close = ncData.low.get(index).floatValue();
						if(range == 0) realPreY = centerPriceF;
						else{
							if (close == centerPriceF) {
								realPreY = startY;
							} else if (close > centerPriceF) {
								prePtDist = close - centerPriceF;
								realPreY = startY - (prePtDist / highRange * (height / 2));
							} else {
								prePtDist = centerPriceF - close;
								realPreY = startY + (prePtDist / lowRange * (height / 2));
							}
						}
                        realminPriceY = realPreY;
                    }
                }

                // 查价
                if( Math.abs(curPreX - mQueryPriceLinePosition) <= (pixel / 2)){
                    if (DEBUG) {
                        Log.d("DiagramNC", "QueryPriceLinePosition:" + mQueryPriceLinePosition);
                        Log.d("DiagramNC", "VertexPosition:" + curPreX);
                    }
                    // A point matches the query line when its X is within half a minute width of
                    // it. A later match overwrites an earlier one. mQueryPriceLineIndex2 is
                    // cleared because regular data takes priority.
                    mQueryPriceLineIndex = index;
                    mQueryPriceLineIndexY = preY;
                    mQueryPriceLineIndex2 = -1;
                    findVextex = true;
                }
                index++;
            }
            // Odd-lot data is searched for the query line only when no regular point has matched
            // yet and main deal is shown.
            if (ncData2 != null ) {
                if(!findVextex && isShowOddViewMainDeal) {
                    index = 0;
                    //查价,正股优先
                    boolean preciseStart = true;
                    while( index < ncData2.idx.size() && ncData2.idx.get(index) <= rangeLastMinute) {
                        int closeNum = ncData2.idx.get(index);
                        if(index > 0) {
                            if(closeNum < ncData2.idx.get(index-1)) break;
                        }
                        if(ncData2.idx.get(index) < lastMinute)
                            index++;
                        else {
                            if( preciseStart ) {
                                secondPreClose = ncData2.idx.get(index);
                                preciseStart = false;
                            }
                            //到了一段的结尾了
                            if(index == ncData2.idx.size()-1 || ncData2.idx.get(index+1) > rangeLastMinute){
                                curPreX = (ncData2.idx.get(index) - rangeBeginMinute) * pixel + start;
                            }else{
                                curPreX = (ncData2.idx.get(index) - rangeBeginMinute) * pixel + start;
                            }
                            //查价
                            if( Math.abs(curPreX - mQueryPriceLinePosition) <= (pixel / 2)){
                                if (DEBUG) {
                                    Log.d("DiagramNC", "QueryPriceLinePosition:" + mQueryPriceLinePosition);
                                    Log.d("DiagramNC", "VertexPosition:" + curPreX);
                                }
                                // Set only while no regular point has matched.
                                if( mQueryPriceLineIndex < 0 ) {
                                    mQueryPriceLineIndex2 = index;
                                    findVextex = true;
                                }
                            }
                            index++;
                        }
                    }
                }
            }
            // Cleared at the end of each session until a match is found. Once found, later
            // sessions keep it unless they match again.
            if(!findVextex) {
                mQueryPriceLineIndex = -1;
                mQueryPriceLineIndexY = -1;
                mQueryPriceLineIndex2 = -1;
            }
            // Move the left edge past this session's width.
            start += ncData.minute.get(j).intValue() * pixel;
            //增加时间区间间距
            if (j < ncData.rangeCount - 1) {
                // Each range string holds start HHMM then end HHMM. The gap runs from this
                // session's end to the next session's start. Example: end 1130 and next start 1300
                // give (13 - 11) * 60 + 0 - 30 = 90 minutes.
                int NowHour = Integer.parseInt(ncData.range.get(j).substring(4, 6));
                int NowMinute = Integer.parseInt(ncData.range.get(j).substring(6, 8));
                int AfterHour = Integer.parseInt(ncData.range.get(j + 1).substring(0, 2));
                int AfterMinute = Integer.parseInt(ncData.range.get(j + 1).substring(2, 4));
                if (DEBUG) {
                    Log.d("DiagramNC", "NowHour:" + NowHour + " = "+ "NowMinute:" + NowMinute);
                    Log.d("DiagramNC", "AfterHour:" + AfterHour + " = "+ "AfterMinute:" + AfterMinute);
                }
                int Range = (AfterHour - NowHour) * 60 + AfterMinute - NowMinute;
                //跨日
                if (Range < 0)
                    Range += 24 * 60;
                    // This check runs regardless of the midnight adjustment. A rangeDistance of -1
                    // draws the gap at its real width, a positive value draws it as that many
                    // pixels, and any other value draws no gap.
                    if (ncData.rangeDistance == -1) {
                        start += Range * pixel;
                    } else if (ncData.rangeDistance > 0) {
                        start += ncData.rangeDistance;
                    }
                if (DEBUG) {
                    Log.d("DiagramNC", "Range:"+ Range);
                }
                // idx minutes include the gap even when its drawn width differs, so the next
                // session's X still starts at its new left edge.
                rangeLastMinute += Range;
                rangeBeginMinute = rangeLastMinute;
            }
        }
        if (DEBUG) {
            Log.i("DiagramNC","--------------------EndDrawPriceVertex--------------------");
        }
    }
}
