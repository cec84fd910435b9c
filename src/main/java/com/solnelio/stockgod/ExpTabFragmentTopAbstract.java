/*
 * Adds gesture handling for tab fragments in the top area. Once the view exists, a touch listener
 * on the optional exp_click_overlay view passes each event first to the subclass's OnTouchEvent
 * and then to a GestureDetector. A double tap reaches OnDoubleTap through ExpGestureListener,
 * which by default asks the parent ExpFragment to expand or shrink the tab at tabIndex.
 */
package com.solnelio.stockgod;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ExpTabFragmentTopAbstract extends ExpTabFragmentAbstract implements IExpDoubleTap {
    /**
     * Defaults to 0 until SetTabIndex is called; both ExpandShrink and subclasses that read
     * GetTabIndex use it to address this tab in the parent.
     */
    private int tabIndex;
    protected GestureDetector gestureDetector;

    public void SetTabIndex(int tabidx) {
        this.tabIndex = tabidx;
    }

    public int GetTabIndex() {
        return this.tabIndex;
    }

    public ExpTabFragmentTopAbstract() {
        super();
    }

    public ExpTabFragmentTopAbstract(ExpFragment expfragment) {
        super(expfragment);
    }

    protected abstract void OnTouchEvent(MotionEvent ev);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, so getView() is non-null and isViewCreated is already true when the
        // overlay is wired.
        SetupClickOverlay();
    }

    protected void SetupClickOverlay() {
        gestureDetector = new GestureDetector(requireContext(), new ExpGestureListener(this));
        // Layouts without an overlay view get no touch listener, so neither OnTouchEvent nor
        // double taps fire for them.
        View clickOverlay = getView().findViewById(R.id.exp_click_overlay);
        if (clickOverlay != null) {
            clickOverlay.setClickable(true);
            clickOverlay.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The subclass sees every event, including ones the detector then consumes.
                    ExpTabFragmentTopAbstract.this.OnTouchEvent(event);
                    // The detector's result becomes the listener's result; since onDown returns
                    // true, the down event is consumed and the rest of the gesture keeps arriving
                    // here.
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }
    }

    @Override
    public void OnDoubleTap() {
        if (this.expFragment != null) {
            this.expFragment.ExpandShrink(tabIndex);
        }
    }

    class ExpGestureListener extends GestureDetector.SimpleOnGestureListener {
        private final IExpDoubleTap doubletap;

        public ExpGestureListener(IExpDoubleTap doubletap) {
            this.doubletap = doubletap;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event is what lets the detector keep tracking the gesture, which
            // double-tap detection depends on.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (doubletap != null) {
                doubletap.OnDoubleTap();
            }
            return true;
        }
    }
}
