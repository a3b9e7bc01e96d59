/*
 * Caches city rows (province, city, code, hot flag, remark) in the data_city table and reads them
 * back as CityBean objects. saveCitys upserts a batch keyed on the id column inside one
 * transaction. The readers return all rows, only rows whose hotflag is 1, or the first row whose
 * city name matches. Each reader maps the columns onto a fresh CityBean in the same way, reading
 * hotflag as an int and the other fields as strings.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.CityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市数据
 * 别名：data_city
 * 字段：id, province, city, code, hotflag, remark
 */
public class CityDao {
	public static final String TABLE = "data_city";

	// Table columns
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_PROVINCE = "province";
	public static final String COLUMN_CITY = "city";
	public static final String COLUMN_CODE = "code";
	public static final String COLUMN_HOTFLAG = "hotflag";
	public static final String COLUMN_REMARK = "remark";

	private DBSqliteHelper dbHelper;

	public CityDao(Context context) {
		dbHelper = DBSqliteHelper.getInstance(context);
	}

	/**
	 * Includes the id column itself, so an update by id rewrites the id with the same value along
	 * with every other field.
	 */
	private ContentValues getCityValue(CityBean item) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_ID, item.getId());
		cv.put(COLUMN_PROVINCE, item.getProvince());
		cv.put(COLUMN_CITY, item.getCity());
		cv.put(COLUMN_CODE, item.getCode());
		cv.put(COLUMN_HOTFLAG, item.getHotFlag());
		cv.put(COLUMN_REMARK, item.getRemark());
		return cv;
	}
	
	/**
	 * Upserts each city by id: it updates first and inserts only when no row had that id, so
	 * repeated ids end as one row with the last values. endTransaction sits in finally, so the
	 * transaction closes even if a write throws. In that case setTransactionSuccessful is skipped
	 * and the whole batch rolls back. A null list does nothing.
	 */
	public synchronized void saveCitys(List<CityBean> itemList) {
		if (itemList != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			try {
			for (CityBean item : itemList) {
				ContentValues cv = getCityValue(item);

				String whereClause = "id=? ";
				int updateNumber = db.update(TABLE, cv, whereClause, new String[] { item.getId() });
				if (updateNumber == 0) {
					db.insert(TABLE, null, cv);
				}
			}
			db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Returns every city with no WHERE or ORDER BY, so rows come in whatever order SQLite yields.
	 * The list is empty when the table is empty or the database is not open.
	 */
	public List<CityBean> getAllCitys() {
		List<CityBean> list = new ArrayList<CityBean>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {

			Cursor c = db.query(TABLE, null, null, null, null, null, null);
			while (c.moveToNext()) {
				CityBean item = new CityBean();
				item.setId(c.getString(c.getColumnIndex(COLUMN_ID)));
				item.setProvince(c.getString(c.getColumnIndex(COLUMN_PROVINCE)));
				item.setCity(c.getString(c.getColumnIndex(COLUMN_CITY)));
				item.setCode(c.getString(c.getColumnIndex(COLUMN_CODE)));
				item.setHotFlag(c.getInt(c.getColumnIndex(COLUMN_HOTFLAG)));
				item.setRemark(c.getString(c.getColumnIndex(COLUMN_REMARK)));

				list.add(item);
			}
			c.close();
		}
		return list;
	}
	
	/**
	 * The cities whose hotflag is 1, in table order.
	 */
	public List<CityBean> getHotCitys() {
		List<CityBean> list = new ArrayList<CityBean>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {

			String selection = COLUMN_HOTFLAG+"=?";
			// The flag is bound as the string "1" to match hot cities. The result is an empty list
			// when none match or the database is not open.
			Cursor c = db.query(TABLE, null, selection, new String[]{"1"}, null, null, null);
			while (c.moveToNext()) {
				CityBean item = new CityBean();
				item.setId(c.getString(c.getColumnIndex(COLUMN_ID)));
				item.setProvince(c.getString(c.getColumnIndex(COLUMN_PROVINCE)));
				item.setCity(c.getString(c.getColumnIndex(COLUMN_CITY)));
				item.setCode(c.getString(c.getColumnIndex(COLUMN_CODE)));
				item.setHotFlag(c.getInt(c.getColumnIndex(COLUMN_HOTFLAG)));
				item.setRemark(c.getString(c.getColumnIndex(COLUMN_REMARK)));

				list.add(item);
			}
			c.close();
		}
		return list;
	}
	
	/**
	 * Matches the city column exactly and returns the first matching row. It returns null when
	 * nothing matches or the database is not open, so callers must null-check, unlike the list
	 * readers, which return empty lists.
	 */
	public CityBean getCityByName(String name) {
		CityBean item = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			
			String selection = COLUMN_CITY+"=?";
			Cursor c = db.query(TABLE, null, selection, new String[]{name}, null, null, null);
			if(c.moveToFirst()) {
				item = new CityBean();
				item.setId(c.getString(c.getColumnIndex(COLUMN_ID)));
				item.setProvince(c.getString(c.getColumnIndex(COLUMN_PROVINCE)));
				item.setCity(c.getString(c.getColumnIndex(COLUMN_CITY)));
				item.setCode(c.getString(c.getColumnIndex(COLUMN_CODE)));
				item.setHotFlag(c.getInt(c.getColumnIndex(COLUMN_HOTFLAG)));
				item.setRemark(c.getString(c.getColumnIndex(COLUMN_REMARK)));
			}
			c.close();
		}
		return item;
	}

}
