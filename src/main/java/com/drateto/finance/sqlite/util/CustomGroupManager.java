/*
 * Keeps one process-wide, lazily loaded list of stock groups plus a key/value store, both backed
 * by files through FileUtility. Group calls load the list on first use, edit it in memory by gid,
 * and only Save writes it out: it snapshots the list and serializes it as JSON on an AsyncTask.
 * The ids given to LoadData or getAllgroup are remembered for Save, so one of those must run
 * first; DeleteData removes the file and resets all group state. The key/value store is a
 * Properties object loaded from an "_extend" file, or migrated from the database when that file is
 * absent, and setData rewrites that file on each call.
 */
package com.drateto.finance.sqlite.util;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.drateto.finance.sqlite.DratetoDatabase;
import com.drateto.finance.sqlite.SQLiteHelperFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

public class CustomGroupManager {
    /**
     * Shared by all callers; null means not yet loaded, and every loader checks it before reading
     * from disk.
     */
    private static CustomListData customListData;
    /**
     * Read only by Save; set by LoadData and getAllgroup and cleared by DeleteData.
     */
    private static String muniqueId;
    private static String muniqueUserId;
    private static Properties fileProperties;

    public static CustomListData LoadData(Context context, String uniqueId, String uniqueUserId) {
        muniqueId = uniqueId;
        muniqueUserId = uniqueUserId;
        // Once loaded, later calls return the cached list even when passed different ids;
        // DeleteData must run to force a reload.
        if (customListData == null) {
            initData(context, uniqueId, uniqueUserId);
        }
        return customListData;
    }

    /**
     * A missing file gives an empty list. If JSON parsing fails, or stockGroups is absent, the
     * exception is caught and customListData holds an empty list.
     */
    private static void initData(Context context, String uniqueId, String uniqueUserId) {
        byte[] _respData = FileUtility.loadData(context, uniqueId, uniqueUserId, "");
        if (_respData != null) {


            String response = readString(_respData, 0, _respData.length);

            //using gson
            Gson gson = new Gson();

            try {
                DataForJson dataForJson = gson.fromJson(response, DataForJson.class);
                customListData = new CustomListData();
                customListData.GSN = dataForJson.GSN;
                // Copying into a new ArrayList keeps allgroup mutable whatever list type Gson
                // produced.
                customListData.allgroup = new ArrayList<StockGroup>(dataForJson.stockGroups);


            } catch (Exception e) {
                e.printStackTrace();
                if (customListData == null)
                    customListData = new CustomListData();
            }


        } else {
            customListData = new CustomListData();
        }
    }

    public static CustomListData getCustomListData(Context context, String uniqueId, String uniqueUserId) {
        if (customListData == null) {
            initData(context, uniqueId, uniqueUserId);
        }

        return customListData;
    }

    public static void setCustomListData(CustomListData data) {
        customListData = data;

    }

    /**
     * Linear search returning the first group whose gid matches, or null when the id is empty or
     * nothing has been loaded; no load is triggered here.
     */
    public static StockGroup getStockGroup(String groupid) {
        if (groupid.isEmpty() || customListData == null) {
            return null;
        }

        for (int i = 0; i < customListData.allgroup.size(); i++) {
            if (customListData.allgroup.get(i).gid.equals(groupid)) {
                return customListData.allgroup.get(i);
            }
        }

        return null;
    }

    public static ArrayList<StockGroup> getAllgroup(Context context, String uniqueId, String uniqueUserId) {
        muniqueId = uniqueId;
        muniqueUserId = uniqueUserId;

        if (customListData == null) {
            initData(context, uniqueId, uniqueUserId);
        }
        // The live list is returned, so changes made by the caller show up in the next Save.
        return customListData.allgroup;
    }

    public static void addNewGroupByString(Context context, String groupstr, String uniqueId, String uniqueUserId) {
        ArrayList<StockGroup> stockGroup = createGroup(groupstr);

        for (StockGroup group : stockGroup) {
            checkGroup(context, group, uniqueId, uniqueUserId);
        }
    }

    public static void addGroup(Context context, StockGroup group, String uniqueId, String uniqueUserId) {
        checkGroup(context, group, uniqueId, uniqueUserId);
    }

    /**
     * Edits only memory: a group with an existing gid replaces the first match in place, keeping
     * its position, otherwise it is appended. Nothing is written until Save.
     */
    private static void checkGroup(Context context, StockGroup group, String uniqueId, String uniqueUserId) {

        if (customListData == null) {
            initData(context, uniqueId, uniqueUserId);
        }

        ArrayList<StockGroup> allgroup = customListData.allgroup;
        int size = allgroup.size();

        //有相同gid則替換，無則新增
        boolean hasFlag = false;
        for (int i = 0; i < size; i++) {
            if (allgroup.get(i).gid.equals(group.gid)) {
                allgroup.set(i, group);
                hasFlag = true;
                break;
            }
        }

        if (!hasFlag) {
            allgroup.add(group);
        }
    }

    /**
     * A deep copy is handed to the background task so edits made while it writes cannot change
     * what gets serialized.
     */
    public static void Save(Context context) {

        CustomListData data = copyData(customListData);

        (new AsynctaskSave(context, muniqueId, muniqueUserId)).execute(data);
    }

    public static void DeleteData(Context context, String uniqueId, String uniqueUserId) {
        FileUtility.deleteFile(context, uniqueId, uniqueUserId);

        muniqueId = null;
        muniqueUserId = null;
        customListData = null;
    }

