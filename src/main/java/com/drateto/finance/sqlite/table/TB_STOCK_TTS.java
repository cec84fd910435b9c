/*
 * Names the stock notification table and its columns, and turns the rows of a cursor into
 * STKTTSRecord objects through one shared instance. Each row is read by column position (the IDX
 * constants), not by name, so the query must return all columns in table order. The records keep
 * the values exactly as the cursor holds them; nothing here calls decrypt.
 */
package com.drateto.finance.sqlite.table;

import android.database.Cursor;

import com.drateto.finance.sqlite.module.SimpleBaseColumn;
import com.drateto.finance.sqlite.record.STKTTSRecord;

import java.util.ArrayList;

/**
 * Definition of the stock notification (TTS) table, shared through a single instance.
 */
public class TB_STOCK_TTS extends SimpleBaseColumn<STKTTSRecord> {

	// 資料庫檔名
	public static final String DATABASE_NAME   = "drateto.financedb";
	// 資料庫表名
	public static final String TABLE_NAME      = "TB_STOCK_TTS";
	// 資料表欄
	public static final String COLUMN_PID      = "pid";
	public static final String COLUMN_GROUP    = "groupId";
	public static final String COLUMN_SNAME    = "sname";
	public static final String COLUMN_SID      = "sid";
	public static final String COLUMN_TTS      = "tts";
	// ColumnIndex, in the order of the table's columns
	public static final int IDX_ID        = 0;
	/**
	 * Positions follow the table's column order, with the id at 0; a projection in another order
	 * would fill the wrong fields.
	 */
	public static final int IDX_PID       = 1;
	public static final int IDX_GROUP     = 2;
	public static final int IDX_SNAME     = 3;
	public static final int IDX_SID       = 4;
	public static final int IDX_TTS       = 5;

	private static TB_STOCK_TTS instance = null;

	public static TB_STOCK_TTS getInstance() {
		// Fast path: once created, the instance is returned without taking the lock.
		if (instance != null) {
			return instance;
		}

		synchronized (TB_STOCK_TTS.class) {
			// Checked again under the lock, so two threads racing past the first check still
			// create only one instance.
			if (instance == null) {
				instance = new TB_STOCK_TTS();
			}
		}

		return instance;
	}

	private TB_STOCK_TTS() {
	}

	/**
	 * Reads the rows of a query on the table (all columns) into records; null when there are none.
	 */
	public static ArrayList<STKTTSRecord> getStockTTsInfoObject(Cursor cr) {
		return getInstance().getDataByCursor(cr);
	}

	@Override
	public ArrayList<STKTTSRecord> getDataByCursor(Cursor cr) {
		ArrayList<STKTTSRecord> rtnList = null;

		// A null or empty cursor gives null rather than an empty list, so callers must check for
		// null.
		if ((cr != null) && (cr.getCount() > 0)) {
			rtnList = new ArrayList<STKTTSRecord>();

			int cnt = cr.getCount();
			// Rewinds to the first row, so every row is read whatever the cursor's current
			// position.
			cr.moveToFirst();
			// The loop runs getCount times; a cursor with 3 rows yields a list of 3 records.
			for (int i=0; i<cnt; i++) {
				STKTTSRecord dataRec = new STKTTSRecord();
				dataRec.setId(cr.getInt(IDX_ID));
				dataRec.setPid(cr.getString(IDX_PID));
				dataRec.setGroup(cr.getString(IDX_GROUP));
				dataRec.setSName(cr.getString(IDX_SNAME));
				dataRec.setSId(cr.getString(IDX_SID));
				dataRec.setTTS(cr.getString(IDX_TTS));
				rtnList.add(dataRec);
				cr.moveToNext();
			}
		}

		return rtnList;
	}
}
