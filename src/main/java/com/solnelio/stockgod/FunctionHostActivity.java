/*
 * Routes SDK host calls for a concrete screen activity. The four doFunctionEvent overloads all
 * reach the five-argument version, which pulls out the event name and its argument bundle and
 * hands both to the subclass's openScreen. State shared across calls is kept in this activity's
 * fields: one lazily built progress dialog, the last alert or back-data bundle, and two flags the
 * SDK sets and reads back. Strings the SDK asks to persist go to the "function_host" shared
 * preferences. Most other services are empty, return null or false, or return their input
 * unchanged.
 */
package com.solnelio.stockgod;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.drateto.variable.object.CommonSearchInterface;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.IFunction;
import com.drateto.variable.object.ILoginFlowCallback;
import com.drateto.variable.object.IVariableFunction;

/**
 * The host services the SDK screens ask of their activity (IFunction, IVariableFunction). A function event names the
 * screen to open ("FunctionEvent") and carries its arguments in "Config" (or in the event bundle
 * itself); openScreen hands it to the screen of this app that shows it. Services this app has no
 * screen for (left menu, share view, bottom menu bar of the SDK) do nothing.
 */
public abstract class FunctionHostActivity extends AppCompatActivity implements IFunction, IVariableFunction {

    /**
     * Built on the first show request and reused afterwards, so every show and dismiss call acts
     * on the same dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds whichever came last: the bundle from doAlertAction or the one from setBackData.
     * getTempAlertData returns it, and a null alert clears it.
     */
    private Bundle tempAlertData;
    /**
     * Starts true and changes only through setFirstMobileAuthorize. It is not persisted, so a new
     * activity instance starts at true again.
     */
    private boolean firstMobileAuthorize = true;
    private boolean waitForDeclaration;

    /**
     * Opens the screen of event with its arguments; false when this app has no screen for it.
     * requestCode and callFragment, when given, make the caller the new screen's target.
     */
    protected abstract boolean openScreen(String event, Bundle config, int requestCode, Fragment callFragment);

    @Override
    public void doFunctionEvent(Bundle bundle) {
        // The shorter overloads fill in what they lack: a null manager, container 0, request code
        // 0 and a null calling fragment.
        doFunctionEvent(bundle, null, 0, 0, null);
    }

    @Override
    public void doFunctionEvent(Bundle bundle, int requestCode, Fragment callFragment) {
        doFunctionEvent(bundle, null, 0, requestCode, callFragment);
    }

    @Override
    public void doFunctionEvent(Bundle bundle, FragmentManager fragmentManager, int containerId) {
        doFunctionEvent(bundle, fragmentManager, containerId, 0, null);
    }

