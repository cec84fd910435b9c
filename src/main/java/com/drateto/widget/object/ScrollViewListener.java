package com.drateto.widget.object;

import com.drateto.widget.ObservableHScrollView;

/**
 * Told each time an ObservableHScrollView scrolls: new (x, y) and previous (oldx, oldy) positions.
 */
public interface ScrollViewListener {
    void onScrollChanged(ObservableHScrollView scrollView, int x, int y, int oldx, int oldy);
}
