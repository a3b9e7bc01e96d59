/*
 * Caches coach duty slots in the coachonduty table, one row per slot id, with begin and end dates,
 * order counts and several integer flags. getCoachOnDutyValue maps a CoachOnDutyBean onto the ten
 * columns. Both save methods use it to update the row with the same id and insert when none
 * matched. The three read methods build beans with the same column-by-column mapping and differ
 * only in their filter: rows whose deleted column is '0', all rows, or a single id.
 * deleteCoachOnDuty removes one slot by id. Writes are synchronized on the DAO instance; reads are
 * not.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.CoachOnDutyBean;

import java.util.ArrayList;
import java.util.List;

/****
 * 支持教练排班
 */
public class CoachOnDutyDao {
	private DBSqliteHelper dbHelper;
	public static final String TABLE = "coachonduty";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_COACHID = "coachid";
	public static final String COLUMN_BEGINDATE = "beginDate";
	public static final String COLUMN_ENDDATE = "endDate";
	public static final String COLUMN_MAXORDERNUM = "maxOrderNum";
	public static final String COLUMN_ORDERNUM = "orderNum";
	public static final String COLUMN_TIMETYPE = "timetype";
	public static final String COLUMN_BOOKFLAG = "bookflag";
	public static final String COLUMN_ENABLEFLAG = "enableflag";
	public static final String COLUMN_DELETED = "deleted";

	public CoachOnDutyDao(Context context) {
		this.dbHelper = DBSqliteHelper.getInstance(context);
	}