    /** The screens open in this app's own containers, so fragmentManager and containerId are not used. */
    @Override
    public void doFunctionEvent(Bundle bundle, FragmentManager fragmentManager, int containerId, int requestCode, Fragment callFragment) {
        // A null bundle is dropped silently, without the unsupported-function toast.
        if (bundle == null) return;
        String event = bundle.getString("FunctionEvent");
        // Arguments are read from "Config" when that key exists. Otherwise the event bundle itself
        // serves as config, so arguments can sit beside "FunctionEvent". Either way, openScreen
        // may write into that same bundle.
        Bundle config = bundle.containsKey("Config") ? bundle.getBundle("Config") : bundle;
        // A "Config" key that holds null or a non-bundle value makes getBundle return null. An
        // empty bundle replaces it, so openScreen never receives null.
        if (config == null) config = new Bundle();
        // A null event never reaches openScreen. It gets the same warning and toast as an event
        // the subclass rejects.
        if (event == null || !openScreen(event, config, requestCode, callFragment)) {
            Log.w("FunctionHost", "no screen for event " + event);
            Toast.makeText(this, getString(R.string.function_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void doAlertAction(Bundle bundle) {
        // The bundle is stored before the null check, so a null alert also clears any earlier back
        // data.
        tempAlertData = bundle;
        if (bundle == null) return;
        // The only button has no listener and simply closes the dialog. Missing "Title" or
        // "Message" keys show as empty text.
        new AlertDialog.Builder(this)
                .setTitle(bundle.getString("Title", ""))
                .setMessage(bundle.getString("Message", ""))
                .setPositiveButton(R.string.permission_deny_confirm, null)
                .show();
    }

    @Override
    public void doExitApp() {
        // Finishes this activity and the ones below it in the same task.
        finishAffinity();
    }

    @Override
    public Drawable getLogo() {
        // The application's own icon, as resolved by the package manager.
        return getApplicationInfo().loadIcon(getPackageManager());
    }

    @Override
    public String Convert9903Uto9907U(Context context, String code, String market) {
        // No conversion is done: the code is returned as given.
        return code;
    }

    @Override
    public String Convert9907Dto9903D(Context context, String codeD, String marketId, boolean needTreasury) {
        return codeD;
    }

    @Override
    public String Convert9907Dto9903D(Context context, String codeD, String marketId) {
        // The three-argument form behaves as the four-argument one with needTreasury false.
        return Convert9907Dto9903D(context, codeD, marketId, false);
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
        // Written with apply, so the write completes in the background. getCustomStockDataV3 reads
        // the same preferences file.
        context.getSharedPreferences("function_host", Context.MODE_PRIVATE).edit().putString(key, str).apply();
    }

    @Override
    public String getCustomStockDataV3(Context context) {
        // Returns an empty string until something has been stored under "CustomStockDataV3".
        return context.getSharedPreferences("function_host", Context.MODE_PRIVATE).getString("CustomStockDataV3", "");
    }

    @Override
    public String getDelStock(Context context, String stk_code) {
        return stk_code;
    }

    @Override
    public boolean isFirstMobileAuthorize() {
        return firstMobileAuthorize;
    }

    @Override
    public void setFirstMobileAuthorize(boolean first) {
        firstMobileAuthorize = first;
    }

    @Override
    public Intent getMainIntent() {
        // getClass gives the concrete subclass, so the intent targets the running screen class
        // rather than this abstract base.
        return new Intent(this, getClass());
    }

    @Override
    public void setPushMessage(Activity activity, String content) {
        Toast.makeText(activity, content, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean isNotificationIntoAP(boolean isFromCenter) {
        return false;
    }

    @Override
    public void updateAndSaveData(Context context, String oldData, String newData, String key) {
        // oldData is ignored. newData simply overwrites the value stored under key.
        updateToPhoneDatabase(context, key, newData);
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
        Log.e("FunctionHost", "exception report: " + exception);
    }

    @Override
    public boolean isWaitForDeclaration() {
        return waitForDeclaration;
    }

    @Override
    public void setWaitForDeclaration(boolean isWaitForDeclaration) {
        waitForDeclaration = isWaitForDeclaration;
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
        // There is no delayed variant here; both calls show the dialog at once.
        showProgressDialogImmediately();
    }

    @Override
    public void showProgressDialogImmediately() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // The dialog cannot be cancelled by back or by an outside touch. It closes only
            // through dismissProgressDialog.
            progressDialog.setCancelable(false);
        }
        // Repeated show calls while the dialog is up leave just the one dialog on screen.
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override
    public boolean isProgressDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    @Override
    public void showReloginDialog() {
    }

    @Override
    public Fragment getCustomFragment(String webPath) {
        return null;
    }

    @Override
    public EnumSet.EventType getCustomFragmentEventType(String webPath) {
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
    public void setBackData(int backEventType, Bundle backDataSet) {
        // backEventType is not used. The bundle replaces whatever doAlertAction stored.
        tempAlertData = backDataSet;
    }

    @Override
    public Bundle getTempAlertData() {
        return tempAlertData;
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
        // The exception is passed to the log, so its stack trace is recorded along with the path.
        Log.e("FunctionHost", "file not saved: " + srcPath, e);
    }

    @Override
    public void setActionbarBack(View backButton) {
    }
}
