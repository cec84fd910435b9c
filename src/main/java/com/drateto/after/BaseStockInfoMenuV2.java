/*
 * Builds a stock's function menu as swipeable tabs, each tab a list of function names read from
 * configuration keyed by the stock. refreshMenus reads the page keys, rotates the first pages,
 * loads each page's names, codes and items, and rebuilds the lists, pager and tab strip.
 * onStockChange and refreshData queue that rebuild through a handler rather than running it
 * inline. currentPage ties the visible tab to row taps: a tapped row opens its function code full
 * screen in containerId. The page, stock and container id are written to the saved state bundle
 * and read back on recreation.
 */
package com.drateto.after;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drateto.after.popup.StockPopups;
import com.drateto.base.BaseFragment;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.MarketType;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoViewPagerFinance;
import com.drateto.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/** 個股資訊-選單頁面 */
public class BaseStockInfoMenuV2 extends BaseFragment {

  /**
   * Set true only when refreshMenus sees a warrant; saved and restored with the instance state.
   */
  protected boolean isOld;
  /**
   * Index of the selected tab. It picks the row of menuItemCodes used on a tap, and is reset to 0
   * by refreshMenus when it falls out of range.
   */
  protected int currentPage;
  private String menuType = "DETAIL_MENU";
  private String menuTypeV3 = "DETAIL_MENU_V3";
  private PagerSlidingTabStrip tabStrip;
  private ViewPagerAdapter pagerAdapter;
  private DratetoViewPagerFinance viewPager;
  private View notSupportView;
  private ArrayList<String> pageTitles;
  private ArrayList<View> pageViews;
  /** 支援個股資訊選單與否 */
  private boolean supportsStockInfoMenu;
  /** 設定值 IS_NATIVE_STOCK_INFO */
  private String nativeStockInfoFlag = "false";
  protected STKItem stkItem;
  private ArrayList<ItemAdapter> itemAdapters;
  private String[] menuKeys;
  private String[] menuNames;
  /**
   * Per-page arrays indexed as [page][row], filled by refreshMenus in tab order.
   */
  protected String[][] menuItemNames;
  protected String[][] menuItemCodes;
  protected String[][] menuItemItems;
  private View contentView;

  /**
   * Container the full-screen function fragment is added to; it stays 0 when the arguments do not
   * supply it.
   */
  private int containerId = 0;

  private TextView nameCodeText;
  private ImageView menuIcon;

  /**
   * Re-runs the refresh for the current stkItem. It relies on stkItem being non-null; nameCodeText
   * is updated only when onCreateView set it because the name header is shown.
   */
  @Override
  public void changeStock() {
    onStockChange(stkItem);
    if (nameCodeText != null) {
      nameCodeText.setText(stkItem.name + "(" + stkItem.code + ")");
    }
  }

