/*
 * Shows per-date figures for three investor groups on one contract, as a LegalPersonDiagram chart
 * and a list, counted either by traded volume or by open interest. onCreateView loads date ranges
 * and contract prefixes from config, restores saved choices from the sharePreferenceTag store, and
 * builds one popup that serves both the date menu and the total menu. resolveMarket maps stkItem
 * to a prefix and a category. requestLegalPersonData sends them, parses the reply into legalPerson
 * and posts a handler message so that refreshViews fills the adapters. chartMode, functionType,
 * dateIndex and totalMenuIndex are shared by the diagram, the adapters and the tap handling, so
 * every change to them is followed by invalidate and notify calls.
 */
package com.drateto.legalperson;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.drateto.base.BaseFragment;
import com.drateto.base.util.BaseDataKey;
import com.drateto.finance.sqlite.util.SharePreferenceManager;
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.SharePreferenceKey;
import com.drateto.variable.object.legal.LegalPersonItem;
import com.drateto.variable.object.legal.LegalPersonObject;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoTextView;
import com.drateto.widget.legalperson.LegalPersonDiagram;

import java.text.DecimalFormat;

/**
 * Extends BaseFragment and uses its inherited activity, config, isComposite, isNewStockDetail,
 * messageProperties and function members. Landscape is not laid out again in this instance;
 * onConfigurationChanged adds a new BaseLegalPerson for it instead.
 */
public class BaseLegalPerson extends BaseFragment {

    /**
     * Container view id, read from the "container_id" argument on a fresh start or from saved
     * state after recreation. The landscape copy is added into this container, and
     * onSaveInstanceState writes the id back. It stays 0 when the argument is absent.
     */
    private int containerId = 0;
    /**
     * Receives status text from requestLegalPersonData. On success it gets an empty string and on
     * failure the reply message. On a timeout, or when the send returns a negative result, it gets
     * the ERROR_PUBLISH_TIMEOUT text. While this is null, status is dropped.
     */
    private IeventListener eventListener = null;
    /**
     * Layout views looked up in onCreateView. The chart checkboxes and icons among them are used
     * with and without null checks, depending on orientation.
     */
    private ImageView typeImage, fullscreenImage, rotationImage, totalImage, titleTotalImage, functionDateImage, foreignInvestorsImage, investmentTrustImage, dealerImage, functionTypeImage;
    private LegalPersonDiagram diagram;
    private DratetoTextView functionTypeVolume, functionTypeOpenInterest, functionTypeText, titleTotal, functionDate, functionName;
    private DratetoTextView seeMoreText;
    /**
     * Name of the preference store. Every read and write in this class first calls loadPreference
     * with this tag, so a new SharePreferenceManager loads it before any get or put.
     */
    public final static String sharePreferenceTag = "NativeAfterSP";
    /**
     * functionType 0 shows traded volume and 1 shows open interest; it is persisted. dateIndex
     * indexes dateRangeCodes and dateRangeNames together. chartMode 0 is list only, while 1 and 2
     * show the chart and enable the investor checkboxes.
     */
    private int functionType, dateIndex, chartMode;
    /**
     * dateRangeCodes and dateRangeNames are split from two config properties and must have equal
     * length, because one dateIndex reads both. totalMenuItems holds the three choices for the
     * last column and is indexed by totalMenuIndex.
     */
    private String[] dateRangeCodes, dateRangeNames, totalMenuItems = {"合計", "股價", "股價幅度"};
    /**
     * Choice for the last column: 0 is the total of the three groups, 1 the close price, and 2 the
     * price range in percent. It starts at 0 and is not stored in preferences, so each new
     * fragment starts at 0.
     */
    private int totalMenuIndex;
    /**
     * The five draw flags mirror the checkboxes and are persisted. dateListShowing and
     * totalListShowing record which menu the shared popup is showing; the item-click and dismiss
     * listeners use them to pick a branch.
     */
    private boolean drawForeignInvestors, drawInvestmentTrust, drawDealer, drawTotal, drawClose, dateListShowing, totalListShowing;
    /**
     * Created once in onCreateView and then reused for both menus, including after the view is
     * rebuilt.
     */
    private ListPopupWindow popupWindow;
    private PopupAdapter popupAdapter;
    /**
     * Portrait list adapter, created in onCreateView when the view is built in portrait. The
     * landscape adapter below is created when the view is built in landscape.
     */
    private RecycleAdapter recycleAdapter;
    private RecyclerView recyclerView;
    private RecycleAdapterL landscapeAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Toggles the foreign-investor series: it flips the flag, stores it, swaps the checkbox
     * drawable and redraws. The same listener is attached to both the label and the checkbox.
     */
    private View.OnClickListener foreignInvestorsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SharePreferenceManager sp = new SharePreferenceManager(activity);
            // Loads the same tagged store that onCreateView reads, so the flag written below is
            // the one restored when the view is next built.
            sp.loadPreference(sharePreferenceTag);

