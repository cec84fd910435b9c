/*
 * Static bridge from the Unity side into the running MainUnityActivity. Once init has stored the
 * activity, each method forwards its string or int argument to the matching activity method or to
 * its self-selected-group view model. Until init runs, or after activity is set back to null,
 * every call is silently ignored.
 */
package com.solnelio.stockgod;

// Static entry points that forward calls to the registered activity
public class DratetoSDKInterface {

    /**
     * Shared by every forwarding method; reads and writes are unsynchronized.
     */
    public static MainUnityActivity activity = null; // assigned by init

    /**
     * Must run before any other method here does anything; a later call replaces the target.
     */
    public static void init(MainUnityActivity u3d) {
        activity = u3d;
    }

    /**
     * Every method below follows the same pattern: do nothing when activity is null, otherwise
     * forward the argument unchanged.
     */
    public static void showFinanceListUI(String[] arr){
        if(activity != null){
            activity.showFinanceListUI(arr);
        }
    }

    public static void showStockDiagramUIByCode(String code){
        if(activity != null){
            activity.showStockDiagramUIByCode(code);
        }
    }

    public static void showUINative(int showEnum){
        if(activity != null){
            activity.showUINative(showEnum);
        }
    }

    public static void GetSTKJSON(String searchText)
    {
        if(activity != null){
            activity.GetSTKJSON(searchText);
        }
    }

    public static void GetSTKDetail(String jCode)
    {
        if(activity != null){
            activity.GetSTKDetail(jCode);
        }
    }

    public static void OnGetStockGroup(String jtcode)
    {
        if(activity != null){
            activity.OnGetStockGroup(jtcode);
        }
    }

    public static void OnGetStockCategories(String jsngroup)
    {
        if(activity != null){
            activity.OnGetStockCategories(jsngroup);
        }
    }

    public static void OnGetStocks(String jscat)
    {
        if(activity != null){
            activity.OnGetStocks(jscat);
        }
    }

    public static void OnGetNextCategory(String stringList)
    {
        if(activity != null){
            activity.OnGetNextCategory(stringList);
        }
    }

    /**
     * This one and OnGetSelectedGroup go to the activity's view model rather than the activity
     * itself.
     */
    public static void OnGetAllSelfGroup(String jstring)
    {
        if(activity != null){
            activity.GetSelfSelectedGroupViewModel().OnGetAllSelfSelect(jstring);
        }
    }

    public static void OnGetSelectedGroup(String jstring)
    {
        if(activity != null){
            activity.GetSelfSelectedGroupViewModel().OnGetSelectedGroup(jstring);
        }
    }

    public static  void OpenNativeSearch(String msg)
    {
        if(activity != null){
            activity.OpenNativeSearch(msg);
        }
    }
}
