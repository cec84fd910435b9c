/*
 * Hosts a single OddLotRTDiagram child fragment in one of two stacked panes and passes the stock
 * callbacks it receives (changeStock, pushStock, pushStockContent, refreshData, setSTKItem) on to
 * that child. onCreateView loads the volumeTypeOut and drawClassical flags, inflates the two panes
 * with 53:47 weights and wires a double-tap detector. onActivityCreated runs later in the fragment
 * lifecycle; it builds the child's arguments from those flags and CommonInfo.showMode, then adds a
 * new child or reuses an existing one. In landscape the lower pane, action bar and bottom menu are
 * hidden, and the back key returns to portrait. In composite layouts the frame observes window
 * change and touch events, queues them on a Handler, and unregisters in onDestroyView.
 */
package com.drateto.oddlot.fragment.odd;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.drateto.base.BaseFragment;
import com.drateto.network.IObserver;
import com.drateto.network.NetworkStatus;
import com.drateto.oddlot.R;
import com.drateto.oddlot.data.AppInfoKey;
import com.drateto.oddlot.data.object.AppState;
import com.drateto.oddlot.utils.BehaviorUtility;
import com.drateto.oddlot.utils.Utility;
import com.drateto.parser.STKItemArray;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.IFragmentEvent;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;

public class OddLotRTDiagramDetailQuoteFrame extends BaseFragment implements IObserver
{
    private View rootView;
    private View quoteUpView;
    private View quoteDownView;
    /**
     * Null until onActivityCreated, so every forwarder below checks it and drops calls made before
     * then; it must implement IFragmentEvent because each forwarder casts it.
     */
    private Fragment diagramFragment;
    /**
     * Caches the stored window status and is re-read each time a window-change message is handled.
     */
    private int windowStatus;
    /**
     * Loaded in onCreateView, which runs before onActivityCreated, so the child receives the
     * loaded value as isDrawClassical.
     */
    private boolean drawClassical = false;
    /**
     * Round-trips through the saved-state bundle under the key VolumeTypeOut.
     */
    private boolean volumeTypeOut = false;

    @Override
    public void changeStock() {
        if(this.diagramFragment != null) {
            ((IFragmentEvent) this.diagramFragment).changeStock();
        }
    }

    /**
     * Alarm and message pushes are ignored here and are not forwarded to the child.
     */
    @Override
    public void pushAlarm(STKItemArray stkItemArray) {

    }

    @Override
    public void pushAlarm(String key, String time, byte[] message) {

    }

    @Override
    public void pushMessage(String message, String source) {

    }

