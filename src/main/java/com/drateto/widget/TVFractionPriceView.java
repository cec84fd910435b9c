/*
 * Draws an order-book column in which each entry of the price data becomes one horizontal row,
 * with a query frame over the rows. Row height is the view height divided by the number of rows,
 * with a floor of 100 rows. Each row gets a volume bar scaled against the largest volume. A short
 * colored marker is added when that row's price equals the deal, high, low or open price. A 14-row
 * frame is drawn at the query position, with arrow icons while it is not moving and a lock icon
 * while it is locked. Drawing needs a non-null item and a non-empty price list, and the deal and
 * volume lists must have at least as many entries as the price list.
 */
package com.drateto.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.drateto.variable.object.STKItem;

import java.util.ArrayList;

public class TVFractionPriceView extends View {

    /** 更新資料的最大成交量. */
    private long maxVolume = -1;

    /** 所有委買賣的成交量. */
    private ArrayList<Long> volumeList = new ArrayList<Long>();
    /**
     * Set only in onSizeChanged, so this is 0 until the view is first laid out.
     */
    private float WIDTH;
    private float HEIGHT;

    private float textSize;

    /** 字高. */
    private float TEXT_HEIGHT;

    /** 繪圖用畫筆. */
    private Paint mypaint;
    private Paint mypaint2;
    private Paint rectPaint;

    /**
     * Row index of the top edge of the query frame. The frame spans this row plus the next 14
     * rows' worth of height.
     */
    private int queyPosition = 0;
    /** 是否鎖價格. */
    private Boolean isLocked = false;

    /** 是否已滑動. */
    private Boolean isMove = true;

    /** 經過的路徑. */
    private Path path;
    private Path path2;

    private Bitmap bmp;
    private Bitmap bmpUp;
    private Bitmap bmpDown;

    /** 繪圖範圍. */
    private Rect bounds;

    /**委買賣的所有資料. */
    private ArrayList<String> priceData;

    public TVFractionPriceView(Context context) {
        super(context);
        init();
    }

    public TVFractionPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TVFractionPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /** 商品的開盤. */
    protected double open;
    /** 商品的當日最高. */
    protected double hi;
    /** 商品的當日最低. */
    protected double low;
    /** 商品的成交. */
    protected double deal;
    /** 商品的昨收. */
    protected double yClose;
    /** 商品的漲停. */
    protected double upPrice;
    /** 商品的跌停. */
    protected double dnPrice;


    /**
     * Overwrites all seven prices at once and requests a redraw, so the row markers are recolored
     * against the new values.
     */
    public void setStatusData(final double open, final double hi, final double low, final double deal,
                              final double yClose, final double upPrice, final double dnPrice) {

        this.open = open;
        this.hi = hi;
        this.low = low;
        this.deal = deal;
        this.yClose = yClose;
        this.upPrice = upPrice;
        this.dnPrice = dnPrice;
        this.invalidate();

    }

    public void setPosition(final int queyposition) {
        this.queyPosition = queyposition;
        this.invalidate();
    }


    public void setLocked(final Boolean isLocked) {
        this.isLocked = isLocked;
        this.invalidate();
    }

    public void setMove(final Boolean isMove) {
        this.isMove = isMove;
        this.invalidate();
    }

    protected STKItem itemData;

