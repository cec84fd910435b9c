package com.drateto.widget.nativeafter;

/**
 * Supplies the texts NativeCommonCircleView draws in the middle of the circle for a slice.
 */
public interface NativeCommonCircleInterface {
	String getCenterTitle(int index);

	String getCenterContent(int index);
}
