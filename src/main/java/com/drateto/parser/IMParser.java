/*
 * Decodes MessagePack replies and broadcasts from the chat service into the app's IM data objects,
 * reading every field positionally in the exact order the sender packs it. Each public entry point
 * creates an unpacker over the byte array, consumes the outer array header, reads a status code
 * where the reply has one, and on code 0 delegates nested records to the private parseChatMsg,
 * parseMemberInfo, parseRoomInfo and parseImageMenuInfo readers, which share the caller's unpacker
 * and advance it in turn. Non-zero codes go to showmessage, which shows a toast. What a caller
 * gets back on failure varies by method: null, an empty object or a partly filled one.
 */
package com.drateto.parser;

import android.content.Context;

import com.drateto.variable.object.im.IMChatMsg;
import com.drateto.variable.object.im.IMFriendInfo;
import com.drateto.variable.object.im.IMFriendsData;
import com.drateto.variable.object.im.IMFullSearchData;
import com.drateto.variable.object.im.IMImageMenuInfo;
import com.drateto.variable.object.im.IMMemberInfo;
import com.drateto.variable.object.im.IMOwnRoomsData;
import com.drateto.variable.object.im.IMRoomData;
import com.drateto.variable.object.im.IMRoomHistoryMsg;
import com.drateto.variable.object.im.IMRoomInfo;
import com.drateto.variable.object.im.IMRoomListData;
import com.drateto.variable.object.im.IMRoomSendMsg;
import com.drateto.variable.object.im.IMSearchMsg;
import com.drateto.variable.object.im.IMShareContent;
import com.drateto.variable.object.im.IMUserData;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;