    /**
     * Parses each non-null string field in order. A parse failure stops at that field, so earlier
     * fields keep their new values and later ones keep their old values. This method does not call
     * invalidate itself.
     */
    public void setItemData(final STKItem itemData) {
        this.itemData = itemData;
        if (this.itemData != null && this.itemData.error == null) {
            try {
                if (this.itemData.open != null) {
                    this.open = Double.parseDouble(this.itemData.open);
                }
                if (this.itemData.hi != null) {
                    this.hi = Double.parseDouble(this.itemData.hi);
                }
                if (this.itemData.low != null) {
                    this.low = Double.parseDouble(this.itemData.low);
                }
                if (this.itemData.deal != null) {
                    this.deal = Double.parseDouble(this.itemData.deal);
                }
                if (this.itemData.yClose != null) {
                    this.yClose = Double.parseDouble(this.itemData.yClose);
                }
                if (this.itemData.upPrice != null) {
                    this.upPrice = Double.parseDouble(this.itemData.upPrice);
                }
                if (this.itemData.downPrice != null) {
                    this.dnPrice = Double.parseDouble(this.itemData.downPrice);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Copies the entries into a list this view owns. A null or empty argument leaves that list
     * empty, which makes both draw passes return early.
     */
    public void setPriceData(final ArrayList<String> PriceData) {

        if (this.priceData == null) {
            this.priceData = new ArrayList<String>();
        } else {

            this.priceData.clear();
        }

        if (PriceData != null && PriceData.isEmpty() == false) {
            this.priceData.addAll(PriceData);
        }
    }

    protected ArrayList<Double> dealList = new ArrayList<Double>();


    /**
     * Keeps the caller's list rather than a copy. Entry i is compared with the prices to color row
     * i.
     */
    public void setdealList(ArrayList<Double> dealList2) {
        this.dealList = dealList2;
    }

    /**
     * Both values are kept as given. volumeList.get(i) is read for every drawn row i.
     */
    public void setVolumeData(final long maxVolume, final ArrayList<Long> volumeList) {
        this.maxVolume = maxVolume;
        this.volumeList = volumeList;
    }


    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.WIDTH = this.getWidth();
        // Leaves 5 px below the last row, which is drawn at y = HEIGHT when the row count fills
        // maxIndex.
        this.HEIGHT = this.getHeight() - 5;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        DrawProgress(canvas);
        DrawQueryFrame(canvas);

        return;
    }

    private void DrawProgress(final Canvas canvas) {
        // Bars start at a quarter of the width and may use up to the remaining three quarters,
        // before the 0.7 factor below is applied.
        final float widthBuy = this.WIDTH * 3 / 4;
        this.mypaint = new Paint();
        this.mypaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.mypaint.setAntiAlias(true);
        this.mypaint.setColor(0xff2E4A57);
        this.mypaint.setStyle(Paint.Style.STROKE);

        if (this.itemData == null) {
            return;
        }

        if (this.priceData == null) {
            return;
        }
        if (this.priceData == null || this.priceData.size() == 0) {
            return;
        }

        float h = 0;

        //最少畫100行委託檔

        int maxIndex = 100;
        if (this.priceData.size() > maxIndex) {
            maxIndex = this.priceData.size();
        }

        // Row pitch. For a 505 px tall view, HEIGHT is 500. With 60 rows, maxIndex stays 100, so
        // avg is 5 and the stroke is 4. With 150 rows, avg is about 3.33.
        final float avg = this.HEIGHT / maxIndex;
        h = avg;
        this.mypaint.setStrokeWidth((float) (h * 0.8));
        this.path.reset();

        float percent;

        for (int i = 0; i < this.priceData.size(); i++) {
            // All bars go into one shared path, which is reset above and stroked once after the
            // loop.
            this.path.moveTo(this.WIDTH / 4, avg * (i + 1));

            // Example: with WIDTH 400, widthBuy is 300. A volume of 50 against a max of 200 gives
            // percent 75, so the line ends at 100 + 52.5 = 152.5.
            percent = this.volumeList.get(i) * widthBuy / this.maxVolume;

            this.path.lineTo((float) (this.WIDTH / 4 + percent * 0.7), avg * (i + 1));

            // The marker spans WIDTH/14 to WIDTH/7, to the left of the bars. A result of 0 means
            // no price matched, so no marker is drawn.
            if (setStatusBarColor(i) != 0) {
                this.mypaint.setColor(setStatusBarColor(i));
                canvas.drawLine(this.WIDTH / 14, avg * (i + 1), this.WIDTH / 7, avg * (i + 1), this.mypaint);
            }
        }

        // Restores the bar color after the marker colors changed the shared paint.
        this.mypaint.setColor(0xff2E4A57);
        canvas.drawPath(this.path, this.mypaint);


    }

    private void DrawQueryFrame(final Canvas canvas) {
        float h = 0;
        this.mypaint = new Paint();
        this.mypaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.mypaint.setAntiAlias(true);
        this.mypaint.setStyle(Paint.Style.STROKE);

        if (this.itemData == null) {
            return;
        }

        if (this.priceData == null) {
            return;
        }
        if (this.priceData == null || this.priceData.size() == 0) {
            return;
        }


        //最少畫100行委託檔

        int maxIndex = 100;
        if (this.priceData.size() > maxIndex) {
            maxIndex = this.priceData.size();
        }

        final float avg = this.HEIGHT / maxIndex;
        h = avg;
        this.mypaint.setStrokeWidth((float) (h * 0.8));

        // The paint color chosen here also strokes the frame at the end of this method, unless the
        // lock branch overrides it with orange.
        if (this.isMove) {
            this.mypaint.setColor(0xff455A64);
        } else {
            this.mypaint.setColor(0xffFF9500);

            // 上下箭头图片的绘制大小
            final int drawSize = (int) (this.WIDTH / 4);
            final int half = drawSize / 2;

            // 图片x坐标
            final float x = (float) ((this.WIDTH / 4 - 10.0f + this.WIDTH * 0.9) / 2 - half);

            final Matrix matrixUp = new Matrix();
            // Centers the up arrow three rows above the frame top. The down arrow is centered
            // three rows below the frame bottom (queyPosition + 14 + 3).
            matrixUp.setTranslate(x, (this.queyPosition - 3) * avg - half);
            // preScale is applied before the translation, so the bitmap is first scaled to
            // drawSize square and then moved.
            matrixUp.preScale(drawSize / (float) this.bmpUp.getWidth(), drawSize / (float) this.bmpUp.getHeight());
            canvas.drawBitmap(this.bmpUp, matrixUp, this.mypaint);

            final Matrix matrixDown = new Matrix();
            matrixDown.setTranslate(x, (this.queyPosition + 17) * avg - half);
            matrixDown.preScale(drawSize / (float) this.bmpDown.getWidth(), drawSize / (float) this.bmpDown.getHeight());
            canvas.drawBitmap(this.bmpDown, matrixDown, this.mypaint);
        }

        // The lock icon is centered at row queyPosition + 7, the middle of the 14-row frame. It
        // uses the same width-based square size as the arrows.
        if (this.isLocked) {
            this.mypaint.setColor(0xffFF9500);
            //调整标志icon 用矩阵
            final Bitmap oldbmp = this.bmp;
            final int drawWidth = (int) (this.WIDTH / 4);
            final int drawHeight = (int) (this.WIDTH / 4);

            // 等待绘制的图片宽的一半
            final int dx = drawWidth / 2;

            // 等待绘制的图片高的一半
            final int dy = (drawHeight / 2);

            // 图片x坐标
            final float x = (float) ((this.WIDTH / 4 - 10.0f + this.WIDTH * 0.9) / 2 - dx);
            // 图片y坐标
            final float y = ((this.queyPosition + 7) * avg - dy);

            // 创建运算所需的矩阵
            final Matrix matrix = new Matrix();
            // 绘制偏移量
            matrix.setTranslate(x, y);
            // 绘制拉伸
            matrix.preScale(drawWidth / (float) oldbmp.getWidth(), drawHeight / (float) oldbmp.getHeight());

            canvas.drawBitmap(oldbmp, matrix, this.mypaint);
        }


        // The float-coordinate drawRoundRect overload requires API 21. Older devices get a
        // square-cornered rectangle over the same bounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect((this.WIDTH / 4 - 10.0f), this.queyPosition * avg, (float) (this.WIDTH * 0.9), (this.queyPosition + 14) * avg, 5.0f,
                    5.0f, this.mypaint);
        } else {
            canvas.drawRect((this.WIDTH / 4 - 10.0f), this.queyPosition * avg, (float) (this.WIDTH * 0.9), (this.queyPosition + 14) * avg,
                    this.mypaint);
        }

    }

    private void init() {
        final Resources res = this.getResources();
        // All three icons are decoded once per view and reused on every draw.
        this.bmp = BitmapFactory.decodeResource(res, R.drawable.lock);
        this.bmpUp = BitmapFactory.decodeResource(res, R.drawable.bk_navibar_list_close_f);
        this.bmpDown = BitmapFactory.decodeResource(res, R.drawable.bk_navibar_list_open_f);
        this.bounds = new Rect();

        this.path = new Path();
        this.path2 = new Path();
    }

    protected Bitmap bitmapScale(final Bitmap in, final float scaleX, final float scaleY) {
        return Bitmap.createBitmap((int) (in.getWidth() * scaleX), (int) (in.getHeight() * scaleY), in.getConfig());
    }


    //委託檔 背景顏色
    private int setStatusBarColor(final int index) {
        // The deal price is checked first, so a row whose price equals both the deal and the high
        // gets the deal color. Each Double from the list is unboxed, so the comparison is by
        // numeric value.
        int color = 0;
        //成交价
        if (this.dealList.get(index) == this.deal) {
            color = 0xffFFC107;
        } else if (this.dealList.get(index) == this.hi) {
            color = 0xffFF3B30;
        } else if (this.dealList.get(index) == this.low) {
            color = 0xff4CAF50;
        } else if (this.dealList.get(index) == this.open) {
            color = 0xffE1E1E1;
        }

        return color;

    }

    public int getPosition(final int pos) {

        return pos;

    }
}
