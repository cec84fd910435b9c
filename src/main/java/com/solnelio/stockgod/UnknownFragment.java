/*
 * A placeholder tab fragment that inflates a work-in-progress layout and treats stock changes and
 * touch events as no-ops.
 */
package com.solnelio.stockgod;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UnknownFragment extends ExpTabFragmentTopAbstract{
    /**
     * Fragments need a public no-arg constructor so the system can re-create them. Here the parent
     * is then null.
     */
    public UnknownFragment(){
        this(null);
    }

    public UnknownFragment(ExpFragment parent) {
        super(parent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_work_in_progress, container, false);
    }

    /**
     * There is nothing to refresh, because the layout shows no stock data.
     */
    @Override
    public void ChangeStock() {

    }

    @Override
    public void PreChangeStock() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void OnTouchEvent(MotionEvent event) {
    }
}
