/*
 * Contract for a callback that receives a selected tab position as an int array.
 */
package com.drateto.after.object;

public interface PickerViewFunctionListInterface {
    void selectTabItem(int[] position);
}
