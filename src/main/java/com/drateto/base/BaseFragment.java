package com.drateto.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.drateto.network.INetworkListener;
import com.drateto.network.NetworkManager;
import com.drateto.network.NetworkStatus;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.IFragmentEvent;
import com.drateto.variable.object.IFunction;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;

import java.util.Properties;

/**
 * Base of the SDK's screens: holds the hosting activity, its IFunction (when the activity offers
 * one), the arguments (config), the config and message tables, and the hooks the host calls
 * (stock change, push content, network status).
 */
public class BaseFragment extends Fragment implements IFragmentEvent {
    public Bundle config;
    public boolean isComposite = false;
    protected Activity activity;
    protected IFunction function;
    protected Properties configProperties;
    protected Properties messageProperties;
    protected boolean isCompositeChild = false;
    protected boolean isNewStockDetail = false;
    protected boolean openNetworkListener = false;
    protected boolean isViewCreated = false;
    protected boolean isExist = false;

    private final INetworkListener networkListener = new INetworkListener() {
        @Override
        public void onNetworkStatusChanged(NetworkStatus status) {
            notifyNetworkStatusChanged(status);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        if (activity instanceof IFunction) {
            function = (IFunction) activity;
        }
        configProperties = CommonUtility.getConfigProperties(activity);
        messageProperties = CommonUtility.getMessageProperties(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = getArguments() != null ? getArguments() : new Bundle();
        isExist = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (openNetworkListener) {
            NetworkManager.getInstance(activity).appendNetworkListener(getClass().getName(), networkListener);
        }
    }

    @Override
    public void onPause() {
        if (openNetworkListener) {
            NetworkManager.getInstance(activity).removeNetworkListener(getClass().getName());
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        isExist = false;
        super.onDestroy();
    }

    public Properties getConfigProperties(Context context) {
        return CommonUtility.getConfigProperties(context);
    }

    public Properties getMessageProperties(Context context) {
        return CommonUtility.getMessageProperties(context);
    }

    /** The classic layout (screen mode 0). */
    public boolean isShowOldMode() {
        return CommonInfo.showMode == 0;
    }

    public void ShowBottomMenu(boolean show) {
        if (function != null) {
            function.setBottomMenuEnable(show);
        }
    }

    /** Called when the connection state changes while openNetworkListener is set. */
    protected void notifyNetworkStatusChanged(NetworkStatus status) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void changeStock() {
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void setSTKItem(STKItem item) {
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void pushStockContent(String text) {
    }

    @Override
    public void restoreLayout() {
    }

    @Override
    public boolean softKeyBoardLockScreen() {
        return false;
    }

    @Override
    public void pushStock(STKItem item1, STKItem item2) {
    }
}
