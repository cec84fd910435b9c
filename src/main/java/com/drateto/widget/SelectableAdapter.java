/*
 * Gives RecyclerView adapters a shared selection of photo strings, held as a list, that only
 * allows MAX (3) entries.
 */
package com.drateto.widget;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements ISelection {

    protected int MAX = 3;
    protected List<Integer> photoUri = new ArrayList<>();
    protected List<String> selectedPhotos = new ArrayList<>();

    @Override
    public boolean isSelected(String photo) {
        return selectedPhotos.contains(photo);
    }

    @Override
    public void toggleSelection(String photo) {
        if (selectedPhotos.contains(photo)) {
            selectedPhotos.remove(photo);
        } else {
            // When three photos are already chosen, selecting another is silently ignored.
            // Deselecting a chosen photo still works at any count.
            if (selectedPhotos.size() < MAX) {
                selectedPhotos.add(photo);
            }
        }
    }

    @Override
    public void clearSelection() {
        selectedPhotos.clear();
    }

    @Override
    public int getSelectedItemCount() {
        return selectedPhotos.size();
    }

}
