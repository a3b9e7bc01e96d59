/*
 * Caches CourseItemBean rows in the SQLite table courses_item and tags each row with a club id and
 * a begin-date string that the caller passes in, not values taken from the bean. saveCoursesItem
 * upserts a list in one transaction, keyed on the item id alone. getListCoursesItem reads back the
 * rows that match a club, a teacher and a begin-date string, so an item is found only with the
 * club and date strings it was last saved with. The save method is synchronized on the DAO
 * instance; the read is not.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.CourseItemBean;

import java.util.ArrayList;
import java.util.List;

public class CoursesItemDao {

	public static final String TABLE = "courses_item";
	public static final String COURSERSITEM_ID = "id";
	public static final String COURSERSITEM_CLUBID = "clubid";
	public static final String COURSERSITEM_TEACHERID = "teacherid";
	public static final String COURSERSITEM_TEACHERNAME = "teachername";
	public static final String COURSERSITEM_PICPATH = "picpath";
	public static final String COURSERSITEM_BEGINDATE = "begindate";
	public static final String COURSERSITEM_ENDDATE = "enddate";
	public static final String COURSERSITEM_COURDERID="courderid";
	public static final String COURSERSITEM_COURSECODE = "coursecode";
	public static final String COURSERSITEM_COURSENAME = "coursename";
	public static final String COURSERSITEM_COURSEINFO = "courseinfo";
	public static final String COURSERSITEM_ORDERNUM="ordernum";
	public static final String COURSERSITEM_MAXORDERNUM = "maxordernum";
	public static final String COURSERSITEM_STUDYPLACE = "studyplace";
	public static final String COURSERSITEM_DIFFSTAR="diffstar";
	/**
	 * Holds the caller's beginDate string. This is separate from the numeric begindate column,
	 * which is filled from the bean.
	 */
	public static final String COURSERSITEM_DATE="begindatestr";
	
	private DBSqliteHelper dbHelper;
	
	public CoursesItemDao(Context ctx) {
		dbHelper = DBSqliteHelper.getInstance(ctx);
	}

	
	/**
	 * 课程
	 */
	private ContentValues getCoursesValue(String clueid,String beginDate,CourseItemBean item ) {
		// clueid and beginDate come from the save call, not from the item. A null begin or end
		// date is stored as 0, so a later read returns 0 for it.
		ContentValues cv = new ContentValues();
		cv.put(COURSERSITEM_ID,item.getId());	
		cv.put(COURSERSITEM_CLUBID,clueid);
		cv.put(COURSERSITEM_TEACHERID,item.getTeacherID());	
		cv.put(COURSERSITEM_TEACHERNAME,item.getTeacherName());
		cv.put(COURSERSITEM_PICPATH,item.getPicPath());	
		cv.put(COURSERSITEM_BEGINDATE,(item.getBeginDate()==null?0:item.getBeginDate()));	
		cv.put(COURSERSITEM_ENDDATE,(item.getEndDate()==null?0:item.getEndDate()));	
		cv.put(COURSERSITEM_COURDERID,item.getCourderID());	
		cv.put(COURSERSITEM_COURSECODE,item.getCourseCode());
		cv.put(COURSERSITEM_COURSENAME,item.getCourseName());	
		cv.put(COURSERSITEM_COURSEINFO,item.getCourseInfo());	
		cv.put(COURSERSITEM_ORDERNUM,item.getOrderNum());	
		cv.put(COURSERSITEM_MAXORDERNUM,item.getMaxOrderNum());
		cv.put(COURSERSITEM_STUDYPLACE,item.getStudyplace());	
		cv.put(COURSERSITEM_DIFFSTAR,item.getDiffstar());	
		cv.put(COURSERSITEM_DATE,beginDate);	
		return cv;
	}
	
	public synchronized void saveCoursesItem(String clueid,String beginDate ,List<CourseItemBean> itemList) {
		// A null list is skipped; an empty one still runs and commits an empty transaction.
		if(itemList!=null){
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			ContentValues cv;
			for (CourseItemBean item : itemList) {
				cv = getCoursesValue(clueid,beginDate,item);
				// The key is the id alone, so saving an existing id under another club or date
				// string rewrites those two columns and moves the row. Example: id "7" saved with
				// club "A" and date "d1", then saved again with club "B" and "d2", is afterwards
				// returned only by a read for "B" and "d2".
				String where = COURSERSITEM_ID+"=?";
				int updateNumber = db.update(TABLE, cv, where, new String[]{item.getId()});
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
	public List<CourseItemBean> getListCoursesItem(String clubId,String teacherid,String beginDate){
		List<CourseItemBean> list = new ArrayList<CourseItemBean>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// If any of the three arguments is null or empty, or the database is not open, an empty
		// list is returned without querying.
		if(db.isOpen()&&!TextUtils.isEmpty(clubId)&&!TextUtils.isEmpty(teacherid)&&!TextUtils.isEmpty(beginDate)){
			String selection = COURSERSITEM_CLUBID + "=?";
			selection +=" and "+COURSERSITEM_TEACHERID+"=?";
			selection +=" and "+COURSERSITEM_DATE+"=?";
			// All three columns must match. teacherid was filled from the bean's teacher id, while
			// clubid and begindatestr were filled from the arguments of saveCoursesItem.
			Cursor c = db.query(CoursesItemDao.TABLE, null, selection, new String[]{clubId, teacherid, beginDate}, null, null, null);
			while(c.moveToNext()){
				CourseItemBean item = new CourseItemBean();
				item.setId(c.getString(c.getColumnIndex(CoursesItemDao.COURSERSITEM_ID)));
				// The club id is read from the clubid column, so it reflects the clueid passed at
				// save time.
				item.setClubID(c.getString(c.getColumnIndex(CoursesItemDao.COURSERSITEM_CLUBID)));
				item.setTeacherID(c.getString(c.getColumnIndex(CoursesItemDao.COURSERSITEM_TEACHERID)));
				item.setTeacherName(c.getString(c.getColumnIndex(CoursesItemDao.COURSERSITEM_TEACHERNAME)));
				item.setPicPath(c.getString(c.getColumnIndex(CoursesItemDao.COURSERSITEM_PICPATH)));
				item.setBeginDate(c.getLong(c.getColumnIndex(CoursesItemDao.COURSERSITEM_BEGINDATE)));
				item.setEndDate(c.getLong(c.getColumnIndex(CoursesItemDao.COURSERSITEM_ENDDATE)));
				item.setCourderID(c.getString(c.getColumnIndex(CoursesItemDao.COURSERSITEM_COURDERID)));
				item.setCourseCode(c.getString(c.getColumnIndex(CoursesItemDao.COURSERSITEM_COURSECODE)));
				item.setCourseName(c.getString(c.getColumnIndex(CoursesItemDao.COURSERSITEM_COURSENAME)));
				item.setCourseInfo(c.getString(c.getColumnIndex(CoursesItemDao.COURSERSITEM_COURSEINFO)));
				// The two order counts are read back with getInt, whatever the write side stored.
				item.setOrderNum(c.getInt(c.getColumnIndex(CoursesItemDao.COURSERSITEM_ORDERNUM)));
				item.setMaxOrderNum(c.getInt(c.getColumnIndex(CoursesItemDao.COURSERSITEM_MAXORDERNUM)));
				item.setStudyplace(c.getString(c.getColumnIndex(CoursesItemDao.COURSERSITEM_STUDYPLACE)));
				item.setDiffstar(c.getString(c.getColumnIndex(CoursesItemDao.COURSERSITEM_DIFFSTAR)));
				list.add(item);
			}
			c.close();
		}
		return list;
	}
}
