/*
 * Stores per-stock TTS settings in the TB_STOCK_TTS table, which the constructor creates if absent
 * in the shared database. Lookups filter by pid and optionally groupId and turn the cursor into
 * records through TB_STOCK_TTS. saveOrUpdate decides insert versus update by first querying for
 * the record's _id. saveOrUpdateByTransaction applies a whole list inside one transaction, routing
 * rows flagged as deleted to delete.
 */
package com.drateto.finance.sqlite.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.drateto.finance.sqlite.record.STKTTSRecord;
import com.drateto.finance.sqlite.table.TB_STOCK_TTS;

import java.util.ArrayList;

public class TTSDatabaseHelper extends DatabaseHelper{

	public TTSDatabaseHelper(Context context) {
		super(context);

		// The tts column defaults to 0 when a row is inserted without it.
		String createTable = "CREATE TABLE IF NOT EXISTS "
				+ "TB_STOCK_TTS" + " (" + "_id"
				+ " integer primary key autoincrement,"
				+ "pid"  + " text not null,"
				+ "groupId" + " text not null,"
				+ "sname" + " text,"
				+ "sid" + " text not null,"
				+ "tts" + " text default 0"
				+ ");";

		boolean isInitial = initialDatabaseHelper("drateto.financedb",
				"TB_STOCK_TTS", createTable);

		// Failure is only logged, so the helper is still constructed and later queries run against
		// whatever state the base class left.
		if (!isInitial) {
			Log.e("MITAKEAPI", ">>>> Initial TTS Database failed! <<<<");
		}
	}

	/**
	 * Both values are bound as arguments, so only rows matching pid and groupId together are
	 * returned.
	 */
	public ArrayList<STKTTSRecord> findSTKTTSByGroup(String pId, String group) {
		Cursor cs = query(
				"TB_STOCK_TTS",
				null,
				"pid" + "= ? AND "
						+ "groupId" + "= ?",
				new String[] { pId, group }, null, null);
		ArrayList<STKTTSRecord> ttsdata = TB_STOCK_TTS
				.getStockTTsInfoObject(cs);

		cs.close();
		return ttsdata;
	}
	public ArrayList<STKTTSRecord> findSTKTTSByPId(String pId) {
		Cursor cs = query("TB_STOCK_TTS", null,
				"pid" + "= ?", new String[] { pId },
				"pid", null);
		ArrayList<STKTTSRecord> ttsdata = TB_STOCK_TTS
				.getStockTTsInfoObject(cs);

		cs.close();
		return ttsdata;
	}

	/**
	 * 新增or更新TTS設定
	 */
	public long saveOrUpdate(STKTTSRecord tts) {

		if (tts == null) {
			return -1;
		}

		ContentValues values = new ContentValues();

		values.put("pid", tts.getPid());
		values.put("groupId", tts.getGroup());
		values.put("sname", tts.getSName());
		values.put("sid", tts.getSId());
		values.put("tts", tts.getTTS());
		
		Cursor cs = query("TB_STOCK_TTS", null, "_id"
				+ "=" + tts.getId(), null, null, null);

		long effectID = -1;

		
		try {
			// A null cursor is treated like an empty one, so the record is inserted.
			if (cs == null || cs.getCount() == 0) {

				effectID = insert("TB_STOCK_TTS", null, values);
			} else {

				effectID = update("TB_STOCK_TTS", values,
						"_id" + "=" + tts.getId(), null);
			}
		} catch (SQLException e) {

			effectID = -1;
			e.printStackTrace();
		} finally {

			if (cs != null) {
				cs.close();
			}
		}
		return effectID;
	}

	/**
	 * 資料庫新增或更新資料
	 * 
	 * @param datas
	 *            欲儲存的datalist
	 * @return 是否儲存成功
	 */
	public boolean saveOrUpdateByTransaction(ArrayList<STKTTSRecord> datas) {

		if (datas == null || datas.size() == 0)
			return false;

		// db and dbManager come from the base class; a missing or read-only handle is replaced by
		// a writable one before the transaction starts.
		if (this.db == null || this.db.isReadOnly()) {
			this.db = this.dbManager.getWritableDatabase();
			if (this.db == null) {
				Log.e("DBContentProvider", "No wirtable Database..");
				return false;
			}
		}

		try {
			db.beginTransaction();

			for (int i = 0; i < datas.size(); i++) {

				STKTTSRecord row = datas.get(i);

				// Rows not marked deleted are upserted with the same existence check on _id that
				// saveOrUpdate uses.
				if (!row.isDelete()) {

					ContentValues values = new ContentValues();

					values.put("pid", row.getPid());
					values.put("groupId", row.getGroup());
					values.put("sname", row.getSName());
					values.put("sid", row.getSId());
					values.put("tts", row.getTTS());

					Cursor cs = query("TB_STOCK_TTS", null,
							"_id" + "=" + row.getId(), null, null,
							null);

					try {
						if (cs == null || cs.getCount() == 0) {
							db.insert("TB_STOCK_TTS", null, values);
						} else {
							String where = "_id" + "=" + row.getId();
							db.update("TB_STOCK_TTS", values, where,
									null);
						}
					} finally {
						if (cs != null) {
							cs.close();
						}
					}
				} else {
					if (row.isDelete() == true) {
						this.delete(row);
					}
				}
			}

			// Reached only when every row succeeded; an SQLException skips it, so endTransaction
			// rolls back and false is returned.
			db.setTransactionSuccessful();
		} catch (SQLException e) {

			e.printStackTrace();

			Log.e("MITAKEAPI", "INSERT/UPDATE TTS SETTING FAILED.TRANSACTION ROLL BACK !");

			return false;
		} finally {
			db.endTransaction();

		}

		return true;
	}

	public long delete(STKTTSRecord tts) {

		if (tts == null) {
			return -1;
		}
		// The id is bound as an argument here, unlike the string-built _id clauses in the save
		// methods.
		String where = "_id" + " = ?";
		String wArgs[] = { String.valueOf(tts.getId()) };
		return delete("TB_STOCK_TTS", where, wArgs);
	}
}
