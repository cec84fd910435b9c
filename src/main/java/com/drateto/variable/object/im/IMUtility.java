/*
 * Static helpers and shared state for the chat feature. It keeps the current room and cached
 * friend, own-room and hot-room lists, and it formats message times. It also turns an upload reply
 * into a JSON message body, and filters and sorts rooms. Setting the current room or the own-room
 * list rewrites the preference set of own-room ids whose notice is 0, so both setters need a
 * Context. All of this state is static and shared by every caller in the process.
 */
package com.drateto.variable.object.im;

import android.content.Context;

import com.drateto.finance.sqlite.util.SharePreferenceManager;
import com.drateto.network.NetworkManager;
import com.drateto.variable.object.CommonInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class IMUtility {

    public static boolean isChatFunction=false;

    //聊天室資訊
    private static IMRoomInfo currentRoomInfo = null;

    /**
     * Gives today's date in the same yyyyMMdd digit form as a timestamp's first eight characters,
     * so TimeCompare can compare the two as integers.
     */
    private static SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyyMMdd", Locale.TAIWAN);

    /**
     * Multiplies by the screen density, so 10 dp at a density of 2.0 gives 20 px; dpFromPx divides
     * by the same factor.
     */
    public static float pxFromDp(final Context context, final float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
    public static float dpFromPx(final Context context, final float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Expects a timestamp that starts yyyyMMddHHmm. Because yyyyMMdd digits compare in calendar
     * order as integers, a smaller value means an earlier day. A timestamp shorter than 8
     * characters, or with non-digits in its date part, throws.
     */
    public static String TimeCompare(String timestamp){
        Date currentTime = new Date(System.currentTimeMillis());
        String time=ymdFormat.format(currentTime);
        String messageTime = timestamp.substring(0, 8);
        // Only an earlier day shows month/day; today, and any later day, show hour:minute, which
        // needs at least 12 characters.
        if(Integer.parseInt(time) > Integer.parseInt(messageTime)){
            String month=messageTime.substring(4, 6);
            String day=messageTime.substring(6);
            return month+"/"+day;
        }
        else{
            String hour=timestamp.substring(8, 10);
            String min=timestamp.substring(10, 12);
            return hour+":"+min;
        }
    }


    public static IMRoomInfo getRoomInfo(){
        return currentRoomInfo;
    }

    /**
     * Collects the ids of own rooms whose notice is 0 into a string set and stores it under the
     * IMDisable_rooms key; it does nothing while ownRooms is null.
     */
    private static void saveDisabledRoomIds(Context context){
        if(ownRooms!=null){
            Set<String> set = new HashSet<String>();
            for(int x=0;x<ownRooms.size();x++) {
                if (ownRooms.get(x).notice == 0) {
                    set.add(String.valueOf(ownRooms.get(x).RoomId));
                }
            }
            SharePreferenceManager mgr = new SharePreferenceManager(context);
            mgr.loadPreference();
            mgr.putStringSet("IMDisable_rooms",set);
        }

    }

    /**
     * The disabled-room set is rebuilt from the cached ownRooms, not from roomInfo.
     */
    public static void setRoomInfo(Context context,IMRoomInfo roomInfo){
        currentRoomInfo = roomInfo;
        saveDisabledRoomIds(context);
    }

    /**
     * Makes the first own room whose uCheck equals the argument the current room and returns true,
     * or returns false when none matches. ownRooms has to be set already, and each uCheck checked
     * has to be non-null, or this throws.
     */
    public static boolean checkUerHadRoom(Context context,String uCheck){
        boolean isFind=false;
        for(int i=0;i<ownRooms.size();i++){
            if(ownRooms.get(i).uCheck.equals(uCheck)){
                setRoomInfo(context,ownRooms.get(i));
                isFind=true;
                break;
            }
        }
        return isFind;
    }

    //全部資訊
    private static ArrayList<IMFriendInfo> friendInfos;
    /**
     * Null until setOwnRoomsData is called, except that getOwnRoomsData replaces null with an
     * empty list.
     */
    private static ArrayList<IMRoomInfo> ownRooms;
    private static ArrayList<IMRoomInfo> hotRooms;

    /**
     * Returns the tag's value as a string, or an empty string when the tag is absent or the text
     * fails to parse as a JSON object.
     */
    public static String getTagData(String jsonstring,String tag) {
        try {
            JSONObject obj = new JSONObject(jsonstring);
            if (obj.has(tag)) {
                return obj.optString(tag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Works from the reply's data object. The preview comes from encs, whose second dash-separated
     * part is appended to getYTIP(0) plus /show?encfile=, or else from resize. The original comes
     * from enc in the same way, or else from url. Example: encs "a-b" yields
     * getYTIP(0)+"/show?encfile=b". On a JSON error it returns an empty string.
     */
    public static String getupload(String jsonstring) {
        String encfile = "";
        String enc = "";
        try {
            JSONObject obj = new JSONObject(jsonstring).getJSONObject("data");
            if (obj.has("encs")) {
                String _enc = obj.optString("encs");
                if (_enc.contains("-")) {
                    String[] encs = obj.optString("encs").split("-");
                    encfile = getYTIP(0) + "/show?encfile=" + encs[1];
                }
            }else if(obj.has("resize")) {
                encfile = obj.optString("resize");
            }

            if (obj.has("enc")) {
                String _enc = obj.optString("enc");
                if (_enc.contains("-")) {
                    String[] encs = obj.optString("enc").split("-");
                    enc = getYTIP(0) + "/show?encfile=" + encs[1];
                }
            }else if(obj.has("url")) {
                enc = obj.optString("url");
            }


            JSONObject jsonObject = new JSONObject();
            jsonObject.put("original", enc);

            // When encs has no dash and resize is absent, encfile stays empty, so the preview
            // reuses the original link.
            if(encfile.isEmpty()){
                jsonObject.put("preview", enc);
            }
            else{
                jsonObject.put("preview", encfile);
            }

            jsonObject.put("senderName", CommonInfo.nickname);

            jsonObject.put("getExpirationDate",getExpirationDate());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Device time plus NetworkManager.datatimeMargin plus 30 days, formatted yyyyMMddHHmmss in
     * GMT+08:00; 2592000000 ms is 30 × 86400000.
     */
    public static String getExpirationDate()
   {


       Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"),
               Locale.TAIWAN);
       NetworkManager networkManager=NetworkManager.getInstance();
       long datatimeMargin=networkManager.datatimeMargin;
       calendar.setTimeInMillis(System.currentTimeMillis()+datatimeMargin + 2592000000L);
       SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",Locale.TAIWAN);
       return sdf.format(calendar.getTime());
   }

    public static void setFriendInfo(ArrayList<IMFriendInfo> term) {
        friendInfos = term;
    }
    /**
     * Replaces the cached own-room list and re-saves the disabled-room set from it.
     */
    public static void setOwnRoomsData(ArrayList<IMRoomInfo> term,Context context) {
        ownRooms = term;
        saveDisabledRoomIds(context);
    }
    public static void setHotRoomInfo(ArrayList<IMRoomInfo> term) {
        hotRooms = term;
    }

    public static ArrayList<IMFriendInfo> getFriendInfos(){
        return friendInfos;
    }
    /**
     * Never returns null: when no list is set, it creates and caches an empty one.
     */
    public static ArrayList<IMRoomInfo> getOwnRoomsData(){
        if(ownRooms==null){
            ownRooms=new ArrayList<>();
        }
        return ownRooms;
    }
    public static ArrayList<IMRoomInfo> getHotRoomInfo(){
        return hotRooms;
    }

    public interface iEditCancel {
        void cancelclick();
    }

    public interface iProfileinterface {
        void startchat(long userId);
        void recommend(IMUserData term);
        void blocked(long userId);
        void dismiss();
    }

    /**
     * With group true, this keeps own rooms that have an empty uCheck, type 2 and more than one
     * member. With group false, it keeps rooms that have a non-empty uCheck. Each room's uCheck
     * has to be non-null, and in group mode so do the members of type-2 rooms.
     */
    public static ArrayList<IMRoomInfo> getRooms(boolean group)   {
        ArrayList<IMRoomInfo> downlist = new ArrayList<>();
        ArrayList<IMRoomInfo> skyList = getOwnRoomsData();
        if (skyList != null && skyList.size()>0) {
            for (int i = 0; i < skyList.size(); i++) {
                IMRoomInfo roomInfo = skyList.get(i);
                if(group && roomInfo.uCheck.isEmpty() && roomInfo.type == 2&&roomInfo.members.size()>1){
                    downlist.add(roomInfo);
                    continue;
                }
                else if(!group && !roomInfo.uCheck.isEmpty()){
                    downlist.add(roomInfo);
                    continue;
                }
         }
        }
     return downlist;
    }


   /**
    * Sorts in place, newest first, by lastMsg.timestamp parsed as a long, with empty timestamps
    * last; timestamps 100 and 200 come out as 200, 100.
    */
   public static void sort(ArrayList<IMRoomInfo> listitem) {
       Collections.sort(listitem, new Comparator<IMRoomInfo>() {
           @Override
           public int compare(IMRoomInfo o1, IMRoomInfo o2) {

               try {
                   if (o1.lastMsg.timestamp.isEmpty()) {
                       return o2.lastMsg.timestamp.isEmpty() ? 0 : 1;
                   } else if (o2.lastMsg.timestamp.isEmpty()) {
                       return -1;
                   }
                   long first = Long.parseLong(o1.lastMsg.timestamp);
                   long next = Long.parseLong(o2.lastMsg.timestamp);
                   if (first > next) {
                       return -1;
                   } else if (first < next) {
                       return 1;
                   } else {
                       return 0;
                   }
               } catch (Exception e) {
                   e.getStackTrace();
               }
               // Reached only after an exception, such as a null lastMsg or a non-numeric
               // timestamp, and in that case o1 is ranked first.
               return -1;
           }
       });
   }




    /**
     * Returns entry index of NetworkManager's getYK array; getupload uses index 0 as the base of
     * file links.
     */
    public static String getYTIP(int index) {
        return NetworkManager.getInstance().getYK()[index];
    }
    /**
     * Only 11001 has its own text; every other code, including 11002, gets CODE_NONE.
     */
    public static String getErrorMessage(int code){
        String rsp="";
        switch (code){
            case 11001:
                rsp=IMReturnCode.CODE_11001;
                break;
            default:
                rsp=IMReturnCode.CODE_NONE;
                break;
        }
        return rsp;
    }
}
