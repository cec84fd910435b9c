/*
 * Gives a fixed, do-nothing ITradeAccInfo: each getter returns a constant and each setter discards
 * its argument. Since nothing is stored, reads never reflect earlier writes, and createBundle and
 * restoreData keep no state across a save and restore.
 */
package com.drateto.variable.object.trade;

import android.os.Bundle;

public class BaseImplAccInfo implements ITradeAccInfo{
    @Override
    public int getLoginType() {
        // The value 3 equals ITradeAccInfo.NO_BUTTON; setLoginType cannot change it.
        return 3;
    }

    @Override
    public void setLoginType(int type) {

    }

    @Override
    public String getMessage(String key) {
        return null;
    }

    /**
     * Ignores def and returns null, so a caller gets no fallback text from this class.
     */
    @Override
    public String getMessage(String key, String def) {
        return null;
    }

    @Override
    public String getAPSOURCE() {
        return null;
    }

    @Override
    public String getAPID() {
        return null;
    }

    @Override
    public boolean isFO_TOUCH() {
        return false;
    }

    @Override
    public boolean getHIDEID() {
        return false;
    }

    @Override
    public boolean getTendyInfo() {
        return false;
    }

    @Override
    public boolean getFO_STOP() {
        return false;
    }

    @Override
    public String[] getURL_ORDER_DATA() {
        // Returns an empty array rather than null, so callers may loop over it without a null
        // check.
        return new String[0];
    }

    @Override
    public String getURL_ORDER_TYPE() {
        return null;
    }

    @Override
    public boolean getORDER_VOICE() {
        // Returns true, so BaseImplOrder.getOrderMenu adds the voice order entry when this class
        // serves as the account info.
        return true;
    }

    @Override
    public boolean isActiveBackNew() {
        return false;
    }

    @Override
    public String getTPProdID() {
        // Fixed product ID; setTPProdID below does not alter it.
        return "MTK";
    }

    @Override
    public void setTPProdID(String tpProdID) {

    }

    @Override
    public void setTPUniqueID(String uniqueID) {

    }

    @Override
    public String getSecuritySingle() {
        return null;
    }

    @Override
    public void setSecuritiesName(String securitiesName) {

    }

    @Override
    public void setURL_ORDER_TYPE(String type) {

    }

    @Override
    public Bundle createBundle() {
        // Returns null, and restoreData ignores its input, so nothing survives a save and restore.
        return null;
    }

    @Override
    public void restoreData(Bundle data) {

    }
    @Override
    public String getInputUserID() {
        return null;
    }

    @Override
    public boolean isSAVEPW() {
        return false;
    }

    @Override
    public boolean isUSE_W9907_SYNC() {
        return false;
    }

    @Override
    public boolean isShowCustomList() {
        // Returns true, unlike most flags here, which return false.
        return true;
    }

    @Override
    public boolean isAccountsToPersonalInfo() {
        return false;
    }

    @Override
    public void setMULTI_SECURITIES(boolean mULTI_SECURITIES) {

    }

    @Override
    public void setInSystem(boolean inSystem) {

    }

    @Override
    public void setSimpleSN(String simpleSN) {

    }

    @Override
    public void setActionCallbackStatus1(String[] actionCallbackStatus1) {

    }

}
