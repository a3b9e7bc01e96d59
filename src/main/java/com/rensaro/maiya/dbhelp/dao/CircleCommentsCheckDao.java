/*
 * Keeps one check timestamp in the circle_comments_check table. saveChecktime writes the
 * timestamp, and getLastChecktime reads the newest value back, falling back to the current time
 * when nothing has been stored yet.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;

import java.util.Date;

public class CircleCommentsCheckDao {
	

	// 检查时间表
	public static final String TABLE_NAME = "circle_comments_check";
	
	private static final String TAG = "CircleCommentsDao";
	// Table columns
	public static final String COLUMN_NAME_ID = "comment_check_id";	
	public static final String COLUMN_NAME_CHECK_DT = "check_dt";
	

	private DBSqliteHelper dbHelper;

	public CircleCommentsCheckDao(Context context) {
		dbHelper = DBSqliteHelper.getInstance(context);
	}
	
	/**
	 * Finds the largest check_dt by sorting in descending order and taking the first row. With an
	 * empty table it returns the current time in milliseconds instead of 0.
	 */
	public long getLastChecktime(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select * from circle_comments_check order by check_dt desc";
		Cursor mCursor = db.rawQuery(sql, null);
		long checktime = 0;
		if (mCursor.moveToFirst()) {
			checktime = mCursor.getLong(mCursor.getColumnIndexOrThrow(COLUMN_NAME_CHECK_DT));
		}else{//尚无记录时，检查时间取当前时间
			checktime = new Date().getTime();
		}
		mCursor.close();
		return checktime;
	}

	// 保存
	public synchronized int saveChecktime(long checktime) {
		int updateNumber;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_NAME_ID, ""+checktime);
		cv.put(COLUMN_NAME_CHECK_DT, checktime);


		// A null where clause makes the update hit every row, so after the first insert each save
		// overwrites the stored row instead of adding one. The id column gets the timestamp as
		// text: 1500 is stored as id "1500" with check_dt 1500.
		String whereClause = null;
		updateNumber = db.update(TABLE_NAME, cv, whereClause, null);
		if(updateNumber==0){			
			db.insert(TABLE_NAME, null, cv);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		
		// Returns the count of updated rows, so 0 means this call inserted the first row.
		return updateNumber;
	}

}
