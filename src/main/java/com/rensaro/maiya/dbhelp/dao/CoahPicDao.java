/*
 * Caches coach pictures in pic_coah as rows of coach id and picture path, passing each path
 * through UIHelper.setHttpCheckUrl before storage. The single save updates on coach id alone and
 * the list save on coach id plus stored path; both insert when nothing matched. getListClubPic
 * reads the pictures of one coach, or all pictures when no id is given, and getCLucPic returns one
 * picture of a coach.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.CoahPicBean;
import com.rensaro.maiya.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class CoahPicDao {
	private DBSqliteHelper dbHelper;

	public static final String TABLE = "pic_coah";
	public static final String PIC_PATH = "pic_path";
	public static final String COAH_ID = "coah_id";

	public CoahPicDao(Context context) {
		this.dbHelper = DBSqliteHelper.getInstance(context);
	}

	public synchronized void saveActives(CoahPicBean item) {
		if(item==null){
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		ContentValues cv = getActivesValue(item);
		// Matching on coach id alone rewrites every picture row of that coach to this path; a row
		// is inserted only when the coach had none.
		String whereClause = COAH_ID + "=? ";
		int updateNumber = db.update(TABLE, cv, whereClause,
				new String[] { item.getCoahId() });
		if (updateNumber == 0) {
			db.insert(TABLE, null, cv);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	private ContentValues getActivesValue(CoahPicBean item) {
		ContentValues cv = new ContentValues();
		cv.put(PIC_PATH, UIHelper.setHttpCheckUrl(item.getPicPath()));
		cv.put(COAH_ID, item.getCoahId());
		return cv;
	}

	public synchronized void saveActives(List<CoahPicBean> itemList) {
		if(itemList == null){
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		// Rows for this coach that are not in itemList are kept, because the table is never
		// cleared here.
		for (CoahPicBean item : itemList) {
			ContentValues cv = getActivesValue(item);
			// Matches on coach id and stored path, so each distinct picture of a coach keeps its own row.
			String whereClause = COAH_ID + "=? and " + PIC_PATH + "=?";
			// The path argument is read from cv, so it is the converted value that getActivesValue
			// stored, not the raw bean path.
			int updateNumber = db.update(TABLE, cv, whereClause,
					new String[] { item.getCoahId(), cv.getAsString(PIC_PATH)});
			if (updateNumber == 0) {
				db.insert(TABLE, null, cv);
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * 
	 * @param coahId 为空或null 返回所有图片
	 * @return
	 */
	public List<CoahPicBean> getListClubPic(String coahId) {
		List<CoahPicBean> list = new ArrayList<CoahPicBean>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			String selection = null;
			String[] selectionArgs = null;
			// Without coahId the selection stays null and the whole table is returned.
			if(!TextUtils.isEmpty(coahId)){
				selection = COAH_ID +"=?";
				selectionArgs = new String[] { coahId };
			}
			Cursor c = db.query(TABLE, null, selection, selectionArgs,
					null, null, null);
			while (c.moveToNext()) {
				CoahPicBean item = new CoahPicBean();
				item.setCoahId(c.getString(c.getColumnIndex(COAH_ID)));
				item.setPicPath(c.getString(c.getColumnIndex(PIC_PATH)));
				list.add(item);
			}
			c.close();
		}
		return list;
	}

	/**
	 * 获取教练缓存图片，只获取第二张
	 * @param actId
	 * @return
	 */
	public CoahPicBean getCLucPic(String actId){
		CoahPicBean item = new CoahPicBean();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			if(!TextUtils.isEmpty(actId)){
				// The appended LIMIT 1,1 skips the first matching row and returns the second: rows
				// [p1, p2] yield p2, and a single row yields nothing.
				String	selection = COAH_ID + "=? Limit 1,1";
				Cursor c = db.query(TABLE, null, selection, new String[] { actId }, null, null, null);
				if(c.moveToFirst()){
					item.setCoahId(c.getString(c.getColumnIndex(COAH_ID)));
					item.setPicPath(c.getString(c.getColumnIndex(PIC_PATH)));
				}
				c.close();
			}
		}
		// An empty bean, not null, comes back when there is no second row or actId is empty.
		return item;
	}
}
