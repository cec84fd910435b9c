/*
 * Describes the TB_SERVERIP_LIST table, which holds a server address per product code and type,
 * and turns cursor rows into ServerIP records for the SimpleBaseColumn base. Rows are read by
 * fixed position, so cursors must supply columns in CREATE_TABLE order.
 */
package com.drateto.finance.sqlite.table;

import android.database.Cursor;

import com.drateto.finance.sqlite.module.SimpleBaseColumn;
import com.drateto.finance.sqlite.record.ServerIP;

import java.util.ArrayList;

public class TB_SERVERIP_LIST extends SimpleBaseColumn<ServerIP> {
	
	// 資料庫檔名
	public static final String DATABASE_NAME   = "drateto.financedb";
	// 資料庫表名
	public static final String TABLE_NAME      = "TB_SERVERIP_LIST";
	// 資料表欄
	public static final String COLUMN_PID    = "PID";//產品代碼
	public static final String COLUMN_SERVER_TYPE = "TYPE";
	public static final String COLUMN_SERVER_IP   = "IP";
	// ColumnIndex
	public static final int IDX_ID        = 0;
    public static final int IDX_PID       = 1;
    public static final int IDX_TYPE      = 2;
    public static final int IDX_IP        = 3;
	
	public static final String CREATE_TABLE =
        "CREATE TABLE IF NOT EXISTS " +
        TABLE_NAME +
        " (_id integer primary key autoincrement," +
        COLUMN_PID  + " text not null," +
        COLUMN_SERVER_TYPE  + " text not null," +
        COLUMN_SERVER_IP  + " text not null" + ");";	
    
    private static TB_SERVERIP_LIST instance = null;
	/**
	 * Lazily creates the single instance. The null check is repeated inside the lock so that two
	 * threads passing the first check still create only one instance.
	 */
	public static TB_SERVERIP_LIST getInstance() {
		if (instance != null) {
			return instance;
		}

		synchronized (TB_SERVERIP_LIST.class) {
			if (instance == null) {
				instance = new TB_SERVERIP_LIST();
			}
		}

		return instance;
	}
	
	
	/**
	 * Private, so getInstance is the only way to obtain the table object.
	 */
	private TB_SERVERIP_LIST() {
	}
	
    /**
     * Returns null for a null or empty cursor, otherwise one ServerIP per row. It moves to the
     * first row itself, so the cursor's prior position does not matter, and it reads _id, PID,
     * TYPE and IP at indexes 0 to 3.
     */
    @Override
	public ArrayList<ServerIP> getDataByCursor(Cursor cr) {
		ArrayList<ServerIP> rtnList = null;
		
		if ((cr != null) && (cr.getCount() > 0)) {
        	rtnList = new ArrayList<ServerIP>();
        	
            int cnt = cr.getCount();
            cr.moveToFirst();
            for (int i=0; i<cnt; i++) {
            	ServerIP dataRec = new ServerIP();
            	dataRec.setId(cr.getInt(IDX_ID));
            	dataRec.setpId(cr.getString(IDX_PID));
            	dataRec.setType(cr.getString(IDX_TYPE));
            	dataRec.setIp(cr.getString(IDX_IP));
            	rtnList.add(dataRec);
            	cr.moveToNext();
            }
        }	
		
		return rtnList;
	}

}
