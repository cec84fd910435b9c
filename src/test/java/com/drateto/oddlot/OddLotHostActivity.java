package com.drateto.oddlot;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solnelio.stockgod.FunctionHostActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The program's host as the screens see it (the app's FunctionHostActivity), recording the
 * function events they send instead of opening their screens.
 */
public class OddLotHostActivity extends FunctionHostActivity {
    public final List<Bundle> events = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void doFunctionEvent(Bundle bundle, FragmentManager fragmentManager, int containerId, int requestCode, Fragment callFragment) {
        events.add(bundle);
    }

    @Override
    protected boolean openScreen(String event, Bundle config, int requestCode, Fragment callFragment) {
        return false;
    }
}
