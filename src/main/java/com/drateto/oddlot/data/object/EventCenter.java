/*
 * Turns an EventType into a fragment and shows it in a container. createAndShow picks the fragment
 * class from the event type and the static flags CommonInfo.showMode and isNewOneMode, records the
 * event through BehaviorUtility, then hands off to commitFragment. commitFragment posts the
 * transaction to a Handler, writes the event type into the caller's bundle, and chooses between
 * add, replace after placeholder back-stack entries, or replace after popping back to an earlier
 * entry. The bundle flags "AddFragment", "ADD_STACK", "POP_STACK" and "Back" steer these choices,
 * so the bundle must not be null.
 */
package com.drateto.oddlot.data.object;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drateto.after.BaseStockInfoMenuV2;
import com.drateto.base.BaseFragment;
import com.drateto.base.util.DratetoLogger;
import com.drateto.oddlot.data.AppInfoKey;
import com.drateto.oddlot.fragment.BestFiveFrame;
import com.drateto.oddlot.fragment.MinutePrice;
import com.drateto.oddlot.fragment.TransactionDetail;
import com.drateto.oddlot.fragment.TransactionDetailOld;
import com.drateto.oddlot.fragment.classicdetail.ClassicQuotedMainFragment;
import com.drateto.oddlot.fragment.detail.DetailQuoteFrame;
import com.drateto.oddlot.fragment.detail.StockDetailFragment;
import com.drateto.oddlot.fragment.odd.OddLotFrame;
import com.drateto.oddlot.utils.BehaviorUtility;
import com.drateto.oddlot.utils.Utility;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.trade.TradeImpl;

public class EventCenter {

    /**
     * Same as createAndShow with no target fragment and request code 0.
     */
    public static void showEvent(final Activity activity, final FragmentManager manager, final EnumSet.EventType eventType, final Bundle bundle, final int containerId) {

        createAndShow(activity, manager, eventType, bundle, null, 0, containerId);
    }

