/*
 * Data-access layer over one encrypted SQLite file. The helper lifecycle (request, onCreate,
 * onUpgrade, encryptAllTable) walks the same ten table types, and the public methods each wrap one
 * table. Most accessors take one path: look up the table by type string, open it, encrypt the
 * arguments, call the table, decrypt the rows, and return false, null, 0 or an empty list when the
 * table can't be found or opened. The V2 custom-list methods also keep the FinanceDatabaseCache
 * singleton in step, reading from it first and refreshing it after writes. The
 * StorageInfo.enableEncrypt flag is read directly here only for the note re-sort and for
 * touch-result decryption.
 */
package com.drateto.finance.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drateto.finance.sqlite.module.DataCrypt;
import com.drateto.finance.sqlite.module.DatabaseMediator;
import com.drateto.finance.sqlite.module.ISQLiteHelper;
import com.drateto.finance.sqlite.record.CustomListGroupData;
import com.drateto.finance.sqlite.record.CustomListGroupRecordV2;
import com.drateto.finance.sqlite.record.NoteRecord;
import com.drateto.finance.sqlite.record.STKTTSRecord;
import com.drateto.finance.sqlite.record.TBChargeRecord;
import com.drateto.finance.sqlite.record.TBStockProfit;
import com.drateto.finance.sqlite.record.WidgetInfo;
import com.drateto.finance.sqlite.table.ActiveReportTable;
import com.drateto.finance.sqlite.table.CustomListTable;
import com.drateto.finance.sqlite.table.CustomlistTableV2;
import com.drateto.finance.sqlite.table.NoteTable;
import com.drateto.finance.sqlite.table.SQLiteTable;
import com.drateto.finance.sqlite.table.ServerIPListTable;
import com.drateto.finance.sqlite.table.StockTTSTable;
import com.drateto.finance.sqlite.table.TBChargeTable;
import com.drateto.finance.sqlite.table.TBStockProfitTable;
import com.drateto.finance.sqlite.table.TouchTable;
import com.drateto.finance.sqlite.table.WidgetTable;
import com.drateto.finance.sqlite.util.CryptUtil;
import com.drateto.finance.sqlite.util.FinanceDatabaseCache;
import com.drateto.finance.sqlite.util.Logger;
import com.drateto.finance.sqlite.util.StorageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite helper for the drateto.financedb file. Each table is addressed by a type string, and that
 * same string must appear in request, onCreate, onUpgrade, createTable and encryptAllTable. A type
 * missing from createTable yields null, and every accessor below then treats the table as absent.
 * Values are stored encrypted, so each method encrypts arguments before they reach a table and
 * decrypts results on the way out.
 */
public class FinanceDatabase extends SQLiteHelperImpl
{
	/**
	 * File name given both to the superclass and to every table object built in createTable, so
	 * all ten tables share this one database file.
	 */
	public static final String DATABASE_NAME = "drateto.financedb";

	/**
	 * Schema version given to the Android helper and to each table constructor. Raising it makes
	 * the framework call onUpgrade with the stored version as oldVersion.
	 */
	public static final int DATABASE_VERSION = 10;
	
