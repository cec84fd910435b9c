/*
 * Hosts a Unity player beneath a native fragment layer and switches between them by showing or
 * hiding R.id.native_ui. Unity requests come in through public methods. Answers go back by
 * UnitySendMessage, or through the single pending listener of each request kind, which the
 * matching On* method calls. SDK function events reach openScreen and become calls on the native
 * fragment. The stock-detail family also fetches the shown stock's quote and subscribes an
 * observer that forwards its pushes to the overlay page. Overlays opened over Unity sit on the
 * activity back stack, and onBackPressed unwinds them before the native stack or Unity.
 */
package com.solnelio.stockgod;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.request.TCFindRequest;
import com.drateto.api.quote.response.TCFindResponse;
import com.drateto.api.quote.response.TCListResponse;
import com.drateto.after.BaseStockInfoMenuV2;
import com.drateto.aftermarketinfo.WebAfterView;
import com.drateto.base.BaseFragment;
import com.drateto.network.ICallback;
import com.drateto.network.IObserver;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.oddlot.data.AppInfoKey;
import com.drateto.oddlot.data.object.EventCenter;
import com.drateto.oddlot.fragment.TransactionDetail;
import com.drateto.oddlot.utils.Utility;
import com.drateto.parser.RDXParser;
import com.drateto.parser.STKItemArray;
import com.drateto.techniquediagram.DratetoTechniqueDiagramFragment;
import com.drateto.telegram.RDXTelegram;
import com.drateto.util.Tools;
import com.drateto.toption.BaseOptionT;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's main screen after login, started by MainActivity. It hosts the Unity player (Home,
 * Rank, Discuss and the order screen live there) and, over it, the native screens
 * (AndroidNativeFragment) and the native overlays the Unity side asks for (R.id.overlay_unity).
 * Unity talks to it through DratetoSDKInterface and LoginSDKInterface; it answers Unity with
 * UnitySendMessage to UNITY_TARGET.
 */
public class MainUnityActivity extends FunctionHostActivity {
    /** The Unity object that receives the app's messages. */
    public static final String UNITY_TARGET = "DratetoNativeBridge";
    /**
     * The tag used to find the native fragment again after the activity is recreated.
     */
    private static final String NATIVE_TAG = "AndroidNativeFragment";

    protected UnityPlayer mUnityPlayer;
    /**
     * Each instance starts with a fresh fragment. After recreation this one is never attached, and
     * onCreate swaps in the fragment the manager restored.
     */
    public AndroidNativeFragment nativeFragment = new AndroidNativeFragment(this);