    /**
     * Parses "gid:code,code@gid:code", e.g. "A:1,2@B:3" gives group A with idCodes 1 and 2 and
     * group B with 3. Segments without ':' are dropped; only the first ':' splits, and "A:" yields
     * one entry with an empty idCode.
     */
    private static ArrayList<StockGroup> createGroup(String groupstr) {
        String[] group = groupstr.split("@");
        int groupsize = group.length;
        ArrayList<StockGroup> output = new ArrayList<StockGroup>();

        for (int i = 0; i < groupsize; i++) {
            String[] stockarray = group[i].split(":", 2);
            StockGroup sc = new StockGroup();

            if (stockarray.length > 1) {
                sc.gid = stockarray[0];
                String[] stocklist = stockarray[1].split(",");
                for (String idCode : stocklist) {
                    Stockinfo info = new Stockinfo();
                    info.idCode = idCode;
                    sc.stkinfos.add(info);
                }

                output.add(sc);
            }
        }

        return output;
    }

    /**
     * byte[]轉String，並去除頭尾的空白字元
     *
     * @param source 原始byte
     * @return 回傳String
     */
    public static String readString(byte[] source, int start, int count) {
        String output = "";
        try {
            // A failure such as offsets outside the array yields "" rather than an exception.
            output = new String(source, start, count, "UTF-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            output = "";
        } catch (RuntimeException e) {
            e.printStackTrace();
            output = "";
        }


        return output;
    }

    /**
     * Only the fields listed here carry over; groups and stock entries are new objects, but the
     * field values themselves are shared.
     */
    private static CustomListData copyData(CustomListData source) {
        CustomListData clone = new CustomListData();
        clone.GSN = source.GSN;

        for (StockGroup group : source.allgroup) {

            StockGroup temp = new StockGroup();
            temp.gid = group.gid;
            temp.groupname = group.groupname;

            for (Stockinfo info : group.stkinfos) {

                Stockinfo iInfo = new Stockinfo();

                iInfo.idCode = info.idCode;
                iInfo.marketType = info.marketType;
                iInfo.soundFlag = info.soundFlag;
                iInfo.name = info.name;
                iInfo.type = info.type;
                iInfo.index = info.index;
                iInfo.group_type = info.group_type;
                iInfo.uniqueID = info.uniqueID;
                iInfo.productID = info.productID;

                temp.stkinfos.add(iInfo);

            }

            clone.allgroup.add(temp);
        }

        return clone;
    }

    /**
     * Ids are captured at construction, so a later LoadData with other ids does not change where
     * this save goes.
     */
    private static class AsynctaskSave extends AsyncTask<CustomListData, Void, Void> {
        private Context context;
        private String uniqueId;
        private String uniqueUserId;

        public AsynctaskSave(Context context, String uniqueId, String uniqueUserId) {
            super();
            this.context = context;
            this.uniqueId = uniqueId;
            this.uniqueUserId = uniqueUserId;
        }

        @Override
        protected Void doInBackground(CustomListData... list) {

            CustomListData data = list[0];

            Gson gson = new Gson();
            // Wrapping in DataForJson gives the JSON the GSN and stockGroups keys that initData
            // reads back.
            String jsonData = gson.toJson(new DataForJson(data.GSN, data.allgroup));
            FileUtility.saveData(context, jsonData, uniqueId, uniqueUserId);

            return null;
        }
    }

    /**
     * Without an "_extend" file, every KEY/VALUE row is copied from DratetoDatabase into the file;
     * VALUE must be a byte[]. If the query fails, the properties stay empty and no file is
     * written.
     */
    public static void initExtendData(Context context, String uniqueId) {
        byte[] _respData = FileUtility.loadData(context, uniqueId, "", "_extend");
        // Replaced before either branch, so a failed load or query leaves an empty store rather
        // than an older one.
        fileProperties = new Properties();
        if (_respData == null) {//sqlite to file
            ArrayList<Hashtable<String, Object>> sqliteData = null;
            try {
                DratetoDatabase dratetoDatabase = (DratetoDatabase) SQLiteHelperFactory.getSQLiteHelper(context, SQLiteHelperFactory.Database.DratetoDatabase);
                sqliteData = dratetoDatabase.queryAllValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sqliteData != null) {
                for (Hashtable<String, Object> hash : sqliteData) {
                    fileProperties.setProperty(String.valueOf(hash.get("KEY")), readString(((byte[]) hash.get("VALUE")), 0, ((byte[]) hash.get("VALUE")).length));
                }
                FileUtility.save_Extend(context, uniqueId, "_extend", fileProperties);
            }
        } else {//file to file
            ByteArrayInputStream bais = new ByteArrayInputStream(_respData);
            try {
                fileProperties.load(bais);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String getData(Context context, String uniqueId, String key) {
        // The store loads only once per process; later uniqueId values are ignored for reading.
        if (fileProperties == null) {
            initExtendData(context, uniqueId);
        }
        return fileProperties.getProperty(key);
    }

    public static void setData(Context context, String uniqueId, String key, String value) {
        if (fileProperties == null) {
            initExtendData(context, uniqueId);
        }
        fileProperties.setProperty(key, value);

        // The whole store is rewritten on the calling thread every time a single key changes.
        FileUtility.save_Extend(context, uniqueId, "_extend", fileProperties);
    }
}