	/**
	 * The null argument is the CursorFactory slot, so the platform's default cursors are used.
	 */
	public FinanceDatabase(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public ISQLiteHelper request()
	{
		request("TB_CUSTOM_LIST");
		request("TB_STOCK_TTS");
		request("TB_CHARGE_INFO");
		request("TB_STOCK_PROFIT");
		request("WIDGET");
		request("TB_SERVERIP_LIST");
		request("NOTE_INFO");
		request("CUSTOM_INFO_V2");
		request("TB_ACTIVEREPORT");
		request("TOUCH_INFO");
		return this;
	}

	/**
	 * The framework calls this only when the database file does not exist yet. Each table type is
	 * created in turn by onTableCreate.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		if(Logger.getDebug())
			Logger.debug("===========> FinanceDatabase onCreate() <============");

		onTableCreate(db, "TB_CUSTOM_LIST");
		onTableCreate(db, "TB_STOCK_TTS");
		onTableCreate(db, "TB_CHARGE_INFO");
		onTableCreate(db, "TB_STOCK_PROFIT");
		onTableCreate(db, "WIDGET");
		onTableCreate(db, "TB_SERVERIP_LIST");
		onTableCreate(db, "NOTE_INFO");
		onTableCreate(db, "CUSTOM_INFO_V2");
		onTableCreate(db, "TOUCH_INFO");
		onTableCreate(db, "TB_ACTIVEREPORT");
	}

	/**
	 * Every table receives the same oldVersion/newVersion pair and decides for itself which steps
	 * apply. For example, an upgrade from 9 to 10 calls all ten tables with (9, 10) before the
	 * mediator is notified.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		if(Logger.getDebug())
			Logger.debug("===========> FinanceDatabase onUpgrade() <============");

		onTableUpgrade(db, "TB_CUSTOM_LIST", oldVersion, newVersion);
		onTableUpgrade(db, "TB_STOCK_TTS", oldVersion, newVersion);
		onTableUpgrade(db, "TB_CHARGE_INFO", oldVersion, newVersion);
		onTableUpgrade(db, "TB_STOCK_PROFIT", oldVersion, newVersion);
		onTableUpgrade(db, "WIDGET", oldVersion, newVersion);
		onTableUpgrade(db, "TB_SERVERIP_LIST", oldVersion, newVersion);
		onTableUpgrade(db, "NOTE_INFO", oldVersion, newVersion);
		onTableUpgrade(db, "CUSTOM_INFO_V2", oldVersion, newVersion);
		onTableUpgrade(db, "TOUCH_INFO", oldVersion, newVersion);
		onTableUpgrade(db, "TB_ACTIVEREPORT", oldVersion, newVersion);

		// 通知實作 DatabaseMediator 的 context 升級完成
		if(context instanceof DatabaseMediator)
			((DatabaseMediator) context).onDatabaseUpgradeComplete(this, db, oldVersion, newVersion);
	}

	/**
	 * Maps a type string to a new table object bound to this helper and tagged with the database
	 * name and version. Matching is exact and case-sensitive, so "widget" gets null, and a null
	 * tableType throws NullPointerException at the first equals.
	 */
	@Override
	public SQLiteTable createTable(String tableType)
	{
		if (tableType.equals("TB_CUSTOM_LIST")) {
			return new CustomListTable(this, DATABASE_NAME, DATABASE_VERSION);
		} else if(tableType.equals("TB_STOCK_TTS")) {
			return new StockTTSTable(this, DATABASE_NAME, DATABASE_VERSION);
		} else if(tableType.equals("TB_CHARGE_INFO")) {
			return new TBChargeTable(this, DATABASE_NAME, DATABASE_VERSION);
		} else if(tableType.equals("TB_STOCK_PROFIT")) {
			return new TBStockProfitTable(this, DATABASE_NAME, DATABASE_VERSION);
		} else if(tableType.equals("WIDGET")) {
			return new WidgetTable(this, DATABASE_NAME, DATABASE_VERSION);
		} else if(tableType.equals("TB_SERVERIP_LIST")) {
			return new ServerIPListTable(this, DATABASE_NAME, DATABASE_VERSION);
		} else if(tableType.equals("NOTE_INFO")) {
			return new NoteTable(this, DATABASE_NAME, DATABASE_VERSION);
		} else if(tableType.equals("CUSTOM_INFO_V2")) {
			return new CustomlistTableV2(this, DATABASE_NAME, DATABASE_VERSION);
		} else if(tableType.equals("TB_ACTIVEREPORT")) {
			return new ActiveReportTable(this, DATABASE_NAME, DATABASE_VERSION);
		} else if(tableType.equals("TOUCH_INFO")) {
			return new TouchTable(this, DATABASE_NAME, DATABASE_VERSION);
		}
		// Any type string not listed above ends here.
		return null;
	}

	/**
	 * Runs onTableEncryptTransfer for each of the ten tables, in the same order as onCreate.
	 */
	@Override
	public void encryptAllTable(SQLiteDatabase db, int oldVersion)
	{
		onTableEncryptTransfer(db, "TB_CUSTOM_LIST");
		onTableEncryptTransfer(db, "TB_STOCK_TTS");
		onTableEncryptTransfer(db, "TB_CHARGE_INFO");
		onTableEncryptTransfer(db, "TB_STOCK_PROFIT");
		onTableEncryptTransfer(db, "WIDGET");
		onTableEncryptTransfer(db, "TB_SERVERIP_LIST");
		onTableEncryptTransfer(db, "NOTE_INFO");
		onTableEncryptTransfer(db, "CUSTOM_INFO_V2");
		onTableEncryptTransfer(db, "TOUCH_INFO");
		onTableEncryptTransfer(db, "TB_ACTIVEREPORT");
	}

	/**
	 * 利用 SQLiteDatabase 進行交易模式將 CustomListGroupData 儲存到自選股的資料庫中 <br>
	 * @param dataGroup <br>
	 * 欲新增至資料庫中的自選股資料 <br>
	 * @return <br>
	 * 若交易成功，則回傳 true，若失敗，則回傳 false
	 */
	public boolean insertCustomListGroupWithTransaction(ArrayList<DataCrypt> dataGroup)
	{
		// The cast assumes the object found for "TB_CUSTOM_LIST" is the CustomListTable that
		// createTable builds. The same find, cast and open sequence opens every accessor below.
		CustomListTable table = (CustomListTable) findTable("TB_CUSTOM_LIST");
		if(table == null)
			return false;
		
		// If open fails, the method stops before any encryption work and reports failure just as
		// it does for a missing table.
		if(!table.open())
			return false;
		
		// The whole group is encrypted first and then handed to insertMultiple in one call, and
		// the table's boolean is returned unchanged.
		return table.insertMultiple(encryptResultGroup(dataGroup));
	}
	
	/**
	 * 更新自選股群組資料 <br>
	 * @param data <br>
	 * 欲更新的資料 <br>
	 * @return <br>
	 * 若修正成功，則回傳 true，若失敗，則回傳 false
	 */
	public boolean updateCustomListGroup(CustomListGroupData data)
	{
		CustomListTable table = (CustomListTable) findTable("TB_CUSTOM_LIST");
		if(table == null)
			return false;
		
		if(!table.open())
			return false;
		
		// Only the encrypted form of the record reaches the table's update.
		return table.update(data.encrypt());
	}
	
	//////////////////////////////////// QUERY ////////////////////////////////////////////////////////////////////
	/**
	 * 依照不同商品 ID 取得自選股列表 <br>
	 * @param productID <br>
	 * 商品 ID <br>
	 * @return <br>
	 * 回傳查詢結果 <br>
	 */
	public ArrayList<DataCrypt> queryCustomListGroup(String productID, String accountID)
	{
		CustomListTable table = (CustomListTable) findTable("TB_CUSTOM_LIST");
		if(table == null)
			return null;
		
		if(!table.open())
			return null;

		// The stored tp and uniqueID columns hold encrypted values, so the plain arguments are
		// encrypted in placeholder order before matching: productID to tp, accountID to uniqueID.
		return decryptResultGroup(table.query(
				"tp = ? AND uniqueID = ?",
				encryptStringArgs(new String[] {productID, accountID})));
	}
	
	/**
	 * 依照不同商品 ID 及 Type 取得自選股列表 <br>
	 * @param productID <br>
	 * 商品 ID <br>
	 * @param type <br>
	 * 自選股 Type <br>
	 * @return <br>
	 * 回傳查詢結果 <br>
	 */
	public ArrayList<DataCrypt> queryCustomListGroup(String productID, String accountID, String type)
	{
		CustomListTable table = (CustomListTable) findTable("TB_CUSTOM_LIST");
		if(table == null)
			return null;

		if(!table.open())
			return null;

		// Three encrypted arguments bind in order: productID to tp, accountID to uniqueID, type to
		// GroupType.
		return decryptResultGroup(table.query(
				"tp = ? AND uniqueID = ? AND GroupType = ?",
				encryptStringArgs(new String[] {productID, accountID, type})));
	}

	/**
	 * 依照不同商品 ID 及 Group Code 取得自選股列表 <br>
	 * @param productID <br>
	 * 商品 ID <br>
	 * @return <br>
	 * 回傳查詢結果 <br>
	 */
	public ArrayList<DataCrypt> queryCustomListGroupByGroupCode(String productID, String accountID, String groupCode)
	{
		CustomListTable table = (CustomListTable) findTable("TB_CUSTOM_LIST");
		if(table == null)
			return null;

		if(!table.open())
			return null;

		// Same as the two-key query, with groupCode bound to the GroupCode column.
		return decryptResultGroup(table.query(
				"tp = ? AND uniqueID = ? AND GroupCode = ?",
				encryptStringArgs(new String[] {productID, accountID, groupCode})));
	}
	
	/**
	 * 取得某一 Group ID 的提醒通知資訊 <br>
	 * @param pid <br>
	 * Product ID <br>
	 * @param gid <br>
	 * Group ID <br>
	 * @return <br>
	 * 查詢結果 <br>
	 */
	public ArrayList<DataCrypt> findSTKTTSByGroup(String pid, String gid)
	{
		StockTTSTable table = (StockTTSTable) findTable("TB_STOCK_TTS");
		if(table == null)
			return null;
		
		if(!table.open())
			return null;
		
		// pid binds the pid column and gid binds groupId, both encrypted before the query.
		return decryptResultGroup(table.query(
				"pid = ? AND groupId = ?",
				encryptStringArgs(new String[] {pid, gid})));
	}



	/**
	 * 取得某一商品的提醒通知資訊 <br>
	 * @param pid <br>
	 * Product ID <br>
	 * @return <br>
	 * 查詢結果 <br>
	 */
	public ArrayList<DataCrypt> findSTKTTSByPId(String pid)
	{
		StockTTSTable table = (StockTTSTable) findTable("TB_STOCK_TTS");
		if(table == null)
			return null;

		if(!table.open())
			return null;

		// This single argument is encrypted with CryptUtil.encString directly rather than through
		// encryptStringArgs.
		return decryptResultGroup(table.query(
				"pid = ?",
				new String[] {CryptUtil.encString(pid)}));
	}
	
	/**
	 * 儲存或修改由下載後的自選股資料至 SQLiteDatabase 中 <br>
	 * @param pid <br>
	 * Product ID <br>
	 * @param gid <br>
	 * Group ID <br>
	 * @param list <br>
	 * 下載後的自選股資料 <br>
	 * @return <br>
	 * true - 儲存成功 <br>
	 * false - 儲存失敗 <br>
	 */
	public boolean saveSTKTTSByGroup(String pid, String gid, ArrayList<DataCrypt> list)
	{
		StockTTSTable table = (StockTTSTable) findTable("TB_STOCK_TTS");
		if(table == null)
			return false;
		
		if(!table.open())
			return false;
		
		// pid and gid are replaced by their encrypted forms so that the group key the table
		// receives matches the stored encrypted rows. Only the local parameters change.
		pid = CryptUtil.encString(pid);
		gid = CryptUtil.encString(gid);
		return table.insertMultipleByGroup(pid, gid, encryptResultGroup(list));
	}
	
	/**
	 * 儲存或修改單一筆資料 <br>
	 * @param data <br>
	 * 自選股資訊 <br>
	 * @return <br>
	 * true - 儲存成功 <br>
	 * false - 儲存失敗 <br>
	 */
	public boolean saveOrUpdateSTKTTS(STKTTSRecord data)
	{
		StockTTSTable table = (StockTTSTable) findTable("TB_STOCK_TTS");
		if(table == null)
			return false;

		if(!table.open())
			return false;

		// The single encrypted record goes to insert. Whether that becomes a new row or replaces
		// an existing one is decided inside the table.
		return table.insert(data.encrypt());
	}
	
	/**
	 * 儲存或修改多筆資料(用於事物操作時) <br>
	 * @param data <br>
	 * 自選股資訊 <br>
	 * @return <br>
	 * true - 儲存成功 <br>
	 * false - 儲存失敗 <br>
	 */
	public boolean saveOrUpdateSTKTTSByTransaction(ArrayList<DataCrypt> data)
	{
		StockTTSTable table = (StockTTSTable) findTable("TB_STOCK_TTS");
		if(table == null)
			return false;

		if(!table.open())
			return false;

		// The encrypted group goes to insertMultiple in one call, and the table's result is
		// returned as is.
		return table.insertMultiple(encryptResultGroup(data));
	}
	
	/**
	 * 利用 STKTTSRecord delete 資料庫資訊 <br>
	 * @param data <br>
	 * 欲刪除資料 <br>
	 * @return <br>
	 * 若刪除成功，則回傳 true，反之，則回傳 false
	 */
	public boolean delete(STKTTSRecord data)
	{
		StockTTSTable table = (StockTTSTable) findTable("TB_STOCK_TTS");
		if(table == null)
			return false;

		if(!table.open())
			return false;

		// The row to remove is identified from the encrypted record.
		return table.delete(data.encrypt());
	}
	
	/**
	 * 從資料庫中取得所有 TBCharge 資料 <br>
	 * @return <br>
	 * 若取得資料成功，則回傳所有資料，若無，則回傳 null
	 */
	public ArrayList<DataCrypt> findTBChargeByAll()
	{
		TBChargeTable table = (TBChargeTable) findTable("TB_CHARGE_INFO");
		if(table == null)
			return null;

		if(!table.open())
			return null;

		// A null selection and null arguments select every row of the charge table.
		return decryptResultGroup(table.query(null, null));
	}
	
	/**
	 * 儲存或修改單一筆資料 <br>
	 * @param data <br>
	 * TBCharge 資訊 <br>
	 * @return <br>
	 * true - 儲存成功 <br>
	 * false - 儲存失敗 <br>
	 */
	public boolean saveOrUpdateTBCharge(TBChargeRecord data)
	{
		TBChargeTable table = (TBChargeTable) findTable("TB_CHARGE_INFO");
		if(table == null)
			return false;

		if(!table.open())
			return false;

		return table.insert(data.encrypt());
	}
	
	/**
	 * 儲存或修改多筆資料(用於事物操作時) <br>
	 * @param data <br>
	 * TBCharge 資訊 <br>
	 * @return <br>
	 * true - 儲存成功 <br>
	 * false - 儲存失敗 <br>
	 */
	public boolean saveOrUpdateTBChargeByTransaction(ArrayList<DataCrypt> data)
	{
		TBChargeTable table = (TBChargeTable) findTable("TB_CHARGE_INFO");
		if(table == null)
			return false;

		if(!table.open())
			return false;

		return table.insertMultiple(encryptResultGroup(data));
	}
	
	/**
	 * 利用 TBChargeRecord delete 資料庫資訊 <br>
	 * @param data <br>
	 * TBCharge 資訊 <br>
	 * @return <br>
	 * 若刪除成功，則回傳 true，反之，則回傳 false
	 */
	public boolean delete(TBChargeRecord data)
	{
		TBChargeTable table = (TBChargeTable) findTable("TB_CHARGE_INFO");
		if(table == null)
			return false;

		if(!table.open())
			return false;

		return table.delete(data.encrypt());
	}
	
	/**
	 * 從資料庫中取得所有個股獲利資料 <br>
	 * @return <br>
	 * 若取得資料成功，則回傳所有資料，若無，則回傳 null
	 */
	public ArrayList<DataCrypt> findTBStockProfitByAll()
	{
		TBStockProfitTable table = (TBStockProfitTable) findTable("TB_STOCK_PROFIT");
		if(table == null)
			return null;

		if(!table.open())
			return null;

		// A null selection and null arguments return every profit row, decrypted.
		return decryptResultGroup(table.query(null, null));
	}

	/**
	 * 儲存或修改單一筆資料 <br>
	 * @param data <br>
	 * 個股獲利資訊 <br>
	 * @return <br>
	 * true - 儲存成功 <br>
	 * false - 儲存失敗 <br>
	 */
	public boolean saveOrUpdateStockProfit(
			TBStockProfit data,
			boolean needExtraData)
	{
		TBStockProfitTable table = (TBStockProfitTable) findTable("TB_STOCK_PROFIT");
		if(table == null)
			return false;

		if(!table.open())
			return false;

		// needExtraData is passed through to the table's insert unchanged.
		return table.insert(data.encrypt(), needExtraData);
	}
	
	/**
	 * 儲存或修改多筆資料(用於事物操作時) <br>
	 * @param data <br>
	 * 個股獲利資訊 <br>
	 * @return <br>
	 * true - 儲存成功 <br>
	 * false - 儲存失敗 <br>
	 */
	public boolean saveOrUpdateTBStockProfitByTransaction(ArrayList<DataCrypt> data)
	{
		TBStockProfitTable table = (TBStockProfitTable) findTable("TB_STOCK_PROFIT");
		if(table == null)
			return false;

		if(!table.open())
			return false;

		return table.insertMultiple(encryptResultGroup(data));
	}
	
	/**
	 * 利用 TBStockProfit delete 資料庫資訊 <br>
	 * @param data <br>
	 * 個股獲利資訊 <br>
	 * @return <br>
	 * 若刪除成功，則回傳 true，反之，則回傳 false
	 */
	public boolean delete(TBStockProfit data)
	{
		TBStockProfitTable table = (TBStockProfitTable) findTable("TB_STOCK_PROFIT");
		if(table == null)
			return false;

		if(!table.open())
			return false;

		return table.delete(data.encrypt());
	}
	
	/**
	 * Returns 0 both when the table is missing or won't open and when it has no rows, so callers
	 * cannot tell these cases apart.
	 */
	public int getWidgetCount()
	{
		WidgetTable table = (WidgetTable) findTable("WIDGET");
		if(table == null)
			return 0;

		if(!table.open())
			return 0;

		return table.getCount();
	}
	
	/**
	 * false covers both "id not present" and "table unavailable".
	 */
	public boolean findWidget(int widgetId)
	{
		WidgetTable table = (WidgetTable) findTable("WIDGET");
		if(table == null)
			return false;

		if(!table.open())
			return false;

		return table.findId(widgetId);
	}
	
	/**
	 * The id is passed beside the encrypted info rather than inside it, so it is not run through
	 * encryption here.
	 */
	public boolean addWidget(int id, WidgetInfo data)
	{
		WidgetTable table = (WidgetTable) findTable("WIDGET");
		if(table == null)
			return false;

		if(!table.open())
			return false;

		return table.insert(id, data.encrypt());
	}
	
	/**
	 * Reports nothing: a missing or unopenable table is skipped silently, and the delete result is
	 * discarded.
	 */
	public void removeWidget(int id)
	{
		WidgetTable table = (WidgetTable) findTable("WIDGET");
		if(table == null)
			return;

		if(!table.open())
			return;

		table.delete(id);
	}
	
	/**
	 * Reads the stored info for id and returns the object produced by decrypt, not the raw stored
	 * one.
	 */
	public WidgetInfo getWidgetInfo(int id)
	{
		WidgetTable table = (WidgetTable) findTable("WIDGET");
		if(table == null)
			return null;

		if(!table.open())
			return null;

		WidgetInfo info = table.queryInfo(id);
		info = info.decrypt();
		
		return info;
	}
	
	/**
	 * Unlike the other accessors, this one fetches a readable database itself, passes it to
	 * queryIds, and closes both cursor and database in finally, whether the read returns or
	 * throws.
	 */
	public int[] getWidgetIds(int type)
	{
		WidgetTable table = (WidgetTable) findTable("WIDGET");
		if(table == null)
			return null;

		if(!table.open())
			return null;

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try
		{
			db = getReadableDatabase();
			cursor = table.queryIds(db, type);

			// Stays null when queryIds gives no cursor. A null result therefore means no cursor or
			// an exception, while zero matching rows give an empty array.
			int[] WidgetIds = null;
			if(cursor != null)
			{
				int count = cursor.getCount();
				// The "Id" column index is looked up once. If the column is absent the index is
				// -1, getInt then throws, and the catch returns null.
				int columeIndex = cursor.getColumnIndex("Id");
				WidgetIds = new int[count];
				// Each pass reads the current row before moving, so this relies on the cursor
				// already sitting on its first row. With 3 rows it fills indexes 0, 1 and 2, and
				// the last moveToNext leaves the cursor past the end.
				for(int i=0; i<count; i++)
				{
					WidgetIds[i] = cursor.getInt(columeIndex);
					cursor.moveToNext();
				}
			}

			return WidgetIds;
		}
		catch(Exception e)
		{
			// Any failure during the read yields null instead of a partially filled array.
			return null;
		}
		finally
		{
			if(cursor != null)
				cursor.close();

			if(db != null)
				db.close();
		}
	}


	/**
	 * The list form encrypts every record and inserts them in one insertMultiple call.
	 */
	public boolean insertDebugServerIP(ArrayList<DataCrypt> data) {
		ServerIPListTable table = (ServerIPListTable) findTable("TB_SERVERIP_LIST");
		if(table == null)
			return false;

		if(!table.open())
			return false;

		return table.insertMultiple(encryptResultGroup(data));
	}


	/**
	 * Each of the three strings is encrypted separately before the single-row insert.
	 */
	public boolean insertDebugServerIP(String pid, String IP, String type) {
		ServerIPListTable table = (ServerIPListTable) findTable("TB_SERVERIP_LIST");
		if(table == null)
			return false;

		if(!table.open())
			return false;

		return table.insert(CryptUtil.encString(pid), CryptUtil.encString(IP), CryptUtil.encString(type));
	}



	/**
	 * Empties the server IP table through clear. Returns false when the table is missing, cannot
	 * be opened, or clear reports failure.
	 */
	public boolean ereaseAllTestServerIP(){
		ServerIPListTable table = (ServerIPListTable) findTable("TB_SERVERIP_LIST");
		if(table == null)
			return false;

		if(!table.open())
			return false;

		return table.clear();
	}


	public ArrayList<DataCrypt> findServerIPByPId(String pid)
	{
		ServerIPListTable table = (ServerIPListTable) findTable("TB_SERVERIP_LIST");
		if(table == null)
			return null;

		if(!table.open())
			return null;

		// The PID column is matched against the encrypted pid, and the matching rows come back
		// decrypted.
		return decryptResultGroup(table.query(
				"PID = ?",
				new String[] {CryptUtil.encString(pid)}));
	}


	public ArrayList<DataCrypt> findServerIP(String pid, String IP, String type)
	{
		ServerIPListTable table = (ServerIPListTable) findTable("TB_SERVERIP_LIST");
		if(table == null)
			return null;

		if(!table.open())
			return null;

		// The three encrypted arguments bind in placeholder order: pid, IP, type.
		return decryptResultGroup(table.query(
				"PID = ? AND IP = ? AND TYPE = ? ",
				new String[] {CryptUtil.encString(pid), CryptUtil.encString(IP), CryptUtil.encString(type)}));
	}

	public boolean hasTestServerIp(String pid)
	{
		ServerIPListTable table = (ServerIPListTable) findTable("TB_SERVERIP_LIST");
		if(table == null)
			return false;

		if(!table.open())
			return false;

		// hasRecord receives the encrypted pid, because the stored PID values are encrypted.
		return table.hasRecord(CryptUtil.encString(pid));
	}
	
	/**
	 * 取得所有個股抄寫薄筆記記錄 <br>
	 * @return <br>
	 */
	public ArrayList<DataCrypt> findNoteByAll()
	{
		NoteTable table = (NoteTable) findTable("NOTE_INFO");
		if(table == null)
			return null;

		if(!table.open())
			return null;

		// No selection, no arguments and no ordering, so every note comes back in the table's
		// natural order.
		return decryptResultGroup(table.query(null, null, null));
	}
	
	/**
	 * 取得個股抄寫薄筆記記錄 <br>
	 * @param code <br>
	 * @return <br>
	 */
	public ArrayList<DataCrypt> findNoteByCode(String uniqueID, String userID, String code)
	{
		// Defaults to ascending update_time order. The four-argument form encrypts the arguments
		// and decrypts the notes itself.
		return findNoteByCode(
				uniqueID,
				userID,
				code, true);
	}
	
	/**
	 * 取得個股抄寫薄筆記記錄 <br>
	 * @param code <br>
	 * @param asc <br>
	 * 依更新時間遞增 (true) 或遞減 (false) 排序 <br>
	 * @return <br>
	 */
	public ArrayList<DataCrypt> findNoteByCode(String uniqueID, String userID, String code, boolean asc)
	{
		NoteTable table = (NoteTable) findTable("NOTE_INFO");
		if(table == null)
			return null;

		if(!table.open())
			return null;

		String selections = null;
		String[] selectionArgs = null;
		// A null code drops the stk_code condition and returns every note for the uniqueID/userID
		// pair. An empty string is not null, so it still filters on stk_code.
		if(code == null)
		{
			selections = "unique_id = ? AND user_id = ?";
			selectionArgs = encryptStringArgs(new String[] {uniqueID, userID});
		}
		else
		{
			selections = "unique_id = ? AND user_id = ? AND stk_code = ? ";
			selectionArgs = encryptStringArgs(new String[] {uniqueID, userID, code});
		}

		// When asc is true, notes are sorted by update_time oldest first; when false, newest
		// first. Encrypted update_time can't be ordered in SQL, so the decrypted notes are sorted.
		ArrayList<DataCrypt> notes = decryptResultGroup(table.query(
				selections,
				selectionArgs,
				"update_time" + (asc ? " ASC" : " DESC")));
		// Only the sign of the comparison changes with asc. For notes with times t1 < t2,
		// compareTo is negative, which keeps t1 first when asc is true; multiplied by -1 it puts
		// t2 first. Every element must be a NoteRecord or the cast throws.
		if (notes != null && StorageInfo.getInstance().enableEncrypt)
			notes.sort((a, b) -> (asc ? 1 : -1) * ((NoteRecord) a).getUpdateTime().compareTo(((NoteRecord) b).getUpdateTime()));
		return notes;
	}

	
	/**
	 * A single encrypted note goes to insert, and the table decides whether that adds or replaces
	 * a row.
	 */
	public boolean saveOrUpdateNote(NoteRecord data)
	{
		NoteTable table = (NoteTable) findTable("NOTE_INFO");
		if(table == null)
			return false;

		if(!table.open())
			return false;

		return table.insert(data.encrypt());
	}
	
	
	/**
	 * The encrypted batch is stored with one insertMultiple call.
	 */
	public boolean saveOrUpdateNoteByTransaction(ArrayList<DataCrypt> data)
	{
		NoteTable table = (NoteTable) findTable("NOTE_INFO");
		if(table == null)
			return false;

		if(!table.open())
			return false;

		return table.insertMultiple(encryptResultGroup(data));
	}

	
	/**
	 * The note to remove is identified from its encrypted form.
	 */
	public boolean delete(NoteRecord data)
	{
		NoteTable table = (NoteTable) findTable("NOTE_INFO");
		if(table == null)
			return false;

		if(!table.open())
			return false;

		return table.delete(data.encrypt());
	}
	
	
	/**
	 * Works only on the note table: the group is encrypted and passed to deleteMultiple in one
	 * call.
	 */
	public boolean deleteByTransaction(ArrayList<DataCrypt> data)
	{
		NoteTable table = (NoteTable) findTable("NOTE_INFO");
		if(table == null)
			return false;

		if(!table.open())
			return false;

		return table.deleteMultiple(encryptResultGroup(data));
	}
	
	// 以下為新自選股
	private ArrayList<DataCrypt> selectCustomList(
			String selections,
			String[] selectionArgs,
			String groupBy,
			String orderBy)
	{
		// Shared reader for the V2 custom list. It returns decrypted rows, or null when the table
		// is missing or won't open. Callers must pass selectionArgs that are already encrypted.
		CustomlistTableV2 table = (CustomlistTableV2) findTable("CUSTOM_INFO_V2");
		if(table == null)
			return null;

		if(!table.open())
			return null;


		return decryptResultGroup(table.query(selections, selectionArgs, groupBy, orderBy));
	}
	
	/**
	 * 從資料庫重新載入所有自選股資料至快取 <br>
	 */
	public void setupCustomListCache()
	{
		// Reads every V2 row with no filter and hands the decrypted list to the cache. If the
		// table is unavailable, the cache receives null.
		ArrayList<DataCrypt> dataGroup = selectCustomList(null, null, null, null);
		
		FinanceDatabaseCache.getInstance().updateCustomListCache(dataGroup);
	}

	private void updateCache(CustomListGroupRecordV2 data)
	{
		// Re-reads only the rows matching the record's product, user, group and stock code, using
		// encrypted arguments, and passes them to the cache's update. A single-row change
		// therefore avoids reloading the whole table.
		ArrayList<DataCrypt> dataGroup = selectCustomList(
				"product_id = ? AND user_id = ? AND group_id = ? AND stk_code = ?",
				encryptStringArgs(new String[] {
						data.getProductId(),
						data.getUserId(),
						data.getGroupId(),
						data.getStkCode()}),
				null,
				null);

		FinanceDatabaseCache.getInstance().update(dataGroup);
	}

	/**
	 * 取得所有使用者自選股資料 <br>
	 * @return <br>
	 */
	public ArrayList<DataCrypt> findCustomListByAllV2()
	{
		// On a cache hit the cached list is returned directly. On a miss, all rows are loaded,
		// stored in the cache, then returned.
		if(FinanceDatabaseCache.getInstance().hasCache())
			return FinanceDatabaseCache.getInstance().getCustomListCache();
		else
		{
			ArrayList<DataCrypt> dataGroup = selectCustomList(null, null, null, null);
			FinanceDatabaseCache.getInstance().updateCustomListCache(dataGroup);

			return dataGroup;
		}
	}
	
	/**
	 * 取得使用者自選股資料 <br>
	 * @param productId <br>
	 * @param userId <br>
	 * @return <br>
	 */
	public ArrayList<DataCrypt> findCustomListByProductAndUserIdV2(String productId, String userId)
	{
		// A cached answer is used only when it is non-empty. A null or empty result falls through
		// to the database.
		if(FinanceDatabaseCache.getInstance().hasCache())
		{
			ArrayList<DataCrypt> dataGroup = FinanceDatabaseCache.getInstance().findCustomList(productId, userId);
			if(dataGroup != null && !dataGroup.isEmpty())
				return dataGroup;
		}

		// This ordering applies only to this query; the cache rebuild below reads without
		// ordering.
		ArrayList<DataCrypt> dataGroup = selectCustomList(
				"product_id = ? AND user_id = ?",
				encryptStringArgs(new String[] {productId, userId}),
				null,
				"product_id ASC, user_id ASC, group_id ASC, _id ASC");
		// After a database read, the whole cache is rebuilt by a second, unfiltered query, so each
		// miss costs two reads. The caller gets the filtered list from the first read.
		this.setupCustomListCache();
		return dataGroup;
	}
	
	/**
	 * 取得使用者自選股資料 <br>
	 * @param productId <br>
	 * @param userId <br>
	 * @param groupId <br>
	 * @return <br>
	 */
	public ArrayList<DataCrypt> findCustomListByGroupV2(String productId, String userId, String groupId)
	{
		if(FinanceDatabaseCache.getInstance().hasCache())
		{
			ArrayList<DataCrypt> dataGroup = FinanceDatabaseCache.getInstance().findCustomList(productId, userId, groupId);
			if(dataGroup != null && !dataGroup.isEmpty())
				return dataGroup;
		}

		ArrayList<DataCrypt> dataGroup = selectCustomList(
				"product_id = ? AND user_id = ? AND group_id = ? ",
				encryptStringArgs(new String[] {productId, userId, groupId}),
				null,
				null);
		// As above: the filtered rows are returned after a full cache rebuild.
		this.setupCustomListCache();
		return dataGroup;
	}
	
	/**
	 * 取得股票存在使用者自選股的資料 <br>
	 * @param productId <br>
	 * @param userId <br>
	 * @param stkCode <br>
	 * @return <br>
	 * 若取得資料成功，則回傳所有自選股資料，若無，則回傳 null
	 */
	public ArrayList<DataCrypt> findCustomListByCodeV2(
			String productId,
			String userId,
			String stkCode)
	{
		if(FinanceDatabaseCache.getInstance().hasCache())
		{
			ArrayList<DataCrypt> dataGroup = FinanceDatabaseCache.getInstance().findCustomListByCode(productId, userId, stkCode);
			if(dataGroup != null && !dataGroup.isEmpty())
				return dataGroup;
		}

		ArrayList<DataCrypt> dataGroup = selectCustomList(
				"product_id = ? AND user_id = ? AND stk_code = ? ",
				encryptStringArgs(new String[] {productId, userId, stkCode}),
				null,
				null);
		// Same cache-miss path, filtering on stock code instead of group.
		this.setupCustomListCache();
		return dataGroup;
	}

	public ArrayList<DataCrypt> findCustomListByGroupAndCodeV2(
			String productId,
			String userId,
			String groupId,
			String stkCode)
	{
		if(FinanceDatabaseCache.getInstance().hasCache())
		{
			ArrayList<DataCrypt> dataGroup = FinanceDatabaseCache.getInstance().findCustomListByCode(productId, userId, groupId, stkCode);
			if(dataGroup != null && !dataGroup.isEmpty())
				return dataGroup;
		}

		// The arguments are encrypted one by one with encString here instead of through
		// encryptStringArgs.
		ArrayList<DataCrypt> dataGroup = selectCustomList(
				"product_id = ? AND user_id = ? AND group_id = ? AND stk_code = ?",
				new String[] {
						CryptUtil.encString(productId),
						CryptUtil.encString(userId),
						CryptUtil.encString(groupId),
						CryptUtil.encString(stkCode)},
				null,
				null);
		this.setupCustomListCache();
		return dataGroup;
	}
	
	/**
	 * 取得股票存在使用者自選股的資料 <br>
	 * @param productId <br>
	 * @param userId <br>
	 * @param groupId <br>
	 * @param stkName <br>
	 * @return <br>
	 * 若取得資料成功，則回傳所有自選股資料，若無，則回傳 null
	 */
	public ArrayList<DataCrypt> findCustomListByGroupAndNameV2(
			String productId,
			String userId,
			String groupId,
			String stkName)
	{
		if(FinanceDatabaseCache.getInstance().hasCache())
		{
			ArrayList<DataCrypt> dataGroup = FinanceDatabaseCache.getInstance().findCustomListByStkName(productId, userId, groupId, stkName);
			if(dataGroup != null && !dataGroup.isEmpty())
				return dataGroup;
		}

		// Filters on stk_name, with all four arguments encrypted the same way.
		ArrayList<DataCrypt> dataGroup = selectCustomList(
				"product_id = ? AND user_id = ? AND group_id = ? AND stk_name = ?",
				new String[] {
						CryptUtil.encString(productId),
						CryptUtil.encString(userId),
						CryptUtil.encString(groupId),
						CryptUtil.encString(stkName)},
				null,
				null);
		this.setupCustomListCache();
		return dataGroup;
	}
	
	/**
	 * 刪除現存的自選股並新增新的資料 <br>
	 * @param dataGroup <br>
	 * @return <br>
	 * true - 新增成功 <br>
	 * false - 儲存失敗 <br>
	 */
	public boolean syncCustomListByTransactionV2(ArrayList<DataCrypt> dataGroup, String productId, String userId)
	{
		CustomlistTableV2 table = (CustomlistTableV2) findTable("CUSTOM_INFO_V2");
		if(table == null)
			return false;
		
		if(!table.open())
			return false;
		
		// deleteBeforeInsertMultiple receives the encrypted rows together with the encrypted
		// productId and userId, which scope what is cleared before the insert.
		boolean returnValue = table.deleteBeforeInsertMultiple(
				encryptResultGroup(dataGroup),
				CryptUtil.encString(productId),
				CryptUtil.encString(userId));
		// The cache is rebuilt whatever the result, so it follows the table's actual state even
		// when the sync reports failure.
		this.setupCustomListCache();
		return returnValue;
	}
	
	/**
	 * 同步目前使用者自選股的資訊 <br>
	 * @param data <br>
	 * 主機提供的自選股資料 <br>
	 * @return <br>
	 * true - 儲存成功 <br>
	 * false - 儲存失敗 <br>
	 */
	public boolean syncCustomListV2(CustomListGroupRecordV2 data)
	{
		CustomlistTableV2 table = (CustomlistTableV2) findTable("CUSTOM_INFO_V2");
		if(table == null)
			return false;
		
		if(!table.open())
			return false;
		
		// The single-record sync also reloads the whole cache regardless of the returned value.
		boolean returnValue = table.deleteBeforeInsert(data.encrypt());
		this.setupCustomListCache();
		return returnValue;
	}
	
	public boolean saveOrUpdateCustomListNameV2(CustomListGroupRecordV2 data)
	{
		CustomlistTableV2 table = (CustomlistTableV2) findTable("CUSTOM_INFO_V2");
		if(table == null)
			return false;
		
		if(!table.open())
			return false;
		
		// updateName returns a row count. A positive count refreshes only the matching rows in the
		// cache.
		int modifiedRowCount = table.updateName(data.encrypt());
		if(modifiedRowCount > 0)
			updateCache(data);
		
		// Zero changed rows still count as success: a count of 0 gives true with no cache refresh,
		// and only a negative count gives false.
		return (modifiedRowCount >= 0);
	}
	
	public boolean saveOrUpdateCustomListNameByTransactionV2(ArrayList<DataCrypt> dataGroup)
	{
		CustomlistTableV2 table = (CustomlistTableV2) findTable("CUSTOM_INFO_V2");
		if(table == null)
			return false;
		
		if(!table.open())
			return false;
		
		// The batch variants report only a boolean, so on success they rebuild the entire cache
		// instead of updating rows one by one.
		boolean isModified = table.updateNameMultiple(encryptResultGroup(dataGroup));
		if(isModified)
			this.setupCustomListCache();

		return isModified;
	}
	
	public boolean saveOrUpdateCustomListInfoV2(CustomListGroupRecordV2 data)
	{
		CustomlistTableV2 table = (CustomlistTableV2) findTable("CUSTOM_INFO_V2");
		if(table == null)
			return false;
		
		if(!table.open())
			return false;
		
		// Same rule as the name update: a positive count refreshes those rows, and 0 still returns
		// true.
		int modifiedRowCount = table.updateInfo(data.encrypt());
		if(modifiedRowCount > 0)
			updateCache(data);
		
		return (modifiedRowCount >= 0);
	}
	
	public boolean saveOrUpdateCustomListInfoByTransactionV2(ArrayList<DataCrypt> dataGroup)
	{
		CustomlistTableV2 table = (CustomlistTableV2) findTable("CUSTOM_INFO_V2");
		if(table == null)
			return false;
		
		if(!table.open())
			return false;
		
		// A successful batch info update triggers a full cache rebuild.
		boolean isModified = table.updateInfoMultiple(encryptResultGroup(dataGroup));
		if(isModified)
			this.setupCustomListCache();

		return isModified;
	}
	
	public boolean saveOrUpdateCustomListTTSV2(CustomListGroupRecordV2 data)
	{
		CustomlistTableV2 table = (CustomlistTableV2) findTable("CUSTOM_INFO_V2");
		if(table == null)
			return false;
		
		if(!table.open())
			return false;
		
		// A positive updateTTS count refreshes the matching cache rows, and any count of 0 or more
		// returns true.
		int modifiedRowCount = table.updateTTS(data.encrypt());
		if(modifiedRowCount > 0)
			updateCache(data);
		
		return (modifiedRowCount >= 0);
	}
	
	public boolean saveOrUpdateCustomListTTSByTransactionV2(ArrayList<DataCrypt> dataGroup)
	{
		CustomlistTableV2 table = (CustomlistTableV2) findTable("CUSTOM_INFO_V2");
		if(table == null)
			return false;
		
		if(!table.open())
			return false;
		
		// A successful batch TTS update triggers a full cache rebuild.
		boolean isModified = table.updateTTSMultiple(encryptResultGroup(dataGroup));
		if(isModified)
			this.setupCustomListCache();
		
		return isModified;
	}
	
	/**
	 * 儲存自選股單一筆資訊 <br>
	 * @param data <br>
	 * @return <br>
	 * true - 儲存成功 <br>
	 * false - 儲存失敗 <br>
	 */
	public boolean saveOrUpdateCustomListV2(CustomListGroupRecordV2 data)
	{
		CustomlistTableV2 table = (CustomlistTableV2) findTable("CUSTOM_INFO_V2");
		if(table == null)
			return false;
		
		if(!table.open())
			return false;
		
		// The cache is touched only when insert reports true, and then only for this record's key.
		boolean isInserted = table.insert(data.encrypt());
		if(isInserted)
			updateCache(data);
		
		return isInserted;
	}
	
	public boolean saveOrUpdateCustomListByTransactionV2(ArrayList<DataCrypt> dataGroup)
	{
		CustomlistTableV2 table = (CustomlistTableV2) findTable("CUSTOM_INFO_V2");
		if(table == null)
			return false;
		
		if(!table.open())
			return false;
		
		// A successful batch insert rebuilds the whole cache.
		boolean isInserted = table.insertMultiple(encryptResultGroup(dataGroup));
		if(isInserted)
			this.setupCustomListCache();
		
		return isInserted;
	}
	
	public boolean deleteStkV2(CustomListGroupRecordV2 data)
	{
		CustomlistTableV2 table = (CustomlistTableV2) findTable("CUSTOM_INFO_V2");
		if(table == null)
			return false;
		
		if(!table.open())
			return false;

		// On success the record is removed from the cache directly, without re-reading the table.
		boolean isDeleted = table.delete(data.encrypt());
		if(isDeleted)
			FinanceDatabaseCache.getInstance().remove(data);
		
		return isDeleted;
	}
	
	public boolean deleteStkByTransaction(ArrayList<DataCrypt> dataGroup)
	{
		CustomlistTableV2 table = (CustomlistTableV2) findTable("CUSTOM_INFO_V2");
		if(table == null)
			return false;
		
		if(!table.open())
			return false;
		
		// On success, removeMulti receives the same group that was passed in.
		boolean isDeleted = table.deleteMultiple(encryptResultGroup(dataGroup));
		if(isDeleted)
			FinanceDatabaseCache.getInstance().removeMulti(dataGroup);
		
		return isDeleted;
	}
	
	public boolean deleteStkByProductIdAndUserIdV2(String productId, String userId)
	{
		CustomlistTableV2 table = (CustomlistTableV2) findTable("CUSTOM_INFO_V2");
		if(table == null)
			return false;
		
		if(!table.open())
			return false;
		
		// The table receives encrypted ids while the cache removal uses the plain ones, because
		// the cache holds decrypted rows.
		boolean isDeleted = table.deleteStkByProductIdAndUserId(CryptUtil.encString(productId), CryptUtil.encString(userId));
		if(isDeleted)
			FinanceDatabaseCache.getInstance().remove(productId, userId);
		
		return isDeleted;
	}
	
	public boolean deleteStkByGroupV2(String productId, String userId, String groupId)
	{
		CustomlistTableV2 table = (CustomlistTableV2) findTable("CUSTOM_INFO_V2");
		if(table == null)
			return false;
		
		if(!table.open())
			return false;
		
		// The table delete uses encrypted keys, and the cache is pruned with the plain productId,
		// userId and groupId.
		boolean isDeleted = table.deleteByGroupId(
				CryptUtil.encString(productId),
				CryptUtil.encString(userId),
				CryptUtil.encString(groupId));
		if(isDeleted)
			FinanceDatabaseCache.getInstance().remove(productId, userId, groupId);
		
		return isDeleted;
	}

	/********************************/
	/*  TOUCH INFO
	/********************************/
	public boolean addTouchData(String productID, String languageID, String stocksource_1, String used)
	{
		TouchTable table = (TouchTable) findTable("TOUCH_INFO");
		if(table == null)
			return false;

		if(!table.open())
			return false;

		return table.insert(CryptUtil.encString(productID), CryptUtil.encString(languageID), CryptUtil.encString(stocksource_1), used);
	}

	public boolean deleteTouchData(String productID, String stocksource_1)
	{
		TouchTable table = (TouchTable) findTable("TOUCH_INFO");
		if(table == null)
			return false;

		if(!table.open())
			return false;

		// A row is identified by the encrypted productID and stocksource_1 pair.
		return table.delete(CryptUtil.encString(productID), CryptUtil.encString(stocksource_1));
	}

	public boolean isTouchDataExist(String productID, String stocksource_1)
	{
		TouchTable table = (TouchTable) findTable("TOUCH_INFO");
		if(table == null)
			return false;

		if(!table.open())
			return false;

		// Existence is checked with the same encrypted pair that addTouchData stores.
		return table.isExist(CryptUtil.encString(productID), CryptUtil.encString(stocksource_1));
	}

	public ArrayList<String[]> getTouchDataList(String stocksource_1)
	{
		TouchTable table = (TouchTable) findTable("TOUCH_INFO");
		if(table == null)
			return null;

		if(!table.open())
			return null;

		// Column order matters: decryptTouchTableResult skips index 2, which is used here.
		String[] cols = {
				"account_id",
				"account_code",
				"used"};
		// stocksource_1 is matched against the unique_id column.
		String selections = "unique_id = ? ";
		String[] selectionArgs = {CryptUtil.encString(stocksource_1)};
		String orderBy = "account_id ASC";

		return decryptTouchTableResult(table.queryList(cols, selections, selectionArgs, orderBy));
	}

	/**
	 * With encryption off, the input is returned untouched, even when it is null. Otherwise each
	 * row array is decrypted in place, so the caller's arrays change too, and the rows are
	 * gathered into a new list. For example [x, y, "1"] becomes [decString(x), decString(y), "1"].
	 */
	public ArrayList<String[]> decryptTouchTableResult(ArrayList<String[]> list){
		if(!StorageInfo.getInstance().enableEncrypt)
			return list;

		// The null check comes after the flag check, so it only guards the decrypting path.
		if(list == null)
			return null;

		int size = list.size();

		ArrayList<String[]> returnValue = new ArrayList<String[]>();
		for(int i=0; i< size; i++){
			String[] list_item = list.get(i);
			for(int j =0; j<list_item.length;j++){
				// 第三欄 (used) 不加密
				if(j == 2) continue;
				list_item[j] = CryptUtil.decString(list_item[j]);
			}
			returnValue.add(list_item);
		}

		return returnValue;
	}

	/**
	 * productID is matched against account_id and stocksource_1 against unique_id. The single
	 * account_code value found is decrypted before it is returned.
	 */
	public String getTouchDataForCode(String productID, String stocksource_1)
	{
		TouchTable table = (TouchTable) findTable("TOUCH_INFO");
		if(table == null)
			return null;

		if(!table.open())
			return null;

		String col = "account_code";
		String selections = "account_id = ? AND unique_id = ? ";
		String[] selectionArgs = encryptStringArgs(new String[] {productID,stocksource_1});
		return CryptUtil.decString(table.query(col, selections, selectionArgs, null));
	}


	/**
	 * The used column is stored in plain text, so it is compared to "1" without decryption. Any
	 * other value, or a null when no row matches, gives false.
	 */
	public boolean isTouchDataForUsed(String productID, String stocksource_1)
	{
		TouchTable table = (TouchTable) findTable("TOUCH_INFO");
		if(table == null)
			return false;

		if(!table.open())
			return false;

		String col = "used";
		String selections = "account_id = ? AND unique_id = ? ";
		String[] selectionArgs = encryptStringArgs(new String[] {productID,stocksource_1});
		String usedStr = table.query(col, selections, selectionArgs, null);
		if(usedStr != null)
			return usedStr.equals("1");

		return false;
	}


	/********************************/
	/*  ActiveReport
	/********************************/
	public void clearActiveReport(){
		// Returns nothing, so a missing or unopenable table is indistinguishable from a successful
		// clear.
		ActiveReportTable table = (ActiveReportTable) findTable("TB_ACTIVEREPORT");
		if(table == null)
			return;

		if(!table.open())
			return;

		table.clear();
	}

	public boolean insertMultipleActiveReport(String uniqueID, String bhid, String account, ArrayList<DataCrypt> data){
		ActiveReportTable table = (ActiveReportTable) findTable("TB_ACTIVEREPORT");
		if(table == null)
			return false;

		if(!table.open())
			return false;

		// The three key strings are encrypted separately and passed beside the encrypted rows they
		// group.
		return table.insertMultiple(CryptUtil.encString(uniqueID), CryptUtil.encString(bhid), CryptUtil.encString(account), encryptResultGroup(data));
	}

	public boolean insertMultipleActiveReport(List<DataCrypt> data){
		ActiveReportTable table = (ActiveReportTable) findTable("TB_ACTIVEREPORT");
		if(table == null)
			return false;

		if(!table.open())
			return false;

		// The List is cast to ArrayList, so passing any other List implementation throws
		// ClassCastException.
		return table.insertMultiple(encryptResultGroup((ArrayList<DataCrypt>)data));
	}

	public boolean updateActiveReport(ActiveReportTable.ActiveReport data){
		ActiveReportTable table = (ActiveReportTable) findTable("TB_ACTIVEREPORT");
		if(table == null)
			return false;

		if(!table.open())
			return false;

		// Only the encrypted form of the report reaches the table's update.
		return table.update(data.encrypt());
	}


	/**
	 * Unlike most query methods here, an unavailable table gives an empty list rather than null.
	 */
	public List<DataCrypt> queryActiveReport(String uniqueID, String bhid, String account, String date) {
		ActiveReportTable table = (ActiveReportTable) findTable("TB_ACTIVEREPORT");
		if (table == null)
			return new ArrayList<DataCrypt>();

		if (!table.open())
			return new ArrayList<DataCrypt>();

		// All four keys are encrypted, and the table's result is copied into a new ArrayList
		// before decryptResultGroup processes it.
		return decryptResultGroup(new ArrayList<DataCrypt>(table.query(
				CryptUtil.encString(uniqueID),
				CryptUtil.encString(bhid),
				CryptUtil.encString(account),
				CryptUtil.encString(date))));
	}

}