    private SearchingViewModel searchingViewModel;
    private SelfSelectedGroupViewModel selfSelectedGroupViewModel;
    /**
     * Only the latest listener of each kind is kept. A second request before Unity answers
     * replaces the first, so only the newest caller is answered. Listeners are not cleared after
     * an answer, so a later On* call reaches the same listener again.
     */
    private IUnityDataListener<JSONArray> stockGroupListener, stockCategoriesListener;
    private IUnityDataListener<JSONObject> stocksListener, nextCategoryListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A tapped option of an option T-board opens its stock detail, as a tapped stock does.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                // This is registered before super.onCreate so fragments restored during that call
                // are caught too. The recursive flag also covers option boards inside child
                // fragment managers.
                if (f instanceof BaseOptionT) ((BaseOptionT) f).setEventListener(optionListener);
            }
        }, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unity);
        // The player is created after setContentView, because it goes into the unity_player frame
        // of that layout.
        mUnityPlayer = new UnityPlayer(this);
        ((FrameLayout) findViewById(R.id.unity_player)).addView(mUnityPlayer);

        DratetoSDKInterface.init(this);
        LoginSDKInterface.init(this);
        searchingViewModel = new ViewModelProvider(this).get(SearchingViewModel.class);
        selfSelectedGroupViewModel = new ViewModelProvider(this).get(SelfSelectedGroupViewModel.class);
        // Gives the group view model the same Unity object name this activity sends to.
        selfSelectedGroupViewModel.SetUnityTarget(UNITY_TARGET);

        // The fragment is added only on first creation. On restore, the manager has already
        // re-added it, and adding again would create a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.native_ui, nativeFragment, NATIVE_TAG).commit();
        } else {
            // Restores the field to the attached instance, so the later nativeFragment calls reach
            // the fragment that is actually on screen.
            nativeFragment = (AndroidNativeFragment) getSupportFragmentManager().findFragmentByTag(NATIVE_TAG);
        }
    }

    private final BaseOptionT.IeventListener optionListener = new BaseOptionT.IeventListener() {
        @Override
        public void onCallBackEvent(String message) {
        }

        @Override
        public void onItemClick(STKItem item) {
            Bundle config = new Bundle();
            // Wraps the tapped option in a one-item "ItemSet" list, the key the StockDetail case
            // of openScreen reads. ItemPosition then defaults to 0.
            config.putParcelableArrayList("ItemSet", new ArrayList<>(Collections.singletonList(item)));
            openScreen("StockDetail", config, 0, null);
        }

        @Override
        public void onMonthsChange(String catID, String[] months) {
        }
    };

    /** The pushes of the composite data's stock, handed to the SDK screen shown over the native screens. */
    private final IObserver compositePush = new IObserver() {
        @Override
        public void pushAlarm(String type, String code, byte[] content) {
            // Only pushes for the current composite stock are forwarded. They go only when the
            // overlay container currently holds a BaseFragment.
            STKItem stock = Utility.getCompositeData().getParcelable(AppInfoKey.COMPOSITE_ITEM_DATA);
            Fragment page = nativeFragment.getChildFragmentManager().findFragmentById(R.id.overlay_fragmentContainerView);
            if (stock != null && stock.code.equals(code) && page instanceof BaseFragment) {
                ((BaseFragment) page).pushStockContent(Tools.readString(CommonUtility.copyByteArray(content)));
            }
        }

        @Override
        public void pushAlarm(STKItemArray data) {
        }

        @Override
        public void pushMessage(String type, String message) {
        }

        @Override
        public void updateChange(EnumSet.ObserverType type, Bundle oldData, Bundle newData) {
        }
    };

    // Screens

    /** Hands the screen to Unity: page is the bottom tab (5 = order), data its arguments. */
    public void showUIUnity(int page, JSONObject data) {
        // Hiding the native layer is what makes the Unity view visible. The message looks like
        // {"page":5,"data":{...}}, and "data" is left out when null.
        findViewById(R.id.native_ui).setVisibility(View.GONE);
        try {
            JSONObject msg = new JSONObject();
            msg.put("page", page);
            if (data != null) msg.put("data", data);
            UnityPlayer.UnitySendMessage(UNITY_TARGET, "OnDratetoShowUI", msg.toString());
        } catch (Exception e) {
            Log.e("MainUnityActivity", "showUIUnity: " + e);
        }
    }

    /** Shows the native screens with bottom tab showEnum selected. */
    public void showUINative(int showEnum) {
        findViewById(R.id.native_ui).setVisibility(View.VISIBLE);
        // A negative showEnum only reveals the layer without changing tabs. The tab change is also
        // skipped until the fragment has created its view.
        if (nativeFragment.getView() != null && showEnum >= 0) {
            nativeFragment.SelectTab(showEnum);
        }
    }

    /** Shows the given stock codes as a native finance list. */
    public void showFinanceListUI(String[] arr) {
        showUINative(-1);
        searchingViewModel.searchop = ExploreMode.FINANCE_CLICK_NORMAL;
        // A null array becomes an empty one. The category name and failure text are cleared so no
        // text from an earlier search is shown.
        searchingViewModel.codeArray = arr == null ? new String[0] : arr;
        searchingViewModel.categoryName = "";
        searchingViewModel.searchFailResult = "";
        nativeFragment.GoToFinanceList("", ExploreMode.MODE_SEARCH);
    }

    /** Opens the native stock detail of code. */
    public void showStockDiagramUIByCode(String code) {
        showUINative(-1);
        searchingViewModel.searchop = ExploreMode.FINANCE_CLICK_NORMAL;
        searchingViewModel.codeArray = new String[]{code};
        nativeFragment.GoToExp(code, ExploreMode.MODE_SEARCH);
    }

    /** Opens the native search over Unity (the order form's stock picker); msg, if any, is searched at once. */
    public void OpenNativeSearch(String msg) {
        searchingViewModel.SaveSearchData();
        // The mode is set before the overlay is added. The search screen is created at commit, so
        // it starts with this mode in place.
        searchingViewModel.searchop = ExploreMode.FINANCE_CLICK_FILL_FORM;
        addOverlay(SearchingFragment.class, null, "SearchingFragment");
        if (msg != null && !msg.isEmpty()) {
            SearchStockOverlay(msg);
        }
    }

    /** Opens a finance list over Unity: type 0 lists the stocks of category, other types the codes already found. */
    public void OpenFinanceListOverlay(String category, int type) {
        // Non-category types show whatever codeArray already holds. The category type first asks
        // Unity for the category's stocks and opens the list only when Unity answers through
        // OnGetStocks, so nothing opens if Unity never answers.
        if (type != ExploreMode.MODE_CATEGORY) {
            addOverlay(FinanceListFragment.class, FinanceListFragment.MakeBundle(type), "FinanceListFragment");
            return;
        }
        GetStocks(category, new IUnityDataListener<JSONObject>() {
            @Override
            public void Get(JSONObject data) {
                searchingViewModel.codeArray = SearchingViewModel.GetStockArray(data);
                addOverlay(FinanceListFragment.class, FinanceListFragment.MakeBundle(type), "FinanceListFragment");
            }
        });
    }

    /** Text search (AAfind) whose result list opens over Unity; no match opens an empty list with the reason. */
    public void SearchStockOverlay(String searchText) {
        if (searchText == null || searchText.isEmpty()) return;
        // The callbacks may arrive off the UI thread, so both paths go through showSearchResult,
        // which posts to it.
        new TCFindRequest().send(searchText, "1", "A", 1, 100, new IDataCallback() {
            @Override
            public void callback(Object data) {
                TCFindResponse res = (TCFindResponse) data;
                List<String> codes = new ArrayList<>();
                // Any null along the response chain yields an empty list with no failure text. A
                // request exception yields an empty list with the server message as the failure
                // text.
                if (res != null && res.searchData != null && res.searchData.stk != null) {
                    for (int i = 0; i < res.searchData.stk.size(); ++i) codes.add(res.searchData.stk.get(i).code);
                }
                showSearchResult(searchText, codes.toArray(new String[0]), "");
            }

            @Override
            public void exception(int code, String message) {
                showSearchResult(searchText, new String[0], message);
            }
        });
    }

    private void showSearchResult(String text, String[] codes, String failure) {
        runOnUiThread(() -> {
            searchingViewModel.codeArray = codes;
            searchingViewModel.categoryName = text;
            searchingViewModel.searchFailResult = failure;
            // Uses the search mode, so the overlay opens at once with the codes just stored rather
            // than asking Unity again.
            OpenFinanceListOverlay("", ExploreMode.MODE_SEARCH);
        });
    }

    private void addOverlay(Class<? extends Fragment> screen, Bundle args, String name) {
        // Each overlay is added over Unity in R.id.overlay_unity and placed on the activity back
        // stack, so the first branch of onBackPressed removes it with the reverse animation.
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .setCustomAnimations(R.anim.enter_from_right, R.anim.leave_to_right, R.anim.enter_from_right, R.anim.leave_to_right)
                .add(R.id.overlay_unity, screen, args)
                .addToBackStack(name).commit();
    }

    // Data for Unity

    /** Sends Unity the quote of the given codes (comma separated) as a JSON array. */
    public void GetSTKJSON(String searchText) {
        // Unity always gets an OnDratetoSTKJSON answer: a null list or a failed request sends
        // "[]".
        DratetoRequestHandler.Instance().GetTargetSTK(searchText, new IDataCallback<List<STKItem>>() {
            @Override
            public void callback(List<STKItem> list) {
                JSONArray arr = new JSONArray();
                if (list != null) for (STKItem stk : list) arr.put(DratetoObjectToJson.FromSTKItem(stk));
                UnityPlayer.UnitySendMessage(UNITY_TARGET, "OnDratetoSTKJSON", arr.toString());
            }

            @Override
            public void exception(int code, String message) {
                Log.e("MainUnityActivity", "GetSTKJSON: " + code + " " + message);
                UnityPlayer.UnitySendMessage(UNITY_TARGET, "OnDratetoSTKJSON", new JSONArray().toString());
            }
        });
    }

    /** Sends Unity the trade details of a stock as a JSON array. */
    public void GetSTKDetail(String jCode) {
        // As with GetSTKJSON, a failure still answers Unity, sending an empty JSON array.
        DratetoRequestHandler.Instance().GetTradeDetailJSON(jCode, new IDataCallback<TCListResponse>() {
            @Override
            public void callback(TCListResponse data) {
                UnityPlayer.UnitySendMessage(UNITY_TARGET, "OnDratetoSTKDetail", DratetoObjectToJson.TradeDetail(data).toString());
            }

            @Override
            public void exception(int code, String message) {
                Log.e("MainUnityActivity", "GetSTKDetail: " + code + " " + message);
                UnityPlayer.UnitySendMessage(UNITY_TARGET, "OnDratetoSTKDetail", new JSONArray().toString());
            }
        });
    }

    // Data from Unity: each Get* asks Unity, which answers through the matching On* call.

    public void GetStockGroup(IUnityDataListener<JSONArray> listener) {
        // The listener must be stored before the message is sent, so an answer from Unity finds it
        // in place.
        stockGroupListener = listener;
        UnityPlayer.UnitySendMessage(UNITY_TARGET, "OnDratetoRequestStockGroup", "");
    }

    public void OnGetStockGroup(String json) {
        // JSON that does not parse, or a null string, reaches the listener as null.
        if (stockGroupListener != null) stockGroupListener.Get(toArray(json));
    }

    public void GetStockCategories(String group, IUnityDataListener<JSONArray> listener) {
        stockCategoriesListener = listener;
        UnityPlayer.UnitySendMessage(UNITY_TARGET, "OnDratetoRequestStockCategories", group);
    }

    public void OnGetStockCategories(String json) {
        if (stockCategoriesListener != null) stockCategoriesListener.Get(toArray(json));
    }

    public void GetStocks(String category, IUnityDataListener<JSONObject> listener) {
        stocksListener = listener;
        UnityPlayer.UnitySendMessage(UNITY_TARGET, "OnDratetoRequestStocks", category);
    }

    public void OnGetStocks(String json) {
        if (stocksListener != null) stocksListener.Get(toObject(json));
    }

    /**
     * Unity receives {"group":...,"category":...,"next":true|false}. If building the message
     * fails, the listener stays set but no request is sent.
     */
    public void GetNextCategory(String group, String category, boolean next, IUnityDataListener<JSONObject> listener) {
        nextCategoryListener = listener;
        try {
            JSONObject msg = new JSONObject();
            msg.put("group", group);
            msg.put("category", category);
            msg.put("next", next);
            UnityPlayer.UnitySendMessage(UNITY_TARGET, "OnDratetoRequestNextCategory", msg.toString());
        } catch (Exception e) {
            Log.e("MainUnityActivity", "GetNextCategory: " + e);
        }
    }

    public void OnGetNextCategory(String json) {
        if (nextCategoryListener != null) nextCategoryListener.Get(toObject(json));
    }

    public SelfSelectedGroupViewModel GetSelfSelectedGroupViewModel() {
        return selfSelectedGroupViewModel;
    }

    /** Unity's login button: Unity gets the member session of this app's login. */
    public void wasabiiLogin() {
        try {
            JSONObject msg = new JSONObject();
            // A missing token or member id is sent as an empty string, so both keys are always
            // present.
            msg.put("token", CommonInfo.token == null ? "" : CommonInfo.token);
            msg.put("mem", CommonInfo.mem == null ? "" : CommonInfo.mem);
            UnityPlayer.UnitySendMessage(UNITY_TARGET, "OnDratetoLogin", msg.toString());
        } catch (Exception e) {
            Log.e("MainUnityActivity", "wasabiiLogin: " + e);
        }
    }

    /**
     * Any exception, including one from a null string, turns into a null result for the listener
     * to handle.
     */
    private static JSONArray toArray(String json) {
        try {
            return new JSONArray(json);
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject toObject(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the push observer that openScreen may have added, so the network manager no
        // longer calls into this destroyed activity.
        NetworkManager.getInstance().removeObserver(compositePush);
        super.onDestroy();
    }

    /** Back closes an overlay, then the top native screen; with Unity in front, Unity handles it. */
    @Override
    public void onBackPressed() {
        // Overlays on the activity back stack close first, one per press.
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return;
        }
        // With the native layer hidden, Unity is in front, so the back press goes to Unity and the
        // activity stays open.
        if (findViewById(R.id.native_ui).getVisibility() != View.VISIBLE) {
            UnityPlayer.UnitySendMessage(UNITY_TARGET, "OnDratetoBack", "");
            return;
        }
        FragmentManager child = nativeFragment.getChildFragmentManager();
        // One entry is left on the native stack, so back leaves the activity instead of emptying
        // the native screen.
        if (child.getBackStackEntryCount() > 1) {
            child.popBackStack();
            nativeFragment.CallChildFragmentComeback();
            return;
        }
        super.onBackPressed();
    }

    // IFunction host

    @Override
    public void setBottomMenuEnable(boolean isEnable) {
        View view = nativeFragment.getView();
        // The bottom tab bar lives inside the native fragment's view. The call does nothing until
        // that view exists.
        if (view != null) view.findViewById(R.id.buttomNavigationTab).setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean openScreen(String event, Bundle config, int requestCode, Fragment callFragment) {
        // The event is never null here, because doFunctionEvent checks for null before calling.
        switch (event) {
            case "StockDetail": {
                ArrayList<STKItem> items = config.getParcelableArrayList("ItemSet");
                if (items == null || items.isEmpty()) return false;
                String[] codes = new String[items.size()];
                for (int i = 0; i < codes.length; i++) codes[i] = items.get(i).code;
                // Clamps the requested position into the list. With 3 items, ItemPosition 7 gives
                // min(2, 7) = 2, and -1 gives 0.
                int pos = Math.max(0, Math.min(codes.length - 1, config.getInt("ItemPosition", 0)));
                showUINative(-1);
                searchingViewModel.codeArray = codes;
                nativeFragment.GoToExp(codes[pos], ExploreMode.MODE_SEARCH);
                return true;
            }
            case "NewStockDetail_NativeSpCorp":
                // The institutional investors page of the after-trade screens.
                nativeFragment.OpenAfterTrade("n06");
                return true;
            case "AddCustomList": {
                ArrayList<STKItem> items = config.getParcelableArrayList("ItemSet");
                if (items == null || items.isEmpty()) return false;
                // Only the first item of ItemSet is added to a self-selected group.
                nativeFragment.OpenAddSelfGroupFragment(items.get(0).code);
                return true;
            }
            case "TechniqueDiagram":
                nativeFragment.OpenScreen(DratetoTechniqueDiagramFragment.class, config);
                return true;
            case "StockInfoMenu":
            case "NewStockDetail_StockInfoMenu":
                // Tells the menu screen which container its own pages should open in.
                config.putInt("container_id", R.id.overlay_fragmentContainerView);
                nativeFragment.OpenScreen(BaseStockInfoMenuV2.class, config);
                return true;
            case "StockOption":
                // The option T-board of the category CAT_ID (a stock's options from its related products page).
                nativeFragment.OpenScreen(BaseOptionT.class, config);
                return true;
            case "WebAfterView":
            case "WebAfterViewV2":
                nativeFragment.OpenScreen(WebAfterView.class, config);
                return true;
            case "NewStockDetail":
            case "OddLotDetail":
            case "BestFiveFrame":
            case "TransactionDetail": {
                // The SDK's stock-detail family, shown over the native screens.
                EnumSet.EventType type = event.equals("NewStockDetail") ? EnumSet.EventType.NEW_STOCK_DETAIL
                        : event.equals("OddLotDetail") ? EnumSet.EventType.ODD_LOT_DETAIL
                        : event.equals("BestFiveFrame") ? EnumSet.EventType.BEST_FIVE_FRAME : EnumSet.EventType.TRANSACTIONDETAIL;
                // These keys are written into config in place, so when config is the caller's
                // event bundle, that bundle changes too.
                config.putString("FunctionEvent", event);
                config.putBoolean("Composite", true);
                // As the classic stock detail (ClassicQuotedMainFragment) feeds its screens: the stocks in
                // the composite data, then the shown stock's quote and its pushes.
                Utility.addCompositeItem(config);
                // putAll runs after addCompositeItem has been given config. Composite keys
                // therefore overwrite any same-named keys in config.
                config.putAll(Utility.getCompositeData());
                config.putParcelable("sktItem", Utility.getCompositeData().getParcelable(AppInfoKey.COMPOSITE_ITEM_DATA));
                showUINative(-1);
                // TransactionDetail in every showMode: EventCenter gives it only in some.
                if (type == EnumSet.EventType.TRANSACTIONDETAIL) EventCenter.commitFragment(this, nativeFragment.getChildFragmentManager(), type, new TransactionDetail(), config, null, 0, R.id.overlay_fragmentContainerView);
                else EventCenter.showEvent(this, nativeFragment.getChildFragmentManager(), type, config, R.id.overlay_fragmentContainerView);
                // The quote reply is parsed on the callback's thread. Its first item replaces the
                // composite list entry at the composite position and becomes the composite's
                // current item. Only then does the UI thread update the page.
                RDXTelegram.publish(RDXTelegram.STK(((STKItem) config.getParcelable("sktItem")).code, null), new ICallback() {
                    @Override
                    public void callback(TelegramData reply) {
                        STKItem quoted = RDXParser.parseSTK(RDXParser.ParserType.QUERY, CommonUtility.copyByteArray(reply.content)).list.get(0);
                        Bundle data = Utility.getCompositeData();
                        data.<STKItem>getParcelableArrayList(AppInfoKey.COMPOSITE_ITEM_LIST).set(data.getInt(AppInfoKey.COMPOSITE_ITEM_POSITION), quoted);
                        data.putParcelable(AppInfoKey.COMPOSITE_ITEM_DATA, quoted);
                        runOnUiThread(() -> {
                            // The page was committed just before, possibly not yet executed.
                            // Running pending transactions lets findFragmentById return it.
                            nativeFragment.getChildFragmentManager().executePendingTransactions();
                            Fragment page = nativeFragment.getChildFragmentManager().findFragmentById(R.id.overlay_fragmentContainerView);
                            if (page instanceof BaseFragment) {
                                ((BaseFragment) page).setSTKItem(quoted);
                                ((BaseFragment) page).refreshData();
                            }
                            // The check keeps one registration across repeated openings, so each
                            // push is forwarded only once.
                            if (!NetworkManager.getInstance().hasObserver(compositePush)) NetworkManager.getInstance().addObserver(compositePush);
                            RDXTelegram.publish(2, RDXTelegram.Push(quoted.code, null), null, null);
                        });
                    }

                    @Override
                    public void callbackTimeout() {
                        // On timeout the page stays up with the composite data it was given, and
                        // only a toast is shown.
                        ToastUtility.showMessage(MainUnityActivity.this, "STK : " + CommonUtility.getMessageProperties(MainUnityActivity.this).getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));
                    }
                });
                return true;
            }
            case "Menu":
                // Reveals the native layer with bottom tab 1 selected.
                showUINative(1);
                return true;
            case "SO_Order":
            case "FO_Order_Option":
                try {
                    JSONObject data = new JSONObject();
                    // SO_Order reads "SODATA" and FO_Order_Option reads "FODATA". A missing array
                    // sends an empty order list, and a JSON failure returns false, which triggers
                    // the unsupported-function toast.
                    String[] order = config.getStringArray(event.equals("SO_Order") ? "SODATA" : "FODATA");
                    data.put("order", order == null ? new JSONArray() : new JSONArray(order));
                    // Tab 5 is the Unity order screen, and it receives {"order":[...]}.
                    showUIUnity(5, data);
                } catch (Exception e) {
                    return false;
                }
                return true;
        }
        // Any event not listed here returns false, so doFunctionEvent logs it and shows the
        // unsupported-function toast.
        return false;
    }
}
