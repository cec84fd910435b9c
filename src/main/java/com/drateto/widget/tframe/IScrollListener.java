package com.drateto.widget.tframe;

/**
 * Told by TFrameScroller at each fling step to move the frame by (x, y) pixels.
 */
public interface IScrollListener {
    void setupScreen(float x, float y);
}
