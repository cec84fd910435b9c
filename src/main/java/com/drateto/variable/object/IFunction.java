/*
 * Contract for host-app services that shared screens call into: dispatching function events
 * described by a Bundle, opening fragments, search pages and activities, showing progress and
 * relogin dialogs, driving the left drawer and the bottom menu, and saving small values to the
 * phone. doFunctionEvent comes in four overloads: one with only a bundle, one adding a request
 * code and calling Fragment, and two that name a FragmentManager and container id, the last of
 * those also carrying a request code and caller. Only signatures are declared here, so the order
 * of calls and the threading rules depend on each implementer.
 */
package com.drateto.variable.object;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public interface IFunction {
    public void doFunctionEvent(Bundle bundle);
    public void doAlertAction(Bundle bundle);
    public void doExitApp();
    public Drawable getLogo();
    public String Convert9903Uto9907U(Context context, String code, String market);
    public String Convert9907Dto9903D(Context context, String codeD, String marketId, boolean needTreasury);
    /**
     * Same conversion without the needTreasury flag; the value assumed for that flag is left to
     * the implementation.
     */
    public String Convert9907Dto9903D(Context context, String codeD, String marketId);
    /**
     * The login outcome reaches the caller through the given ILoginFlowCallback, not through a
     * return value.
     */
    public void doDratetoLogin(Activity activity, ILoginFlowCallback iLoginFlowCallback);
    public void switchLeftMenu();
    public void switchDelayHint(boolean delay);
    public void setUseCustomLeftMenu(boolean fun);
    public void updateToPhoneDatabase(Context context, String key, String str);
    public String getCustomStockDataV3(Context context);
    public String getDelStock(Context context, String stk_code);
    public boolean isFirstMobileAuthorize();
    public void setFirstMobileAuthorize(boolean first);
    public Intent getMainIntent();
    public void setPushMessage(Activity activity, String content);
    public boolean isNotificationIntoAP(boolean isFromCenter);
    public void updateAndSaveData(Context context, String oldData, String newData, String key);
    public boolean checkAppWidgetIntoAP();
    public boolean checkOfficialAccount(Bundle bundle);

    //送出錯誤報告
    public void saveExceptionReportContent(String exception);

    //免責聲明
    public boolean isWaitForDeclaration();
    /**
     * Stores the flag that isWaitForDeclaration reads back.
     */
    public void setWaitForDeclaration(boolean isWaitForDeclaration);

    public void initLeftMenu();
    public ViewGroup getNavigationView();
    public DrawerLayout getSimpleSideDrawer();

    public void setLoginView(LinearLayout customView, String screenType);

    /**
     * 執行選單上點下的動作
     *
     * @param title   windowPath標題
     * @param webPath windowPath
     * @return true：攔截true, false：無攔截
     */
    public boolean doMenuAction(String title, String webPath, Bundle bundle);

    /**
     * dialog
     */
    public void showProgressDialog();

    /**
     * Variant of showProgressDialog; dismissProgressDialog closes the dialog and
     * isProgressDialogShowing reports its state.
     */
    public void showProgressDialogImmediately();

    public void dismissProgressDialog();

    public boolean isProgressDialogShowing();

    public void showReloginDialog();

    /**
     * Takes the same webPath as getCustomFragmentEventType, so a caller can get both the fragment
     * and its EventType for one menu path.
     */
    public Fragment getCustomFragment(final String webPath);

    public EnumSet.EventType getCustomFragmentEventType(final String webPath);

    public Fragment getCustomMenu();

    public Fragment getCurrentFragment();
    /**
     * @param fa
     * @param fragment
     * @param bundle
     * @param animationType : -1時，不做動畫
     */
    public void startActivity(FragmentActivity fa, Fragment fragment, Bundle bundle, int animationType);

    /**
     * 開Search 類別
     * case :
     * stock 股票名稱, 股號搜尋
     * future 期貨, 依股號與股權前後搜尋
     * option 選擇權, 依股號與股權前後搜尋
     * warrant 權證, 依股號與股權前後搜尋
     * funds,  基金: 依股號,股票,與股號前後搜尋
     * international, 國際報價 依股號以及涵蓋股號搜尋
     */
    public void openSearchPage(CommonSearchInterface callItf, String type, int requestCode);

    /**
     * Like the single-argument form, but also passes a request code and the calling Fragment along
     * with the bundle.
     */
    public void doFunctionEvent(Bundle bundle, int requestCode, Fragment callFragment);

    //移除bottom menu
    public void setBottomMenuEnable(boolean isEnable);

    //重新刷新bottomLayout
    public void refreshBottomLayout();
    /**
     * These accessors expose the bottom area: the base line view, the button menu layout and the
     * bottom view.
     */
    public View getBaseLine();
    public LinearLayout getButtonMenu();
    public void getBottomLayout();
    public View getBottomView();
    public void refreshBottomLayoutOld();
    public void switchBottomLayoutByFragment(boolean isShow);
    public void intoMenu(Activity activity);

    /**
     * Takes an explicit FragmentManager and container view id alongside the bundle.
     */
    public void doFunctionEvent(Bundle bundle, FragmentManager fragmentManager, int containerId);

    public void doFunctionEvent(Bundle bundle, FragmentManager fragmentManager, int containerId, int requestCode, Fragment callFragment);

    /**
     * Takes an int event type together with a Bundle of data for that type.
     */
    public void setBackData(int backEventType, Bundle backDataSet);

    public Bundle getTempAlertData();

    public void setBottomMenu();

    public void setLeftMenuAccount();
    public void setLeftMenuCode(String code);
    /*顯示螢幕截圖(查詢錯誤) button*/
    public View addShareView();
    /**
     * Counterpart of addShareView.
     */
    public void removeShareView();
}