    @Override
    protected void notifyNetworkStatusChanged(NetworkStatus networkStatus) {
        // The child is refreshed only when the reported status code is 0 and the show mode is not
        // 0, so show mode 0 never triggers a refresh from here.
        if(networkStatus.status == 0 && CommonInfo.showMode != 0) {
            refreshData();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These arguments are built before the lookup below but are used only when a new child is
        // created.
        Bundle args = new Bundle();

        // Show mode 3 gets only the composite and volume flags. Every other mode also carries the
        // odd-lot flag, the drawClassical flag, and the isStockMainCome and FRAME values copied
        // from this fragment's own config. VolumeTypeOut is true only in mode 0.
        if(CommonInfo.showMode == 3) {
            args.putBoolean("Composite", true);
            args.putBoolean("VolumeTypeOut", false);
            args.putBoolean("CompositeChild", true);
        }
        else {
            if(CommonInfo.showMode == 0) {
                args.putBoolean("VolumeTypeOut", true);
            }
            else {
                args.putBoolean("VolumeTypeOut", false);
            }

            args.putBoolean("Composite", true);
            args.putBoolean("CompositeChild", true);
            args.putBoolean("IsOddLotView", true);
            args.putBoolean("isStockMainCome", config.getBoolean("isStockMainCome"));
            args.putBoolean("IsFirst", true);
            args.putBoolean("isDrawClassical", drawClassical);
            args.putString("FRAME", config.getString("FRAME"));
        }

        {
            // The child is tagged with its class name, so after the activity is re-created the
            // child manager can return the restored instance and a second copy is not added.
            this.diagramFragment = this.getChildFragmentManager().findFragmentByTag(OddLotRTDiagram.class.getName());
            if (diagramFragment == null) {
                diagramFragment = new OddLotRTDiagram();
                diagramFragment.setArguments(args);

                FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();

                // Mode 3 places the chart in the lower pane; all other modes use the upper pane.
                int contentID = R.id.detail_quote_up;
                if(CommonInfo.showMode == 3) {
                    contentID = R.id.detail_quote_down;
                }

                // commitAllowingStateLoss lets the add go through even after the host state has
                // been saved, but the add may then be lost on a later restore.
                transaction.add(contentID, diagramFragment, diagramFragment.getClass().getName()).commitAllowingStateLoss();
            } else {
                Fragment.instantiate(activity, diagramFragment.getClass().getName(), args);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In mode 3 the result is also passed to the parent fragment, which must exist because it
        // is used without a null check.
        if(CommonInfo.showMode == 3) {
            getParentFragment().onActivityResult(requestCode, resultCode, data);
        }
        // A result carrying BehaviorUtility's request code queues a behavior entry tagged
        // "DetailQuoteFrame".
        if(requestCode == BehaviorUtility.requestCode) {
            BehaviorUtility.getInstance().addToQueueWithRequestCode(activity, "DetailQuoteFrame", BehaviorUtility.requestCode);
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only show mode 0 reacts to rotation. Landscape hides the lower pane, action bar and
        // bottom menu, portrait shows them again, and any other orientation value changes nothing.
        if(CommonInfo.showMode == 0) {
            int orientation = newConfig.orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                quoteDownView.setVisibility(View.GONE);
                getSupportActionBar().hide();
                ShowBottomMenu(false);

            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                quoteDownView.setVisibility(View.VISIBLE);
                getSupportActionBar().show();
                ShowBottomMenu(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        openNetworkListener = true;
        super.onCreateView(inflater, container, savedInstanceState);

        // Observers are registered only for composite frames that are in mode 1 with isNewOneMode
        // set, or in mode 2. onDestroyView removes both registrations for any composite frame.
        if(isComposite && ((CommonInfo.showMode == 1 && CommonInfo.isNewOneMode) || CommonInfo.showMode == 2)) {
            AppState.settings.getInt(AppInfoKey.WINDOWS_STATUS);

            // 觀察最上層的狀態轉換
            AppState.observers.register(this, EnumSet.ObserverType.WINDOW_CHANGE);
            // 觀察最上層的點擊
            AppState.observers.register(this, EnumSet.ObserverType.WINDOW_TOUCH);
        }

        // A new fragment takes its flags from its config arguments. A re-created one takes the
        // values that onSaveInstanceState wrote under the same keys.
        if(savedInstanceState == null) {
            this.volumeTypeOut = config.getBoolean("VolumeTypeOut");
            this.drawClassical = config.getBoolean("isDrawClassical");
        }
        else {
            this.volumeTypeOut = savedInstanceState.getBoolean("VolumeTypeOut");
            this.drawClassical = savedInstanceState.getBoolean("isDrawClassical");
        }


        messageProperties = CommonUtility.getMessageProperties(activity);

        rootView = inflater.inflate(R.layout.fragment_detail_quote_frame, container, false);
        // When layout-response debugging is on, the inflate time is reported under
        // "DetailQuoteFrame".
        if(CommonUtility.isLayoutResponseDebug(activity)) {
            CommonUtility.showLayoutResponseTime("DetailQuoteFrame", rootView);
        }

        // Mode 3 gets a transparent background so whatever lies behind it shows through; every
        // other mode draws on black.
        if(CommonInfo.showMode == 3) {
            rootView.setBackgroundColor(Color.TRANSPARENT);
        }
        else {
            rootView.setBackgroundColor(Color.BLACK);
        }

        quoteUpView = rootView.findViewById(R.id.detail_quote_up);
        quoteDownView = rootView.findViewById(R.id.detail_quote_down);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)quoteUpView.getLayoutParams();
        // Both branches set the same weights: the upper pane gets 53 parts of the weighted space
        // and the lower pane 47, so 1000 px of space splits into 530 px and 470 px.
        if(CommonInfo.showMode != 0) {
            params.weight = 53;
            quoteUpView.setLayoutParams(params);

            params = (LinearLayout.LayoutParams)quoteDownView.getLayoutParams();
            params.weight = 47;
            quoteDownView.setLayoutParams(params);
        }
        else {
            if (CommonInfo.showMode == 0) {
                params.weight = 53;
                quoteUpView.setLayoutParams(params);

                params = (LinearLayout.LayoutParams) quoteDownView.getLayoutParams();
                params.weight = 47;
                quoteDownView.setLayoutParams(params);
            }
        }

        // The detector sees only events that reach the root view itself. GestureWindow's onDown
        // returns true, so the rest of each gesture keeps arriving and a double tap can be
        // recognized.
        final GestureDetector gestureDetector = new GestureDetector(activity, new GestureWindow());
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        // A frame created while landscape is requested starts with the lower pane, action bar and
        // bottom menu hidden, as after a rotation to landscape, but here in any show mode.
        if(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        {
            quoteDownView.setVisibility(View.GONE);
            getSupportActionBar().hide();
            ShowBottomMenu(false);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isComposite) {
            //移除觀察
            AppState.observers.unregister(this, EnumSet.ObserverType.WINDOW_CHANGE);
            // 移除觀察
            AppState.observers.unregister(this, EnumSet.ObserverType.WINDOW_TOUCH);
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pressed while landscape is requested switches to portrait and consumes the key. Any
        // other key, or back in portrait, goes to the base class.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        // The parent receives request code 105 with result 0 and no data; this call requires a
        // parent fragment to exist.
        super.onResume();
        // 通知上層 Fragment 此畫面已恢復
        getParentFragment().onActivityResult(105, 0, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These are the keys that onCreateView reads back when savedInstanceState is not null.
        outState.putBoolean("VolumeTypeOut", volumeTypeOut);
        outState.putBoolean("isDrawClassical", drawClassical);
    }

    @Override
    public void pushStock(STKItem item, STKItem oldItem) {
        if(this.diagramFragment != null) {
            ((IFragmentEvent) this.diagramFragment).pushStock(item, oldItem);
        }
    }

    @Override
    public void pushStockContent(String message) {
        if(this.diagramFragment != null) {
            ((IFragmentEvent) this.diagramFragment).pushStockContent(message);
        }
    }

    /**
     * Also called from notifyNetworkStatusChanged when the status code is 0 outside mode 0.
     */
    @Override
    public void refreshData() {
        if(this.diagramFragment != null) {
            ((IFragmentEvent) this.diagramFragment).refreshData();
        }
    }

    @Override
    public void setSTKItem(STKItem item) {
        if(this.diagramFragment != null) {
            ((IFragmentEvent) this.diagramFragment).setSTKItem(item);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only hiding is passed down: the child is told it is invisible, but becoming visible
        // again is not propagated to it.
        if(!isVisibleToUser) {
            if(this.diagramFragment != null) {
                this.diagramFragment.setUserVisibleHint(false);
            }
        }
    }

    @Override
    public void updateChange(EnumSet.ObserverType observerType, Bundle windowBundle, Bundle touchBundle)
    {
        // Observer calls are not handled inline; they become handler messages. A window change
        // carries the before and after statuses in arg1 and arg2, and a touch carries the touch
        // bundle as message data.
        if(observerType == EnumSet.ObserverType.WINDOW_CHANGE)
        {
            Message msg = new Message();
            msg.what = 0;
            msg.arg1 = windowBundle.getInt("BEFORE_STATUS");
            msg.arg2 = windowBundle.getInt("AFTER_STATUS");

            handler.sendMessage(msg);
        }
        else if(observerType == EnumSet.ObserverType.WINDOW_TOUCH)
        {
            Message msg = new Message();
            msg.what = 1;
            msg.setData(touchBundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * Created during construction with no explicit Looper, so its messages run on the looper of
     * the thread that constructs the fragment.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what)
            {
                case 0:
                    // A window change re-reads the stored window status into windowStatus.
                    windowStatus = AppState.settings.getInt(AppInfoKey.WINDOWS_STATUS);
                    int beforeStatus = msg.arg1;
                    int afterStatus = msg.arg2;
                    break;
                case 1:
                    // When this frame's configured page differs from the composite's current page,
                    // a TOUCH_DOWN value hides the whole root view and any other touch value shows
                    // it again. On the current page, touches leave visibility unchanged.
                    if(config.getInt("PAGE ") != Utility.getCompositeCurrentPage(config))
                    {
                        if(msg.getData().getString("TOUCH ").equals("TOUCH_DOWN "))
                            rootView.setVisibility(View.GONE);
                        else
                            rootView.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    // Unknown message codes return false so that the Handler's own handleMessage
                    // can process them.
                    return false;
            }
            return true;
        }
    });

    private class GestureWindow extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }


        /**
         * Outside mode 3, a double tap broadcasts a window-change notification naming this frame's
         * FRAME. Without a FRAME nothing is sent, but the tap is still consumed.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if(CommonInfo.showMode != 3) {
                String frame = config.getString("FRAME");
                if (frame == null) {
                    return true;
                }
                Bundle b = new Bundle();
                b.putString("FRAME", frame);

                AppState.observers.notifyObservers(EnumSet.ObserverType.NOTIFICATION_WINDOW_CHANGE, b, null);
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }
    };
}
