package com.drateto.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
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
 * Base of the SDK screens. On attach it takes the hosting activity, its IFunction services, the
 * arguments bundle (config) and the message/config properties. Set openNetworkListener before
 * calling super.onCreateView to get connection changes through notifyNetworkStatusChanged on the
 * UI thread; the listener is removed when the view is destroyed.
 */
public class BaseFragment extends Fragment implements IFragmentEvent {
    protected Activity activity;
    /**
     * The arguments bundle itself, so values put here are kept with the fragment state.
     */
    public Bundle config;
    /**
     * Host services; null while the activity does not implement IFunction.
     */
    public IFunction function;
    protected Properties messageProperties;
    protected Properties configProperties;
    /**
     * Shown inside a composite page. Read from the "Composite" argument; a value set from outside
     * before attach is kept.
     */
    public boolean isComposite;
    /**
     * A child pane of a composite page ("CompositeChild" argument).
     */
    protected boolean isCompositeChild;
    /**
     * Shown inside the new stock detail page ("NewStockDetail" argument).
     */
    protected boolean isNewStockDetail;
    /**
     * True between onViewCreated and onDestroyView.
     */
    protected boolean isViewCreated;
    /**
     * Set before super.onCreateView to receive connection changes.
     */
    protected boolean openNetworkListener;
    /**
     * True once the view has been destroyed; late callbacks must then leave the views alone.
     */
    protected boolean isExist;
    /**
     * Item given through setSTKItem.
     */
    protected STKItem baseSTK;

    private INetworkListener networkListener;
    private String networkListenerName;

    @Override
    public void onAttach(Context context) {
        // Set before super, which calls onAttach(Activity) where subclasses already read them.
        activity = context instanceof Activity ? (Activity) context : getActivity();
        function = activity instanceof IFunction ? (IFunction) activity : null;
        config = getArguments();
        if (config == null) {
            config = new Bundle();
            if (!isStateSaved()) setArguments(config);
        }
        isComposite = isComposite || config.getBoolean("Composite", false);
        isCompositeChild = config.getBoolean("CompositeChild", false);
        isNewStockDetail = config.getBoolean("NewStockDetail", false);
        if (activity != null) {
            messageProperties = CommonUtility.getMessageProperties(activity);
            configProperties = CommonUtility.getConfigProperties(activity);
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isExist = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isExist = false;
        if (openNetworkListener) {
            addNetworkStatusListener();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Also covers subclasses whose onViewCreated does not call super.
        if (getView() != null) {
            isViewCreated = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isExist = false;
    }

    @Override
    public void onDestroyView() {
        isExist = true;
        isViewCreated = false;
        removeNetworkStatusListener();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        function = null;
    }

    /**
     * The activity's support action bar, or null when the host is not an AppCompatActivity.
     */
    public ActionBar getSupportActionBar() {
        Activity host = activity != null ? activity : getActivity();
        if (host instanceof AppCompatActivity) {
            return ((AppCompatActivity) host).getSupportActionBar();
        }
        return null;
    }

    public Properties getMessageProperties(Context context) {
        return CommonUtility.getMessageProperties(context);
    }

    public Properties getConfigProperties(Context context) {
        return CommonUtility.getConfigProperties(context);
    }

    /**
     * A config entry split on commas, or a stored String[]; null when the key is missing.
     */
    public String[] getConfigPropertyByKey(String key) {
        if (configProperties == null) {
            configProperties = CommonUtility.getConfigProperties(activity);
        }

        String[] str = null;

        try {
            if (configProperties.getProperty(key) == null)
                str = (String[]) configProperties.get(key);
            else
                str = configProperties.getProperty(key).split(",");
        } catch (Exception ex) {
        }

        return str;
    }

    /**
     * The old layout is show mode 3, where the chart pane stays on top and the bottom menu is
     * switched with the orientation.
     */
    public boolean isShowOldMode() {
        return CommonInfo.showMode == 3;
    }

    /**
     * Shows or hides the host's bottom menu.
     */
    public void ShowBottomMenu(boolean isShow) {
        if (function != null) {
            function.setBottomMenuEnable(isShow);
        }
    }

    /**
     * Asks the host to open the screen of the given event name with config as its arguments.
     */
    public void setNewFragment(String functionEvent, Bundle config) {
        if (function == null) return;
        Bundle event = new Bundle();
        event.putString("FunctionType", "EventManager");
        event.putString("FunctionEvent", functionEvent);
        if (config != null) {
            event.putBundle("Config", config);
        }
        function.doFunctionEvent(event);
    }

    private void addNetworkStatusListener() {
        NetworkManager manager = NetworkManager.getInstance();
        if (manager == null || networkListener != null) return;
        networkListenerName = getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
        networkListener = new INetworkListener() {
            @Override
            public void onNetworkStatusChanged(final NetworkStatus status) {
                Activity host = activity;
                if (host == null || isExist) return;
                host.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isExist && isAdded()) {
                            notifyNetworkStatusChanged(status);
                        }
                    }
                });
            }
        };
        manager.appendNetworkListener(networkListenerName, networkListener);
    }

    /**
     * Stops the connection changes started by openNetworkListener.
     */
    public void removeNetworkStatusListener() {
        if (networkListener == null) return;
        NetworkManager manager = NetworkManager.getInstance();
        if (manager != null) {
            manager.removeNetworkListener(networkListenerName);
        }
        networkListener = null;
        networkListenerName = null;
    }

    /**
     * Called on the UI thread for each connection change while openNetworkListener is in effect.
     */
    protected void notifyNetworkStatusChanged(NetworkStatus status) {
    }

    /**
     * Key events passed on by the host; true when consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Whether adding a stock from this screen must go to the add-stock page.
     */
    public boolean isNeedChangeAddStockPage() {
        return false;
    }

    /**
     * Whether this screen offers the trade order entry.
     */
    public boolean isNeedTradeOrder() {
        return false;
    }

    /**
     * The item given through setSTKItem, else the "sktItem" argument.
     */
    public STKItem getSTKItem() {
        if (baseSTK == null && config != null) {
            return config.getParcelable("sktItem");
        }
        return baseSTK;
    }

    @Override
    public void setSTKItem(STKItem item) {
        baseSTK = item;
    }

    @Override
    public void changeStock() {
    }

    @Override
    public void refreshData() {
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
