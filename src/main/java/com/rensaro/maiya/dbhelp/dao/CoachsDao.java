/*
 * Caches coaches in the coachs table, keyed by the pair of coach id and club id. getCoachsValue
 * maps a CoachsBean onto six columns. Both save methods update the row with the same coach and
 * club ids and insert only when none matched. getListCoachs returns the coaches stored for one
 * club.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.CoachsBean;

import java.util.ArrayList;
import java.util.List;

public class CoachsDao {
	private DBSqliteHelper dbHelper;

	public static final String TABLE = "coachs";
	public static final String PIC_PATH = "pic_path";
	public static final String CLUB_ID = "club_id";
	public static final String COCAL_NAME = "cocal_name";
	public static final String PERSON_INTRO = "personIntro";
	public static final String MOTTO = "motto";
	public static final String JL_ID = "jl_id";


	public CoachsDao(Context context) {
		this.dbHelper = DBSqliteHelper.getInstance(context);
	}

	public synchronized void saveCoachs(CoachsBean item) {
		if(item==null){
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		ContentValues cv = getCoachsValue(item);
		// Because the key includes club id, a coach listed under clubs c1 and c2 keeps two rows,
		// and saving again for c1 rewrites only the c1 row.
		String whereClause = JL_ID + "=? and "+CLUB_ID+"=?";
		int updateNumber = db.update(TABLE, cv, whereClause,
				new String[] { item.getId() ,item.getClubID()});
		if (updateNumber == 0) {
			db.insert(TABLE, null, cv);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}


	private ContentValues getCoachsValue(CoachsBean item) {
		ContentValues cv = new ContentValues();
		// The bean's id is stored in the jl_id column, and getListCoachs reads it back from there.
		cv.put(JL_ID, item.getId());
		cv.put(CLUB_ID, item.getClubID());
		cv.put(PIC_PATH, item.getPicPath());
		cv.put(COCAL_NAME, item.getCocalName());
		cv.put(MOTTO, item.getMotto());
		cv.put(PERSON_INTRO, item.getPersonIntro());
		return cv;
	}

	/**
	 * The table is not cleared, so coaches absent from itemList keep their cached rows.
	 */
	public synchronized void saveCoachs(List<CoachsBean> itemList) {
		if(itemList == null){
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		for (CoachsBean item : itemList) {
			ContentValues cv = getCoachsValue(item);
			String whereClause = JL_ID + "=? and "+CLUB_ID+"=?";
			// Duplicate pairs collapse: for [(j1,c1),(j1,c1)] the second entry updates the row the
			// first one inserted.
			int updateNumber = db.update(TABLE, cv, whereClause,
					new String[] { item.getId() ,item.getClubID()});
			if (updateNumber == 0) {
				db.insert(TABLE, null, cv);
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	public List<CoachsBean> getListCoachs(String clubId) {
		List<CoachsBean> list = new ArrayList<CoachsBean>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			// An empty clubId returns an empty list instead of every coach.
			if(!TextUtils.isEmpty(clubId)){
				String	selection = CLUB_ID + "=?";
				Cursor c = db.query(TABLE, null, selection, new String[] { clubId },
						null, null, null);
				while (c.moveToNext()) {
					CoachsBean item = new CoachsBean();
					item.setId(c.getString(c.getColumnIndex(JL_ID)));
					item.setClubID(c.getString(c.getColumnIndex(CLUB_ID)));
					item.setPicPath(c.getString(c.getColumnIndex(PIC_PATH)));
					item.setCocalName(c.getString(c.getColumnIndex(COCAL_NAME)));
					item.setMotto(c.getString(c.getColumnIndex(MOTTO)));
					item.setPersonIntro(c.getString(c.getColumnIndex(PERSON_INTRO)));
					list.add(item);
				}
				c.close();
			}
		}
		return list;
	}




}
