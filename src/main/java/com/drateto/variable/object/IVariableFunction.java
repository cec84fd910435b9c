package com.drateto.variable.object;

import android.view.View;

/**
 * Services the hosting activity gives to the SDK screens and file helpers.
 */
public interface IVariableFunction {
    /**
     * A file could not be written; srcPath is the file that was being saved.
     */
    void fileSave_Error(Exception e, String srcPath);

    /**
     * Lets the host style the back button of a screen's action bar.
     */
    void setActionbarBack(View backButton);
}
