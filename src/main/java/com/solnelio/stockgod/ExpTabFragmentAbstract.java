/*
 * Base for the tab fragments inside an ExpFragment: it holds the optional parent, sets
 * isViewCreated between onViewCreated and onDestroyView, and declares the two-step stock switch in
 * which PreChangeStock runs before the focused stock changes and ChangeStock runs after it.
 */
package com.solnelio.stockgod;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class ExpTabFragmentAbstract extends Fragment {
    /**
     * Stays null when the no-argument constructor is used, so subclasses check it before each use.
     */
    protected ExpFragment expFragment = null;
    /**
     * Set while the view exists. Stock changes are skipped without it.
     */
    protected boolean isViewCreated = false;

    protected boolean IsViewCreated() {
        return this.isViewCreated;
    }

    public ExpTabFragmentAbstract() {
    }

    public ExpTabFragmentAbstract(ExpFragment expfragment) {
        this.expFragment = expfragment;
    }

    public abstract void PreChangeStock();

    public abstract void ChangeStock();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set only after super.onViewCreated, so a subclass that calls super first sees the flag
        // as true for the rest of its own setup.
        this.isViewCreated = true;
    }

    @Override
    public void onDestroyView() {
        this.isViewCreated = false;
        super.onDestroyView();
    }
}
