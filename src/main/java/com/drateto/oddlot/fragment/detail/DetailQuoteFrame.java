/*
 * Hosts two child fragments, an RTDiagram chart in the upper pane and a DetailQuoteFragment in the
 * lower pane (or the upper pane when showMode is 3), and forwards stock-item, refresh,
 * push-content and stock-change events to both. In composite mode with showMode 2, or showMode 1
 * with isNewOneMode, it observes window change and window touch notifications. updateChange
 * reposts these as Handler messages that hide the upper pane when the window status is 2, or hide
 * the whole frame during a touch-down while another composite page is current. onCreateView must
 * run before onActivityCreated, which needs the panes and status it sets up. A double tap
 * broadcasts a window-change request naming this frame, and landscape hides the lower pane, action
 * bar and bottom menu.
 */
package com.drateto.oddlot.fragment.detail;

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

import com.drateto.base.BaseFragment;
import com.drateto.network.IObserver;
import com.drateto.network.NetworkStatus;
import com.drateto.oddlot.R;
import com.drateto.oddlot.data.AppInfoKey;
import com.drateto.oddlot.data.object.AppState;
import com.drateto.oddlot.fragment.RTDiagram;
import com.drateto.oddlot.fragment.detail2.DetailQuoteFragment;
import com.drateto.oddlot.utils.BehaviorUtility;
import com.drateto.oddlot.utils.Utility;
import com.drateto.parser.STKItemArray;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.IFragmentEvent;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;

public class DetailQuoteFrame extends BaseFragment implements IObserver {
    /**
     * Found by class-name tag or added in onActivityCreated; null before that, which is why every
     * forwarding method checks it first.
     */
    private Fragment detailFragment;
    /**
     * The RTDiagram child, set up the same way as detailFragment; it is also the only child that
     * receives request 1025 results and the hidden-hint change.
     */
    private Fragment diagramFragment;
    /**
     * Handed to the RTDiagram only when a new one is created in onActivityCreated; a restored
     * diagram does not receive it.
     */
    private RTDiagram.IdrawPirceLine mIdrawPirceLine;

    /**
     * Read from this fragment's config in onCreateView and passed unchanged to both children
     * through their argument bundle.
     */
    private boolean isDrawClassical = false;

    /**
     * Root view returned by onCreateView, plus the upper pane holding the chart and the lower pane
     * usually holding the quote detail.
     */
    private View detailframe_main, detailframe_up, detailframe_down;
    /**
     * Window status copied from settings; the value 2 hides the upper pane, and any other value
     * shows it.
     */
    private int iFrmaeStatus;

    /**
     * Observer callbacks are reposted through this handler, so the view changes run on the looper
     * of the thread that constructed the fragment.
     */
    private Handler eventHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// update layout
                    // Status is re-read from settings rather than taken from arg2, so the stored
                    // setting decides the result.
                    iFrmaeStatus = AppState.settings.getInt(AppInfoKey.WINDOWS_STATUS);

