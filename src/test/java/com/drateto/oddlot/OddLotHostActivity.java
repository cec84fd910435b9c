package com.drateto.oddlot;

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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;
import com.drateto.variable.object.CommonSearchInterface;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.IFunction;
import com.drateto.variable.object.IVariableFunction;
import com.drateto.variable.object.ILoginFlowCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The program's host as the screens see it: an activity with a container for them that records
 * the function events they send (the app shell's IFunction does the rest).
 */
public class OddLotHostActivity extends androidx.appcompat.app.AppCompatActivity implements IFunction, IVariableFunction {
    public final List<Bundle> events = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void doFunctionEvent(Bundle bundle) {
        events.add(bundle);
    }

    @Override
    public void doAlertAction(Bundle bundle) {
        
    }

    @Override
    public void doExitApp() {
        
    }

    @Override
    public Drawable getLogo() {
        return null;
    }

    @Override
    public String Convert9903Uto9907U(Context context, String code, String market) {
        return null;
    }

    @Override
    public String Convert9907Dto9903D(Context context, String codeD, String marketId, boolean needTreasury) {
        return null;
    }

    @Override
    public String Convert9907Dto9903D(Context context, String codeD, String marketId) {
        return null;
    }

    @Override
    public void doDratetoLogin(Activity activity, ILoginFlowCallback iLoginFlowCallback) {
        
    }

    @Override
    public void switchLeftMenu() {
        
    }

    @Override
    public void switchDelayHint(boolean delay) {
        
    }

    @Override
    public void setUseCustomLeftMenu(boolean fun) {
        
    }

    @Override
    public void updateToPhoneDatabase(Context context, String key, String str) {
        
    }

    @Override
    public String getCustomStockDataV3(Context context) {
        return null;
    }

    @Override
    public String getDelStock(Context context, String stk_code) {
        return null;
    }

    @Override
    public boolean isFirstMobileAuthorize() {
        return false;
    }

    @Override
    public void setFirstMobileAuthorize(boolean first) {
        
    }

    @Override
    public Intent getMainIntent() {
        return null;
    }

    @Override
    public void setPushMessage(Activity activity, String content) {
        
    }

    @Override
    public boolean isNotificationIntoAP(boolean isFromCenter) {
        return false;
    }

    @Override
    public void updateAndSaveData(Context context, String oldData, String newData, String key) {
        
    }

    @Override
    public boolean checkAppWidgetIntoAP() {
        return false;
    }

    @Override
    public boolean checkOfficialAccount(Bundle bundle) {
        return false;
    }

    @Override
    public void saveExceptionReportContent(String exception) {
        
    }

    @Override
    public boolean isWaitForDeclaration() {
        return false;
    }

    @Override
    public void setWaitForDeclaration(boolean isWaitForDeclaration) {
        
    }

    @Override
    public void initLeftMenu() {
        
    }

    @Override
    public ViewGroup getNavigationView() {
        return null;
    }

    @Override
    public DrawerLayout getSimpleSideDrawer() {
        return null;
    }

    @Override
    public void setLoginView(LinearLayout customView, String screenType) {
        
    }

    @Override
    public boolean doMenuAction(String title, String webPath, Bundle bundle) {
        return false;
    }

    @Override
    public void showProgressDialog() {
        
    }

    @Override
    public void showProgressDialogImmediately() {
        
    }

    @Override
    public void dismissProgressDialog() {
        
    }

    @Override
    public boolean isProgressDialogShowing() {
        return false;
    }

    @Override
    public void showReloginDialog() {
        
    }

    @Override
    public Fragment getCustomFragment(final String webPath) {
        return null;
    }

    @Override
    public EnumSet.EventType getCustomFragmentEventType(final String webPath) {
        return null;
    }

    @Override
    public Fragment getCustomMenu() {
        return null;
    }

    @Override
    public Fragment getCurrentFragment() {
        return null;
    }

    @Override
    public void startActivity(FragmentActivity fa, Fragment fragment, Bundle bundle, int animationType) {
        
    }

    @Override
    public void openSearchPage(CommonSearchInterface callItf, String type, int requestCode) {
        
    }

    @Override
    public void doFunctionEvent(Bundle bundle, int requestCode, Fragment callFragment) {
        events.add(bundle);
    }

    @Override
    public void setBottomMenuEnable(boolean isEnable) {
        
    }

    @Override
    public void refreshBottomLayout() {
        
    }

    @Override
    public View getBaseLine() {
        return null;
    }

    @Override
    public LinearLayout getButtonMenu() {
        return null;
    }

    @Override
    public void getBottomLayout() {
        
    }

    @Override
    public View getBottomView() {
        return null;
    }

    @Override
    public void refreshBottomLayoutOld() {
        
    }

    @Override
    public void switchBottomLayoutByFragment(boolean isShow) {
        
    }

    @Override
    public void intoMenu(Activity activity) {
        
    }

    @Override
    public void doFunctionEvent(Bundle bundle, FragmentManager fragmentManager, int containerId) {
        events.add(bundle);
    }

    @Override
    public void doFunctionEvent(Bundle bundle, FragmentManager fragmentManager, int containerId, int requestCode, Fragment callFragment) {
        events.add(bundle);
    }

    @Override
    public void setBackData(int backEventType, Bundle backDataSet) {
        
    }

    @Override
    public Bundle getTempAlertData() {
        return null;
    }

    @Override
    public void setBottomMenu() {
        
    }

    @Override
    public void setLeftMenuAccount() {
        
    }

    @Override
    public void setLeftMenuCode(String code) {
        
    }

    @Override
    public View addShareView() {
        return null;
    }

    @Override
    public void removeShareView() {
        
    }
    @Override
    public void fileSave_Error(Exception e, String srcPath) {
    }

    @Override
    public void setActionbarBack(View backButton) {
    }
}
