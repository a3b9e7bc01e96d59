/*
 * Caches club records in the SQLite table huisuo and reads them back as HuisuoBean objects. Writes
 * go through getHuisuoValue, which maps a bean onto the column names declared below. Both save
 * methods upsert by club_id inside a transaction: they update first and insert only when no row
 * matched. The three getListHuisuo overloads run differently filtered queries, all ordered newest
 * create_date first, and rebuild beans with the same column-to-setter mapping. A new column
 * therefore has to be added to getHuisuoValue and to all three readers.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.HuisuoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The save methods are synchronized on the instance, so they only serialize calls made through the
 * same HuiSuoDao object.
 */
public class HuiSuoDao {

	public static final String TABLE = "huisuo";
	public static final String HS_HEAD_IMG = "hs_head_img";
	public static final String HS_NAME = "hs_name";
	public static final String HS_ADDRS = "hs_addrs";
	public static final String HS_TEL = "hs_tel";
	public static final String TYPE = "act_type";
	public static final String CLUB_ID = "club_id";
	public static final String CREATE_DATE = "create_date";
	public static final String INTRO = "intro";
	public static final String MOBILE = "mobile";
	/**
	 * Holds the bean's juli value; the readers fetch it back with getFloat.
	 */
	public static final String LOCATIONSTR = "location_str";

	private DBSqliteHelper dbHelper;

