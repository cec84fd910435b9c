/*
 * Keeps a local copy of the user's self-selected stock groups and relays reads and edits to a
 * Unity object through UnityPlayer.UnitySendMessage. GetAllSelfSelectGroup and
 * GetSelfSelectedGroup store a listener and send a request. Unity's JSON reply arrives at
 * OnGetAllSelfSelect or OnGetSelectedGroup, which rebuild or merge the groups table and then pass
 * the parsed object to that listener. ChangeSelfSelectedGroup edits the local list, fires the
 * registered change callback only when the list really changed, and then forwards the edit to
 * Unity. SetUnityTarget has to be called before any request, because every message goes to the
 * stored object name.
 */
package com.solnelio.stockgod;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelfSelectedGroupViewModel extends ViewModel {
    /**
     * Maps a group key to its ordered stock codes. OnGetAllSelfSelect swaps in a whole new table,
     * so a list obtained earlier from GetGroupLocal no longer belongs to it.
     */
    private Dictionary<String, List<String>> groups = new Hashtable<>();
    private String UNITY_PREFAB_NAME;
    public interface ISelfGroupModifiedCallback {
        void SelfGroupChange(String group);
    }

    /**
     * Holds one pending listener per request kind. A second request made before the reply arrives
     * replaces the listener, so the reply goes only to the newer one.
     */
    private IUnityDataListener<JSONObject> getAllGroupListener, getSelfSelectedGroup;

    /**
     * Maps each of the five group keys to the string resource used as that group's button title.
     */
    public SelfSelectedGroupViewModel(){
        idToTitleID.put("1", R.string.add_self_group_btn_1);
        idToTitleID.put("2", R.string.add_self_group_btn_2);
        idToTitleID.put("3", R.string.add_self_group_btn_3);
        idToTitleID.put("4", R.string.add_self_group_btn_4);
        idToTitleID.put("5", R.string.add_self_group_btn_5);
    }

    private ISelfGroupModifiedCallback selfGroupModifiedCallback;
    public void RegisterSelfGroupModifiedCallback(ISelfGroupModifiedCallback callback){
        selfGroupModifiedCallback = callback;
    }
    public void UnregisterSelfGroupChangeCallback(){
        selfGroupModifiedCallback = null;
    }
    /**
     * Reports the currently selected groupID, which is not necessarily the group that was just
     * edited.
     */
    public void CallSelfGroupChangeCallBack(){
        if(selfGroupModifiedCallback != null){
            selfGroupModifiedCallback.SelfGroupChange(groupID);
        }
    }

    /**
     * The currently selected group, which starts at the first key.
     */
    public String groupID = "1";
    public final String[] GroupKeys = new String[]{"1", "2", "3", "4", "5"};

    private Dictionary<String, Integer> idToTitleID = new Hashtable<>();
    /**
     * Keys outside "1" to "5" have no resource id, so they get an empty title.
     */
    public String GetTitleByID(Context context, String id) {
        Integer tid = idToTitleID.get(id);
        if(tid != null && tid > 0)
            return context.getResources().getString(tid);
        return "";
    }

    /**
     * Steps through GroupKeys without wrapping. From "2", forward 1 gives "3" and forward -2 gives
     * "" (index -1). From "5", forward 1 gives "". An unknown or empty current also gives "".
     */
    public String GetNextGroup(String current, int forward) {
        if(current == null || current.isEmpty())
            return "";
        Log.i("QAZ", "GetNextGroup: Current: " + current + ", forward: " + forward);

        int indexOfCurrent = -1;
        for (int i =0;i < GroupKeys.length;++i) {
            if(current.equals(GroupKeys[i])) {
                indexOfCurrent = i;
                break;
            }
        }
        if(indexOfCurrent < 0)
            return "";
        indexOfCurrent += forward;
        if(indexOfCurrent < 0 || indexOfCurrent >= GroupKeys.length)
            return "";
        return GroupKeys[indexOfCurrent];
    }

    /**
     * Steps through the group's stock list from the first match of current, with the same bounds
     * as GetNextGroup. For [A,B,C] with current B, forward 1 gives C and forward 2 gives "". An
     * unknown group gives "".
     */
    public String GetNextInGroup(String group, String current, int forward) {
        if(group == null || group.isEmpty())
            return "";
        List<String> list = groups.get(group);
        if(list == null)
            return "";
        int indexOfCurrent = -1;
        for(int i = 0;i < list.size();++i) {
            if(current.equals(list.get(i))) {
                indexOfCurrent = i;
                break;
            }
        }
        if(indexOfCurrent < 0)
            return "";
        indexOfCurrent += forward;
        if(indexOfCurrent < 0 || indexOfCurrent >= list.size())
            return "";
        return list.get(indexOfCurrent);
    }

    public void SetUnityTarget(String target) {
        UNITY_PREFAB_NAME = target;
    }

    /**
     * Returns the cached list itself, or null for an unknown group, so any edits the caller makes
     * change the cached group.
     */
    public List<String> GetGroupLocal(String group) {
        return groups.get(group);
    }

    /**
     * Returns a copy as an array, never null, and empty for an unknown group.
     */
    public String[] GetGroupArrayLocal(String group) {
        List<String> list = GetGroupLocal(group);
        String[] s = null;
        if(list != null) {
            s = new String[list.size()];
            list.toArray(s);
        }
        if(s == null)
            return new String[0];
        return s;
    }

    /**
     * Fails only when the code is already in the group. The list is created on the first add to a
     * group.
     */
    private boolean AddToGroupLocal(String group, String stk) {
        if(IsExisted(group, stk))
            return false;
        List<String> list = groups.get(group);
        if(list == null) {
            list = new ArrayList<>();
            groups.put(group, list);
        }
        list.add(stk);
        return true;
    }

    /**
     * Returns false when the code is absent, which lets ChangeSelfSelectedGroup skip the change
     * callback.
     */
    private boolean RemoveFromGroupLocal(String group, String stk)  {
        if(!IsExisted(group, stk))
            return false;
        groups.get(group).remove(stk);
        return true;

    }

    /**
     * A null or empty code always counts as absent.
     */
    public boolean IsExisted(String group, String stk) {
        if(stk == null || stk.isEmpty())
            return false;
        List<String> list = groups.get(group);
        if(list == null || list.size() < 1)
            return false;
        return list.contains(stk);
    }

    public void GetAllSelfSelectGroup(IUnityDataListener<JSONObject> listener) {
        getAllGroupListener = listener;
        UnityPlayer.UnitySendMessage(UNITY_PREFAB_NAME, "SendSelfSelectedAllGroupsToNative", "");
    }

    /**
     * Replaces the whole table with the reply, whose keys are group ids and whose values are
     * arrays of codes. If the JSON cannot be parsed, the listener receives null. If parsing stops
     * partway, the table keeps only the groups read before that point.
     */
    public void OnGetAllSelfSelect(String json) {
        JSONArray arr;
        JSONObject obj = null;
        try {
            obj = new JSONObject(json);
            Iterator<String> iterator = obj.keys();
            groups = new Hashtable<>();
            while(iterator.hasNext()) {
                String key = iterator.next();
                arr = obj.getJSONArray(key);
                List<String> list = new ArrayList<>();
                for(int i = 0; i < arr.length();++i)
                    list.add(arr.getString(i));
                groups.put(key, list);
            }
            // Gives every key from "1" to "5" at least an empty list, so each of the five tabs
            // finds a list.
            for(int i = 1;i < 6;++i)
                if(groups.get("" + i) == null)
                    groups.put("" + i, new ArrayList<>());
        }catch (Exception ignored){

        }
        if(getAllGroupListener != null)
            getAllGroupListener.Get(obj);
    }

    public void GetSelfSelectedGroup(String stk, IUnityDataListener<JSONObject> listener) {
        getSelfSelectedGroup = listener;
        UnityPlayer.UnitySendMessage(UNITY_PREFAB_NAME, "OnDratetoRequestSelfSelectedGroup", stk);
    }

    /**
     * Merges the reply: only the keys it contains are replaced, and all other cached groups stay
     * as they were.
     */
    public void OnGetSelectedGroup(String json) {
        JSONArray arr;
        JSONObject obj = null;
        try {
            obj = new JSONObject(json);
            Iterator<String> iterator = obj.keys();
            while(iterator.hasNext()) {
                String key = iterator.next();
                List<String> list = new ArrayList<>();
                arr = obj.getJSONArray(key);
                for(int i = 0;i < arr.length();++i)
                    list.add(arr.getString(i));
                groups.put(key, list);
            }
        }catch (Exception ignored){

        }
        if(getSelfSelectedGroup != null)
            getSelfSelectedGroup.Get(obj);
    }

    /**
     * The local edit and the callback come first, so observers see the change at once. The message
     * to Unity is sent even when the local list did not change, as {"group", "add": "1" or "0",
     * "stk"}.
     */
    public void ChangeSelfSelectedGroup(String group, boolean add, String stock) {
        boolean success = add ? AddToGroupLocal(group, stock) : RemoveFromGroupLocal(group, stock);
        if(success) {
            if(selfGroupModifiedCallback != null) {
                selfGroupModifiedCallback.SelfGroupChange(group);
            }
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("group", group);
            obj.put("add", add ? "1" : "0");
            obj.put("stk", stock);
            UnityPlayer.UnitySendMessage(UNITY_PREFAB_NAME, "OnDratetoChangeSelfSelectedGroup", obj.toString());
        } catch (Exception ignored){}
    }

    /**
     * Sends the whole cached list under "refresh" to the same Unity method used for single edits.
     * An unknown group sends an empty array.
     */
    public void RefreshGroupListToServer(String group) {
        String[] list = GetGroupArrayLocal(group);
        if(list == null)
            return;
        try {
            JSONObject obj = new JSONObject();
            obj.put("group", group);
            obj.put("refresh", new JSONArray(list));
            UnityPlayer.UnitySendMessage(UNITY_PREFAB_NAME, "OnDratetoChangeSelfSelectedGroup", obj.toString());
        } catch (Exception ignored){}
    }
}
