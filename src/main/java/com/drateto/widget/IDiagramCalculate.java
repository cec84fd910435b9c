package com.drateto.widget;

/**
 * The two steps a chart runs before drawing: spread the time axis (calculateTime) and turn the
 * data into drawing vertices (calculateVertex).
 */
public interface IDiagramCalculate {
    void calculateTime();

    void calculateVertex();
}
