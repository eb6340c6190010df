/*
 * Keeps the records in one SQLite table and implements the IDataSaver operations on it. Save
 * inserts when the id is 0 and updates otherwise. Both writes store createTime as "yyyy-MM-dd
 * HH:mm:ss" text, so the strftime calls in the queries can split it into year, month, day, hour
 * and minute. Each query returns an open Cursor for the caller to close. Raising DATABASE_VERSION
 * drops and recreates the table.
 */
package ixvaria.personal.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import ixvaria.personal.model.ActionNumEnum;
import ixvaria.personal.model.Lactation;

public class DBHelper extends SQLiteOpenHelper implements IDataSaver {
	/**
	 * Any increase here makes onUpgrade drop the table, discarding all stored rows.
	 */
	private static final int DATABASE_VERSION = 5;
	private static final String TABLE_NAME = "lactationInfo";
	private static final String DATABASE_NAME = "babyrecorder_db";
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Pads month and day to two digits, so 5 becomes "05". This matches the output of
	 * strftime('%m') and strftime('%d').
	 */
	private static final DecimalFormat df = new DecimalFormat("00");

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void Close() {
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// insert and update write "CreateTime" and "ActionNum" in other letter case, which works
		// because SQLite matches column names case-insensitively.
		String sql = "Create table " + TABLE_NAME + "("
				+ "_id integer primary key autoincrement,"
				+ "createTime timestamp,"
				+ "actionNum integer," + "unitName varchar(20),"// 单位
				+ "actionName text," 
				+ "LactationNumber integer );";

		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = " DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}

	@Override
	public Cursor select() {
		SQLiteDatabase db = this.getReadableDatabase();
		// Orders rows by _id descending, so the newest inserts come first.
		return db.query(TABLE_NAME, null, null, null, null, null,
				" _id desc");
	}

	public long insert(Lactation info) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();

		Log.i("DBHelper Insert", dateFormat.format(info.getCreateTime()));
		// The text form written here is what every strftime filter in the queries parses.
		cv.put("CreateTime", dateFormat.format(info.getCreateTime()));
		cv.put("LactationNumber", info.getLactationNumber());
		cv.put("ActionNum", info.getActionNum().getValue());
		cv.put("ActionName", info.getActionName());
		cv.put("unitName", info.getUnitName());
		// Returns the new row id, or -1 if the insert fails.
		return db.insert(TABLE_NAME, null, cv);

	}

	public void delete(Lactation info) {
		Delete(info.getLactationId());
	}

	@Override
	public void Delete(long id) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = "_id" + "=?";
		String[] whereValue = { Long.toString(id) };
		db.delete(TABLE_NAME, where, whereValue);
	}

	public void update(Lactation info) {
		SQLiteDatabase db = this.getWritableDatabase();

		String where = "_id" + "=?";
		String[] whereValue = { Integer.toString(info.getLactationId()) };
		ContentValues cv = new ContentValues();

		cv.put("CreateTime", dateFormat.format(info.getCreateTime()));
		cv.put("LactationNumber", info.getLactationNumber());
		cv.put("ActionNum", info.getActionNum().getValue());
		cv.put("ActionName", info.getActionName());
		cv.put("unitName", info.getUnitName());
		db.update(TABLE_NAME, cv, where, whereValue);

	}

	@Override
	public void Save(Lactation info) {
		// A Lactation starts with id 0. The row id that insert returns is not copied back into
		// info, so the object keeps id 0 after insert.
		if (info.getLactationId() == 0) {
			insert(info);
		} else {
			update(info);
		}
	}

	// 按日统计的数据
	@Override
	public Cursor getTotalByDay() {
		// The subquery is passed where query expects a table name, which works because query
		// places it after FROM. Grouping by the three strftime parts yields one row per day, with
		// the newest day first. The unnamed year, month and day columns are read by index. For
		// _id, SQLite returns one row's id from each group.
		String listSql = "(select _id,strftime('%Y',createTime),strftime('%m',createTime),strftime('%d',createTime) from lactationInfo group by strftime('%Y',createTime),strftime('%m',createTime),strftime('%d',createTime) "
				+ "order by strftime('%Y',createTime) desc,strftime('%m',createTime) desc,strftime('%d',createTime) desc) as t ";
		SQLiteDatabase db = this.getWritableDatabase();
		return db.query(listSql, null, null, null, null, null, null);
	}

	@Override
	public Cursor getTotalByDay(ActionNumEnum actionNum, Date date) {
		// Date.getYear counts from 1900 and getMonth starts at 0, hence the +1900 and +1; month
		// index 4 becomes "05". The result is a single row whose column c holds the count of that
		// action on that day.
		String listSql = "(select count(1) as c from lactationInfo where actionNum="
				+ Integer.toString(actionNum.getValue())
				+ " and strftime('%Y',createTime)='"
				+ (date.getYear() + 1900)
				+ "' "
				+ "and strftime('%m',createTime)='"
				+ df.format(date.getMonth() + 1)
				+ "' "
				+ "and strftime('%d',createTime)= '" + df.format(date.getDate()) + "') as t ";
		Log.i("DBHelper", listSql);
		SQLiteDatabase db = this.getWritableDatabase();
		return db.query(listSql, null, null, null, null, null, null);
	}

	@Override
	public Cursor select(Date date) {
		SQLiteDatabase db = this.getReadableDatabase();
		// Uses the same one-day filter as the count query. It adds two-digit hourstr and minutestr
		// columns for display, and the rows are ordered by _id descending.
		String listSql = "(select *,strftime('%H',createTime) as hourstr,strftime('%M',createTime) as minutestr from lactationInfo where strftime('%Y',createTime)='"
				+ (date.getYear() + 1900)
				+ "' "
				+ "and strftime('%m',createTime)='"
				+ df.format(date.getMonth() + 1)
				+ "' "
				+ "and strftime('%d',createTime)= '" + df.format(date.getDate()) + "') as t ";
		return db.query(listSql, null, null, null, null, null,
				" _id desc");
	}
}