    public static void createAndShow(final Activity activity, final FragmentManager manager, final EnumSet.EventType eventType, final Bundle bundle, final Fragment targetFrament, final int requestCode, final int containerId) {
        Fragment fragment = null;
        // Only the TRANSACTIONDETAIL case reads this.
        boolean useTickerMinutePrice = (CommonInfo.showMode == 1) && (CommonInfo.isNewOneMode == false);
        Log.d("EventCenter", "EvenCenter, eventType: " + eventType + ", showMode: " + CommonInfo.showMode);

        switch (eventType) {
            // Because of the fall-through, showMode 0 keeps ClassicQuotedMainFragment, and any
            // other mode replaces it with MinutePrice. MINUTE_PRICE opens MinutePrice in every mode.
            case STOCK_DETAIL: {
                if (CommonInfo.showMode == 0) {
                    fragment = new ClassicQuotedMainFragment();
                }
            }
            // falls through to MINUTE_PRICE
            case MINUTE_PRICE: {
                if (CommonInfo.showMode != 0 || eventType == EnumSet.EventType.MINUTE_PRICE) {
                    fragment = new MinutePrice();
                }
                break;
            }
            case BEST_FIVE_FRAME: {
                fragment = new BestFiveFrame();
                break;
            }
            // showMode 1 with isNewOneMode true, or any mode other than 0 and 1, gives
            // TransactionDetail; showMode 0 gives TransactionDetailOld.
            case TRANSACTIONDETAIL: {
                if (!useTickerMinutePrice && CommonInfo.showMode != 0) {
                    fragment = new TransactionDetail();
                } else if (CommonInfo.showMode == 0) {
                    // the classic detail's tick page, the one BestFiveFrame embeds in showMode 0
                    fragment = new TransactionDetailOld();
                }
                break;
            }
            case DETAIL_QUOTE_FRAME: {
                fragment = new DetailQuoteFrame();
                break;
            }
            case STOCK_INFO_MENU: {
                // BaseStockInfoMenuV2 reads the stock and its container from the bundle, which the
                // classic detail's menu doesn't fill: its pages read the stock from the composite data.
                bundle.putParcelable("sktItem", Utility.getCompositeData().getParcelable(AppInfoKey.COMPOSITE_ITEM_DATA));
                bundle.putInt("container_id", containerId);
                fragment = new BaseStockInfoMenuV2();
                break;
            }
            case NEW_STOCK_DETAIL: {
                fragment = new StockDetailFragment();
                break;
            }
            case ODD_LOT_DETAIL: {
                fragment = new OddLotFrame();
                break;
            }
            default: {
                // Event types with no case here are resolved by TradeImpl.change, with an empty
                // BaseFragment when it returns null.
                fragment = TradeImpl.change.getFragment(activity, eventType);
                if (fragment == null) {
                    fragment = new BaseFragment();
                }
                break;
            }
        }

        // Covers cases that set nothing, such as TRANSACTIONDETAIL in showMode 1 outside the
        // new-one mode, so a fragment is always committed.
        if (fragment == null) {
            fragment = new BaseFragment();
        }

        // addBehavior runs now, before the posted commit, so it sees the bundle without the
        // EventType keys that commitFragment adds later.
        BehaviorUtility.getInstance();
        BehaviorUtility.addBehavior(activity, eventType, fragment, bundle);
        commitFragment(activity, manager, eventType, fragment, bundle, targetFrament, requestCode, containerId);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, usually the main thread. The transaction runs on a later pass of that loop,
     * and any exception inside it is printed and swallowed, so a failed commit just shows nothing.
     */
    public static void commitFragment(final Activity activity, final FragmentManager manager, final EnumSet.EventType eventType, final Fragment fragment, final Bundle bundle, Fragment targetFrament, int requestCode, final int containerId) {
        new Handler().post(new Runnable() {
            public void run() {
                try {
                    FragmentTransaction ft = manager.beginTransaction();

                    // These keys go into the caller's own bundle, which also becomes the
                    // fragment's arguments.
                    bundle.putInt("EventType", eventType.ordinal());
                    bundle.putString("EventTypeName", eventType.name());

                    fragment.setArguments(bundle);
                    if (targetFrament != null) {
                        fragment.setTargetFragment(targetFrament, requestCode);
                    }

                    // Checked in order: "AddFragment" wins over "ADD_STACK", which wins over
                    // "POP_STACK".
                    if (bundle.getBoolean("AddFragment", false))
                        ft.add(containerId, fragment, eventType.name());
                    else if (bundle.containsKey("ADD_STACK")) {
                        // Each name gets its own committed transaction that puts an empty
                        // BaseFragment in the container with a back-stack entry of that name.
                        // These are committed before ft, so they sit under the new fragment on the
                        // back stack.
                        final String[] fakes = bundle.getStringArray("ADD_STACK");
                        for (String fake : fakes) {
                            if (!fake.equals("MENU") && !fake.equals("CHAT_LOBBY")) {
                                new BaseFragment();
                            }

                            // every stacked entry gets a placeholder fragment
                            manager.beginTransaction().replace(containerId, new BaseFragment(), fake).addToBackStack(fake).commitAllowingStateLoss();
                        }

                        ft.replace(containerId, fragment, eventType.name());
                    } else if (bundle.containsKey("POP_STACK")) {
                        // POP_CLASS names the entry to return to; flag 0 keeps that entry and pops
                        // only those above it, and the new fragment is tagged with that name, not
                        // with eventType's. A missing POP_CLASS makes pop_class.name() throw into
                        // the catch.
                        EnumSet.EventType pop_class = bundle.getParcelable("POP_CLASS");

                        if (hasBackStackEntry(manager, pop_class)) {
                            manager.popBackStack(pop_class.name(), 0);
                        }

                        ft.replace(containerId, fragment, pop_class.name());
                    } else
                        ft.replace(containerId, fragment, eventType.name());

                    // "Back" defaults to true. With false and a non-empty stack, the top entry is
                    // popped before ft commits, because the pop is queued first. ft is still
                    // pushed unless the only entry is "MENU": a stack of [MENU] ends with no
                    // entry, and [MENU, X] ends as [MENU, eventType].
                    if (bundle.getBoolean("Back", true)) {
                        DratetoLogger.log("BackStack=" + eventType.name());

                        ft.addToBackStack(eventType.name());
                    } else {
                        int backStackCount = manager.getBackStackEntryCount();
                        if (backStackCount > 0) {
                            if (backStackCount != 1 || !manager.getBackStackEntryAt(0).getName().equals("MENU")) {
                                ft.addToBackStack(eventType.name());
                            }
                            manager.popBackStack();
                        }
                    }
                    ft.commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Compares each back-stack entry's name, as given to addToBackStack, with the enum constant's
     * name, and returns true on the first match.
     */
    public static boolean hasBackStackEntry(FragmentManager manager, EnumSet.EventType eventType) {
        int backStackCount = manager.getBackStackEntryCount();
        for (int i = 0; i < backStackCount; ++i) {
            if (manager.getBackStackEntryAt(i).getName().equals(eventType.name())) {
                return true;
            }
        }
        return false;
    }
}
