package com.drateto.widget;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;
import com.drateto.variable.object.NCData;

public class DiagramNC extends View {
    private IPriceLine IPriceLine;
    public interface IPriceLine {
        public void drawpricelineData(int mQueryDateIndex, int PriceLinePosition, NCData ncData, NCData preNCData, boolean isMunite);
        public void showpriceline(boolean status);
    }
    public interface OnViewMove {
        public void onMove(boolean moveStatus);
    }
    public interface OnLongClick {
        public void onLongClick(View v);
    }
    public interface OnSingleClick {
        public void onClick();
    }
    public interface OnDoubleClick {
        public void onClick();
    }

    private class CustomGesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (ncData == null || ncData.close == null || ncData.close.size() == 0) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            if (true == getIsNormalDiagramNC()) {
                if (mIsOpenPriceLine) {
                    // While the price line is open, scrolling makes it follow the current finger x
                    // and consumes the event.
                    mQueryPriceLinePosition = MotionEventCompat.getX(e2, 0);
                    invalidate();
                    return true;
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press is ignored while the price line is open and the finger has moved more
            // than limitValue from where it went down. A FingermoveX of 0 counts as no move yet.
            if (mIsOpenPriceLine && FingermoveX != 0 && (Math.abs(FingerdownX - FingermoveX) > limitValue)) {
                return;
            }
            super.onLongPress(e);
            if (ncData == null || ncData.close == null || ncData.close.size() == 0) {
                return;
            }
            if (DEBUG) {
                Log.i("DiagramNC", "LongPress");
            }
            // Only a normal diagram or a full odd view toggles the price line. Any other view
            // hands the long press to onLongClick instead.
            if (ncData == null || true != getIsNormalDiagramNC() && !(isOddView && oddViewType == OddViewType.ODD_FULL)) {
                if (onLongClick != null) {
                    onLongClick.onLongClick(DiagramNC.this);
                }
                return;
            }
            // Opening the price line clears CanChange so taps cannot switch the price type.
            // mIsMove is always the opposite of the open state.
            mIsOpenPriceLine = !mIsOpenPriceLine;
            IPriceLine.showpriceline(mIsOpenPriceLine);
            if (mIsOpenPriceLine) {
                CanChange = false;
                mQueryPriceLinePosition = MotionEventCompat.getX(e, 0);
            } else {
                CanChange = true;
            }
            mIsMove = !mIsOpenPriceLine;
            if (onViewMove != null) {
                onViewMove.onMove(mIsMove);
            }
            invalidate();
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (ncData == null || ncData.close == null || ncData.close.size() == 0) {
                if (onSingleClick != null) {
                    onSingleClick.onClick();
                }
                return true;
            }
            if (true == getIsNormalDiagramNC()) {
                // Hit test against the box position saved in onDown: x between bottomLeftX and
                // bottomRightX, y between topRightY and bottomRightY.
                if (MotionEventCompat.getX(e, 0) < prepriceLineBox.bottomRightX && MotionEventCompat.getY(e, 0) < prepriceLineBox.bottomRightY
                        && MotionEventCompat.getX(e, 0) > prepriceLineBox.bottomLeftX && MotionEventCompat.getY(e, 0) > prepriceLineBox.topRightY) {
                    if (mIsOpenPriceLine) {
                        if (onSingleClick != null) {
                            onSingleClick.onClick();
                        }
                        mIsOpenPriceLine = false;
                        CanChange = true;
                        invalidate();
                        mIsMove = !mIsOpenPriceLine;
                        if (onViewMove != null) {
                            onViewMove.onMove(mIsMove);
                        }
                        return true;
                    }
                }
                // A tap outside the box with the price line closed flips between high-low and
                // up-down pricing.
                if (ncData != null) {
                    if (!mIsOpenPriceLine) {
                        if (CanChange) {
                            if (priceType == PriceType.PRICE_HIGH_LOW) {
                                priceType = PriceType.PRICE_UP_DOWN;
                            } else {
                                priceType = PriceType.PRICE_HIGH_LOW;
                            }
                            isChangePriceType = true;
                            invalidate();
                        }
                    }
                }
                if (onSingleClick != null) {
                    onSingleClick.onClick();
                }
                return true;
            } else {
                if (onSingleClick != null) {
                    onSingleClick.onClick();
                }
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            // onDoubleClick fires whenever a double tap is detected, even with no data. Only the
            // normal diagram with no data leaves isChangePriceType unset.
            if (true == getIsNormalDiagramNC()) {
                if (onDoubleClick != null) {
                    onDoubleClick.onClick();
                }
                if (ncData == null || ncData.close == null || ncData.close.size() == 0) {
                    return true;
                }
                isChangePriceType = true;
            } else {
                if (onDoubleClick != null) {
                    onDoubleClick.onClick();
                }
                isChangePriceType = true;
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            if (ncData == null || ncData.close == null || ncData.close.size() == 0) {
                return true;
            }
            if (true == getIsNormalDiagramNC()) {
                // Snapshot the box before any redraw moves it, so the following tap is tested
                // against where the box was when the finger went down.
                prepriceLineBox.bottomLeftX = priceLineBox.bottomLeftX;
                prepriceLineBox.bottomLeftY = priceLineBox.bottomLeftY;
                prepriceLineBox.bottomRightX = priceLineBox.bottomRightX;
                prepriceLineBox.bottomRightY = priceLineBox.bottomRightY;
                prepriceLineBox.topLeftX = priceLineBox.topLeftX;
                prepriceLineBox.topLeftY = priceLineBox.topLeftY;
                prepriceLineBox.topRightX = priceLineBox.topRightX;
                prepriceLineBox.topRightY = priceLineBox.topRightY;
                if (mIsOpenPriceLine) {
                    FingerdownX = MotionEventCompat.getX(e, 0);
                    mQueryPriceLinePosition = MotionEventCompat.getX(e, 0);
                    // Keep the line inside the price area. For example, with topLeftX 40 and
                    // topRightX 600, a touch at x 10 becomes 40.
                    if (mQueryPriceLinePosition < vertexPrice.topLeftX) {
                        mQueryPriceLinePosition = vertexPrice.topLeftX;
                    } else if (mQueryPriceLinePosition > vertexPrice.topRightX) {
                        mQueryPriceLinePosition = vertexPrice.topRightX;
                    }
                    if (DEBUG) {
                        Log.i("DiagramNC", String.valueOf(mQueryPriceLinePosition));
                    }
                    // A touch on the box skips the redraw, though the query position has already
                    // moved.
                    if (mIsOpenPriceLine && MotionEventCompat.getX(e, 0) < prepriceLineBox.bottomRightX && MotionEventCompat.getY(e, 0) < prepriceLineBox.bottomRightY
                            && MotionEventCompat.getX(e, 0) > prepriceLineBox.bottomLeftX && MotionEventCompat.getY(e, 0) > prepriceLineBox.topRightY) {
                        return true;
                    }
                    invalidate();
                }
            }
            return true;
        }
    }

    /**
     * Corner coordinates of a rectangle in view pixels.
     */
    class Vertex {
        public float topLeftX;
        public float topLeftY;
        public float topRightX;
        public float topRightY;
        public float bottomLeftX;
        public float bottomLeftY;
        public float bottomRightX;
        public float bottomRightY;
    }

    public enum VolumeType {
        VOLUME_IN, VOLUME_OUT
    }

    public enum PriceType {
        PRICE_HIGH_LOW, PRICE_UP_DOWN
    }

    public enum OddViewType {
        ODD_FULL, // 完整
        ODD_SMALL, // 精簡
    }


    public static boolean DEBUG;

    private OnViewMove onViewMove;
    private OnDoubleClick onDoubleClick;
    private OnSingleClick onSingleClick;
    private OnLongClick onLongClick;

    private boolean isOddView;
    private boolean isChangePriceType;
    private PriceType priceType;
    /**
     * View x at which the price line reads its data point.
     */
    private float mQueryPriceLinePosition;
    private boolean mIsOpenPriceLine;
    private boolean mIsMove;
    /**
     * Tapping may switch priceType only while this is true. It is false whenever the price line is
     * open.
     */
    private boolean CanChange;
    private float FingermoveX;
    private float FingerdownX;
    private float limitValue;
    private OddViewType oddViewType;

    private Vertex vertexPrice;
    private Vertex priceLineBox;
    private Vertex prepriceLineBox;
    private NCData ncData;
}