                    // Visibility changes only when the before and after statuses differ, e.g.
                    // BEFORE_STATUS 1 and AFTER_STATUS 2 hide the upper pane, while 2 to 2 leaves
                    // it alone.
                    if (msg.arg1 != msg.arg2) {
                        detailframe_up.setVisibility(iFrmaeStatus == 2 ? View.GONE
                                : View.VISIBLE);
                    }
                    return true;
                case 1:
                    // Only a frame whose configured page is not the current composite page reacts:
                    // TOUCH_DOWN hides the whole frame and any other touch value shows it again.
                    if (config.getInt("PAGE ") != Utility.getCompositeCurrentPage(config)) {
                        Bundle b = msg.getData();
                        String sTouchType = b.getString("TOUCH ");

                        if (sTouchType.equals("TOUCH_DOWN ")) {
                            detailframe_main.setVisibility(View.GONE);
                        } else {
                            detailframe_main.setVisibility(View.VISIBLE);
                        }
                    }
                    return true;
            }
            // Any other message code is left unhandled.
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        openNetworkListener = true;
        super.onCreateView(inflater, container, savedInstanceState);

        // Registration happens only for composite frames in these display modes; onDestroyView
        // unregisters them.
        if (isComposite && ((CommonInfo.showMode == 1 && CommonInfo.isNewOneMode) || (CommonInfo.showMode == 2))) {
            iFrmaeStatus = AppState.settings.getInt(AppInfoKey.WINDOWS_STATUS);
            AppState.observers.register(this, EnumSet.ObserverType.WINDOW_CHANGE);
            AppState.observers.register(this, EnumSet.ObserverType.WINDOW_TOUCH);
        }

        config.getBoolean("VolumeTypeOut");
        isDrawClassical = config.getBoolean("isDrawClassical");

        messageProperties = CommonUtility.getMessageProperties(activity);

        detailframe_main = inflater.inflate(R.layout.fragment_detail_quote_frame, container, false);

        if (CommonUtility.isLayoutResponseDebug(activity)) {
            CommonUtility.showLayoutResponseTime("DetailQuoteFrame", detailframe_main);
        }
        detailframe_main.setBackgroundColor(Color.BLACK);

        detailframe_up = detailframe_main.findViewById(R.id.detail_quote_up);
        detailframe_down = detailframe_main.findViewById(R.id.detail_quote_down);
        // Sets the vertical split between the panes: showMode other than 0 gives weights 3 and 2
        // (60% chart, 40% detail), showMode 0 gives 5 and 2 (about 71% and 29%).
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) detailframe_up
                .getLayoutParams();
        if (CommonInfo.showMode != 0) {
            layoutParams.weight = 3;
            detailframe_up.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) detailframe_down
                    .getLayoutParams();
            layoutParams.weight = 2;
            detailframe_down.setLayoutParams(layoutParams);
        } else if (CommonInfo.showMode == 0) {
            layoutParams.weight = 5;
            detailframe_up.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) detailframe_down
                    .getLayoutParams();
            layoutParams.weight = 2;
            detailframe_down.setLayoutParams(layoutParams);
        }

        detailframe_up = detailframe_main.findViewById(R.id.detail_quote_up);
        detailframe_down = detailframe_main
                .findViewById(R.id.detail_quote_down);
        detailframe_down.setContentDescription("detailQuoteDown");
        // The detector depends on GestureListener returning true from onDown, so it keeps
        // receiving the rest of each touch sequence and can recognise a double tap.
        final GestureDetector gestureDetector = new GestureDetector(activity,
                new GestureListener());

        detailframe_main.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });

        // At creation, landscape hides the lower pane and chrome regardless of showMode, unlike
        // onConfigurationChanged, which reacts only in showMode 0.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            detailframe_down.setVisibility(View.GONE);
            getSupportActionBar().hide();
            ShowBottomMenu(false);
        }

        return detailframe_main;
    }

    @Override
    public void onResume() {
        super.onResume();

        // In showMode 0, a composite frame that is not a new stock detail reports request 105 as
        // cancelled to its parent on every resume.
        if (CommonInfo.showMode == 0) {
            if (isComposite && !isNewStockDetail) {
                this.getParentFragment().onActivityResult(105, Activity.RESULT_CANCELED, null);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!isComposite) {
            ShowBottomMenu(true);
        }

        // One bundle instance is shared by both children; VolumeTypeOut is true only in showMode
        // 0, and both children are always marked as composite children.
        Bundle mBundle = new Bundle();

        if (CommonInfo.showMode == 0) {
            mBundle.putBoolean("VolumeTypeOut", true);
        } else {
            mBundle.putBoolean("VolumeTypeOut", false);
        }

        mBundle.putBoolean("Composite", true);
        mBundle.putBoolean("CompositeChild", true);
        mBundle.putBoolean("isStockMainCome", config.getBoolean("isStockMainCome"));
        mBundle.putBoolean("IsFirst", true);

        mBundle.putBoolean("isDrawClassical", isDrawClassical);

        mBundle.putString("FRAME", config.getString("FRAME"));

        // Looking up by the class-name tag reuses a fragment the child manager restored, instead
        // of adding a second copy into the same pane.
        diagramFragment = this.getChildFragmentManager()
                .findFragmentByTag(RTDiagram.class.getName());

        if (diagramFragment == null) {
            diagramFragment = new RTDiagram();
            ((RTDiagram)diagramFragment).setIdrawPirceLine(mIdrawPirceLine);
            diagramFragment.setArguments(mBundle);
            // commitAllowingStateLoss lets the add go through even if the state has already been
            // saved, at the cost of this transaction possibly being lost on restore.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.detail_quote_up, diagramFragment, diagramFragment.getClass().getName())
                    .commitAllowingStateLoss();
        } else {
            Fragment.instantiate(activity, diagramFragment.getClass()
                    .getName(), mBundle);
        }

        detailFragment = this.getChildFragmentManager()
                .findFragmentByTag(DetailQuoteFragment.class.getName());

        if (detailFragment == null) {
            detailFragment = new DetailQuoteFragment();
            detailFragment.setArguments(mBundle);

            // With showMode 3 the quote detail shares the upper pane with the chart; otherwise it
            // fills the lower pane.
            getChildFragmentManager().beginTransaction()
                    .add((CommonInfo.showMode == 3) ? R.id.detail_quote_up : R.id.detail_quote_down, detailFragment, detailFragment.getClass().getName())
                    .commitAllowingStateLoss();
        } else {
            Fragment.instantiate(activity, detailFragment.getClass()
                    .getName(), mBundle);
        }

        // When isShowOldMode holds, the upper pane is forced visible; otherwise it follows the
        // same status-2 rule as the handler.
        if (isShowOldMode()) {
            detailframe_up.setVisibility(View.VISIBLE);
        } else {
            detailframe_up.setVisibility(iFrmaeStatus == 2 ? View.GONE : View.VISIBLE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A BehaviorUtility result queues an entry tagged with this frame's name; request 1025 is
        // passed to the diagram as cancelled with no data, whatever the original result was.
        if (requestCode == BehaviorUtility.requestCode) {
            BehaviorUtility.getInstance().addToQueueWithRequestCode(activity,
                    "DetailQuoteFrame",
                    BehaviorUtility.requestCode);
        }else if(requestCode == 1025){
            if(diagramFragment!=null){
                diagramFragment.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only showMode 0 reacts to rotation: landscape hides the lower pane, action bar and
        // bottom menu, and portrait restores all three.
        if (CommonInfo.showMode == 0) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                detailframe_down.setVisibility(View.GONE);
                getSupportActionBar().hide();
                ShowBottomMenu(false);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                detailframe_down.setVisibility(View.VISIBLE);
                getSupportActionBar().show();
                ShowBottomMenu(true);
            }
        }
    };

    @Override
    public void setSTKItem(STKItem stkItem) {
        // Both children are cast to IFragmentEvent, so each must implement it; a child not yet
        // created is skipped.
        if(detailFragment != null)
            ((IFragmentEvent) detailFragment).setSTKItem(stkItem);

        if(diagramFragment != null)
            ((IFragmentEvent) diagramFragment).setSTKItem(stkItem);

    }

    /**
     * 更新商品最新資訊
     */
    @Override
    public void refreshData() {

        if(detailFragment != null)
            ((IFragmentEvent) detailFragment).refreshData();

        if(diagramFragment != null)
            ((IFragmentEvent) diagramFragment).refreshData();

    }

    @Override
    protected void notifyNetworkStatusChanged(NetworkStatus status) {
        switch (status.status) {
            case 0:
                // Status 0 triggers a refresh of both children, except in showMode 0.
                if(CommonInfo.showMode != 0){
                    refreshData();
                }
                break;
        }
    };

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Without a FRAME name the double tap is still consumed, but nothing is broadcast.
            String sFrame = config.getString("FRAME");

            if (sFrame == null)
                return true;

            Bundle b = new Bundle();
            b.putString("FRAME", sFrame);

            // Sends a NOTIFICATION_WINDOW_CHANGE request carrying this frame's name; this fragment
            // itself listens only for WINDOW_CHANGE and WINDOW_TOUCH.
            AppState.observers.notifyObservers(EnumSet.ObserverType.NOTIFICATION_WINDOW_CHANGE,
                    b, null);
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Consuming the double-tap event sequence keeps it from reaching other handlers.
            return true;
        }
    }

    @Override
    public void updateChange(EnumSet.ObserverType type,
            Bundle bundle, Bundle curBundle) {
        if (type == EnumSet.ObserverType.WINDOW_CHANGE) {// update layout
            Message mUpdateMsg = new Message();
            mUpdateMsg.what = 0;

            // iFrmaeStatus takes the new status at once, before the queued message runs; the
            // handler then overwrites it with the value from settings.
            mUpdateMsg.arg1 = bundle.getInt("BEFORE_STATUS");
            mUpdateMsg.arg2 = bundle.getInt("AFTER_STATUS");

            iFrmaeStatus = mUpdateMsg.arg2;
            eventHandler.sendMessage(mUpdateMsg);
        } else if (type == EnumSet.ObserverType.WINDOW_TOUCH) {
            Message mTouchMsg = new Message();
            mTouchMsg.what = 1;
            // The touch type is read from curBundle, not bundle, so the sender must put the TOUCH
            // key there.
            mTouchMsg.setData(curBundle);
            eventHandler.sendMessage(mTouchMsg);
        }
    }

    @Override
    public void pushAlarm(STKItemArray data) {

    }

    @Override
    public void pushStockContent(String code) {
        // Forwarded to whichever children exist, in the same order as the other events: detail
        // first, then diagram.
        if(detailFragment != null)
            ((IFragmentEvent) detailFragment).pushStockContent(code);

        if(diagramFragment != null)
            ((IFragmentEvent) diagramFragment).pushStockContent(code);

    }

    @Override
    public void pushMessage(String stockCode, String message) {

    }

    @Override
    public void pushAlarm(String title, String message, byte[] status) {

    }

    @Override
    public void changeStock() {
        if(detailFragment != null)
            ((IFragmentEvent) detailFragment).changeStock();

        if(diagramFragment != null)
            ((IFragmentEvent) diagramFragment).changeStock();

    }
    
    /*
     * 按下Back Key 處理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, Back rotates to portrait and consumes the key instead of leaving the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * 移除畫面切換與觸控的監聽。
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (isComposite) {
            AppState.observers.unregister(this, EnumSet.ObserverType.WINDOW_CHANGE);
            AppState.observers.unregister(this, EnumSet.ObserverType.WINDOW_TOUCH);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only hiding is passed to the diagram; becoming visible again is not forwarded.
        if (!isVisibleToUser) {
        	if(diagramFragment!=null){
        		diagramFragment.setUserVisibleHint(false);
        	}
        }
    }
    
}