  /**
   * Opens the function at the tapped row of the current page. The function code, stock code and
   * stock item go as arguments to a full-screen fragment. That fragment replaces the first
   * fragment the manager lists and goes on the back stack, so Back returns to the menu.
   * commitAllowingStateLoss lets the change go through even after state was saved.
   */
  public void doFragmentChange(int position) {
    Bundle data = new Bundle();

    data.putString("functionID", menuItemCodes[currentPage][position]);
    data.putString("stkID", stkItem.code);
    data.putParcelable("sktItem", stkItem);

    FragmentManager fragmentMgr = getFragmentManager();
    FragmentTransaction transaction = fragmentMgr.beginTransaction();
    Fragment fragment = new BaseStockInfoContentFullScreen();
    fragment.setArguments(data);
    transaction.remove(fragmentMgr.getFragments().get(0));
    transaction.add(containerId, fragment);
    transaction.addToBackStack(null);
    transaction.commitAllowingStateLoss();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // showMode is a shared static value that onCreate sets to 1; the action bar is hidden only
    // while it reads 0.
    if (CommonInfo.showMode == 0) {
      getSupportActionBar().hide();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    CommonInfo.showMode = 1;

    // A fresh start reads from the config arguments. A failure there is printed and leaves stkItem
    // null and containerId 0, and refreshMenus then builds no pages.
    if (savedInstanceState == null) {
      currentPage = 0;
      this.isOld = false;
      this.supportsStockInfoMenu = false;

      try {
        stkItem = config.getParcelable("sktItem");
        containerId = config.getInt("container_id", 0);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      // These keys must match the ones written in onSaveInstanceState.
      currentPage = savedInstanceState.getInt("currentPage");
      this.isOld = savedInstanceState.getBoolean("isOld");
      this.supportsStockInfoMenu = savedInstanceState.getBoolean("isSupportStockInfoMenu");
      this.stkItem = savedInstanceState.getParcelable("sktItem");
      this.containerId = savedInstanceState.getInt("container_id");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    menuType = "DETAIL_MENU";

    contentView = inflater.inflate(R.layout.fragment_stock_info_v2, null);
    tabStrip = (PagerSlidingTabStrip) contentView.findViewById(R.id.tabs);
    viewPager = (DratetoViewPagerFinance) contentView.findViewById(R.id.viewpager);
    notSupportView = contentView.findViewById(R.id.view_not_support);

    ((TextView) notSupportView.findViewById(R.id.text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
    ((TextView) notSupportView.findViewById(R.id.text)).setText(messageProperties.getProperty("FUNCTION_NOT_SUPPORT_2"));

    // Must run before the flag check below, because refreshMenus loads nativeStockInfoFlag from
    // config. Even with no stock it loads the flag before returning.
    refreshMenus();

    // The name and code header shows only when showMode is 0 and IS_NATIVE_STOCK_INFO is exactly
    // "true"; otherwise nameCodeText is not set here.
    if (CommonInfo.showMode == 0 && "true".equals(nativeStockInfoFlag)) {
      ((RelativeLayout) contentView.findViewById(R.id.stock_detail_name_code_root)).setVisibility(View.VISIBLE);
      ((RelativeLayout) contentView.findViewById(R.id.stock_detail_name_code_root)).getLayoutParams().height =
          (int) (UICalculator.getHeight(activity) * 0.042f * 1.5f);
      nameCodeText = ((TextView) contentView.findViewById(R.id.stock_detail_name_code));
      nameCodeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
      if (stkItem != null)
        nameCodeText.setText(stkItem.name + "(" + stkItem.code + ")");

      menuIcon = ((ImageView) contentView.findViewById(R.id.stock_detail_name_code_menu));
      menuIcon.getLayoutParams().width = (int) (UICalculator.getHeight(activity) * 0.042f);
      menuIcon.getLayoutParams().height = (int) (UICalculator.getHeight(activity) * 0.042f);
    } else {
      ((RelativeLayout) contentView.findViewById(R.id.stock_detail_name_code_root)).setVisibility(View.GONE);
    }

    return contentView;
  }

  @Override
  public void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
    bundle.putInt("currentPage", currentPage);
    bundle.putBoolean("isOld", isOld);
    bundle.putBoolean("isSupportStockInfoMenu", this.supportsStockInfoMenu);
    bundle.putParcelable("sktItem", stkItem);
    bundle.putInt("container_id", containerId);
  }

  /**
   * Stores the new stock and returns to the first tab; before the view exists only the fields
   * change, and onCreateView builds from them. Pending messages are dropped so an older refresh or
   * page jump cannot run after this call. The page select is queued before the refresh, which then
   * rebuilds and selects currentPage again.
   */
  public void onStockChange(STKItem stkItem) {
    this.stkItem = stkItem;
    currentPage = 0;
    if (contentView == null) {
      return;
    }
    handler.removeCallbacksAndMessages(null);
    handler.sendEmptyMessage(MSG_SELECT_PAGE);
    if (function != null) { // function maybe null
      function.showProgressDialog();
    }
    refreshData();
  }

  @Override
  public void refreshData() {
    if (contentView == null) {
      return;
    }
    // The progress dialog is dismissed right after the rebuild is queued, before the rebuild runs.
    handler.sendEmptyMessage(MSG_REFRESH);
    if (function != null) { // function maybe null
      function.dismissProgressDialog();
    }
  }

  public void setContainerId(int id) {
    containerId = id;
  }

  @Override
  public void setSTKItem(STKItem stkItem) {
    this.stkItem = stkItem;
  }

  /**
   * Handler message codes: a full menu rebuild, or a jump to currentPage without animation.
   */
  private static final int MSG_REFRESH = 0;
  private static final int MSG_SELECT_PAGE = 1;

  /**
   * Created with the looper of the constructing thread; a message code it does not handle returns
   * false.
   */
  private Handler handler = new Handler(new Handler.Callback() {

    @Override
    public boolean handleMessage(Message msg) {

      switch (msg.what) {
        case MSG_REFRESH:
          refreshMenus();
          return true;
        case MSG_SELECT_PAGE:
          selectPage(currentPage);
          return true;
      }

      return false;
    }
  });

  /**
   * One listener serves every page's list, so position is a row within a page, and
   * doFragmentChange reads currentPage to know which page.
   */
  private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      doFragmentChange(position);
    }
  };

  public void setitemListener(ListView list) {
    list.setOnItemClickListener(itemClickListener);
  }


  /** 更新所有選單列表項目與選單組別 */
  private void refreshMenus() {
    menuType = "DETAIL_MENU";

    try {
      // Old adapters are emptied first, so the previous stock's rows are cleared before the new
      // ones are built.
      if (itemAdapters != null) {
        for (int i = 0, length = itemAdapters.size(); i < length; i++) {
          itemAdapters.get(i).setContent(null);
          itemAdapters.get(i).notifyDataSetChanged();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      // An adapter with null titles reports zero pages, which blanks the pager during the rebuild.
      // This is done only once a pager adapter exists.
      if (pagerAdapter != null && viewPager != null) {
        pagerAdapter = new ViewPagerAdapter(pageViews, null);
        viewPager.setAdapter(pagerAdapter);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Warrants set isOld. Both branches reload nativeStockInfoFlag, which onCreateView reads after
    // this call.
    if (this.stkItem != null && this.stkItem.type != null && MarketType.isWarrantItem(activity, this.stkItem.type)) {
      // 商品是權證
      this.isOld = true;
      nativeStockInfoFlag = configProperties.getProperty("IS_NATIVE_STOCK_INFO");
    } else {
      nativeStockInfoFlag = configProperties.getProperty("IS_NATIVE_STOCK_INFO");
      menuType += "_V3";
    }

    if (stkItem == null) {
      return;
    }


    // Page keys and names come from the V3 configuration keys for this stock. pagenames needs at
    // least as many entries as pagekeys.
    String[] pagekeys = getConfigPropertyByKey(StockPopups.getConfigKey(stkItem, menuTypeV3 + "_Code", activity));
    String[] pagenames = getConfigPropertyByKey(StockPopups.getConfigKey(stkItem, menuTypeV3 + "_Name", activity));

    menuKeys = new String[pagekeys.length];
    menuNames = new String[pagekeys.length];

    // With several pages, the first three (or both of two) are rotated: configured A,B,C show as
    // tabs B,C,A. Later pages keep their configured order.
    if (pagekeys.length == 1) {
      menuKeys[0] = pagekeys[0];
      menuNames[0] = pagenames[0];
    } else {
      // Example with five pages: sources run 1,2,0,3,4. With two, rotated is 2, so index 0 takes
      // source 1 and index 1 takes source 0.
      int rotated = Math.min(pagekeys.length, 3);
      for (int i = 0; i < pagekeys.length; i++) {
        int src = i < rotated ? (i + 1) % rotated : i;
        menuKeys[i] = pagekeys[src];
        menuNames[i] = pagenames[src];
      }
    }

    // 目前頁面超出範圍時回到第一頁
    if (currentPage >= menuKeys.length) {
      currentPage = 0;
    }

    pageTitles = new ArrayList<>();

    // Shows the pager and tabs and hides the not-supported notice that onCreateView filled.
    viewPager.setVisibility(View.VISIBLE);
    tabStrip.setVisibility(View.VISIBLE);
    notSupportView.setVisibility(View.GONE);

    int length = menuKeys.length;
    menuItemNames = new String[length][];
    menuItemCodes = new String[length][];
    menuItemItems = new String[length][];

    // Each page key gives three lists by suffix: names shown as rows, codes used when a row is
    // tapped, and items kept in menuItemItems.
    for (int i = 0; i < length; i++) {
      menuItemNames[i] = getConfigPropertyByKey(StockPopups.getConfigKey(stkItem, menuKeys[i] + "_Name", activity));
      menuItemCodes[i] = getConfigPropertyByKey(StockPopups.getConfigKey(stkItem, menuKeys[i] + "_Code", activity));
      menuItemItems[i] = getConfigPropertyByKey(StockPopups.getConfigKey(stkItem, menuKeys[i] + "_Item", activity));
    }

    pageViews = new ArrayList<>();
    itemAdapters = new ArrayList<>();

    length = menuKeys.length;
    // One ListView per page, each with its own adapter kept in itemAdapters so the next rebuild
    // can clear it.
    for (int i = 0; i < length; i++) {
      ListView list = new ListView(activity);
      list.setCacheColorHint(0);
      list.setDividerHeight(0);

      ItemAdapter adapter = new ItemAdapter();
      adapter.setContent(menuItemNames[i]);
      list.setAdapter(adapter);
      itemAdapters.add(adapter);

      setitemListener(list);

      pageViews.add(list);

      pageTitles.add(menuNames[i]);

    }

    // Views and titles are parallel lists; the pager's page count is the number of titles.
    pagerAdapter = new ViewPagerAdapter(pageViews, pageTitles);
    viewPager.setAdapter(pagerAdapter);
    tabStrip.setViewPager(viewPager);
    // Keeps currentPage in step with the tab the user picks, so row taps and saved state use it.
    tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageSelected(int position) {
        currentPage = position;
        selectPage(position, true);

      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }

    });

    // Restores the selected tab without animation after the pager is rebuilt.
    selectPage(currentPage);
  }

  private void selectPage(int page, boolean smoothScroll) {
    if (viewPager != null) {
      viewPager.setCurrentItem(page, smoothScroll);
    }
  }

  private void selectPage(int page) {
    selectPage(page, false);
  }

  /**
   * Lists one page's function names. setContent caches the count, and null content gives an empty
   * list.
   */
  private class ItemAdapter extends BaseAdapter {

    private String[] content;
    private int count;

    @Override
    public long getItemId(int position) {

      return position;
    }


    @Override
    public int getCount() {
      if (content == null) {
        return 0;
      }
      return count;
    }

    @Override
    public Object getItem(int position) {
      return content[position];
    }

    public void setContent(String[] content) {
      this.content = content;
      if (content == null) {
        count = 0;
      } else {
        count = content.length;
      }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View view;
      ViewHolder viewHolder;

      // A new row is inflated only when no view is available to recycle; its holder is stored as
      // the tag so recycled rows skip the lookups.
      if (convertView == null) {
        viewHolder = new ViewHolder();
        view = activity.getLayoutInflater().inflate(R.layout.item_menu_common_v3, parent, false);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UICalculator.getRatioWidth(activity, 48)));

        viewHolder.titleView = (TextView) view.findViewById(R.id.item);
        viewHolder.titleView.setTextColor(SkinUtility.getColor(SkinKey.Z06));

        viewHolder.arrowView = (ImageView) view.findViewById(R.id.arrow);
        viewHolder.arrowView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 16);
        viewHolder.arrowView.getLayoutParams().width = UICalculator.getRatioWidth(activity, 16);
        viewHolder.arrowView.setVisibility(View.VISIBLE);

        view.setTag(viewHolder);
      } else {
        view = convertView;
        viewHolder = (ViewHolder) convertView.getTag();
      }


      // The row text is cleared, then fitted into half the screen width minus 10 ratio units.
      viewHolder.titleView.setText("");
      UICalculator.setAutoText(viewHolder.titleView, (String) this.getItem(position), (int) (UICalculator.getWidth(activity) / 2f - UICalculator.getRatioWidth(activity, 10)), UICalculator.getRatioWidth(activity, getResources().getInteger(R.integer.list_font_size)));

      // 背景要更換顏色方式為: 在getView時去設定顏色
      if (position % 2 == 0) {
        // Even rows use A03 and odd rows use Z10, on both the text and the row; rows 0 and 2 share
        // A03.
        viewHolder.titleView.setBackgroundColor(SkinUtility.getColor(SkinKey.A03));
        view.setBackgroundColor(SkinUtility.getColor(SkinKey.A03));
      } else {
        viewHolder.titleView.setBackgroundColor(SkinUtility.getColor(SkinKey.Z10));
        view.setBackgroundColor(SkinUtility.getColor(SkinKey.Z10));
      }

      return view;
    }

  }

  private class ViewHolder {
    TextView titleView;
    ImageView arrowView;

  }

  private class ViewHolderPopup {
  }

  /**
   * Pages the prebuilt list views. Each page object is the view itself, so isViewFromObject is an
   * identity check.
   */
  private class ViewPagerAdapter extends PagerAdapter {
    private ArrayList<View> views;
    private ArrayList<String> titles;

    public ViewPagerAdapter(ArrayList<View> views, ArrayList<String> titles) {
      this.views = views;
      this.titles = titles;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
      // The count follows titles, not views, so a null title list gives no pages even when views
      // are present.
      if (this.titles == null) {
        return 0;
      }

      return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // The same stored view is added back each time its page is shown, and it is also returned as
      // that page's object.
      container.addView(this.views.get(position), 0);
      return this.views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
      return view == obj;
    }
  }

}