	/**
	 * Every column, id included, is written, so an update also rewrites id with the same value it
	 * matched on.
	 */
	private ContentValues getCoachOnDutyValue(CoachOnDutyBean item) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_ID, item.getId());
		cv.put(COLUMN_COACHID, item.getCoachid());
		cv.put(COLUMN_BEGINDATE, item.getBeginDate());
		cv.put(COLUMN_ENDDATE, item.getEndDate());
		cv.put(COLUMN_MAXORDERNUM, item.getMaxOrderNum());
		cv.put(COLUMN_ORDERNUM, item.getOrderNum());
		cv.put(COLUMN_TIMETYPE, item.getTimetype());
		cv.put(COLUMN_BOOKFLAG, item.getBookflag());
		cv.put(COLUMN_ENABLEFLAG, item.getEnableflag());
		cv.put(COLUMN_DELETED, item.getDeleted());
		return cv;
	}

	/**
	 * All slots are written in one transaction, so the list is committed together.
	 */
	public synchronized void saveCoachOnDutys(List<CoachOnDutyBean> itemList) {
		if(itemList == null){
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		// Unlike the club and course-date caches, the table is not cleared first, so slots missing
		// from itemList stay stored.
		for (CoachOnDutyBean item : itemList) {
			ContentValues cv = getCoachOnDutyValue(item);
			String whereClause = COLUMN_ID + "=? ";
			int updateNumber = db.update(TABLE, cv, whereClause,
					new String[] { item.getId() });
			// For slots with ids [s1, s2] where only s1 exists, s1 is updated and s2 inserted.
			if (updateNumber == 0) {
				db.insert(TABLE, null, cv);
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Applies the same id-based upsert as saveCoachOnDutys, for a single slot.
	 */
	public synchronized void saveCoachOnDuty(CoachOnDutyBean item) {
		if(item == null){
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		ContentValues cv = getCoachOnDutyValue(item);
		String whereClause = COLUMN_ID + "=? ";
		int updateNumber = db.update(TABLE, cv, whereClause,
				new String[] { item.getId() });
		if (updateNumber == 0) {
			db.insert(TABLE, null, cv);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	public List<CoachOnDutyBean> getAllCoachOnDutysByWeek(long begin,long end) {
		List<CoachOnDutyBean> list = new ArrayList<CoachOnDutyBean>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			// The filter compares deleted with the text '0', so rows flagged as deleted are left
			// out.
			String selection = COLUMN_DELETED+" ='0'";
			Cursor c = db.query(TABLE, null, selection, null,
					null, null, null);
			while (c.moveToNext()) {
				CoachOnDutyBean item = new CoachOnDutyBean();
				item.setId(c.getString(c.getColumnIndex(COLUMN_ID)));
				item.setCoachid(c.getString(c.getColumnIndex(COLUMN_COACHID)));
				// Dates are read with getLong and counts and flags with getInt, matching the types
				// the bean setters take.
				item.setBeginDate(c.getLong(c.getColumnIndex(COLUMN_BEGINDATE)));
				item.setEndDate(c.getLong(c.getColumnIndex(COLUMN_ENDDATE)));
				item.setMaxOrderNum(c.getInt(c.getColumnIndex(COLUMN_MAXORDERNUM)));
				item.setOrderNum(c.getInt(c.getColumnIndex(COLUMN_ORDERNUM)));
				item.setTimetype(c.getInt(c.getColumnIndex(COLUMN_TIMETYPE)));
				item.setBookflag(c.getInt(c.getColumnIndex(COLUMN_BOOKFLAG)));
				item.setEnableflag(c.getInt(c.getColumnIndex(COLUMN_ENABLEFLAG)));
				item.setDeleted(c.getInt(c.getColumnIndex(COLUMN_DELETED)));
				list.add(item);
			}
			c.close();
		}
		return list;
	}

	/**
	 * Returns every row, including those whose deleted column is set.
	 */
	public List<CoachOnDutyBean> getAllCoachOnDutys() {
		List<CoachOnDutyBean> list = new ArrayList<CoachOnDutyBean>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor c = db.query(TABLE, null, null, null,
					null, null, null);
			while (c.moveToNext()) {
				CoachOnDutyBean item = new CoachOnDutyBean();
				item.setId(c.getString(c.getColumnIndex(COLUMN_ID)));
				item.setCoachid(c.getString(c.getColumnIndex(COLUMN_COACHID)));
				item.setBeginDate(c.getLong(c.getColumnIndex(COLUMN_BEGINDATE)));
				item.setEndDate(c.getLong(c.getColumnIndex(COLUMN_ENDDATE)));
				item.setMaxOrderNum(c.getInt(c.getColumnIndex(COLUMN_MAXORDERNUM)));
				item.setOrderNum(c.getInt(c.getColumnIndex(COLUMN_ORDERNUM)));
				item.setTimetype(c.getInt(c.getColumnIndex(COLUMN_TIMETYPE)));
				item.setBookflag(c.getInt(c.getColumnIndex(COLUMN_BOOKFLAG)));
				item.setEnableflag(c.getInt(c.getColumnIndex(COLUMN_ENABLEFLAG)));
				item.setDeleted(c.getInt(c.getColumnIndex(COLUMN_DELETED)));
				list.add(item);
			}
			c.close();
		}
		return list;
	}

	/***
	 * 通过id 获取某个排班
	 * @param id 排班ID
	 * @return
	 */
	public CoachOnDutyBean getCoachOnDutyById(String id) {
		List<CoachOnDutyBean> list = new ArrayList<CoachOnDutyBean>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			String selection = COLUMN_ID + "=?";
			// String.valueOf turns a null id into the text "null", so the query still runs and
			// matches only a row stored with that text.
			Cursor c = db.query(TABLE, null, selection, new String[] { String.valueOf(id) },
					null, null, null);
			while (c.moveToNext()) {
				CoachOnDutyBean item = new CoachOnDutyBean();
				item.setId(c.getString(c.getColumnIndex(COLUMN_ID)));
				item.setCoachid(c.getString(c.getColumnIndex(COLUMN_COACHID)));
				item.setBeginDate(c.getLong(c.getColumnIndex(COLUMN_BEGINDATE)));
				item.setEndDate(c.getLong(c.getColumnIndex(COLUMN_ENDDATE)));
				item.setMaxOrderNum(c.getInt(c.getColumnIndex(COLUMN_MAXORDERNUM)));
				item.setOrderNum(c.getInt(c.getColumnIndex(COLUMN_ORDERNUM)));
				item.setTimetype(c.getInt(c.getColumnIndex(COLUMN_TIMETYPE)));
				item.setBookflag(c.getInt(c.getColumnIndex(COLUMN_BOOKFLAG)));
				item.setEnableflag(c.getInt(c.getColumnIndex(COLUMN_ENABLEFLAG)));
				item.setDeleted(c.getInt(c.getColumnIndex(COLUMN_DELETED)));
				list.add(item);
			}
			c.close();
		}
		// If several rows share the id, only the first returned is used; null is returned when
		// none match.
		return list!=null && list.size()>0?list.get(0):null;
	}
	/***
	 * 删除某个教练排班日程安排
	 * @param id 排班日程ID
	 */
	public synchronized void deleteCoachOnDuty(String id) {
		// An empty or null id returns early, so no delete statement runs.
		if(TextUtils.isEmpty(id)){
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		String whereClause = COLUMN_ID + "=? ";
		db.delete(TABLE, whereClause,
				new String[]{id});
		db.setTransactionSuccessful();
		db.endTransaction();
	}
}