            // In list mode (chartMode 0) the checkboxes are hidden and a tap does nothing.
            if (chartMode == 1 || chartMode == 2) {
                drawForeignInvestors = !drawForeignInvestors;
                diagram.setIsDrawForeignInvestors(drawForeignInvestors);
                sp.putBoolean(SharePreferenceKey.LEGAL_PERSON_FOREIGN_INVESTORS_ENABLE, drawForeignInvestors);
                if (drawForeignInvestors)
                    foreignInvestorsImage.setBackgroundResource(R.drawable.b_btn_chk_round_chk_small_n);
                else
                    foreignInvestorsImage.setBackgroundResource(R.drawable.b_btn_chk_round_empty_small_n);

                // The open-interest flag is sent again with each toggle, so the diagram redraws
                // the series in whichever mode the volume and open-interest tabs currently select.
                diagram.setIsOpenInterest(functionType == 1);
                diagram.setIsDrawForeignInvestors(drawForeignInvestors);
                diagram.invalidate();
            }
        }
    };
    /**
     * Same toggle pattern as the foreign-investor listener, for the investment-trust series and
     * its stored key.
     */
    private View.OnClickListener investmentTrustClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SharePreferenceManager sp = new SharePreferenceManager(activity);
            sp.loadPreference(sharePreferenceTag);

            if (chartMode == 1 || chartMode == 2) {
                drawInvestmentTrust = !drawInvestmentTrust;
                diagram.setIsDrawInvestmentTrust(drawInvestmentTrust);
                sp.putBoolean(SharePreferenceKey.LEGAL_PERSON_INVESTMENT_TRUST_ENABLE, drawInvestmentTrust);
                if (drawInvestmentTrust)
                    investmentTrustImage.setBackgroundResource(R.drawable.b_btn_chk_round_chk_small_n);
                else
                    investmentTrustImage.setBackgroundResource(R.drawable.b_btn_chk_round_empty_small_n);

                diagram.setIsOpenInterest(functionType == 1);
                diagram.setIsDrawInvestmentTrust(drawInvestmentTrust);
                diagram.invalidate();
            }
        }
    };
    /**
     * Same toggle pattern, for the dealer series and its stored key.
     */
    private View.OnClickListener dealerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SharePreferenceManager sp = new SharePreferenceManager(activity);
            sp.loadPreference(sharePreferenceTag);

            if (chartMode == 1 || chartMode == 2) {
                drawDealer = !drawDealer;
                diagram.setIsDrawDealer(drawDealer);
                sp.putBoolean(SharePreferenceKey.LEGAL_PERSON_DEALER_ENABLE, drawDealer);
                if (drawDealer)
                    dealerImage.setBackgroundResource(R.drawable.b_btn_chk_round_chk_small_n);
                else
                    dealerImage.setBackgroundResource(R.drawable.b_btn_chk_round_empty_small_n);

                diagram.setIsOpenInterest(functionType == 1);
                diagram.setIsDrawDealer(drawDealer);
                diagram.invalidate();
            }
        }
    };
    /**
     * Same toggle pattern, for the series holding the total of the three groups.
     */
    private View.OnClickListener totalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SharePreferenceManager sp = new SharePreferenceManager(activity);
            sp.loadPreference(sharePreferenceTag);

            if (chartMode == 1 || chartMode == 2) {
                drawTotal = !drawTotal;
                diagram.setIsDrawTotal(drawTotal);
                sp.putBoolean(SharePreferenceKey.LEGAL_PERSON_TOTAL_ENABLE, drawTotal);
                if (drawTotal)
                    totalImage.setBackgroundResource(R.drawable.b_btn_chk_round_chk_small_n);
                else
                    totalImage.setBackgroundResource(R.drawable.b_btn_chk_round_empty_small_n);

                diagram.setIsOpenInterest(functionType == 1);
                diagram.setIsDrawTotal(drawTotal);
                diagram.invalidate();
            }
        }
    };
    /**
     * Toggles the close-price line. It is attached to both functionTypeImage and functionTypeText;
     * refreshViews sets that label to the contract name.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SharePreferenceManager sp = new SharePreferenceManager(activity);
            sp.loadPreference(sharePreferenceTag);

            if (chartMode == 1 || chartMode == 2) {
                drawClose = !drawClose;
                sp.putBoolean(SharePreferenceKey.LEGAL_PERSON_CLOSE_ENABLE, drawClose);
                if (drawClose)
                    functionTypeImage.setBackgroundResource(R.drawable.b_btn_chk_round_chk_small_n);
                else
                    functionTypeImage.setBackgroundResource(R.drawable.b_btn_chk_round_empty_small_n);

                diagram.setIsOpenInterest(functionType == 1);
                diagram.setIsDrawClose(drawClose);
                diagram.invalidate();
            }
        }
    };
    /**
     * Set from outside through setOnFullClickListener. The full-screen button forwards its clicks
     * here and does nothing while this is null.
     */
    private View.OnClickListener fullClickListener = null;
    /**
     * Opens the shared popup as the date-range menu. It loads the range names, highlights
     * dateIndex and raises dateListShowing so the item click takes the date branch. It also marks
     * the date label and arrow as open until onDismiss restores them.
     */
    private View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupWindow.setAnchorView(rootView.findViewById(R.id.legal_person_function_date_image_root));
            popupAdapter.setItem(dateRangeNames);
            popupAdapter.setSel_index(dateIndex);
            if (legalPerson == null) {
                popupAdapter.setTitleName(null);
            } else {
                popupAdapter.setTitleName(legalPerson.getStkName());
            }
            popupAdapter.notifyDataSetChanged();
            dateListShowing = true;
            // Blue while the menu is open; onDismiss puts back the grey colour set in
            // onCreateView.
            functionDate.setTextColor(0xff0C8BCF);
            functionDate.invalidate();
            functionDateImage.setImageResource(R.drawable.btn_more_up_pressed);

            // In portrait the list selection is reset to row 0, and below that the list scrolls
            // back to the top while a new range is chosen.
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                if (recycleAdapter != null) {
                    recycleAdapter.setSelectItem(0);
                }
            }

            if (recyclerView != null) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }

            // show() comes before getListView() because ListPopupWindow creates its list view only
            // when it is shown. The divider and cache colour are set on that view on every
            // opening.
            if (popupWindow != null) {
                popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                popupWindow.show();
                popupWindow.getListView().setDivider(null);
                popupWindow.getListView().setCacheColorHint(0);
            }
        }
    };
    /**
     * Opens the shared popup as the total-column menu, anchored to the column title.
     * totalListShowing is raised first, so updateTotalTitle turns the arrow up and the item click
     * takes the total branch.
     */
    private View.OnClickListener totalMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            totalListShowing = true;
            popupAdapter.setItem(totalMenuItems);
            // Highlights the current column choice so the menu opens on it.
            popupAdapter.setSel_index(totalMenuIndex);
            popupAdapter.setTitleName(null);
            popupAdapter.notifyDataSetChanged();
            updateTotalTitle();
            if (popupWindow != null) {
                popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                popupWindow.setAnchorView(titleTotal);
                if (chartMode == 1) {
                    // In chart mode the popup is moved up by the title height times the item
                    // count. For example, a 40 px title with 3 items gives an offset of -120 px,
                    // so the list opens above the title.
                    popupWindow.setVerticalOffset(-(titleTotal.getHeight() * popupAdapter.getCount()));
                }
                popupWindow.show();
                popupWindow.getListView().setDivider(null);
                popupWindow.getListView().setCacheColorHint(0);
            }
        }
    };
    /**
     * Current stock item. It is read by resolveMarket, the title, the see-more event and the close
     * price passed to the diagram, and it is saved in onSaveInstanceState.
     */
    private STKItem stkItem;
    /**
     * Runs refreshViews on the thread whose looper created the fragment. The network callback
     * sends message 2 here after storing legalPerson; message 1 is handled the same way. Any other
     * message returns false.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                refreshViews();
                return true;
            } else if (msg.what == 2) {
                refreshViews();
                return true;
            }
            return false;
        }
    });
    private DratetoTextView foreignInvestorsTitle, investmentTrustTitle, dealerTitle, dateTitle;
    /**
     * rootView is the inflated layout that later lookups search, such as the guidelines, the popup
     * anchors and the button root.
     */
    private View rootView, dividerView, includeView, fullScreenButton, typeButton, rotationButton;
    /**
     * Landscape instance added by onConfigurationChanged. setSTKItem forwards each new item to it
     * while the device is in landscape.
     */
    BaseLegalPerson nestedFragment;
    /**
     * Contract-code prefixes from config, searched in order by resolveMarket. They are filled in
     * onCreateView, so resolveMarket needs that to have run.
     */
    private String[] futuresClassIndex;
    private String[] optionsClassIndex;
    /**
     * Last parsed reply. It is null before the first reply, after resolveMarket clears it, and
     * when parsing fails. refreshViews copies its items into the adapters.
     */
    private LegalPersonObject legalPerson;
    /**
     * Request parameters built by resolveMarket: the category "F" or "O", and the matched prefix,
     * or "" when no prefix matches.
     */
    private String marketCategory = "F";
    private String contractCode = "";

    /**
     * On a stock change only the diagram's price line is closed; new data comes in through
     * setSTKItem.
     */
    @Override
    public void changeStock() {
        if (diagram != null) {
            diagram.setPricelineClose();
        }
    }

    /**
     * Picks up stkItem and loads data when this instance owns its page. In showMode 0 that is the
     * new stock detail, the see-more page or landscape; in other modes it is any page that is not
     * composite. Composite panes in showMode 0 get their item later through setSTKItem. This runs
     * after onCreateView, so functionName and the adapters already exist.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (CommonInfo.showMode == 0) {
            if (isNewStockDetail || config.getBoolean("isSeeMore")) {
                // After recreation, the item that onSaveInstanceState saved under "sktItem" takes
                // precedence over the original argument.
                if (savedInstanceState == null)
                    stkItem = config.getParcelable("sktItem");
                else
                    stkItem = savedInstanceState.getParcelable("sktItem");
                // resolveMarket also clears legalPerson, so the title and the lists stay empty
                // until the requested reply arrives.
                resolveMarket();
            } else if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                if (savedInstanceState == null)
                    stkItem = config.getParcelable("sktItem");
                else
                    stkItem = savedInstanceState.getParcelable("sktItem");
                resolveMarket();
            }
        } else {
            if (!isComposite) {
                stkItem = config.getParcelable("sktItem");
                resolveMarket();
            }
        }
        // Title text. On the new stock detail it is the contract name plus a suffix, centred.
        // Elsewhere it is the stock name, or the code when the name is null, left aligned and
        // white.
        if (functionName != null) {
            functionName.setTextSize(UICalculator.getRatioWidth(activity, 16));
            if (CommonInfo.showMode == 0) {
                functionName.setTextColor(0xff777E81);
                if (isNewStockDetail) {
                    // resolveMarket has just cleared legalPerson on this path, so the suffixed
                    // name is filled in by refreshViews once the reply arrives.
                    if (legalPerson != null)
                        functionName.setText(legalPerson.getStkName() == null ? "" : legalPerson.getStkName() + "三大法人");
                    functionName.setGravity(Gravity.CENTER);
                } else {
                    functionName.setTextColor(0xffffffff);
                    functionName.setText(stkItem.name == null ? stkItem.code : stkItem.name);
                    functionName.setGravity(Gravity.LEFT);
                }
            } else {
                functionName.setTextColor(0xffffffff);
                functionName.setText(stkItem.name == null ? stkItem.code : stkItem.name);
                functionName.setGravity(Gravity.LEFT);
            }
            functionName.setVisibility(View.VISIBLE);
            functionName.invalidate();
        }
        // Requests data on the same pages that picked up stkItem above; composite panes request
        // from setSTKItem instead.
        if (CommonInfo.showMode == 0 && (isNewStockDetail || config.getBoolean("isSeeMore"))) {
            requestLegalPersonData();
        } else if (!isComposite) {
            requestLegalPersonData();
        }
        // Landscape hides the action bar. Portrait shows it only for standalone pages that are not
        // the see-more page.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            getSupportActionBar().hide();
        } else {
            if (!isComposite && !config.getBoolean("isSeeMore"))
                getSupportActionBar().show();
        }
        // A composite pane in showMode 0 keeps the action bar hidden and notifies its parent
        // fragment with request code 107 and no intent.
        if (isComposite && CommonInfo.showMode == 0 && !config.getBoolean("isSeeMore")) {
            getSupportActionBar().hide();
            getParentFragment().onActivityResult(107, 0, null);
        }
    }

    /**
     * Request code 1001 re-reads the stored chart preference instead of keeping the current
     * chartMode. It applies that preference, pushes every current flag to the diagram, and then
     * calls refreshViews to lay the page out again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            SharePreferenceManager sharePreferenceManager = new SharePreferenceManager(activity);
            sharePreferenceManager.loadPreference(sharePreferenceTag);
            boolean isShowChart = sharePreferenceManager.getBoolean(BaseDataKey.AFTER_KEY + "isShowChart", true);
            if (isShowChart) {
                chartMode = 1;
            } else {
                chartMode = 0;
            }
            if (chartMode != 0) {
                diagram.setTextSize(UICalculator.getRatioWidth(activity, 10));
                // Circles are drawn for every range code except "1"; the same rule is applied
                // wherever the range or the chart mode changes.
                diagram.setIsShowCircle(!dateRangeCodes[dateIndex].equals("1"));
                diagram.setIsOpenInterest(functionType == 1);
                diagram.setIsDrawForeignInvestors(drawForeignInvestors);
                diagram.setIsDrawInvestmentTrust(drawInvestmentTrust);
                diagram.setIsDrawDealer(drawDealer);
                diagram.setIsDrawTotal(drawTotal);
                diagram.setIsDrawClose(drawClose);
            }
            refreshViews();
        }
    }

    /**
     * In landscape a new BaseLegalPerson is added into containerId on the back stack, and the
     * current item is passed through the config bundle. In portrait that entry is popped unless
     * this is a composite pane. commitAllowingStateLoss lets the commit go through even after
     * state has been saved.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            FragmentTransaction trans = getFragmentManager().beginTransaction();
            nestedFragment = new BaseLegalPerson();
            config.putParcelable("sktItem", stkItem);
            nestedFragment.setArguments(config);
            trans.add(containerId, nestedFragment);
            trans.addToBackStack(null);
            trans.commitAllowingStateLoss();
        } else {
            if (!isComposite)
                getFragmentManager().popBackStack();
        }
    }

    /**
     * containerId comes from the arguments on a fresh start and from saved state on recreation.
     * Any exception while reading the arguments is printed and leaves the id at 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            try {
                containerId = config.getInt("container_id", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            containerId = savedInstanceState.getInt("container_id");
        }
    }

    /**
     * Builds the whole view: config lists, stored choices, chartMode, every control and listener,
     * the shared popup and the list. It then styles the tabs and calls refreshViews. Fields
     * outlive the view, so the popup, the adapters and the flags are reused when the view is
     * rebuilt.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each property is split on commas. A missing key makes getProperty return null and the
        // split fail, so all four keys must exist in the config.
        dateRangeCodes = CommonUtility.getConfigProperties(activity).getProperty("LEGAL_PERSON_DATE_RANGE_CODE").split(",");
        dateRangeNames = CommonUtility.getConfigProperties(activity).getProperty("LEGAL_PERSON_DATE_RANGE_NAME").split(",");
        futuresClassIndex = CommonUtility.getConfigProperties(activity).getProperty("FUTURES_CLASS_INDEX").split(",");
        optionsClassIndex = CommonUtility.getConfigProperties(activity).getProperty("OPTIONS_CLASS_INDEX").split(",");

        SharePreferenceManager sharePreferenceManager = new SharePreferenceManager(activity);
        sharePreferenceManager.loadPreference(sharePreferenceTag);
        dateIndex = sharePreferenceManager.getInt(SharePreferenceKey.LEGAL_PERSON_DATE, 0);
        // A stored index past the end of the current list falls back to 0 and is written back; for
        // example, a saved 5 with only 4 configured codes becomes 0.
        if (dateIndex >= dateRangeCodes.length) {
            dateIndex = 0;
            sharePreferenceManager.putInt(SharePreferenceKey.LEGAL_PERSON_DATE, dateIndex);
        }
        // In showModes 1 and 2 a composite pane is forced to the list, and a standalone page
        // follows the stored isShowChart flag. showMode 0 always follows the flag. Any other
        // showMode leaves chartMode at its current value.
        if (CommonInfo.showMode == 2) {
            if (isComposite == false) {
                boolean showChart = sharePreferenceManager.getBoolean(BaseDataKey.AFTER_KEY + "isShowChart", true);
                if (showChart) {
                    chartMode = 1;
                } else {
                    chartMode = 0;
                }
            } else {
                chartMode = 0;
            }
        } else if (CommonInfo.showMode == 1) {
            if (isComposite == false) {
                boolean showChart = sharePreferenceManager.getBoolean(BaseDataKey.AFTER_KEY + "isShowChart", true);
                if (showChart) {
                    chartMode = 1;
                } else {
                    chartMode = 0;
                }
            } else {
                chartMode = 0;
            }
        } else if (CommonInfo.showMode == 0) {
            boolean showChart = sharePreferenceManager.getBoolean(BaseDataKey.AFTER_KEY + "isShowChart", true);

            if (showChart) {
                chartMode = 1;
            } else {
                chartMode = 0;
            }
        }
        // Restores the tab and the five series flags. With nothing stored, the page starts on
        // volume with every series and the close line turned on.
        functionType = sharePreferenceManager.getInt(SharePreferenceKey.LEGAL_PERSON_FUNCTION_TYPE, 0);
        drawForeignInvestors = sharePreferenceManager.getBoolean(SharePreferenceKey.LEGAL_PERSON_FOREIGN_INVESTORS_ENABLE, true);
        drawInvestmentTrust = sharePreferenceManager.getBoolean(SharePreferenceKey.LEGAL_PERSON_INVESTMENT_TRUST_ENABLE, true);
        drawDealer = sharePreferenceManager.getBoolean(SharePreferenceKey.LEGAL_PERSON_DEALER_ENABLE, true);
        drawTotal = sharePreferenceManager.getBoolean(SharePreferenceKey.LEGAL_PERSON_TOTAL_ENABLE, true);
        drawClose = sharePreferenceManager.getBoolean(SharePreferenceKey.LEGAL_PERSON_CLOSE_ENABLE, true);

        rootView = inflater.inflate(R.layout.fragment_legal_person_v3, container, false);
        // includeView is a notice layer filled with the FUNCTION_NOT_SUPPORT_1 text.
        // requestLegalPersonData shows it when the current menu lacks the feature and hides it
        // before each request.
        includeView = rootView.findViewById(R.id.include);
        ((TextView) (includeView.findViewById(R.id.text))).setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
        ((TextView) (includeView.findViewById(R.id.text))).setText(String.format(messageProperties.getProperty("FUNCTION_NOT_SUPPORT_1"), "三大法人"));

        // Range label. It opens the date menu, as does its arrow area further down.
        functionDate = (DratetoTextView) rootView.findViewById(R.id.legal_person_function_date);
        functionDate.setTextSize(UICalculator.getRatioWidth(activity, 14));
        functionDate.setTextMargin(UICalculator.getRatioWidth(activity, 4));
        functionDate.setTextColor(0xffE1E1E1);
        functionDate.setBackgroundColor(0xff2C3235);
        functionDate.setGravity(Gravity.CENTER);
        functionDate.setOnClickListener(dateClickListener);

        functionDateImage = (ImageView) rootView.findViewById(R.id.legal_person_function_date_image);
        functionDateImage.getLayoutParams().width = UICalculator.getRatioWidth(activity, 10);
        functionDateImage.getLayoutParams().height = UICalculator.getRatioWidth(activity, 10);
        // The arrow follows dateListShowing, which can still be set if the view is rebuilt while
        // the popup is open.
        if (dateListShowing) {
            functionDateImage.setImageResource(R.drawable.btn_more_up_pressed);
        } else {
            functionDateImage.setImageResource(R.drawable.btn_more_down_normal);
        }

        rootView.findViewById(R.id.legal_person_function_date_image_root).setOnClickListener(dateClickListener);

        functionTypeVolume = (DratetoTextView) rootView.findViewById(R.id.legal_person_function_type_volume);
        functionTypeVolume.setTextSize(UICalculator.getRatioWidth(activity, 14));
        functionTypeVolume.setTextMargin(UICalculator.getRatioWidth(activity, 4));
        functionTypeVolume.setGravity(Gravity.CENTER);
        functionTypeVolume.setText("交易口數");
        // Volume tab. It stores functionType 0, redraws the diagram when the diagram is visible,
        // and rebinds the adapter for this orientation, because volume shows every item while open
        // interest skips the first.
        functionTypeVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                functionType = 0;
                // Writes through the manager created at the top of onCreateView, which already
                // loaded the tagged store.
                sharePreferenceManager.putInt(SharePreferenceKey.LEGAL_PERSON_FUNCTION_TYPE, functionType);
                if (chartMode == 1 || chartMode == 2) {
                    diagram.setIsOpenInterest(false);
                    diagram.invalidate();
                }
                if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    landscapeAdapter.notifyDataSetChanged();
                } else {
                    recycleAdapter.notifyDataSetChanged();
                }
                updateFunctionTypeStyle();
            }
        });
        functionTypeOpenInterest = (DratetoTextView) rootView.findViewById(R.id.legal_person_function_type_open_interest);
        functionTypeOpenInterest.setTextSize(UICalculator.getRatioWidth(activity, 14));
        functionTypeOpenInterest.setTextMargin(UICalculator.getRatioWidth(activity, 4));
        functionTypeOpenInterest.setGravity(Gravity.CENTER);
        functionTypeOpenInterest.setText("未平倉");
        functionTypeOpenInterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open-interest tab. It stores functionType 1; the adapters then show one row
                // fewer, because item 0 is skipped when there is more than one item.
                functionType = 1;
                sharePreferenceManager.putInt(SharePreferenceKey.LEGAL_PERSON_FUNCTION_TYPE, functionType);
                if (chartMode == 1 || chartMode == 2) {
                    diagram.setIsOpenInterest(true);
                    diagram.invalidate();
                }
                if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    landscapeAdapter.notifyDataSetChanged();
                } else {
                    recycleAdapter.notifyDataSetChanged();
                }
                updateFunctionTypeStyle();
            }
        });

        typeButton = rootView.findViewById(R.id.legal_person_type);
        if (typeButton != null) {
            // Switches between list (0) and chart (1); any non-zero mode becomes 0. The choice is
            // stored as isShowChart. When the chart turns on, every current flag is pushed to the
            // diagram before refreshViews moves the guidelines and sets visibility.
            typeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chartMode == 0) {
                        chartMode = 1;
                    } else {
                        chartMode = 0;
                    }
                    if (chartMode == 0) {
                        sharePreferenceManager.putBoolean(BaseDataKey.AFTER_KEY + "isShowChart", false);
                    } else if (chartMode == 1) {
                        sharePreferenceManager.putBoolean(BaseDataKey.AFTER_KEY + "isShowChart", true);
                    }
                    if (chartMode != 0) {
                        diagram.setTextSize(UICalculator.getRatioWidth(activity, 10));
                        diagram.setIsShowCircle(!dateRangeCodes[dateIndex].equals("1"));
                        diagram.setIsOpenInterest(functionType == 1);
                        diagram.setIsDrawForeignInvestors(drawForeignInvestors);
                        diagram.setIsDrawInvestmentTrust(drawInvestmentTrust);
                        diagram.setIsDrawDealer(drawDealer);
                        diagram.setIsDrawTotal(drawTotal);
                        diagram.setIsDrawClose(drawClose);
                    }
                    refreshViews();
                }
            });
        }

        fullScreenButton = rootView.findViewById(R.id.legal_person_full_screen);
        if (fullScreenButton != null) {
            fullScreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delegates to whatever listener was set from outside; with none set, the tap
                    // is ignored.
                    if (fullClickListener != null) {
                        fullClickListener.onClick(v);
                    }
                }
            });
        }
        rotationButton = rootView.findViewById(R.id.legal_person_rotation);
        if (rotationButton != null) {
            // Swaps the requested orientation between portrait and landscape; any other requested
            // orientation is left as it is.
            rotationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            });
        }
        typeImage = (ImageView) rootView.findViewById(R.id.legal_person_type_image);
        if (typeImage != null) {
            typeImage.getLayoutParams().width = UICalculator.getRatioWidth(activity, 16);
            typeImage.getLayoutParams().height = UICalculator.getRatioWidth(activity, 12);
        }
        fullscreenImage = (ImageView) rootView.findViewById(R.id.legal_person_fullscreen_image);
        if (fullscreenImage != null) {
            fullscreenImage.getLayoutParams().width = UICalculator.getRatioWidth(activity, 16);
            fullscreenImage.getLayoutParams().height = UICalculator.getRatioWidth(activity, 16);
        }
        rotationImage = (ImageView) rootView.findViewById(R.id.legal_person_rotation_image);
        if (rotationImage != null) {
            rotationImage.getLayoutParams().width = UICalculator.getRatioWidth(activity, 18);
            rotationImage.getLayoutParams().height = UICalculator.getRatioWidth(activity, 14);
        }
        diagram = (LegalPersonDiagram) rootView.findViewById(R.id.legal_person_diagram);
        // Landscape uses a tick size of 40, except for range code "1", which uses 20 as portrait
        // does. The same choice is made again when a new range is picked.
        if (diagram != null) {
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                if (dateRangeCodes[dateIndex].equals("1")) {
                    diagram.setTickSize(20);
                } else {
                    diagram.setTickSize(40);
                }
            } else {
                diagram.setTickSize(20);
            }
            diagram.setTextSize(UICalculator.getRatioWidth(activity, 10));
            diagram.setIsShowCircle(!dateRangeCodes[dateIndex].equals("1"));
            diagram.setIsOpenInterest(functionType == 1);
            diagram.setIsDrawForeignInvestors(drawForeignInvestors);
            diagram.setIsDrawInvestmentTrust(drawInvestmentTrust);
            diagram.setIsDrawDealer(drawDealer);
            diagram.setIsDrawTotal(drawTotal);
            diagram.setIsDrawClose(drawClose);
            diagram.invalidate();

            // Maps a chart index to the list. In open-interest mode list row n shows item n+1, so
            // chart index 3 scrolls to row 2. The landscape adapter compares its selection with
            // the row, so it stores index-1. The portrait adapter compares with the item index, so
            // it stores index, and only the scroll uses index-1.
            diagram.setOnQueryPriceLine(new LegalPersonDiagram.OnQueryPriceLine() {

                @Override
                public void onSetPosition(int index) {
                    if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        // The diagram can call back before the adapter for this orientation
                        // exists; in that case the call is ignored.
                        if (landscapeAdapter == null) return;
                        if (functionType == 1 && landscapeAdapter.getItemCount() > 1) {
                            //未平倉選到日期會選到上一個
                            landscapeAdapter.setSelectItem(index - 1);
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(index - 1, 0);
                        } else {
                            landscapeAdapter.setSelectItem(index);
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(index, 0);
                        }
                        landscapeAdapter.notifyDataSetChanged();
                    } else {
                        if (recycleAdapter == null) return;
                        // The selection is an item index here, because the portrait adapter
                        // compares it after shifting rows.
                        recycleAdapter.setSelectItem(index);
                        recycleAdapter.notifyDataSetChanged();
                        if (functionType == 1 && recycleAdapter.getItemCount() > 1) {
                            //未平倉選到日期會選到上一個
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(index - 1, 0);
                        } else {
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(index, 0);
                        }
                    }
                }
            });
            // The condition works out to isComposite or showMode 0.
            if (isComposite || (CommonInfo.showMode == 0 && !isComposite)) {
                diagram.setOnSingleClick(new LegalPersonDiagram.OnSingleClick() {

                    @Override
                    public void onClick() {

                    }
                });
                diagram.setOnDoubleClick(new LegalPersonDiagram.OnDoubleClick() {

                    @Override
                    public void onClick() {

                    }
                });
                // Moves reported by the diagram are routed to handleViewMove.
                diagram.setOnViewMove(new LegalPersonDiagram.OnViewMove() {
                    @Override
                    public void onMove(boolean check) {
                        handleViewMove(check);
                    }
                });
                diagram.setOnLongClick(new LegalPersonDiagram.OnLongClick() {
                    @Override
                    public void onLongClick(View v) {

                    }
                });
            }
        }

        DratetoTextView chooseForeignInvestors_Text = (DratetoTextView) rootView.findViewById(R.id.legal_person_choose_foreign_investors_text); //外資
        // The label and the checkbox share one listener, so tapping either one toggles the series.
        if (chooseForeignInvestors_Text != null) {
            chooseForeignInvestors_Text.setText("外 資");
            chooseForeignInvestors_Text.setGravity(Gravity.CENTER);
            chooseForeignInvestors_Text.setTextColor(0xff7A50A4);
            chooseForeignInvestors_Text.setTextSize(UICalculator.getRatioWidth(activity, 13)); // 圖表文字大小
            chooseForeignInvestors_Text.setOnClickListener(foreignInvestorsClickListener);
        }
        foreignInvestorsImage = (ImageView) rootView.findViewById(R.id.legal_person_choose_foreign_investors_image);
        // The checkbox is sized to 15 ratio units and drawn checked or empty from the stored flag.
        if (foreignInvestorsImage != null) {
            ViewGroup.LayoutParams btnParam = foreignInvestorsImage.getLayoutParams();
            btnParam.height = UICalculator.getRatioWidth(activity, 15);
            btnParam.width = UICalculator.getRatioWidth(activity, 15);
            foreignInvestorsImage.setLayoutParams(btnParam);
            if (drawForeignInvestors) {
                foreignInvestorsImage.setBackgroundResource(R.drawable.b_btn_chk_round_chk_small_n);
            } else {
                foreignInvestorsImage.setBackgroundResource(R.drawable.b_btn_chk_round_empty_small_n);
            }
            foreignInvestorsImage.setOnClickListener(foreignInvestorsClickListener);
        }

        // Same label-and-checkbox pair for the investment-trust series.
        DratetoTextView chooseInvestmentTrust_Text = (DratetoTextView) rootView.findViewById(R.id.legal_person_choose_investment_trust_text); //投信
        if (chooseInvestmentTrust_Text != null) {
            chooseInvestmentTrust_Text.setText("投 信");
            chooseInvestmentTrust_Text.setGravity(Gravity.CENTER);
            chooseInvestmentTrust_Text.setTextColor(0xff953D00);
            chooseInvestmentTrust_Text.setTextSize(UICalculator.getRatioWidth(activity, 13)); // 圖表文字大小
            chooseInvestmentTrust_Text.setOnClickListener(investmentTrustClickListener);
        }
        investmentTrustImage = (ImageView) rootView.findViewById(R.id.legal_person_choose_investment_trust_image);
        if (investmentTrustImage != null) {
            ViewGroup.LayoutParams btnParam = investmentTrustImage.getLayoutParams();
            btnParam.height = UICalculator.getRatioWidth(activity, 15);
            btnParam.width = UICalculator.getRatioWidth(activity, 15);
            investmentTrustImage.setLayoutParams(btnParam);
            if (drawInvestmentTrust) {
                investmentTrustImage.setBackgroundResource(R.drawable.b_btn_chk_round_chk_small_n);
            } else {
                investmentTrustImage.setBackgroundResource(R.drawable.b_btn_chk_round_empty_small_n);
            }
            investmentTrustImage.setOnClickListener(investmentTrustClickListener);
        }

        // Same label-and-checkbox pair for the dealer series.
        DratetoTextView chooseDealer_Text = (DratetoTextView) rootView.findViewById(R.id.legal_person_choose_dealer_text); //自營商
        if (chooseDealer_Text != null) {
            chooseDealer_Text.setText("自營商");
            chooseDealer_Text.setGravity(Gravity.CENTER);
            chooseDealer_Text.setTextColor(0xff6B7C0C);
            chooseDealer_Text.setTextSize(UICalculator.getRatioWidth(activity, 13));
            chooseDealer_Text.setOnClickListener(dealerClickListener);
        }
        dealerImage = (ImageView) rootView.findViewById(R.id.legal_person_choose_dealer_image);
        if (dealerImage != null) {
            ViewGroup.LayoutParams btnParam = dealerImage.getLayoutParams();
            btnParam.height = UICalculator.getRatioWidth(activity, 15);
            btnParam.width = UICalculator.getRatioWidth(activity, 15);
            dealerImage.setLayoutParams(btnParam);
            if (drawDealer) {
                dealerImage.setBackgroundResource(R.drawable.b_btn_chk_round_chk_small_n);
            } else {
                dealerImage.setBackgroundResource(R.drawable.b_btn_chk_round_empty_small_n);
            }
            dealerImage.setOnClickListener(dealerClickListener);
        }

        // Same label-and-checkbox pair for the series holding the total of the three groups.
        DratetoTextView chooseTotal_Text = (DratetoTextView) rootView.findViewById(R.id.legal_person_choose_total_text); //合計
        if (chooseTotal_Text != null) {
            chooseTotal_Text.setText("合 計");
            chooseTotal_Text.setGravity(Gravity.CENTER);
            chooseTotal_Text.setTextColor(0xff0C8BCF);
            chooseTotal_Text.setTextSize(UICalculator.getRatioWidth(activity, 13));
            chooseTotal_Text.setOnClickListener(totalClickListener);
        }
        totalImage = (ImageView) rootView.findViewById(R.id.legal_person_choose_total_image);
        if (totalImage != null) {
            ViewGroup.LayoutParams btnParam = totalImage.getLayoutParams();
            btnParam.height = UICalculator.getRatioWidth(activity, 15);
            btnParam.width = UICalculator.getRatioWidth(activity, 15);
            totalImage.setLayoutParams(btnParam);
            if (drawTotal) {
                totalImage.setBackgroundResource(R.drawable.b_btn_chk_round_chk_small_n);
            } else {
                totalImage.setBackgroundResource(R.drawable.b_btn_chk_round_empty_small_n);
            }
            totalImage.setOnClickListener(totalClickListener);
        }

        functionTypeImage = (ImageView) rootView.findViewById(R.id.legal_person_choose_func_type_image);
        // Close-line checkbox. Its label, functionTypeText, gets the contract name in
        // refreshViews.
        if (functionTypeImage != null) {
            if (drawClose) {
                functionTypeImage.setBackgroundResource(R.drawable.b_btn_chk_round_chk_small_n);
            } else {
                functionTypeImage.setBackgroundResource(R.drawable.b_btn_chk_round_empty_small_n);
            }
            ViewGroup.LayoutParams btnParam = functionTypeImage.getLayoutParams();
            btnParam.height = UICalculator.getRatioWidth(activity, 15);
            btnParam.width = UICalculator.getRatioWidth(activity, 15);
            functionTypeImage.setLayoutParams(btnParam);
            functionTypeImage.setOnClickListener(closeClickListener);
        }

        functionTypeText = (DratetoTextView) rootView.findViewById(R.id.legal_person_choose_func_type_text);
        if (functionTypeText != null) {
            functionTypeText.setGravity(Gravity.CENTER);
            functionTypeText.setTextColor(0xffFFF700);
            functionTypeText.setTextSize(UICalculator.getRatioWidth(activity, 13));
            functionTypeText.setOnClickListener(closeClickListener);
        }

        // Column headers for the portrait list. Only the last one, titleTotal, changes text,
        // following totalMenuIndex.
        dateTitle = (DratetoTextView) rootView.findViewById(R.id.legal_person_title_date);
        if (dateTitle != null) {
            dateTitle.setGravity(Gravity.LEFT);
            dateTitle.setTextColor(0xffA3AEB2);
            dateTitle.setTextSize(UICalculator.getRatioWidth(activity, 14));
            dateTitle.setTextMargin(UICalculator.getRatioWidth(activity, 4));
        }

        foreignInvestorsTitle = (DratetoTextView) rootView.findViewById(R.id.legal_person_title_foreign_investors);
        if (foreignInvestorsTitle != null) {
            foreignInvestorsTitle.setTextColor(0xffA3AEB2);
            foreignInvestorsTitle.setTextSize(UICalculator.getRatioWidth(activity, 14));
            foreignInvestorsTitle.setText("外資");
            foreignInvestorsTitle.setTextMargin(UICalculator.getRatioWidth(activity, 4));
        }
        investmentTrustTitle = (DratetoTextView) rootView.findViewById(R.id.legal_person_title_investment_trust);
        if (investmentTrustTitle != null) {
            investmentTrustTitle.setTextColor(0xffA3AEB2);
            investmentTrustTitle.setTextSize(UICalculator.getRatioWidth(activity, 14));
            investmentTrustTitle.setText("投信");
            investmentTrustTitle.setTextMargin(UICalculator.getRatioWidth(activity, 4));
        }
        dealerTitle = (DratetoTextView) rootView.findViewById(R.id.legal_person_title_dealer);
        if (dealerTitle != null) {
            dealerTitle.setTextColor(0xffA3AEB2);
            dealerTitle.setTextSize(UICalculator.getRatioWidth(activity, 14));
            dealerTitle.setText("自營商");
            dealerTitle.setTextMargin(UICalculator.getRatioWidth(activity, 4));
        }
        // Tapping the last column's title, or its arrow area below, opens the total-column menu.
        titleTotal = (DratetoTextView) rootView.findViewById(R.id.legal_person_title_total);
        if (titleTotal != null) {
            titleTotal.setBackgroundColor(0xff182125);
            titleTotal.setTextSize(UICalculator.getRatioWidth(activity, 14));
            titleTotal.setOnClickListener(totalMenuClickListener);
            titleTotal.setTextMargin(UICalculator.getRatioWidth(activity, 4));
        }
        titleTotalImage = (ImageView) rootView.findViewById(R.id.legal_person_title_total_image);
        if (titleTotalImage != null) {
            titleTotalImage.getLayoutParams().width = UICalculator.getRatioWidth(activity, 10);
            titleTotalImage.getLayoutParams().height = UICalculator.getRatioWidth(activity, 10);
            if (totalListShowing) {
                titleTotalImage.setImageResource(R.drawable.btn_more_up_normal);
            } else {
                titleTotalImage.setImageResource(R.drawable.btn_more_down_normal);
            }
        }
        if (rootView.findViewById(R.id.legal_person_title_total_image_root) != null) {
            rootView.findViewById(R.id.legal_person_title_total_image_root).setBackgroundColor(0xff182125);
            rootView.findViewById(R.id.legal_person_title_total_image_root).setOnClickListener(totalMenuClickListener);
        }
        // Sets the title and arrow from totalMenuIndex before the popup exists. It runs again on
        // every refresh, menu opening and dismiss.
        updateTotalTitle();
        // The popup and its adapter are kept across view rebuilds. The width is a third of the
        // screen width; for example, 1080 px gives 360 px.
        if (popupWindow == null)
            popupWindow = new ListPopupWindow(activity);
        if (popupAdapter == null)
            popupAdapter = new PopupAdapter();
        popupWindow.setAdapter(popupAdapter);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setWidth((int) UICalculator.getWidth(activity) / 3);
        popupWindow.setModal(true);
        popupWindow.setListSelector(null);
        popupWindow.setForceIgnoreOutsideTouch(true);
        // One item listener serves both menus and picks its branch from dateListShowing or
        // totalListShowing. dismiss() triggers onDismiss, which clears the flag, but by then the
        // branch has already been chosen.
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (popupAdapter != null) {
                    popupAdapter.setSel_index(position);
                }
                if (dateListShowing) {
                    popupWindow.dismiss();

                    // A new range recomputes the tick size, closes the price line, clears old rows
                    // and the diagram's data, stores the index and sends a new request. The reply
                    // fills the views again through the handler.
                    dateIndex = position;

                    if (diagram != null) {
                        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            if (dateRangeCodes[dateIndex].equals("1")) {
                                diagram.setTickSize(20);
                            } else {
                                diagram.setTickSize(40);
                            }
                        } else {
                            diagram.setTickSize(20);
                        }
                        // Closing the price line drops any selection made on the old data.
                        diagram.setOpenPriceLine(false);
                    }

                    if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        landscapeAdapter.notifyDataSetChanged();
                    } else {
                        // Only the portrait adapter is emptied here; the landscape adapter keeps
                        // its rows until refreshViews replaces them.
                        recycleAdapter.setItems(null);
                        recycleAdapter.notifyDataSetChanged();
                    }

                    if (diagram != null) {
                        diagram.setItem(null);
                        diagram.setIsShowCircle((!dateRangeCodes[dateIndex].equals("1")));
                        diagram.invalidate();
                    }

                    sharePreferenceManager.putInt(SharePreferenceKey.LEGAL_PERSON_DATE, dateIndex);
                    // Uses the new dateIndex, so the query carries the chosen range code.
                    requestLegalPersonData();
                } else if (totalListShowing) {
                    // Stores the column choice, updates the title, and rebinds the rows so each
                    // one shows the chosen value.
                    totalMenuIndex = position;
                    updateTotalTitle();
                    if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        landscapeAdapter.notifyDataSetChanged();
                    } else {
                        recycleAdapter.notifyDataSetChanged();
                    }
                    popupWindow.dismiss();
                }
            }
        });
        // Restores either the date label colour and arrow or the total arrow, whichever menu was
        // open, whether it closed through a pick or some other way.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dateListShowing) {
                    dateListShowing = false;
                    functionDate.setTextColor(0xffE1E1E1);
                    functionDate.invalidate();
                    functionDateImage.setImageResource(R.drawable.btn_more_down_normal);
                }
                if (totalListShowing) {
                    totalListShowing = false;
                    updateTotalTitle();
                }
            }
        });
        // In the embedded stock detail the list does not take part in nested scrolling. The
        // decoration and the adapter are chosen from the orientation at creation; the landscape
        // instance is a separate fragment with its own view.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.legal_person_list);
        if (CommonInfo.showMode == 0 && isNewStockDetail) {
            ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        }
        recyclerView.addItemDecoration(new RecycleItemDecoration(activity));
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (landscapeAdapter == null) {
                landscapeAdapter = new RecycleAdapterL();
            }
            recyclerView.setAdapter(landscapeAdapter);
        } else {
            if (recycleAdapter == null) {
                recycleAdapter = new RecycleAdapter();
            }
            recyclerView.setAdapter(recycleAdapter);
        }

        // Composite panes route root and list touches to a detector built for position 0. Its
        // single-tap handling returns early for the embedded stock detail and for portrait row 0.
        if (isComposite) {
            GestureDetector gestureDetector;
            gestureDetector = new GestureDetector(activity,
                    new GestureWindowListView(0)); // 手勢偵測設定
            rootView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });

            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });

        }

        // Looked up here and used afterwards by onActivityCreated and refreshViews.
        functionName = (DratetoTextView) rootView.findViewById(R.id.legal_person_function_name);
        seeMoreText = (DratetoTextView) rootView.findViewById(R.id.legal_person_see_more);
        if (seeMoreText != null) {
            // Shown only in the stock detail's composite pane, which opens the full page.
            seeMoreText.setVisibility(isComposite && !config.getBoolean("isSeeMore") ? View.VISIBLE : View.GONE);
            seeMoreText.setText("點選查看更多");
            seeMoreText.setTextSize(UICalculator.getRatioWidth(activity, 12));
            seeMoreText.setGravity(Gravity.CENTER);
            seeMoreText.setTextColor(0xff777E81);
            // Notifies the parent with code 1002, then asks the function host to open this screen
            // as a standalone see-more page with this item, isSeeMore true and back true. That
            // page loads its own data and hides the full-screen button. The local bundle named
            // config shadows the inherited field.
            seeMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getParentFragment().onActivityResult(1002, 0, null);
                    Bundle config = new Bundle();
                    config.putString("FunctionEvent", "NewStockDetail_NativeSpCorp");
                    config.putString("FunctionType", "EventManager");
                    Bundle Configs = new Bundle();
                    Configs.putString("stkID", stkItem.code);
                    Configs.putParcelable("sktItem", stkItem);
                    Configs.putBoolean("isSeeMore", true);
                    Configs.putBoolean("NewStockDetail", false);
                    Configs.putBoolean("back", true);
                    config.putBundle("Config", Configs);
                    function.doFunctionEvent(config);
                }

            });
            seeMoreText.invalidate();
        }
        // Applies the restored tab style and lays out the page; data arrives later through the
        // handler.
        updateFunctionTypeStyle();
        refreshViews();
        return rootView;
    }

    /**
     * Turns the host's bottom menu back on when leaving a standalone showMode 0 page that is
     * neither the new stock detail nor the see-more page.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (CommonInfo.showMode == 0 && !isNewStockDetail && !config.getBoolean("isSeeMore"))
            function.setBottomMenuEnable(true);
    }

    /**
     * Back in landscape asks for portrait; back in portrait on a standalone page pops it. The back
     * key is consumed in every case, including in composite panes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                if (!isComposite)
                    getFragmentManager().popBackStack();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * A composite pane in showMode 0 outside the new stock detail notifies its parent with request
     * code 105 on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (CommonInfo.showMode == 0 && isComposite && !isNewStockDetail)
            getParentFragment().onActivityResult(105, 0, null);
    }

    /**
     * Saves the keys that onActivityCreated and onCreate read back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("sktItem", stkItem);
        outState.putInt("container_id", containerId);
    }

    public void setEventListener(IeventListener listener) {
        this.eventListener = listener;
    }

    public void setOnFullClickListener(View.OnClickListener listener) {
        this.fullClickListener = listener;
    }

    /**
     * Accepts a new item: resolveMarket recomputes the request parameters and clears legalPerson,
     * the diagram is emptied, and data is requested when marketType is known. resolveMarket reads
     * stkItem.marketType, so the item is expected to be non-null, and it needs the prefix lists
     * from onCreateView.
     */
    @Override
    public void setSTKItem(STKItem stkItem) {
        this.stkItem = stkItem;
        resolveMarket();
        if (diagram != null) {
            diagram.setItem(null);
            diagram.invalidate();
        }
        if (stkItem != null && stkItem.marketType != null)
            requestLegalPersonData();
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // In landscape the nested copy receives the same item, so it reloads with this item.
            if (null != nestedFragment) {
                nestedFragment.setSTKItem(stkItem);
            }
        }
    }

    @Override
    public void refreshData() {

    }

    /**
     * The selected tab gets light text on a filled background, and the other tab gets grey text on
     * the frame drawable. functionType 0 selects the volume tab; any other value selects the
     * open-interest tab.
     */
    private void updateFunctionTypeStyle() {
        if (functionTypeVolume != null) {
            if (functionType == 0) {
                functionTypeVolume.setTextColor(0xffE1E1E1);
                functionTypeVolume.setBackgroundColor(0xff2C3235);
            } else {
                functionTypeVolume.setTextColor(0xffA3AEB2);
                functionTypeVolume.setBackgroundResource(R.drawable.bg_legal_person_frame);
            }
            functionTypeVolume.invalidate();
        }
        if (functionTypeOpenInterest != null) {
            if (functionType == 1) {
                functionTypeOpenInterest.setTextColor(0xffE1E1E1);
                functionTypeOpenInterest.setBackgroundColor(0xff2C3235);
            } else {
                functionTypeOpenInterest.setTextColor(0xffA3AEB2);
                functionTypeOpenInterest.setBackgroundResource(R.drawable.bg_legal_person_frame);
            }
            functionTypeOpenInterest.invalidate();
        }
    }

    /**
     * Brings every view in line with the shared fields and legalPerson: guidelines, date and title
     * text, mode icons, portrait visibility, adapter rows, the diagram redraw, the see-more layout
     * and the total title. It runs after every data arrival and mode change.
     */
    private void refreshViews() {
        updateGuidelines();

        if (functionDate != null) {
            functionDate.setVisibility(View.VISIBLE);
            // Date label: outside the new stock detail it is the contract name followed by the
            // range name, so name "AB" and range "CD" give "ABCD". Before data arrives it is the
            // range name alone.
            StringBuilder ssb = new StringBuilder();
            if (legalPerson != null && !isNewStockDetail) {
                ssb.append(legalPerson.getStkName());
            }
            ssb.append(dateRangeNames[dateIndex]);
            functionDate.setText(ssb.toString());
            functionDate.invalidate();
        }
        if (functionName != null) {
            if (legalPerson != null && CommonInfo.showMode == 0 && isNewStockDetail) {
                functionName.setText(legalPerson.getStkName() + "三大法人");
                functionName.invalidate();
            }
        }

        // Chart modes 1 and 2 use the same chart icon.
        if (typeImage != null) {
            if (chartMode == 0) {
                typeImage.setImageResource(R.drawable.b_btn_swlist_small_n);
            } else if (chartMode == 1) {
                typeImage.setImageResource(R.drawable.b_btn_swchart_small_n);
            } else if (chartMode == 2) {
                typeImage.setImageResource(R.drawable.b_btn_swchart_small_n);
            }
        }
        // Standalone pages show the shrink icon on a blue button; composite panes show the expand
        // icon on a dark one.
        if (fullscreenImage != null) {
            if (!isComposite) {
                fullscreenImage.setImageResource(R.drawable.func_shk_n);
            } else {
                fullscreenImage.setImageResource(R.drawable.func_exp_n);
            }
        }
        if (fullScreenButton != null) {
            if (!isComposite) {
                fullScreenButton.setBackgroundColor(0xff0C8BCF);
            } else {
                fullScreenButton.setBackgroundColor(0xff2C3235);
            }
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }

        // In landscape, visibility is left to its layout. In portrait, composite panes show only
        // the list and hide the type button. Standalone pages show the diagram and checkboxes only
        // in chart mode, and the list stays visible in both modes. These views are read without
        // null checks, so the portrait layout must contain them.
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (isComposite) {
                recyclerView.setVisibility(View.VISIBLE);
                diagram.setVisibility(View.GONE);
                foreignInvestorsImage.setVisibility(View.GONE);
                investmentTrustImage.setVisibility(View.GONE);
                dealerImage.setVisibility(View.GONE);
                totalImage.setVisibility(View.GONE);
                functionTypeImage.setVisibility(View.GONE);
                typeButton.setVisibility(View.INVISIBLE);
            } else {
                if (chartMode == 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    diagram.setVisibility(View.GONE);
                    foreignInvestorsImage.setVisibility(View.GONE);
                    investmentTrustImage.setVisibility(View.GONE);
                    dealerImage.setVisibility(View.GONE);
                    totalImage.setVisibility(View.GONE);
                    functionTypeImage.setVisibility(View.GONE);
                    typeButton.setVisibility(View.VISIBLE);
                    rotationButton.setVisibility(View.VISIBLE);
                } else {
                    diagram.setVisibility(View.VISIBLE);
                    foreignInvestorsImage.setVisibility(View.VISIBLE);
                    investmentTrustImage.setVisibility(View.VISIBLE);
                    dealerImage.setVisibility(View.VISIBLE);
                    totalImage.setVisibility(View.VISIBLE);
                    functionTypeImage.setVisibility(View.VISIBLE);
                    typeButton.setVisibility(View.VISIBLE);
                    rotationButton.setVisibility(View.VISIBLE);
                }
            }
        }
        // The close-line checkbox is labelled with the contract name from the reply.
        if (legalPerson != null && functionTypeText != null) {
            functionTypeText.setText(legalPerson.getStkName());
            functionTypeText.invalidate();
        }
        if (dividerView != null) {
            if (chartMode == 0) {
                dividerView.setBackgroundColor(0xff000000);
            } else {
                dividerView.setBackgroundColor(0xff1A2125);
            }
        }
        if (dateTitle != null) {
            StringBuilder ssb = new StringBuilder();
            if (chartMode == 0) {
                dateTitle.setTextColor(0xffA3AEB2);
            } else {
                dateTitle.setTextColor(0xffA3AEB2);
            }
            ssb.append("日期");
            dateTitle.setText(ssb.toString());
            dateTitle.invalidate();
        }
        if (titleTotal != null) {
            if (chartMode == 0) {
                titleTotal.setGravity(Gravity.RIGHT);
                titleTotal.setTextColor(0xffA3AEB2);
                titleTotal.setTypeface(Typeface.DEFAULT);
            } else {
                titleTotal.setGravity(Gravity.RIGHT);
                titleTotal.setTextColor(0xffA3AEB2);
                titleTotal.setTypeface(Typeface.DEFAULT);
            }
            titleTotal.invalidate();
        }

        // Each refresh hands the adapter a fresh copy of the reply's items, or clears it when
        // there is no reply. The portrait adapter is used without a null check because
        // onCreateView creates it in portrait.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (landscapeAdapter != null) {
                if (legalPerson == null) {
                    landscapeAdapter.setItems(null);
                } else {
                    landscapeAdapter.setItems(legalPerson.getItem());
                }
                landscapeAdapter.notifyDataSetChanged();
            }
        } else {
            if (legalPerson == null) {
                recycleAdapter.setItems(null);
            } else {
                recycleAdapter.setItems(legalPerson.getItem());
            }
            recycleAdapter.notifyDataSetChanged();
        }
        if (diagram != null) {
            diagram.invalidate();
        }

        // On the see-more page the full-screen button is removed and the type button's horizontal
        // bias moves to 0.75 inside legal_person_image_button_root, with an animated transition.
        // Applying this again on each refresh gives the same layout.
        if (fullScreenButton != null && CommonInfo.showMode == 0 && config.getBoolean("isSeeMore")) {
            fullScreenButton.setVisibility(View.GONE);
            ConstraintSet constraintSet = new ConstraintSet();
            ConstraintLayout constraintLayout = (ConstraintLayout) rootView.findViewById(R.id.legal_person_image_button_root);
            TransitionManager.beginDelayedTransition(constraintLayout);
            constraintSet.clone(constraintLayout);
            constraintSet.setHorizontalBias(R.id.legal_person_type, 0.75F);
            constraintSet.applyTo(constraintLayout);
        }

        // Called last, so the title matches totalMenuIndex after any change above.
        updateTotalTitle();
    }

    /**
     * Clears the previous parameters and data, then picks the category and contract prefix from
     * marketType. The first prefix in config order that begins the code wins, with or without a
     * leading "*". With prefixes "AB" then "A", code "*ABC1" gives "AB"; with "A" listed first it
     * gives "A".
     */
    private void resolveMarket() {
        this.contractCode = "";
        this.legalPerson = null;

        // Any other market type, or a missing one, keeps category "F" and an empty prefix.
        if (stkItem.marketType != null) {
            if (stkItem.marketType.equals("03")) {
                this.marketCategory = "F";
                for (String p : this.futuresClassIndex) {
                    if (stkItem.code.startsWith(p) || stkItem.code.startsWith("*" + p)) {
                        this.contractCode = p;
                        break;
                    }
                }

            } else if (stkItem.marketType.equals("04")) {
                this.marketCategory = "O";
                for (String p : this.optionsClassIndex) {
                    if (stkItem.code.startsWith(p) || stkItem.code.startsWith("*" + p)) {
                        this.contractCode = p;
                        break;
                    }
                }
            } else {
                this.marketCategory = "F";
            }
        } else {
            this.marketCategory = "F";
        }
    }

    /**
     * Places the four vertical guidelines as fractions of the width for the current chart mode;
     * for example, 0.52 of a 1080 px layout is about 562 px. In landscape it returns at once and
     * the layout keeps its own values.
     */
    private void updateGuidelines() {
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return;
        }

        // List mode: composite panes use 0.12 and 0.18, standalone pages 0.08 and 0.12, and the
        // first three guidelines sit at the same point.
        if (chartMode == 0) {
            if (isComposite) {
                ((Guideline) (rootView.findViewById(R.id.guideline_vertical1))).setGuidelinePercent(0.12F);
                ((Guideline) (rootView.findViewById(R.id.guideline_vertical2))).setGuidelinePercent(0.12F);
                ((Guideline) (rootView.findViewById(R.id.guideline_vertical3))).setGuidelinePercent(0.12F);
                ((Guideline) (rootView.findViewById(R.id.guideline_vertical4))).setGuidelinePercent(0.18F);
            } else {
                ((Guideline) (rootView.findViewById(R.id.guideline_vertical1))).setGuidelinePercent(0.08F);
                ((Guideline) (rootView.findViewById(R.id.guideline_vertical2))).setGuidelinePercent(0.08F);
                ((Guideline) (rootView.findViewById(R.id.guideline_vertical3))).setGuidelinePercent(0.08F);
                ((Guideline) (rootView.findViewById(R.id.guideline_vertical4))).setGuidelinePercent(0.12F);
            }
            rootView.findViewById(R.id.legal_person_function_root).setVisibility(View.VISIBLE);
        } else if (chartMode == 1) {
            ((Guideline) (rootView.findViewById(R.id.guideline_vertical1))).setGuidelinePercent(0.08F);
            ((Guideline) (rootView.findViewById(R.id.guideline_vertical2))).setGuidelinePercent(0.52F);
            ((Guideline) (rootView.findViewById(R.id.guideline_vertical3))).setGuidelinePercent(0.58F);
            ((Guideline) (rootView.findViewById(R.id.guideline_vertical4))).setGuidelinePercent(0.64F);
            rootView.findViewById(R.id.legal_person_function_root).setVisibility(View.VISIBLE);
        } else if (chartMode == 2) {
            ((Guideline) (rootView.findViewById(R.id.guideline_vertical1))).setGuidelinePercent(0.06F);
            ((Guideline) (rootView.findViewById(R.id.guideline_vertical2))).setGuidelinePercent(0.94F);
            ((Guideline) (rootView.findViewById(R.id.guideline_vertical3))).setGuidelinePercent(0.99F);
            ((Guideline) (rootView.findViewById(R.id.guideline_vertical4))).setGuidelinePercent(0.99F);
            rootView.findViewById(R.id.legal_person_function_root).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends one query for the current prefix, category and range code, and returns silently when
     * the "TACO" connection is down. In showMode 0 the query is allowed only when the item's menu
     * codes contain "100401"; otherwise the not-supported notice is shown instead. Other showModes
     * always query.
     */
    private void requestLegalPersonData() {
        if (!NetworkManager.getInstance().isConnect("TACO")) {
            return;
        }
        boolean isCanQueryData = false;
        if (CommonInfo.showMode == 0) {
            // A composite new-stock-detail pane in portrait notifies its parent with code 107
            // before each request.
            if (isComposite && isNewStockDetail && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                getParentFragment().onActivityResult(107, 0, null);
            // The menu codes depend on the item's type, market type and code, so stkItem must be
            // set before this call.
            String menuCodes[] = CommonUtility.getPopMenuCode(activity, stkItem.type, stkItem.marketType, stkItem.code); // 取得目前分類下的功能代碼
            if (menuCodes != null) {
                for (int index = 0; index < menuCodes.length; index++) {
                    if (menuCodes[index].equals("100401")) {
                        isCanQueryData = true;
                        break;
                    }
                }
            }
        } else {
            isCanQueryData = true;
        }
        if (isCanQueryData) {
            // Hides the notice so that a page which was unsupported before shows the new data.
            includeView.setVisibility(View.INVISIBLE);
            // The reply is handled in the callback. A negative result from getD2Q means the send
            // failed and is reported with the timeout text; a later timeout arrives through
            // callbackTimeout.
            int result = RDXTelegram.getD2Q(RDXTelegram.ADFOCorp(this.contractCode, this.marketCategory, dateRangeCodes[dateIndex]), new ICallback() {
                @Override
                public void callbackTimeout() {
                    if (eventListener != null) {
                        eventListener.onCallBackEvent(messageProperties.getProperty("ERROR_PUBLISH_TIMEOUT"));
                    }
                }

                @Override
                public void callback(TelegramData data) {
                    String rc = RDXParser.parserRc(data.json);
                    // Success needs gatewayCode 0, peterCode 0 and parser rc "000" together.
                    // Anything else forwards data.message to the listener and leaves legalPerson
                    // as it was.
                    if (data.gatewayCode == 0 && data.peterCode == 0 && rc.equals("000")) {
                        if (eventListener != null) {
                            eventListener.onCallBackEvent("");
                        }
                        // A reply that fails to parse becomes null, so the diagram and the lists
                        // show no rows instead of old data.
                        try {
                            legalPerson = RDXParser.parserLegalPerson(data.json);
                        } catch (Exception e) {
                            legalPerson = null;
                        }
                        if (diagram != null) {
                            // The diagram gets the data and the previous close directly; the list
                            // and labels are updated by refreshViews through handler message 2.
                            diagram.setItem(legalPerson);
                            diagram.setSTKItemClosePrice(stkItem.yClose);
                        }
                        handler.sendEmptyMessage(2);
                    } else {
                        if (eventListener != null) {
                            eventListener.onCallBackEvent(data.message);
                        }
                    }
                }
            });
            if (result < 0) {
                if (eventListener != null) {
                    eventListener.onCallBackEvent(messageProperties.getProperty("ERROR_PUBLISH_TIMEOUT"));
                }
            }
        } else {
            includeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The arrow points up while the total menu is open and down otherwise. The label follows
     * totalMenuIndex, with the range choice in yellow; any other index leaves the text unchanged.
     */
    private void updateTotalTitle() {
        if (titleTotalImage != null) {
            if (totalListShowing) {
                titleTotalImage.setImageResource(R.drawable.btn_more_up_normal);
            } else {
                titleTotalImage.setImageResource(R.drawable.btn_more_down_normal);
            }
        }
        if (titleTotal != null) {
            if (totalMenuIndex == 0) {
                titleTotal.setText("合計");
                titleTotal.setTextColor(0xffA3AEB2);
            } else if (totalMenuIndex == 1) {
                titleTotal.setText("股價");
                titleTotal.setTextColor(0xffA3AEB2);
            } else if (totalMenuIndex == 2) {
                titleTotal.setText("股價幅度");
                titleTotal.setTextColor(0xffFFFF00);
            }
            titleTotal.invalidate();
        }
    }

    private void handleViewMove(boolean check) {
    }

    /**
     * Receives the status texts described on eventListener; an empty string means the last request
     * succeeded.
     */
    public interface IeventListener {
        void onCallBackEvent(String funcID);
    }

    /**
     * Portrait list adapter. It keeps its own copied item array and a selection that holds an item
     * index rather than a row index, because onBindViewHolder compares after shifting rows.
     */
    private class RecycleAdapter extends RecyclerView.Adapter<ViewHolder> {

        private LegalPersonItem[] items;
        /**
         * "#,###" prints values grouped in thousands with no decimals.
         */
        private DecimalFormat formatter = new DecimalFormat("#,###");
        /**
         * -1 means no selection; setSelectItem and the tap handler change it.
         */
        private int selectedIndex = -1;

        public int getSelectItem() {
            return selectedIndex;
        }

        /**
         * Copies the array and calls copy() on each element, so the rows are independent of the
         * array passed in; null clears the list.
         */
        public void setItems(LegalPersonItem[] items) {
            if (items == null) {
                this.items = null;
            } else {
                this.items = new LegalPersonItem[items.length];
                for (int i = 0; i < items.length; i++) {
                    this.items[i] = items[i].copy();
                }
            }
        }

        public void setSelectItem(int index) {
            selectedIndex = index;
        }

        @Override
        public int getItemCount() {
            // The stock-detail view caps the list at 6 rows, and the row height in
            // onCreateViewHolder is sized for 6. The open-interest shift in onBindViewHolder still
            // applies, so with 10 items these rows show items 1..6, and with 6 items items 1..5.
            if (CommonInfo.showMode == 0 && isNewStockDetail) {
                if (items == null)
                    return 0;
                else
                    return (items.length > 6) ? 6 : (functionType == 1 && items.length > 1) ? items.length - 1 : items.length;
            } else {
                // Outside the embedded stock detail, open-interest mode shows one row fewer than
                // the item count when there are at least two items; for example, 10 items give 9
                // rows.
                if (items == null) {
                    return 0;
                } else {
                    if (functionType == 1 && items.length > 1) {
                        return items.length - 1;
                    } else {
                        return items.length;
                    }
                }
            }
        }

        /**
         * Binds one row. In open-interest mode with more than one item, the row is moved to item
         * position+1, so item 0 is never shown, and from here on position means the item index.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (functionType == 1 && items.length > 1) {
                position = position + 1;
            }
            LegalPersonItem i = items[position];

            holder.dateText.setText(i.getDate());
            // A date equal to the current range name is highlighted in blue.
            if (i.getDate() != null && i.getDate().equals(dateRangeNames[dateIndex])) {
                holder.dateText.setTextColor(0xff0C8BCF);
            } else {
                holder.dateText.setTextColor(0xffffffff);
            }

            if (functionType == 0) {
                setValueText(holder.foreignInvestorsText, i.getVolumeByForeignInvestors());
                setValueText(holder.investmentTrustText, i.getVolumeByInvestmentTrust());
                setValueText(holder.dealerText, i.getVolumeByDealer());

                // totalMenuIndex 0 shows the group total with sign colouring. Choices 1 and 2
                // first colour by the sign of the range, then 1 shows the close price in white and
                // 2 shows the range with "%".
                if (totalMenuIndex == 0) {
                    setValueText(holder.totalText, i.getVolumeByTotal());
                } else {
                    // A range of "-" has no value and stays white; anything else must parse as a
                    // number. For example, "1.5" is red and shows "1.5%", "-0.3" is green, and "0"
                    // is yellow.
                    if (i.range.equals("-")) {
                        holder.totalText.setTextColor(0xffffffff);
                    } else {
                        float range = Float.parseFloat(i.range); //幅度
                        if (range > 0) {
                            holder.totalText.setTextColor(0xffff0000);
                        } else if (range < 0) {
                            holder.totalText.setTextColor(0xff00ff00);
                        } else {
                            holder.totalText.setTextColor(0xffffff00);
                        }
                    }

                    // The close price drops the range colour and shows in white here.
                    if (totalMenuIndex == 1) { //股價
                        holder.totalText.setText(i.closePrice);
                        holder.totalText.setTextColor(0xffffffff);
                    } else if (totalMenuIndex == 2) { //股價幅度
                        holder.totalText.setText(i.range + "%");
                    }
                }
            } else {
                // Open-interest mode uses the same layout with the open-interest getters.
                setValueText(holder.foreignInvestorsText, i.getOpenInterestByForeignInvestors());
                setValueText(holder.investmentTrustText, i.getOpenInterestByInvestmentTrust());
                setValueText(holder.dealerText, i.getOpenInterestByDealer());

                if (totalMenuIndex == 0) {
                    setValueText(holder.totalText, i.getOpenInterestByTotal());
                } else {
                    if (i.range.equals("-")) {
                        holder.totalText.setTextColor(0xffffffff);
                    } else {
                        float range = Float.parseFloat(i.range);
                        if (range > 0) {
                            holder.totalText.setTextColor(0xffff0000);
                        } else if (range < 0) {
                            holder.totalText.setTextColor(0xff00ff00);
                        } else {
                            holder.totalText.setTextColor(0xffffff00);
                        }
                    }

                    if (totalMenuIndex == 1) {
                        holder.totalText.setText(i.closePrice);
                        holder.totalText.setTextColor(0xffffffff);
                    } else if (totalMenuIndex == 2) {
                        holder.totalText.setText(i.range + "%");
                    }
                }
            }

            holder.dateText.invalidate();
            holder.foreignInvestorsText.invalidate();
            holder.investmentTrustText.invalidate();
            holder.dealerText.invalidate();
            holder.totalText.invalidate();

            // In volume mode item 0 is never highlighted. In open-interest mode the selected item
            // is highlighted only in chart mode 1.
            if (functionType == 0) {
                if (selectedIndex == position && position > 0 && chartMode == 1) {
                    holder.rootView.setBackgroundColor(0xff2D3236);
                } else {
                    holder.rootView.setBackgroundColor(0xff111416);
                }
            } else {
                if (selectedIndex == position && chartMode == 1) {
                    holder.rootView.setBackgroundColor(0xff2D3236);
                } else {
                    holder.rootView.setBackgroundColor(0xff111416);
                }
            }
            // The holder's touch listener reads this field on each touch, so replacing it here
            // lets a recycled holder report the item index it now shows.
            holder.gestureDetector = new GestureDetector(activity,
                    new GestureWindowListView(position)); // 手勢偵測設定
        }

        /**
         * In the embedded stock detail, rows are sized so six fit in the space between two
         * horizontal guidelines within 58% of the screen height. With a 2000 px screen and
         * guidelines at 0.1 and 0.9, 2000 × 0.58 × 0.8 / 6 is about 154 px. Elsewhere each row is
         * 32 ratio units tall.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_legal_person_list, parent, false);

            if (CommonInfo.showMode == 0 && isNewStockDetail) {
                ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) rootView.findViewById(R.id.guideline_horizontal2).getLayoutParams();
                float start = param.guidePercent;
                param = (ConstraintLayout.LayoutParams) rootView.findViewById(R.id.guideline_horizontal3).getLayoutParams();
                float end = param.guidePercent;
                v.getLayoutParams().height = (int) (UICalculator.getHeight(activity) * 0.58 * (end - start) / 6);
            } else {
                v.getLayoutParams().height = UICalculator.getRatioWidth(parent.getContext(), 32);
            }
            return new ViewHolder(v);
        }

        /**
         * Null shows blank white text. Otherwise the string must parse as a double; its sign picks
         * the colour, and "#,###" prints it grouped without decimals, so "-12345.6" becomes
         * "-12,346".
         */
        private void setValueText(DratetoTextView v, String value) {
            if (v == null) return;
            if (value == null) {
                v.setText(null);
                v.setTextColor(0xffffffff);
            } else {
                double d = Double.parseDouble(value);
                if (d > 0) {
                    v.setTextColor(0xffff0000); //紅色
                } else if (d < 0) {
                    v.setTextColor(0xff00C800); //綠色
                } else {
                    v.setTextColor(0xffffb600); //橘黃色
                }
                v.setText(formatter.format(d));
            }
        }
    }

    /**
     * Portrait row holder with five columns; the row's root view receives the touches for the
     * gesture detector.
     */
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View rootView;
        private DratetoTextView dateText, foreignInvestorsText, investmentTrustText, dealerText, totalText;
        private GestureDetector gestureDetector = null;

        public ViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.root);

            dateText = (DratetoTextView) itemView.findViewById(R.id.legal_person_title_date);
            foreignInvestorsText = (DratetoTextView) itemView.findViewById(R.id.legal_person_title_foreign_investors);
            investmentTrustText = (DratetoTextView) itemView.findViewById(R.id.legal_person_title_investment_trust);
            dealerText = (DratetoTextView) itemView.findViewById(R.id.legal_person_title_dealer);
            totalText = (DratetoTextView) itemView.findViewById(R.id.legal_person_title_total);

            dateText.setTextSize(UICalculator.getRatioWidth(activity, 14));
            dateText.setGravity(Gravity.LEFT);
            dateText.setTextMargin(UICalculator.getRatioWidth(activity, 4));
            foreignInvestorsText.setTextSize(UICalculator.getRatioWidth(activity, 14));
            foreignInvestorsText.setGravity(Gravity.RIGHT);
            foreignInvestorsText.setTextMargin(UICalculator.getRatioWidth(activity, 4));
            investmentTrustText.setTextSize(UICalculator.getRatioWidth(activity, 14));
            investmentTrustText.setGravity(Gravity.RIGHT);
            investmentTrustText.setTextMargin(UICalculator.getRatioWidth(activity, 4));
            dealerText.setTextSize(UICalculator.getRatioWidth(activity, 14));
            dealerText.setGravity(Gravity.RIGHT);
            dealerText.setTextMargin(UICalculator.getRatioWidth(activity, 4));
            totalText.setTextSize(UICalculator.getRatioWidth(activity, 14));
            totalText.setGravity(Gravity.RIGHT);
            totalText.setTextMargin(UICalculator.getRatioWidth(activity, 4));

            // The holder is not bound yet, so getAdapterPosition() returns
            // RecyclerView.NO_POSITION (-1) and the else branch builds a listener for -2.
            // onBindViewHolder replaces it before the row is shown.
            if (gestureDetector == null) {
                if (getAdapterPosition() == 0) {
                    gestureDetector = new GestureDetector(activity,
                            new GestureWindowListView(0)); // 手勢偵測設定
                } else {
                    int index = getAdapterPosition();
                    if (index != 0) {
                        index = index - 1;
                        gestureDetector = new GestureDetector(activity,
                                new GestureWindowListView(index)); // 手勢偵測設定
                    }
                }
                // The listener reads the holder's gestureDetector field when a touch arrives, not
                // a value captured here, so later replacements take effect.
                rootView.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return gestureDetector.onTouchEvent(event);
                    }
                });
            }
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            activity.getRequestedOrientation();
        }
    }

    /**
     * Adapter for the shared popup. setItem must run before the popup is shown, because getCount
     * reads the array without a null check. The array is copied, so the menu does not follow later
     * changes to the source.
     */
    private class PopupAdapter extends BaseAdapter {

        private String[] items;

        /**
         * Row painted in the highlight colour. The date menu seeds it from dateIndex and the
         * portrait total menu from totalMenuIndex, and an item click updates it.
         */
        int selectedIndex; //add for highlight

        @Override
        public int getCount() {

            return items.length;
        }

        @Override
        public Object getItem(int position) {

            return items[position];
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        public void setItem(String items[]) {
            if (items == null)
                this.items = null;
            else {
                this.items = new String[items.length];
                System.arraycopy(items, 0, this.items, 0, items.length);
            }
        }

        public void setSel_index(int index) {
            selectedIndex = index;
        }

        /**
         * Reuses the recycled row view when one is given and restyles it every time, so the
         * highlight and the text follow selectedIndex and the current items.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.listpopup_item, parent, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.textview_item);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));

            if (position == selectedIndex) {
                textView.setBackgroundColor(0xff0C8BCE);
            } else {
                textView.setBackgroundColor(0xff2D3236);
            }
            textView.setText((String) getItem(position));

            return convertView;
        }

        public void setTitleName(String string) {

        }
    }

    /**
     * Row separator: each row except the last gets a bottom gap, and onDraw fills behind every
     * child, so the gap shows the divider colour. Landscape uses a 5-unit gap and portrait a
     * 1-unit gap, chosen when the decoration is created.
     */
    private class RecycleItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;
        private Drawable divider;

        RecycleItemDecoration(Context context) {
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                spacing = UICalculator.getRatioWidth(context, 5);
                divider = new ColorDrawable(0xff0F1418);
            } else {
                spacing = UICalculator.getRatioWidth(context, 1);
                divider = new ColorDrawable(0xff1A2125);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int itemCount = parent.getAdapter().getItemCount();
            // The last row gets no gap, so nothing trails the list.
            if (parent.getChildAdapterPosition(view) != (itemCount - 1))
                outRect.set(0, 0, 0, spacing);
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(canvas, parent, state);
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            int childCount = parent.getChildCount();
            // Each child fills from x 0 to its right edge over the whole inner height, so together
            // the fills cover out to the widest child.
            for (int i = 0; i < childCount; ++i) {
                int right = parent.getChildAt(i).getRight();
                divider.setBounds(0, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }

    /**
     * Landscape adapter: each item is a card a third of the screen tall. getItemViewType returns
     * the position, so every position has its own view type and its holders are bound only at that
     * position. This keeps the position passed to ViewHolderL valid for its gesture listener.
     */
    private class RecycleAdapterL extends RecyclerView.Adapter<ViewHolderL> {

        private LegalPersonItem[] items;
        private DecimalFormat    formatter     = new DecimalFormat("#,###");
        private int              selectedIndex = -1;
        /**
         * Landscape opener for the total menu, anchored to legal_person_baseline. It does not set
         * the popup's highlighted row, which keeps its previous value.
         */
        private View.OnClickListener totalMenuClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                totalListShowing = true;
                popupAdapter.setItem(totalMenuItems);
                popupAdapter.setTitleName(null);
                popupAdapter.notifyDataSetChanged();
                if (popupWindow != null) {
                    popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                    popupWindow.setAnchorView(rootView.findViewById(R.id.legal_person_baseline));
                    popupWindow.show();
                    popupWindow.getListView().setDivider(null);
                    popupWindow.getListView().setCacheColorHint(0);
                }
            }
        };

        public int getSelectItem() {
            return selectedIndex;
        }

        /**
         * Same copying as the portrait adapter: each element goes through copy(), and null clears
         * the list.
         */
        public void setItems(LegalPersonItem[] items) {
            if (items == null) {
                this.items = null;
            } else {
                this.items = new LegalPersonItem[items.length];
                for (int i = 0; i < items.length; i++) {
                    this.items[i] = items[i].copy();
                }
            }
        }

        public void setSelectItem(int index) {
            selectedIndex = index;
        }

        /**
         * Same row count as the portrait list, without the six-row cap.
         */
        @Override
        public int getItemCount() {
            if (items == null)
                return 0;
            else {
                if (functionType == 1 && items.length > 1) {
                    return items.length - 1;
                } else
                    return items.length;
            }
        }

        /**
         * index is the item shown in this row: in open-interest mode with more than one item, row
         * n shows item n+1; otherwise row n shows item n.
         */
        @Override
        public void onBindViewHolder(ViewHolderL holder, int position) {
            int index = position;
            if (functionType == 1 && items.length > 1) {
                index = position + 1;
            }

            LegalPersonItem i = items[index];

            if (holder.dateValue != null) {
                holder.dateValue.setText(i.getDate());
                if (i.getDate() != null && i.getDate().equals(dateRangeNames[dateIndex])) {
                    holder.dateValue.setTextColor(0xff0C8BCF);
                } else {
                    holder.dateValue.setTextColor(0xffffffff);
                }
                holder.dateValue.invalidate();
            }
            if (functionType == 0) {
                setValueText(holder.foreignInvestorsValue, i.getVolumeByForeignInvestors());
                setValueText(holder.investmentTrustValue, i.getVolumeByInvestmentTrust());
                setValueText(holder.dealerValue, i.getVolumeByDealer());

                if (totalMenuIndex == 0) {
                    setValueText(holder.totalValue, i.getVolumeByTotal());
                } else {
                    if (i.range.equals("-")) {
                        holder.totalValue.setTextColor(0xffffffff);
                    } else {
                        float range = Float.parseFloat(i.range);
                        if (range > 0) {
                            holder.totalValue.setTextColor(0xffff0000);
                        } else if (range < 0) {
                            holder.totalValue.setTextColor(0xff00ff00);
                        } else {
                            holder.totalValue.setTextColor(0xffffff00);
                        }
                    }

                    if (totalMenuIndex == 1) { //股價
                        holder.totalValue.setText(i.closePrice);
                    } else if (totalMenuIndex == 2) { // 股價幅度
                        holder.totalValue.setText(i.range + "%");
                    }
                }
            } else {
                setValueText(holder.foreignInvestorsValue, i.getOpenInterestByForeignInvestors());
                setValueText(holder.investmentTrustValue, i.getOpenInterestByInvestmentTrust());
                setValueText(holder.dealerValue, i.getOpenInterestByDealer());

                if (totalMenuIndex == 0) {
                    setValueText(holder.totalValue, i.getOpenInterestByTotal());
                } else {
                    if (i.range.equals("-")) {
                        holder.totalValue.setTextColor(0xffffffff);
                    } else {
                        float range = Float.parseFloat(i.range);
                        if (range > 0) {
                            holder.totalValue.setTextColor(0xffff0000);
                        } else if (range < 0) {
                            holder.totalValue.setTextColor(0xff00ff00);
                        } else {
                            holder.totalValue.setTextColor(0xffffff00);
                        }
                    }

                    if (totalMenuIndex == 1) {
                        holder.totalValue.setText(i.closePrice);
                    } else if (totalMenuIndex == 2) {
                        holder.totalValue.setText(i.range + "%");
                    }
                }
            }
            // The card's total label follows totalMenuIndex, with the range choice in yellow.
            if (holder.totalText != null) {
                if (totalMenuIndex == 0) {
                    holder.totalText.setText("合計");
                    holder.totalText.setTextColor(0xffffffff);
                } else if (totalMenuIndex == 1) {
                    holder.totalText.setText("股價");
                    holder.totalText.setTextColor(0xffffffff);
                } else if (totalMenuIndex == 2) {
                    holder.totalText.setText("股價幅度");
                    holder.totalText.setTextColor(0xffFFFF00);
                }
                // In volume mode item 0 has no menu on its total label or arrow, and its arrow
                // area is hidden; every other card opens the total menu.
                if (index == 0 && functionType == 0)
                    holder.totalText.setOnClickListener(null);
                else
                    holder.totalText.setOnClickListener(totalMenuClick);
                holder.totalText.invalidate();
            }

            if (holder.totalImage != null) {
                holder.totalImage.setImageResource(R.drawable.btn_more_down_normal);
            }

            if (holder.foreignInvestorsValue != null)
                holder.foreignInvestorsValue.invalidate();
            if (holder.investmentTrustValue != null)
                holder.investmentTrustValue.invalidate();
            if (holder.dealerValue != null)
                holder.dealerValue.invalidate();
            if (holder.totalValue != null)
                holder.totalValue.invalidate();

            if (holder.totalImageRoot != null) {
                if (index == 0 && functionType == 0) {
                    holder.totalImageRoot.setOnClickListener(null);
                    holder.totalImageRoot.setVisibility(View.INVISIBLE);
                } else {
                    holder.totalImageRoot.setOnClickListener(totalMenuClick);
                    holder.totalImageRoot.setVisibility(View.VISIBLE);
                }
            }

            // Volume mode compares the selection with the item index and never highlights item 0.
            // Open-interest mode compares with the row, matching the row values that onSetPosition
            // and the tap handler store.
            if (functionType == 0) {
                if (selectedIndex == index && index > 0 && chartMode == 1) {
                    holder.rootView.setBackgroundColor(0xff2D3236);
                } else {
                    holder.rootView.setBackgroundColor(0xff192124);
                }
            } else {
                if (selectedIndex == position && chartMode == 1) {
                    holder.rootView.setBackgroundColor(0xff2D3236);
                } else {
                    holder.rootView.setBackgroundColor(0xff192124);
                }
            }
        }

        @Override
        public ViewHolderL onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_legal_person_list, parent, false);
            // A third of the screen height; for example, 1080 px gives 360 px.
            v.getLayoutParams().height = (int) UICalculator.getHeight(activity) / 3;
            return new ViewHolderL(v, viewType);
        }

        private void setValueText(DratetoTextView v, String value) {
            if (v == null) return;
            if (value == null) {
                v.setText(null);
                v.setTextColor(0xffffffff);
            } else {
                double d = Double.parseDouble(value);
                if (d > 0) {
                    v.setTextColor(0xffff0000); //RED
                } else if (d < 0) {
                    v.setTextColor(0xff00C800); //GREEN
                } else {
                    v.setTextColor(0xffffb600); //ORANGE
                }
                v.setText(formatter.format(d));
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    /**
     * Landscape card holder with a label and a value for each column plus the total-menu arrow.
     * Any of them may be missing from the layout, hence the null checks.
     */
    private class ViewHolderL extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View          rootView, totalImageRoot;
        private DratetoTextView dateText, foreignInvestorsText, investmentTrustText, dealerText, totalText;
        private DratetoTextView dateValue, foreignInvestorsValue, investmentTrustValue, dealerValue, totalValue;
        private ImageView totalImage;

        private GestureDetector gestureDetector = null;

        @Override
        public void onClick(View v) {

        }

        /**
         * pos is the view type, which getItemViewType sets to the row position.
         */
        public ViewHolderL(View itemView, int pos) {
            super(itemView);

            rootView = itemView.findViewById(R.id.root);

            dateText = (DratetoTextView) itemView
                    .findViewById(R.id.legal_person_date_text);
            dateValue = (DratetoTextView) itemView
                    .findViewById(R.id.legal_person_date_value);
            foreignInvestorsValue = (DratetoTextView) itemView
                    .findViewById(R.id.legal_person_foreign_investors_value);
            foreignInvestorsText = (DratetoTextView) itemView
                    .findViewById(R.id.legal_person_foreign_investors_text);

            investmentTrustValue = (DratetoTextView) itemView
                    .findViewById(R.id.legal_person_investment_trust_value);
            investmentTrustText = (DratetoTextView) itemView
                    .findViewById(R.id.legal_person_investment_trust_text);
            dealerValue = (DratetoTextView) itemView
                    .findViewById(R.id.legal_person_dealer_value);
            dealerText = (DratetoTextView) itemView
                    .findViewById(R.id.legal_person_dealer_text);
            totalValue = (DratetoTextView) itemView
                    .findViewById(R.id.legal_person_total_value);
            totalText = (DratetoTextView) itemView
                    .findViewById(R.id.legal_person_total_text);
            totalImage = (ImageView) itemView
                    .findViewById(R.id.legal_person_total_image);
            totalImageRoot = itemView
                    .findViewById(R.id.legal_person_total_image_root);

            if (dateText != null) {
                dateText.setTextSize(UICalculator.getRatioWidth(activity, 14));
                dateText.setGravity(Gravity.LEFT);
                dateText.setTextMargin(UICalculator.getRatioWidth(activity, 4));
                dateText.setText("日期");
            }
            if (dateValue != null) {
                dateValue.setTextSize(UICalculator.getRatioWidth(activity, 14));
                dateValue.setGravity(Gravity.RIGHT);
                dateValue.setTextMargin(UICalculator.getRatioWidth(activity, 4));
                dateValue.setTextColor(0xffffffff);
            }
            if (foreignInvestorsText != null) {
                foreignInvestorsText.setTextSize(UICalculator.getRatioWidth(activity, 14));
                foreignInvestorsText.setGravity(Gravity.LEFT);
                foreignInvestorsText.setTextMargin(UICalculator.getRatioWidth(activity, 4));
                foreignInvestorsText.setText("外資");
            }
            if (foreignInvestorsValue != null) {
                foreignInvestorsValue.setTextSize(UICalculator.getRatioWidth(activity, 14));
                foreignInvestorsValue.setGravity(Gravity.RIGHT);
                foreignInvestorsValue.setTextMargin(UICalculator.getRatioWidth(activity, 4));
            }
            if (investmentTrustText != null) {
                investmentTrustText.setTextSize(UICalculator.getRatioWidth(activity, 14));
                investmentTrustText.setGravity(Gravity.LEFT);
                investmentTrustText.setTextMargin(UICalculator.getRatioWidth(activity, 4));
                investmentTrustText.setText("投信");
            }
            if (investmentTrustValue != null) {
                investmentTrustValue.setTextSize(UICalculator.getRatioWidth(activity, 14));
                investmentTrustValue.setGravity(Gravity.RIGHT);
                investmentTrustValue.setTextMargin(UICalculator.getRatioWidth(activity, 4));
            }
            if (dealerText != null) {
                dealerText.setTextSize(UICalculator.getRatioWidth(activity, 14));
                dealerText.setGravity(Gravity.LEFT);
                dealerText.setTextMargin(UICalculator.getRatioWidth(activity, 4));
                dealerText.setText("自營商");
            }
            if (dealerValue != null) {
                dealerValue.setTextSize(UICalculator.getRatioWidth(activity, 14));
                dealerValue.setGravity(Gravity.RIGHT);
                dealerValue.setTextMargin(UICalculator.getRatioWidth(activity, 4));
            }
            if (totalText != null) {
                totalText.setTextSize(UICalculator.getRatioWidth(activity, 14));
                totalText.setGravity(Gravity.LEFT);
                totalText.setTextMargin(UICalculator.getRatioWidth(activity, 4));
                totalText.setText("合計");
            }
            if (totalValue != null) {
                totalValue.setTextSize(UICalculator.getRatioWidth(activity, 14));
                totalValue.setGravity(Gravity.RIGHT);
                totalValue.setTextMargin(UICalculator.getRatioWidth(activity, 4));
            }
            if (totalImage != null) {
                totalImage.getLayoutParams().width = UICalculator.getRatioWidth(activity, 10);
                totalImage.getLayoutParams().height = UICalculator.getRatioWidth(activity, 10);

                totalImage.setImageResource(R.drawable.btn_more_down_normal);
            }
            // Rows get a tap detector for their row: every row in open-interest mode, and every
            // row except 0 in volume mode, judged by functionType when the holder is created.
            if (gestureDetector == null) {
                if (functionType == 1) {
                    gestureDetector = new GestureDetector(activity,
                            new GestureWindowListView(pos)); // 手勢偵測設定
                    rootView.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return gestureDetector.onTouchEvent(event);
                        }
                    });
                } else if (pos != 0) {
                    gestureDetector = new GestureDetector(activity,
                            new GestureWindowListView(pos));
                    rootView.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return gestureDetector.onTouchEvent(event);
                        }
                    });
                }
                itemView.setOnClickListener(this);
            }
        }
    }


    /**
     * Tap handling for list rows and composite panes; position is the row or item index the
     * listener was built for.
     */
    protected class GestureWindowListView extends
            GestureDetector.SimpleOnGestureListener {
        private int position;

        public GestureWindowListView(int pos) {
            // A zero pos leaves the field at its default of 0, so position always ends up equal to
            // pos.
            if (pos != 0)
                position = pos;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {

            //手勢滑動事件
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        /**
         * Double taps are consumed and do nothing.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {

            //雙擊事件
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            //雙擊事件
            return true;
        }

        /**
         * A single tap selects or clears a row and opens or closes the diagram's price line at the
         * matching item, then redraws the diagram and rebinds the list. The embedded stock detail
         * returns false without acting.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            //單擊事件
            if (CommonInfo.showMode == 0 && isNewStockDetail) {
                return false;
            } else {
                int index;
                // Landscape compares with the landscape selection. Portrait first ignores row 0,
                // then compares with the portrait selection.
                if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    index = landscapeAdapter.getSelectItem();
                } else {
                    if (position == 0) { //portrait #0
                        return true;
                    }
                    index = recycleAdapter.getSelectItem();
                }

                // Tapping the selected row in landscape: an open line closes and the selection
                // clears; otherwise the line opens on that row, with open-interest row n mapped to
                // item n+1 and volume item 0 skipped. In portrait, tapping the selected row only
                // closes an open line.
                if (position == index) {
                    if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        if (position == 0 && functionType == 0) { // 交易口數 #0 not show
                            return false;
                        } else {
                            if (diagram.getOpenPriceLine()) {
                                diagram.setOpenPriceLine(false);
                                diagram.setSelectItem(-1);
                                landscapeAdapter.setSelectItem(-1);
                            } else if (functionType == 1) { // 未平倉
                                diagram.setSelectItem(position + 1);
                                landscapeAdapter.setSelectItem(position);
                                diagram.setOpenPriceLine(true);
                            } else {
                                if (index != 0) {
                                    diagram.setSelectItem(position);
                                    landscapeAdapter.setSelectItem(position);
                                    diagram.setOpenPriceLine(true);
                                }
                            }
                        }
                    } else {
                        if (diagram.getOpenPriceLine()) {
                            diagram.setOpenPriceLine(false);
                            diagram.setSelectItem(-1);
                            recycleAdapter.setSelectItem(-1);
                        }
                    }
                } else {
                    // Tapping another row in landscape: in open interest, tapping row 2 selects
                    // diagram item 3 and list row 2. In volume, the row is selected unless it is
                    // 0, and the line opens.
                    if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        if (position == 0 && functionType == 0) {
                            return false;
                        }
                        if (functionType == 1) { // 未平倉
                            diagram.setSelectItem(position + 1);
                            landscapeAdapter.setSelectItem(position);
                            diagram.setOpenPriceLine(true);
                        } else {
                            if (position != 0) {
                                landscapeAdapter.setSelectItem(position);
                                diagram.setSelectItem(position);
                            }
                            diagram.setOpenPriceLine(true);
                        }
                    } else {
                        // This branch runs only when position differs from the selection, so the
                        // line opens and both the list and the diagram select this item index.
                        if (position == recycleAdapter.getSelectItem()) {
                            diagram.setOpenPriceLine(false);
                        } else {
                            diagram.setOpenPriceLine(true);
                        }
                        recycleAdapter.setSelectItem(position);
                        diagram.setSelectItem(position);
                    }
                }

                // Redraws and rebinds so the highlight and the line show the new selection.
                diagram.invalidate();
                if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    recycleAdapter.notifyDataSetChanged();
                } else {
                    landscapeAdapter.notifyDataSetChanged();
                }

                return true;
            }
        }
    }
}
