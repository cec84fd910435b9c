/*
 * Contract for toggling, clearing, checking and counting selections keyed by string ID.
 */
package com.drateto.widget;

public interface ISelection {
    public void toggleSelection(String objID);
    public void clearSelection();
    public boolean isSelected(String objID);
    public int getSelectedItemCount();
}