	public HuiSuoDao(Context context) {
		dbHelper = DBSqliteHelper.getInstance(context);
	}
	/**
	 * Upserts one club keyed by its id. When a row with that club_id exists, the update overwrites
	 * every column; otherwise the same values are inserted. A null item is ignored.
	 */
	public synchronized void saveHuisuo(HuisuoBean item) {
		if (item != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			ContentValues cv = getHuisuoValue(item);
			String whereClause = CLUB_ID + "=?";
			int updateNumber = db.update(TABLE, cv, whereClause,
					new String[] { item.getId() });
			if (updateNumber == 0) {
				db.insert(TABLE, null, cv);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * Builds the column values for one bean. club_id comes from getId, which is also the key both
	 * save methods match on.
	 */
	private ContentValues getHuisuoValue(HuisuoBean item) {
		ContentValues cv = new ContentValues();
		cv.put(HS_HEAD_IMG, item.getPic());
		cv.put(HS_NAME, item.getClubName());
		cv.put(HS_ADDRS, item.getAddress());
		cv.put(HS_TEL, item.getTel());
		cv.put(TYPE, item.getActtype());
		cv.put(CLUB_ID, item.getId());
		cv.put(CREATE_DATE, item.getCreateDate());
		cv.put(INTRO, item.getIntro());
		cv.put(MOBILE, item.getMobile());
		cv.put(LOCATIONSTR, item.getJuli());
		return cv;
	}

	/**
	 * Replaces the whole table with itemList: all rows are deleted, then each item is stamped with
	 * type and upserted. After the delete, an update matches only when itemList repeats a club id,
	 * so two items with id "5" leave one row holding the second item's values. The caller's beans
	 * keep the new act type. A null list leaves the table untouched, while an empty list clears
	 * it.
	 */
	public synchronized void saveHuisuo(List<HuisuoBean> itemList,String type) {
		if (itemList != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			db.delete(TABLE, null, null);
			for (HuisuoBean item : itemList) {
				item.setActtype(type);
				ContentValues cv = getHuisuoValue(item);
				String whereClause = CLUB_ID + "=?";
				int updateNumber = db.update(TABLE, cv, whereClause,
						new String[] { item.getId() });
				if (updateNumber == 0) {
					db.insert(TABLE, null, cv);
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * A non-empty hsid selects by club_id alone and ignores typeId. Otherwise an empty typeId
	 * returns an empty list without querying, and a non-empty one selects by act_type. If the
	 * database is not open the result is an empty list.
	 */
	public List<HuisuoBean> getListHuisuo(String hsid,String typeId) {
		List<HuisuoBean> list = new ArrayList<HuisuoBean>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			String selection;
			String[] selectionArgs;
			if (!TextUtils.isEmpty(hsid)) {
				selection = CLUB_ID + "=?";
				selectionArgs = new String[] { hsid };
			} else{
				if (TextUtils.isEmpty(typeId)) {
					return list;
				}

				if (!TextUtils.isEmpty(hsid)) {
					selection = CLUB_ID + "=?" + " and " + TYPE + "=?";
					selectionArgs = new String[] { hsid, typeId };
				}else{
					selection = TYPE + "=?";
					selectionArgs = new String[] { typeId };
				}
			}
			// Null columns return every column, which the getColumnIndex lookups below rely on.
			Cursor c = db.query(TABLE, null, selection, selectionArgs, null, null, CREATE_DATE + " desc");
			while (c.moveToNext()) {
				HuisuoBean item = new HuisuoBean();
				item.setPic(c.getString(c.getColumnIndex(HS_HEAD_IMG)));
				item.setClubName(c.getString(c.getColumnIndex(HS_NAME)));
				item.setAddress(c.getString(c.getColumnIndex(HS_ADDRS)));
				item.setTel(c.getString(c.getColumnIndex(HS_TEL)));
				item.setActtype(c.getString(c.getColumnIndex(TYPE)));
				item.setCreateDate(c.getLong(c.getColumnIndex(CREATE_DATE)));
				item.setId(c.getString(c.getColumnIndex(CLUB_ID)));
				item.setIntro(c.getString(c.getColumnIndex(INTRO)));
				item.setMobile(c.getString(c.getColumnIndex(MOBILE)));
				item.setJuli(c.getFloat(c.getColumnIndex(LOCATIONSTR)));
				list.add(item);
			}
			c.close();
		}
		return list;
	}
	/**
	 * Uses the same row mapping as the two-argument overload, filtered by act_type only. An empty
	 * typeId yields an empty list without a query.
	 */
	public List<HuisuoBean> getListHuisuo(String typeId) {
		List<HuisuoBean> list = new ArrayList<HuisuoBean>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			if (TextUtils.isEmpty(typeId)) {
				return list;
			}
			String selection=TYPE + "=?";

			Cursor c = db.query(TABLE, null, selection, new String[] { typeId }, null, null, CREATE_DATE + " desc");
			while (c.moveToNext()) {
				HuisuoBean item = new HuisuoBean();
				item.setPic(c.getString(c.getColumnIndex(HS_HEAD_IMG)));
				item.setClubName(c.getString(c.getColumnIndex(HS_NAME)));
				item.setAddress(c.getString(c.getColumnIndex(HS_ADDRS)));
				item.setTel(c.getString(c.getColumnIndex(HS_TEL)));
				item.setActtype(c.getString(c.getColumnIndex(TYPE)));
				item.setCreateDate(c.getLong(c.getColumnIndex(CREATE_DATE)));
				item.setId(c.getString(c.getColumnIndex(CLUB_ID)));
				item.setIntro(c.getString(c.getColumnIndex(INTRO)));
				item.setMobile(c.getString(c.getColumnIndex(MOBILE)));
				item.setJuli(c.getFloat(c.getColumnIndex(LOCATIONSTR)));
				list.add(item);
			}
			c.close();
		}
		return list;
	}

	/**
	 * With stime > 0, only rows whose create_date is below stime are returned, and a non-empty
	 * typeId adds an act_type filter. For stime 1000 and typeId "2" the selection is
	 * create_date<1000 and act_type=? with argument "2". With stime 0 and no typeId, selection
	 * stays null and every row is returned.
	 */
	public List<HuisuoBean> getListHuisuo(long stime, String typeId) {
		List<HuisuoBean> list = new ArrayList<HuisuoBean>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {

			String selection = null;
			String[] selectionArgs = null;
			if (stime > 0) {
				// stime is a long, so it is written into the SQL text directly rather than bound
				// as an argument.
				selection = CREATE_DATE + "<" + stime;
			}
			if (typeId != null && !TextUtils.isEmpty(typeId)) {
				if (stime>0) {
					// selection already holds the time condition here, so the type test is
					// appended with and.
					selection += " and " + TYPE + "=?";
				}else {
					selection = TYPE + "=?";
				}
				selectionArgs = new String[] { typeId };
			}
			Cursor c = db.query(TABLE, null, selection, selectionArgs, null, null, CREATE_DATE + " desc");
			while (c.moveToNext()) {
				HuisuoBean item = new HuisuoBean();
				item.setPic(c.getString(c.getColumnIndex(HS_HEAD_IMG)));
				item.setClubName(c.getString(c.getColumnIndex(HS_NAME)));
				item.setAddress(c.getString(c.getColumnIndex(HS_ADDRS)));
				item.setTel(c.getString(c.getColumnIndex(HS_TEL)));
				item.setActtype(c.getString(c.getColumnIndex(TYPE)));
				item.setCreateDate(c.getLong(c.getColumnIndex(CREATE_DATE)));
				item.setId(c.getString(c.getColumnIndex(CLUB_ID)));
				item.setIntro(c.getString(c.getColumnIndex(INTRO)));
				item.setMobile(c.getString(c.getColumnIndex(MOBILE)));
				item.setJuli(c.getFloat(c.getColumnIndex(LOCATIONSTR)));
				list.add(item);
			}
			c.close();
		}
		return list;
	}
}