import java.io.IOException;
import java.util.ArrayList;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class IMParser {
    /**
     * Reads one chat-message record as a nested array of seven values; any exception is printed
     * and null is returned, with the shared unpacker left wherever the failing read stopped.
     */
    private static IMChatMsg parseChatMsg(MessageUnpacker unpacker) {
        try {
            IMChatMsg msg= new IMChatMsg();
            // The header is consumed only to step into the nested array; its element count is not
            // checked against the seven fields read.
            int size = unpacker.unpackArrayHeader();
            msg.roomID= unpacker.unpackLong();               //房間ID
            msg.messageID= unpacker.unpackLong();              //訊息ID
            msg.speakerID= unpacker.unpackLong();              //發言者ID
            msg.msg= unpacker.unpackString();                 //訊息內容
            msg.timestamp= unpacker.unpackString();           //UTC Time
            msg.msgType= unpacker.unpackByte();                //訊息類型
            msg.recieverID= unpacker.unpackLong();              //回傳者
            return msg;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads one member record of twelve positional values from the shared unpacker; on any
     * exception it prints the trace and returns null.
     */
    private static IMMemberInfo parseMemberInfo(MessageUnpacker unpacker) {
        try {
            int size;
            IMMemberInfo memberInfo= new IMMemberInfo();
            size = unpacker.unpackArrayHeader();
            memberInfo.userID= unpacker.unpackLong();          //使用者ID
            memberInfo.role= unpacker.unpackByte();            //身分:一般=0, 房主=1, 編輯=2
            memberInfo.ban= unpacker.unpackByte();             //狀態:正常=0, 停權=1;
            memberInfo.filterMsgID= unpacker.unpackLong();     //過濾訊息ID
            memberInfo.lastMsgID= unpacker.unpackLong();       //上過濾訊息
            memberInfo.name= unpacker.unpackString();          //名稱
            memberInfo.pic= unpacker.unpackString();           //圖片路徑
            memberInfo.lv= unpacker.unpackInt();               //進階權限Level
            memberInfo.banTime= unpacker.unpackString();       //停權到期時間 (UTC Time)
            memberInfo.expiratedDate= unpacker.unpackString(); //訊阻失效時間 (UTC Time)
            memberInfo.way= unpacker.unpackByte();             //加入方式: 一般=0, 目錄點=1
            memberInfo.notice= unpacker.unpackByte();          //通知開關
            return memberInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the other record readers, this one does not catch anything, so an IOException or
     * unpacking error reaches the caller's own handler.
     */
    private static IMImageMenuInfo parseImageMenuInfo(MessageUnpacker unpacker) throws IOException {
        int size;
        IMImageMenuInfo info= new IMImageMenuInfo ();
        size= unpacker.unpackArrayHeader();
        info.roomID= unpacker.unpackLong();          //房間ID
        info.title= unpacker.unpackString();         //名稱
        info.startTime= unpacker.unpackString();     //開始時間 (UTC Time)
        info.endTime= unpacker.unpackString();       //結束時間 (UTC Time)
        info.status= unpacker.unpackByte();          //狀態:正常=1, 停權 =2
        info.defaultMenu= unpacker.unpackByte();     //初始選單:未設定=0, 自訂=1, 簡易 =2, 全開=3
        info.content= unpacker.unpackString();       //自訂選單內容
        info.menuDisplay= unpacker.unpackString();   //選單開啟方式:開 =1, 關=2
        return info;
    }

    /**
     * Reads a room record in this order: fourteen scalar fields, a nested last-message record, a
     * member array, three owner fields, an array of editor IDs, the check code and the notice
     * flag; returns null on any exception.
     */
    private static IMRoomInfo parseRoomInfo(MessageUnpacker unpacker) {
        try {
            IMRoomInfo roomInfo= new IMRoomInfo();

            int size;
            size = unpacker.unpackArrayHeader();
            roomInfo.RoomId=unpacker.unpackLong();           //ChatRoomID
            roomInfo.type=unpacker.unpackByte();             //房間類型（公開 0 / 私有 1)
            roomInfo.RoomName=unpacker.unpackString();       //房間名稱
            roomInfo.description=unpacker.unpackString();    //房間描述
            roomInfo.Limit=unpacker.unpackInt();             //房間人數上線
            roomInfo.privateStatus=unpacker.unpackByte();    //是否為私有房(是=1, 否=0)
            roomInfo.status=unpacker.unpackByte();           //房間狀態（有效=1, 關閉=0)
            roomInfo.password=unpacker.unpackString();       //房間密碼
            roomInfo.pic=unpacker.unpackString();            //圖片路徑(URL)
            roomInfo.startTime=unpacker.unpackString();      //開聊時間(UTC)
            roomInfo.endTime=unpacker.unpackString();        //聊天結束時間(UTC)
            roomInfo.createTime=unpacker.unpackString();     //房間建立時間(UTC
            roomInfo.defaultExpiration=unpacker.unpackLong();//過期時間
            roomInfo.founder=unpacker.unpackLong();          //創辦人ID
            // The last message is its own nested array, so it is read here, between the founder ID
            // and the member array header.
            roomInfo.lastMsg = parseChatMsg(unpacker);       //最後一則訊息
            size = unpacker.unpackArrayHeader();
            roomInfo.members= new ArrayList<>();
            // Members whose record parse returns null are not added, so members can be shorter
            // than the header count.
            for (int i = 0; i < size; i++) {
                IMMemberInfo member = parseMemberInfo(unpacker);
                if(member != null)
                    roomInfo.members.add(member);
            }
            roomInfo.owner=unpacker.unpackLong();                    //房主(使用者)
            roomInfo.ownerName=unpacker.unpackString();              //房主名稱
            roomInfo.ownerLv= unpacker.unpackByte();                 //房主拿到的最高權限
            // The size variable is reused for the editor list; a header of 3 followed by three
            // longs yields a three-element editors array in wire order.
            size = unpacker.unpackArrayHeader();
            long[] arr = new long[size];
            for (int i = 0; i < size; i++) {
                long editor = unpacker.unpackLong();
                arr[i] = editor;
            }
            roomInfo.editors=arr;                                    //編輯
            roomInfo.uCheck=unpacker.unpackString();                 //背景更新檢查碼
            roomInfo.notice=unpacker.unpackByte();                   //是否開啟通知

            return roomInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads a pushed chat message that has the same seven fields as parseChatMsg but sits at the
     * top level with no status code; on any exception it returns null rather than a partly filled
     * message.
     */
    public static IMChatMsg parseBroadcastMsgData(byte[] data){

        IMChatMsg msg = new IMChatMsg();
        try {
            int size;
            MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(data);
            size = unpacker.unpackArrayHeader();

            //----------房間ID----------
            msg.roomID = unpacker.unpackLong();
            //----------訊息ID----------
            msg.messageID = unpacker.unpackLong();
            //----------發言者ID----------
            msg.speakerID  = unpacker.unpackLong();
            //----------訊息內容----------
            msg.msg = unpacker.unpackString();
            //----------UTC Time----------
            msg.timestamp = unpacker.unpackString();
            //----------訊息類型----------
            msg.msgType  = unpacker.unpackByte();
            //----------回傳者----------
            msg.recieverID  = unpacker.unpackLong();

        } catch (Exception e) {
            return null;
        }
        return msg;
    }

    /**
     * Expects [code, [friend, ...]] where each friend is a nested array of five values; a non-zero
     * code shows a toast and returns null, and any exception also returns null.
     */
    public static IMFriendsData parseFriendsData(Context context, byte[] data){

        IMFriendsData friendsData = new IMFriendsData();
        try {
            int size;
            MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(data);
            size = unpacker.unpackArrayHeader();
            //----------狀態碼----------
            int returnCode = unpacker.unpackInt();
            if(returnCode == 0) {
                friendsData = new IMFriendsData();
                //------------陣列大小--------------
                int friendcount = unpacker.unpackArrayHeader();
                friendsData.friendsinfo = new ArrayList<>();
                for (int i = 0; i < friendcount; i++) {
                    //---------使用者資訊-------------
                    int psize=unpacker.unpackArrayHeader();

                    IMFriendInfo friendInfo=new IMFriendInfo();
                    //----------使用者ID----------
                    friendInfo.userId= unpacker.unpackLong();
                    //----------名稱----------
                    friendInfo.name= unpacker.unpackString();
                    //----------圖片路徑----------
                    friendInfo.photo= unpacker.unpackString();
                    //----------電話號碼---------
                    friendInfo.tel= unpacker.unpackString();
                    //---------結束名單日期--------
                    friendInfo.cdt= unpacker.unpackString();
                    friendsData.friendsinfo.add(friendInfo);
                }
            } else {
                showmessage(context, returnCode);
                friendsData = null;
            }
        } catch (Exception e) {
            return null;
        }
        return friendsData;
    }

    /**
     * On code 0 reads the room ID and then a list of nested chat messages; on a non-zero code it
     * shows a toast and returns the empty object with RoomId at its default and histMsg null.
     */
    public static IMRoomHistoryMsg parseHistoryMsgData(Context context, byte[] data){

        IMRoomHistoryMsg msgData = new IMRoomHistoryMsg();
        try {
            int size;
            MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(data);
            size = unpacker.unpackArrayHeader();
            //----------狀態碼----------
            int returnCode = unpacker.unpackInt();
            if(returnCode == 0) {

                //----------房間ID----------
                msgData.RoomId = unpacker.unpackLong();
                //---------歷史訊息-------------
                int msgcount= unpacker.unpackArrayHeader();
                msgData.histMsg=new ArrayList<>();
                for(int m=0; m< msgcount; m++){
                    // parseChatMsg's result is added without a null check, so histMsg can hold
                    // null entries.
                    IMChatMsg msg=parseChatMsg(unpacker);
                    msgData.histMsg.add(msg);
                }
            } else {
                showmessage(context, returnCode);
            }
        } catch (Exception e) {
            return null;
        }
        return msgData;
    }

    /**
     * On code 0 fills the message ID, timestamp and message index; a non-zero code returns the
     * untouched object after the toast, and any exception returns null.
     */
    public static IMRoomSendMsg parseSendMsgData(Context context, byte[] data){

        IMRoomSendMsg msgData = new IMRoomSendMsg();
        try {
            int size;
            MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(data);
            size = unpacker.unpackArrayHeader();
            //----------狀態碼----------
            int returnCode = unpacker.unpackInt();
            if(returnCode == 0) {

                //----------訊息ID----------
                msgData.messageID = unpacker.unpackLong();
                //----------UTC時間----------
                msgData.timestamp = unpacker.unpackString();
                //----------訊息索引----------
                msgData.msgIndex = unpacker.unpackLong();
            } else {
                showmessage(context, returnCode);
            }
        } catch (Exception e) {
            return null;
        }
        return msgData;
    }

    /**
     * The object is created before any read, so this method never returns null: an exception is
     * printed and the partly filled object is returned, and a non-zero code returns it with msgs
     * null.
     */
    public static IMShareContent parseShareContent(Context context, byte[] data){
        IMShareContent shareContent = null;
        try {
            shareContent = new IMShareContent();
            int size;
            MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(data);
            size = unpacker.unpackArrayHeader();

            //----------狀態碼----------
            int returnCode = unpacker.unpackInt();
            if(returnCode == 0) {
                //------ChatRoomID  ----
                shareContent.roomID = unpacker.unpackLong();

                //-----------訊息類型-----
                shareContent.msgType = unpacker.unpackByte();
                //----------歷史訊息----------
                int msgcount = unpacker.unpackArrayHeader();
                shareContent.msgs = new ArrayList<>();
                for (int m = 0; m < msgcount; m++) {
                    IMChatMsg msg = parseChatMsg(unpacker);
                    shareContent.msgs.add(msg);
                }
            } else {
                showmessage(context, returnCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shareContent;
    }

    //------------開始聊天-------
    public static IMRoomData parseStartChatData(Context context, byte[] packedBytes){

        // Always returns an object: on code 0 roomInfo and imImageMenuInfo are filled; on a
        // non-zero code both stay unset after the toast; on an exception errorMsg holds the
        // exception text.
        IMRoomData imRoomData = new IMRoomData();

        try {

            MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(packedBytes);
            // array1 only consumes the outer header; its count is not used.
            int array1 = unpacker.unpackArrayHeader();

            int returncode=unpacker.unpackInt();//---------回傳代碼-------------
            if(returncode== 0) {

                //-----------房間資訊-----------
                imRoomData.roomInfo = parseRoomInfo(unpacker);
                //---------自訂選單-------------
                imRoomData.imImageMenuInfo = parseImageMenuInfo(unpacker);
            } else {
                showmessage(context, returncode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            imRoomData.errorMsg = e.toString();
        }
        return imRoomData;
    }

    //-------------房間目錄---------
    public static IMFriendsData parserDirectoryFriend(Context context, byte[] data){
        // The reply carries a room ID right after the status code in both the success and failure
        // layouts, so it is read before the code is checked to keep the position correct, and then
        // it is not stored.
        IMFriendsData friendsData =new IMFriendsData();
        try {
            int size;
            MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(data);
            size = unpacker.unpackArrayHeader();

            //----------狀態碼----------
            int returnCode = unpacker.unpackInt();

            //-----------ChatRoomID -----------
            long ChatRoomId = unpacker.unpackLong();
            // On code 0 the friend list is read with the same five-field layout used by
            // parseFriendsData; a non-zero code returns the empty object with friendsinfo null.
            if(returnCode == 0) {
                //------------陣列大小--------------
                int friendcount = unpacker.unpackArrayHeader();
                friendsData.friendsinfo = new ArrayList<>();
                for (int i = 0; i < friendcount; i++) {
                    //---------使用者資訊-------------
                    int psize=unpacker.unpackArrayHeader();
                    IMFriendInfo friendInfo=new IMFriendInfo();
                    //----------使用者ID----------
                    friendInfo.userId= unpacker.unpackLong();
                    //----------名稱----------
                    friendInfo.name= unpacker.unpackString();
                    //----------圖片路徑----------
                    friendInfo.photo= unpacker.unpackString();
                    //----------電話號碼---------
                    friendInfo.tel= unpacker.unpackString();
                    //---------結束名單日期--------
                    friendInfo.cdt= unpacker.unpackString();
                    friendsData.friendsinfo.add(friendInfo);
                }
            } else {
                showmessage(context, returnCode);
            }
        } catch (Exception e) {
            return null;
        }
        return friendsData;
    }

    /**
     * Returns the parsed room only on code 0; a non-zero code or an exception leaves it null.
     */
    public static IMRoomInfo parserForwardMsgToFriend(Context context, byte[] data){
        IMRoomInfo imRoom = null;
        try {
            int size;
            MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(data);
            size = unpacker.unpackArrayHeader();

            //----------狀態碼----------
            int returnCode = unpacker.unpackInt();
            if(returnCode == 0) {
                //------ChatRoomID  ----
                imRoom = parseRoomInfo(unpacker);
                //----------訊息ID----------
                long msgID = unpacker.unpackLong();
            } else {
                showmessage(context, returnCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imRoom;
    }

    /**
     * Reads [code, [room, ...]] with each room parsed by parseRoomInfo; a null room from a failed
     * parse is still added to the list.
     */
    public static IMRoomListData parserList(Context context, byte[] data){

        IMRoomListData imRoomListData = new IMRoomListData();
        try {
            int size;
            MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(data);
            size = unpacker.unpackArrayHeader();

            int returnCode = unpacker.unpackInt();
            if(returnCode == 0) {
                int rsize = unpacker.unpackArrayHeader(); //房間資訊
                imRoomListData.rooms = new ArrayList<>();
                for (int i = 0; i < rsize; i++) {
                    IMRoomInfo roomInfo = parseRoomInfo(unpacker);
                    imRoomListData.rooms.add(roomInfo);
                }
            } else {
                showmessage(context, returnCode);
            }
        } catch (Exception e) {
            return null;
        }
        return imRoomListData;
    }

    /**
     * A non-zero code returns an empty list after the toast, and an exception returns null.
     */
    public static ArrayList<IMMemberInfo> parserMemberInRoom(Context context, byte[] data){

        ArrayList<IMMemberInfo> memberInfoList = new ArrayList<>();
        try {
            int size;
            MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(data);
            size = unpacker.unpackArrayHeader();

            //----------狀態碼----------
            int returnCode = unpacker.unpackInt();
            if(returnCode == 0) {
                //----------人員資訊陣列----------
                int psize = unpacker.unpackArrayHeader();
                for (int i = 0; i < psize; i++) {
                    // parseMemberInfo's null result is added as is, so the list may contain null
                    // entries, unlike the filtered members list in parseRoomInfo.
                    memberInfoList.add(parseMemberInfo(unpacker));
                }
            } else {
                showmessage(context, returnCode);
            }
        } catch (Exception e) {
            return null;
        }
        return memberInfoList;
    }

    /**
     * list stays null unless the code is 0, so a non-zero code and an exception both return null.
     */
    public static ArrayList<IMSearchMsg> parserMsgInRoom(Context context, byte[] data){
        ArrayList<IMSearchMsg> list = null;
        try{
            int size;
            list = null; //搜尋房間資訊

            MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(data);
            size = unpacker.unpackArrayHeader();

            //----------狀態碼----------
            int returnCode = unpacker.unpackInt();
            if(returnCode == 0) {
                int partialsize=unpacker.unpackArrayHeader();
                list = new ArrayList<>();
                for(int i=0;i< partialsize;i++)
                {
                    IMSearchMsg Info=new IMSearchMsg();
                    // Each search hit is a nested array of user ID, name, picture and then a
                    // nested chat-message record, which is why the header is consumed before the
                    // three scalar reads.
                    int psize=unpacker.unpackArrayHeader();
                    //----------使用者ID----------
                    Info.userID= unpacker.unpackLong();
                    //----------名稱----------
                    Info.name= unpacker.unpackString();
                    //----------圖片路徑----------
                    Info.pic= unpacker.unpackString();
                    //-----------聊天訊息--------------
                    Info.msgInfo=parseChatMsg(unpacker);

                    list.add(Info);
                }
            } else {
                showmessage(context, returnCode);
            }
        } catch (Exception e) {
            return null;
        }
        return list;
    }


    /**
     * Takes no Context, so a non-zero code shows no toast and the empty object is returned with
     * userID at its default and myrooms null.
     */
    public static IMOwnRoomsData parserOwnRoomsData(byte[] data){

        IMOwnRoomsData ownRoomsData = new IMOwnRoomsData();
        try {
            int size;
            MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(data);
            size = unpacker.unpackArrayHeader();

            //----------狀態碼----------
            int returnCode = unpacker.unpackInt();
            if(returnCode == 0) {

                //-----使用者ID-----
                ownRoomsData.userID= unpacker.unpackLong();
                //-----房間資訊----------
                int rsize = unpacker.unpackArrayHeader();
                ownRoomsData.myrooms = new ArrayList<>();
                for (int i = 0; i < rsize; i++) {
                    IMRoomInfo roomInfo = parseRoomInfo(unpacker);
                    ownRoomsData.myrooms.add(roomInfo);
                }

            }
        } catch (Exception e) {
            return null;
        }
        return ownRoomsData;
    }


    /**
     * Returns null for a non-zero code or an exception, with no toast because no Context is
     * passed.
     */
    public static IMRoomInfo parserRoomInfo(byte[] data){
        IMRoomInfo room = null;
        try {
            int size;
            MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(data);
            size = unpacker.unpackArrayHeader();

            //----------狀態碼----------
            int returnCode = unpacker.unpackInt();
            if(returnCode == 0) {
                room = parseRoomInfo(unpacker);
            }
        } catch (Exception e) {
            return null;
        }
        return room;
    }

    //----------換頁時房間資訊----------
    public static IMRoomListData parserRoomListData(Context context, byte[] data){


        // On code 0 the layout is tab ID, room array, then page number; the page is read only
        // after every room has been consumed, so the room loop must fully match the stream.
        IMRoomListData roomListData = new IMRoomListData();
        try {
            int size;
            MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(data);
            size = unpacker.unpackArrayHeader();
            //----------狀態碼----------
            int returnCode = unpacker.unpackInt();
            if(returnCode == 0) {
                //----------分頁ID----------
                roomListData.tabID = unpacker.unpackByte();
                int rsize = unpacker.unpackArrayHeader(); //房間資訊
                roomListData.rooms = new ArrayList<>();
                for (int i = 0; i < rsize; i++) {
                    IMRoomInfo roomInfo = parseRoomInfo(unpacker);
                    roomListData.rooms.add(roomInfo);
                }
                // A non-zero code returns the empty object with rooms null and tabID and page at
                // their defaults.
                roomListData.page=unpacker.unpackInt(); //頁數
            } else {
                showmessage(context, returnCode);
            }
        } catch (Exception e) {
            return null;
        }
        return roomListData;
    }

    /**
     * Returns null unless the code is 0; an exception after creation returns the partly filled
     * object after printing the trace.
     */
    public static IMFullSearchData parserRoomNameFullSearch(Context context, byte[] data){
        IMFullSearchData fullSearchData = null;
        try {
            int size;
            MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(data);
            size = unpacker.unpackArrayHeader();

            //----------狀態碼----------
            int returnCode = unpacker.unpackInt();
            if(returnCode == 0) {

                fullSearchData = new IMFullSearchData();
                // This long precedes the totals in the reply and is read only to advance the
                // unpacker; its value is discarded.
                unpacker.unpackLong();
                //-----總數-----
                fullSearchData.total = unpacker.unpackInt();
                fullSearchData.scrollNums = unpacker.unpackInt();
                //-----房間資訊----------
                int rsize = unpacker.unpackArrayHeader();
                fullSearchData.rooms = new ArrayList<>();
                for (int i = 0; i < rsize; i++) {
                    IMRoomInfo roomInfo = parseRoomInfo(unpacker);
                    fullSearchData.rooms.add(roomInfo);
                }
                // SID comes after the whole room array, so it is read last.
                fullSearchData.SID = unpacker.unpackString();

            } else {
                showmessage(context, returnCode);
                fullSearchData = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fullSearchData;
    }

    /**
     * returnCode is written only on failure; on success it keeps its default, and callers see the
     * user fields filled instead.
     */
    public static IMUserData parserUsersData(Context context, byte[] data){

        IMUserData imUserData = new IMUserData();
        try {
            int size;
            MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(data);
            size = unpacker.unpackArrayHeader();

            //----------狀態碼----------
            int returnCode = unpacker.unpackInt();
            if(returnCode == 0) {
                //------使用者ID-----------
                imUserData.userID = unpacker.unpackLong();
                //------名稱-----------
                imUserData.nickname = unpacker.unpackString();
                //--------圖片-----------
                imUserData.photo = unpacker.unpackString();
                //----------狀態----------
                imUserData.status = unpacker.unpackByte();
            } else {
                imUserData.returnCode = returnCode;
                showmessage(context, returnCode);
            }
        } catch (Exception e) {
            return null;
        }
        return imUserData;
    }

    /**
     * Looks up the toast text in the message properties using the decimal code as the key, so code
     * 5 uses the entry keyed "5"; if anything in that lookup or toast throws, the raw number "5"
     * is shown instead.
     */
    public static void showmessage(Context context, int message) {
        try {
            ToastUtility.showMessage(context, CommonUtility.getMessageProperties(context).getProperty(String.valueOf(message)));
        } catch (Exception e) {
            ToastUtility.showMessage(context, String.valueOf(message));
        }
    }
}
