/*
 * Caches courses per club in the SQLite table courses, keyed by the pair kc_id and club_id. Both
 * saveCourses overloads turn each bean into ContentValues through getCoursesValue. They update the
 * row matching that pair and insert only when nothing was updated, using one transaction per call.
 * getListCourses returns every course of one club, while getCourseBean looks a course up by kc_id
 * alone and keeps the first row found. Writes are synchronized on the DAO instance; reads are not.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.CoursesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程缓存dao操作
 * @ClassName: CoursesDao 
 */
public class CoursesDao {

	/**
	 * These names are shared by getCoursesValue and both cursor readers, so the write keys and
	 * read lookups always match.
	 */
	public static final String TABLE = "courses";
	public static final String KC_ID = "kc_id";
	public static final String CLUB_ID = "club_id";
	public static final String PIC_PATH = "pic_path";
	public static final String COURSE_NAME = "course_name";
	public static final String COURSE_CODE = "course_code";
	public static final String COURSE_INFO = "course_info";
	public static final String CREATE_DATE = "create_date";
	public static final String REMARK = "remark";
	public static final String TIMES="times";
	
	private DBSqliteHelper dbHelper;
	
	public CoursesDao(Context ctx) {
		dbHelper = DBSqliteHelper.getInstance(ctx);
	}

	
	//写一
	public synchronized void saveCourses(CoursesBean item) {
		if(item!=null){
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
				ContentValues cv = getCoursesValue(item);
				// The key is the course id together with the club id, so the same kc_id saved
				// under two clubs yields two separate rows.
				String where = KC_ID+"=? and "+CLUB_ID+"=?";
				int updateNumber = db.update(TABLE, cv, where, new String[]{item.getId(),item.getClubID()});
				if(updateNumber == 0){
					db.insert(TABLE, null, cv);
				}				
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}
	/**
	 * 课程
	 */
	private ContentValues getCoursesValue(CoursesBean item ) {
		// Copies every bean field as it is, with no null fallbacks; readers take create_date back
		// as a long and times as a float.
		ContentValues cv = new ContentValues();
		cv.put(KC_ID,item.getId());	
		cv.put(CLUB_ID,item.getClubID());
		cv.put(PIC_PATH,item.getPicPath());	
		cv.put(COURSE_NAME,item.getCourseName());
		cv.put(COURSE_INFO,item.getCourseInfo());	
		cv.put(COURSE_CODE,item.getCourseCode());	
		cv.put(CREATE_DATE,item.getCreateDate());	
		cv.put(REMARK,item.getRemark());	
		cv.put(TIMES,item.getTimes());
		return cv;
	}
	
	public synchronized void saveCourses(List<CoursesBean> itemList) {
		// A null list is skipped, but an empty list still opens and commits an empty transaction.
		if(itemList!=null){
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			ContentValues cv;
			for (CoursesBean item : itemList) {
				cv = getCoursesValue(item);
				// Same pair key as the single-bean save, so both overloads update the same row for
				// a given course and club.
				String where = KC_ID+"=? and "+CLUB_ID+"=?";
				int updateNumber = db.update(TABLE, cv, where, new String[]{item.getId(),item.getClubID()});
				if(updateNumber == 0){
					db.insert(TABLE, null, cv);
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}
	/**
	 * 课程列表
	 * 
	 * @param clubId 俱乐部id
	 */
	public List<CoursesBean> getListCourses(String clubId){
		List<CoursesBean> list = new ArrayList<CoursesBean>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// A null or empty clubId, or a database that is not open, yields an empty list rather than
		// null.
		if(db.isOpen()&&!TextUtils.isEmpty(clubId)){
			String selection = CoursesDao.CLUB_ID + "=?";
			Cursor c = db.query(CoursesDao.TABLE, null, selection, new String[]{clubId}, null, null, null);
			while(c.moveToNext()){
				CoursesBean item = new CoursesBean();
				item.setId(c.getString(c.getColumnIndex(CoursesDao.KC_ID)));
				item.setClubID(c.getString(c.getColumnIndex(CoursesDao.CLUB_ID)));
				item.setPicPath(c.getString(c.getColumnIndex(CoursesDao.PIC_PATH)));
				item.setCourseName(c.getString(c.getColumnIndex(CoursesDao.COURSE_NAME)));
				item.setCourseCode(c.getString(c.getColumnIndex(CoursesDao.COURSE_CODE)));
				item.setCourseInfo(c.getString(c.getColumnIndex(CoursesDao.COURSE_INFO)));
				item.setCreateDate(c.getLong(c.getColumnIndex(CoursesDao.CREATE_DATE)));
				item.setRemark(c.getString(c.getColumnIndex(CoursesDao.REMARK)));
				item.setTimes(c.getFloat(c.getColumnIndex(CoursesDao.TIMES)));
				list.add(item);
			}
			c.close();
		}
		return list;
	}
	/**
	 * 课程item
	 * 
	 * @param kcId 课程id
	 */
	public CoursesBean getCourseBean(String kcId){
		CoursesBean item = null;
		List<CoursesBean> result = new ArrayList<CoursesBean>();
		SQLiteDatabase  db = dbHelper.getReadableDatabase();
		if(db.isOpen()){
			// An empty kcId returns null before any query runs.
			if(TextUtils.isEmpty(kcId )){
				return item;
			}
			String selection = CoursesDao.KC_ID + "=?";
			// Filters on kc_id only. Since rows are keyed by kc_id plus club_id, rows from several
			// clubs can match, and the query sets no ordering.
			Cursor c = db.query(CoursesDao.TABLE, null, selection, new String[]{kcId}, null, null, null);
			while(c.moveToNext()){
				CoursesBean temp = new CoursesBean();
				temp.setId(c.getString(c.getColumnIndex(CoursesDao.KC_ID)));
				temp.setClubID(c.getString(c.getColumnIndex(CoursesDao.CLUB_ID)));
				temp.setPicPath(c.getString(c.getColumnIndex(CoursesDao.PIC_PATH)));
				temp.setCourseName(c.getString(c.getColumnIndex(CoursesDao.COURSE_NAME)));
				temp.setCourseCode(c.getString(c.getColumnIndex(CoursesDao.COURSE_CODE)));
				temp.setCourseInfo(c.getString(c.getColumnIndex(CoursesDao.COURSE_INFO)));
				temp.setCreateDate(c.getLong(c.getColumnIndex(CoursesDao.CREATE_DATE)));
				temp.setRemark(c.getString(c.getColumnIndex(CoursesDao.REMARK)));
				temp.setTimes(c.getFloat(c.getColumnIndex(CoursesDao.TIMES)));
				result.add(temp);
			}
			c.close();
		}
		// Keeps the first row the cursor returned; item stays null when nothing matched or the
		// database was not open.
		if(!result.isEmpty()&&result.size()>0){
			item = result.get(0);
		}
		return item;
	}
	
}
