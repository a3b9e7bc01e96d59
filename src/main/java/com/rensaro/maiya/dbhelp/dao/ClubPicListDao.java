/*
 * Caches club pictures in pic_club as rows of club id and picture path. Both save methods pass the
 * path through UIHelper.setHttpCheckUrl before storing it, then update matching rows and insert
 * only when none matched. The single-item save matches on club id alone and the list save on club
 * id plus stored path, so only the list form keeps several pictures per club. getListClubPic reads
 * the pictures of one club or of all clubs, and getCLucPic picks one picture of a club.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.ClubPicListBean;
import com.rensaro.maiya.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class ClubPicListDao {
	private DBSqliteHelper dbHelper;

	public static final String TABLE = "pic_club";
	public static final String PIC_PATH = "pic_path";
	public static final String CLUB_ID = "club_id";

	public ClubPicListDao(Context context) {
		this.dbHelper = DBSqliteHelper.getInstance(context);
	}

	public synchronized void saveActives(ClubPicListBean item) {
		if(item==null){
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		ContentValues cv = getActivesValue(item);
		// Matching on club id alone makes the update rewrite every picture row of that club to
		// this one path; a row is inserted only when the club has no pictures yet.
		String whereClause = CLUB_ID + "=? ";
		int updateNumber = db.update(TABLE, cv, whereClause,
				new String[] { item.getClubId() });
		if (updateNumber == 0) {
			db.insert(TABLE, null, cv);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	private ContentValues getActivesValue(ClubPicListBean item) {
		ContentValues cv = new ContentValues();
		cv.put(PIC_PATH, UIHelper.setHttpCheckUrl(item.getPicPath()));
		cv.put(CLUB_ID, item.getClubId());
		return cv;
	}

	public synchronized void saveActives(List<ClubPicListBean> itemList) {
		if(itemList == null){
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		for (ClubPicListBean item : itemList) {
			ContentValues cv = getActivesValue(item);
			// For club "7" with paths [p1, p2, p1], p1 and p2 are inserted and the repeated p1
			// updates its own row, leaving two rows.
			String whereClause = CLUB_ID + "=? and "+PIC_PATH+"=?";
			// The path goes through the same conversion as in getActivesValue, so the match key
			// equals the value that was stored.
			int updateNumber = db.update(TABLE, cv, whereClause,
					new String[] { item.getClubId(),UIHelper.setHttpCheckUrl(item.getPicPath())});
			if (updateNumber == 0) {
				db.insert(TABLE, null, cv);
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * 
	 * @param clubId 为空或null 返回所有图片
	 * @return
	 */
	public List<ClubPicListBean> getListClubPic(String clubId) {
		List<ClubPicListBean> list = new ArrayList<ClubPicListBean>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			String selection = null;
			String[] selectionArgs = null;
			// With no clubId, selection and args stay null and the query returns every row of the
			// table.
			if(!TextUtils.isEmpty(clubId)){
				selection = CLUB_ID +"=?";
				selectionArgs = new String[] { clubId };
			}
			Cursor c = db.query(TABLE, null, selection, selectionArgs,
					null, null, null);
			while (c.moveToNext()) {
				ClubPicListBean item = new ClubPicListBean();
				item.setClubId(c.getString(c.getColumnIndex(CLUB_ID)));
				item.setPicPath(c.getString(c.getColumnIndex(PIC_PATH)));
				list.add(item);
			}
			c.close();
		}
		return list;
	}

	/***
	 * 获取俱乐部缓存图片，只获取第二张
	 * @param actId
	 * @return
	 */
	public ClubPicListBean getCLucPic(String actId){
		ClubPicListBean item = new ClubPicListBean();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			if(!TextUtils.isEmpty(actId)){
				// The LIMIT clause is appended to the WHERE text with offset 1 and count 1. A club
				// with rows [p1, p2, p3] yields p2, and a club with a single row yields nothing.
				String	selection = CLUB_ID + "=? Limit 1,1";
				Cursor c = db.query(TABLE, null, selection, new String[] { actId }, null, null, null);
				if(c.moveToFirst()){
					item.setClubId(c.getString(c.getColumnIndex(CLUB_ID)));
					item.setPicPath(c.getString(c.getColumnIndex(PIC_PATH)));
				}
				c.close();
			}
		}
		// When nothing matched or actId is empty, an empty bean is returned rather than null, so
		// callers must check its fields.
		return item;
	}
}
