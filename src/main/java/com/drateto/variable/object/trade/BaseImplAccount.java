/*
 * Gives empty defaults for part of ITradeAccount: counts return 0, flags false, lookups null and
 * list getters empty arrays. It is abstract, leaving the other ITradeAccount methods, such as
 * getPurchaseCode, getAccountsFuncList, restoreDataUserGroup, clearTabPreference, forward and
 * getTradeList, plus the clear methods, for concrete subclasses.
 */
package com.drateto.variable.object.trade;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.drateto.variable.object.STKItem;

public abstract class BaseImplAccount implements ITradeAccount {

    @Override
    public void setTPLibAdapterActivity(Activity a){

    }

    @Override
    public int getFunc9902(){
        return  0;
    }

    @Override
    public int getFunc9903(){
        return 0;
    }

    @Override
    public boolean isOpenTrade() {
        return false;
    }

    @Override
    public String getCommandCodeByCode(String code) {
        return null;
    }

    @Override
    public String getCommandCodeByName(String name) {
        return null;
    }

    @Override
    public void runTPLoginFlow(int type, String data){

    }

    @Override
    public boolean isTrade3099() {
        return false;
    }

    @Override
    public Bundle createBundleTPParameters() {
        return null;
    }

    @Override
    public void restoreDataTPParameters(Bundle data) {

    }

    /**
     * Reports false for any item, so no stock account is ever matched.
     */
    @Override
    public boolean hasStockAccount(STKItem item) {
        return false;
    }

    @Override
    public int getTotalAccountListSize(int type) {
        return 0;
    }

    @Override
    public Bundle createBundleUserGroup() {
        return null;
    }

    @Override
    public String[][] getTLIST(){
        // Gives an outer array of length zero, not null, so getTLIST().length is 0.
        return new String[0][];
    }

    @Override
    public int getAllAccountListSize(){
        return  0;
    }

    @Override
    public String[] getUserAccount(int type){
        // Ignores type and returns an empty array.
        return new String[0];
    }

    @Override
    public String getAccountUtilitySetIntentData(Uri data){
        return null;
    }

    @Override
    public String getID(){
        return null;
    }

    @Override
    public String getPWD(){
        return null;
    }

    @Override
    public String getUserGroupSST(){
        return null;
    }
    @Override
    public String getUserGroupHKT(){
        return null;
    }

    @Override
    public String getUserGroupUST(){
        return null;
    }

    @Override
    public String getPersonalID() {
        return null;
    }
}
