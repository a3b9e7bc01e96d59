/*
 * Caches the course dates of one coach in one club in coach_coursesdate, one row per begin date.
 * saveCourseItemDateList clears the table and then writes the dates for the given club and coach,
 * so only the pair saved last is kept. getListCourseItemDateBeans reads the dates of a pair back
 * as CourseItemDateBean objects that hold only the begin date.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.CourseItemDateBean;
import com.rensaro.maiya.net.response.model.CourseItemDateListBean;

import java.util.ArrayList;
import java.util.List;

/***
 * 缓存教练的课程日期
 */
public class CoachCoursesItemDateDao {
	private DBSqliteHelper dbHelper;

	public static final String TABLE = "coach_coursesdate";
	public static final String COACHDATE_COURSEDATE = "coursedate";
	public static final String COACHDATE_CLUTID = "clubid";
	public static final String COACHDATE_TEACHERID = "teacherid";


	public CoachCoursesItemDateDao(Context context) {
		this.dbHelper = DBSqliteHelper.getInstance(context);
	}

	public synchronized void saveCourseItemDateList(String clubId,String teacherId,CourseItemDateListBean item) {
		if(item == null){
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		// Deleting without a where clause drops the rows of every club and coach, not only this
		// pair.
		db.delete(TABLE, null, null);
		for(CourseItemDateBean courseItemDateBean:item.getCourseItemDateBeans()){
			ContentValues cv = getCoursesValue(clubId,teacherId,courseItemDateBean);
			// Updating before inserting stops a repeated date from doubling: dates [100, 100, 200]
			// give rows 100 and 200.
			String whereClause = COACHDATE_CLUTID + "=? and " + COACHDATE_TEACHERID + "=? and " + COACHDATE_COURSEDATE + "=?";
			int updateNumber = db.update(TABLE, cv, whereClause,
					new String[]{clubId, teacherId,String.valueOf(courseItemDateBean.getBeginDate())});
			if (updateNumber == 0) {
				db.insert(TABLE, null, cv);
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}


	/**
	 * Club and coach ids come from the caller, not the bean, so every date in one call shares the
	 * same pair.
	 */
	private ContentValues getCoursesValue(String clubId,String teacherId,CourseItemDateBean item) {
		ContentValues cv = new ContentValues();
		cv.put(COACHDATE_CLUTID, clubId);
		cv.put(COACHDATE_TEACHERID, teacherId);
		cv.put(COACHDATE_COURSEDATE, item.getBeginDate());
		return cv;
	}

	/**
	 * 获取缓存的某一个教练的课程日期
	 * @param clubId 俱乐部ID
	 * @param teacherId 教练ID
	 * @return
	 */
	public List<CourseItemDateBean> getListCourseItemDateBeans(String clubId, String teacherId) {
		List<CourseItemDateBean> list = new ArrayList<CourseItemDateBean>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			// Both ids are required; if either is empty the list comes back empty and no query
			// runs.
			if(!TextUtils.isEmpty(clubId) && !TextUtils.isEmpty(teacherId)){
				String selection = null;
				selection = COACHDATE_CLUTID + "=?";
				selection += " and "+COACHDATE_TEACHERID+"=?";
				Cursor c = db.query(TABLE, null, selection, new String[] { clubId, teacherId },
						null, null, null);
				while (c.moveToNext()) {
					CourseItemDateBean item = new CourseItemDateBean();
					// The stored date is read as text and parsed with Long.valueOf; a null
					// coursedate is replaced by "0", giving begin date 0.
					item.setBeginDate(Long.valueOf(c.getString(c.getColumnIndex(COACHDATE_COURSEDATE))== null ? "0" : c.getString(c.getColumnIndex(COACHDATE_COURSEDATE))));
					list.add(item);
				}
				c.close();
			}
		}
		return list;
	}

}
