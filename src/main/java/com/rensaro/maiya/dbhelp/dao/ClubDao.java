/*
 * Caches clubs in the data_club table of the shared SQLite helper, keyed by the id column. Writes
 * map a ClubBean onto three columns through getClubValue, update the row with that id, and insert
 * only when no row matched. saveClubs replaces the whole table in one transaction, saveClub merges
 * a single club, and getListClub reads back the clubs of one city.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.ClubBean;

import java.util.ArrayList;
import java.util.List;

public class ClubDao {
	private DBSqliteHelper dbHelper;

	public static final String TABLE = "data_club";
	public static final String HS_NAME = "clubName";
	public static final String CLUB_ID = "id";
	public static final String CITY = "city";

	public ClubDao(Context context) {
		this.dbHelper = DBSqliteHelper.getInstance(context);
	}

	/**
	 * Upserts one club: it updates by id and inserts only if zero rows changed, so saving the same
	 * club twice still leaves one row.
	 */
	public synchronized void saveClub(ClubBean item) {
		if(item==null){
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		ContentValues cv = getClubValue(item);
		String whereClause = CLUB_ID + "=?";
		int updateNumber = db.update(TABLE, cv, whereClause,
				new String[] { item.getId() });
		if (updateNumber == 0) {
			db.insert(TABLE, null, cv);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	private ContentValues getClubValue(ClubBean item) {
		ContentValues cv = new ContentValues();
		cv.put(HS_NAME, item.getClubName());
		cv.put(CLUB_ID, item.getId());
		cv.put(CITY, item.getCity());
		return cv;
	}

	public synchronized void saveClubs(List<ClubBean> itemList) {
		if(itemList == null){
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		// The finally block makes endTransaction run even if a statement throws;
		// setTransactionSuccessful is then never reached, so the delete and inserts roll back and
		// the old cache stays.
		try {
		//替换之前，先把之前缓存的数据清空
		db.delete(TABLE, null, null);
		for (ClubBean item : itemList) {
			ContentValues cv = getClubValue(item);
			String whereClause = CLUB_ID + "=?";
			int updateNumber = db.update(TABLE, cv, whereClause,
					new String[] { item.getId() });
			// Duplicate ids in itemList collapse: for ids [a, b, a], the second a updates the row
			// inserted first, leaving two rows with the later values of a.
			if (updateNumber == 0) {
				db.insert(TABLE, null, cv);
			}
		}
		db.setTransactionSuccessful();
		} finally {
		db.endTransaction();
		}
	}

	/**
	 * 
	 * @param city 为空或null 返回空列表
	 * @return
	 */
	public List<ClubBean> getListClub(String city) {
		List<ClubBean> list = new ArrayList<ClubBean>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			if(!TextUtils.isEmpty(city)){
				String	selection = CITY + "=?";
				Cursor c = db.query(TABLE, null, selection, new String[] { city }, null, null, null);
				// Each row becomes a new ClubBean, in whatever order SQLite returns, since no
				// ORDER BY is given.
				while (c.moveToNext()) {
					ClubBean item = new ClubBean();
					item.setClubName(c.getString(c.getColumnIndex(HS_NAME)));
					item.setId(c.getString(c.getColumnIndex(CLUB_ID)));
					item.setCity(c.getString(c.getColumnIndex(CITY)));
					list.add(item);
				}
				c.close();
			}
		}
		return list;
	}
}
