/*
 * Sets the visibility of the inherited field d from two flags, and does nothing while d is null.
 */
package com.solnelio.stockgod;

import android.view.View;

import com.drateto.diagram.DratetoDiagramFragment;

public class DratetoDiagramFragment_NoTitle extends DratetoDiagramFragment {

    public void toolbarTurnOn(boolean flag, boolean remove) {

        if (d != null) {
            if (flag) {
                d.setVisibility(View.VISIBLE);
            } else {
                // GONE also frees the space d takes in the layout, while INVISIBLE keeps that
                // space.
                if (remove) d.setVisibility(View.GONE);
                else d.setVisibility(View.INVISIBLE);
            }
        }
    }
}
