/*
 * Caches course order records in the SQLite table courseOrder and reads them back as
 * CourseOrderBean objects. Both save methods write by upsert: they try an update keyed on id and
 * insert only when no row changed, so saving the same id again replaces that row instead of adding
 * one. Null string fields are written as "", so beans read back carry "" where the saved bean had
 * null. Reads run a raw select and map every column onto a new bean, and deletion removes all
 * orders that share one courderID. Write methods are synchronized on the DAO instance, while reads
 * take no lock.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.CourseOrderBean;

import java.util.ArrayList;
import java.util.List;

public class CourseOrderDao {

	/**
	 * Column names serve both as ContentValues keys when writing and as getColumnIndex lookups
	 * when reading, so renaming one constant changes both sides at once.
	 */
	public static final String TABLE_NAME = "courseOrder";
	public static final String COLUMN_ID = "id";	
	public static final String COLUMN_TEACHERNAME = "teacherName";	
	public static final String COLUMN_MAXORDERNUM = "maxOrderNum";	
	public static final String COLUMN_ORDERED = "ordered";	
	public static final String COLUMN_DELETED = "deleted";	
	public static final String COLUMN_REMARK = "remark";	
	public static final String COLUMN_BEGINDATE = "beginDate";
	public static final String COLUMN_ENDDATE = "endDate";	
	public static final String COLUMN_TEACHERID = "teacherID";	
	public static final String COLUMN_COURDERID = "courderID";	
	public static final String COLUMN_ORDERNUM = "orderNum";
	/**
	 * Every method asks this helper for a database handle on each call; the DAO keeps no handle of
	 * its own.
	 */
	private DBSqliteHelper dbHelper;

	/**
	 * Only stores the helper; no database is opened until a method asks for one.
	 */
	public  CourseOrderDao(Context ctx) {
		dbHelper = DBSqliteHelper.getInstance(ctx);
	}

	//写入一组
	public synchronized void saveListCourseOrder(List<CourseOrderBean> courseOrderList) {
		// A null or empty list returns before any database is opened, so no transaction is
		// started.
		if(courseOrderList!=null&& !courseOrderList.isEmpty()){
			SQLiteDatabase db = this.dbHelper.getWritableDatabase();
			// One transaction covers the whole loop, so all beans in the list are written
			// together.
			db.beginTransaction();
			try {
			ContentValues cv;
			for (CourseOrderBean courseOrder : courseOrderList) {
				cv = new ContentValues();
				// Each string column falls back to "" when its getter returns null, so the row
				// holds an empty string rather than NULL; the two date columns are put exactly as
				// the getters return them.
				cv.put(COLUMN_ID,courseOrder.getId() == null ? "" : courseOrder.getId());	
				cv.put(COLUMN_TEACHERNAME,courseOrder.getTeacherName() == null ? "" : courseOrder.getTeacherName());	
				cv.put(COLUMN_MAXORDERNUM,courseOrder.getMaxOrderNum() == null ? "" : courseOrder.getMaxOrderNum());	
				cv.put(COLUMN_ORDERED,courseOrder.getOrdered() == null ? "" : courseOrder.getOrdered());
				cv.put(COLUMN_DELETED,courseOrder.getDeleted() == null ? "" : courseOrder.getDeleted());	
				cv.put(COLUMN_REMARK,courseOrder.getRemark() == null ? "" : courseOrder.getRemark());	
				cv.put(COLUMN_BEGINDATE,courseOrder.getBeginDate());	
				cv.put(COLUMN_ENDDATE,courseOrder.getEndDate());	
				cv.put(COLUMN_TEACHERID,courseOrder.getTeacherID() == null ? "" : courseOrder.getTeacherID());	
				cv.put(COLUMN_COURDERID,courseOrder.getCourderID() == null ? "" : courseOrder.getCourderID());	
				cv.put(COLUMN_ORDERNUM,courseOrder.getOrderNum() == null ? "" : courseOrder.getOrderNum());
				String where = COLUMN_ID+"=?";
				// The where arg uses the same "" fallback as the id put into cv, so a null id
				// matches the stored "".
				int updateNumber = db.update(TABLE_NAME, cv, where, new String[]{courseOrder.getId() == null ? "" : courseOrder.getId()});
				// update returns how many rows it changed, and 0 means no row has this id yet, so
				// the same values are inserted. Example: the first save of id "5" updates 0 rows
				// and inserts one; a second save of id "5" updates 1 row and inserts nothing.
				if(updateNumber == 0){
					db.insert(TABLE_NAME, null, cv);
				}				
			}
			// Marking success before endTransaction is what commits the whole list as one unit;
			// any exception thrown earlier skips the success mark, so the list is rolled back.
			db.setTransactionSuccessful();
			} finally {
				// Runs whether or not the loop threw, so the transaction opened above is always
				// ended.
				db.endTransaction();
			}
		}
			
	}
	//写一
	public synchronized void saveCourseOrder(CourseOrderBean courseOrder) {
		// Performs the same upsert as the list version for a single bean; a null bean is ignored
		// and no database is opened.
		if(courseOrder!=null){
			SQLiteDatabase db = this.dbHelper.getWritableDatabase();
			db.beginTransaction();
				ContentValues cv = new ContentValues();
				cv.put(COLUMN_ID,courseOrder.getId() == null ? "" : courseOrder.getId());	
				cv.put(COLUMN_TEACHERNAME,courseOrder.getTeacherName() == null ? "" : courseOrder.getTeacherName());	
				cv.put(COLUMN_MAXORDERNUM,courseOrder.getMaxOrderNum() == null ? "" : courseOrder.getMaxOrderNum());	
				cv.put(COLUMN_ORDERED,courseOrder.getOrdered() == null ? "" : courseOrder.getOrdered());
				cv.put(COLUMN_DELETED,courseOrder.getDeleted() == null ? "" : courseOrder.getDeleted());	
				cv.put(COLUMN_REMARK,courseOrder.getRemark() == null ? "" : courseOrder.getRemark());	
				cv.put(COLUMN_BEGINDATE,courseOrder.getBeginDate());	
				cv.put(COLUMN_ENDDATE,courseOrder.getEndDate());	
				cv.put(COLUMN_TEACHERID,courseOrder.getTeacherID() == null ? "" : courseOrder.getTeacherID());	
				cv.put(COLUMN_COURDERID,courseOrder.getCourderID() == null ? "" : courseOrder.getCourderID());	
				cv.put(COLUMN_ORDERNUM,courseOrder.getOrderNum() == null ? "" : courseOrder.getOrderNum());
				String where = COLUMN_ID+"=?";
				int updateNumber = db.update(TABLE_NAME, cv, where, new String[]{courseOrder.getId() == null ? "" : courseOrder.getId()});
				if(updateNumber == 0){
					db.insert(TABLE_NAME, null, cv);
				}				
			// Commits the single update or insert made above.
			db.setTransactionSuccessful();
			db.endTransaction();
		}
			
	}
	//删除某一课程的预约
	public synchronized int delCourseForCoursesId(String courderID){
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		
		// Deletes every order whose courderID equals the argument and returns the number of rows
		// removed; if the handle is not open, nothing is deleted and 0 is returned.
		if(db.isOpen()){
			return db.delete(TABLE_NAME, COLUMN_COURDERID+" = ?", new String[]{courderID});
		}
		return 0;
	}
	//获得一个
	public CourseOrderBean  getCourseOrder(String id){
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		// The id is bound as a ? argument instead of being joined into the SQL text.
		String sql = "select * from "+TABLE_NAME+" where "+COLUMN_ID+" = ? ";
		Cursor cursor = db.rawQuery(sql, new String[]{id});
		List<CourseOrderBean> courseOrderList = new ArrayList<CourseOrderBean>();
		// Each matching row becomes a new bean: the two dates are read with getLong and every
		// other column as a string, the same types the save methods wrote.
		while(cursor.moveToNext()){
			CourseOrderBean courseOrder = new CourseOrderBean();  
			courseOrder.setId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
			courseOrder.setTeacherName(cursor.getString(cursor.getColumnIndex(COLUMN_TEACHERNAME)));
			courseOrder.setMaxOrderNum(cursor.getString(cursor.getColumnIndex(COLUMN_MAXORDERNUM)));
			courseOrder.setOrdered(cursor.getString(cursor.getColumnIndex(COLUMN_ORDERED)));
			courseOrder.setDeleted(cursor.getString(cursor.getColumnIndex(COLUMN_DELETED)));
			courseOrder.setRemark(cursor.getString(cursor.getColumnIndex(COLUMN_REMARK)));
			courseOrder.setBeginDate(cursor.getLong(cursor.getColumnIndex(COLUMN_BEGINDATE)));
			courseOrder.setEndDate(cursor.getLong(cursor.getColumnIndex(COLUMN_ENDDATE)));
			courseOrder.setTeacherID(cursor.getString(cursor.getColumnIndex(COLUMN_TEACHERID)));
			courseOrder.setCourderID(cursor.getString(cursor.getColumnIndex(COLUMN_COURDERID)));
			courseOrder.setOrderNum(cursor.getString(cursor.getColumnIndex(COLUMN_ORDERNUM)));
			courseOrderList.add(courseOrder);
		}
		cursor.close();
		
		// Returns the first mapped row, or null when no row has this id.
		return (courseOrderList==null)||(courseOrderList.size()<=0)?null:courseOrderList.get(0);
	}

	//获得全部
	public List<CourseOrderBean>  listCourseOrder(){
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		// Selects the whole table with no filter or ORDER BY, so rows come back in whatever order
		// SQLite yields them; an empty table gives an empty list, not null.
		String sql = "select * from "+TABLE_NAME;
		Cursor cursor = db.rawQuery(sql, null);
		List<CourseOrderBean> courseOrderList = new ArrayList<CourseOrderBean>();
		while(cursor.moveToNext()){
			CourseOrderBean courseOrder = new CourseOrderBean();  
			courseOrder.setId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
			courseOrder.setTeacherName(cursor.getString(cursor.getColumnIndex(COLUMN_TEACHERNAME)));
			courseOrder.setMaxOrderNum(cursor.getString(cursor.getColumnIndex(COLUMN_MAXORDERNUM)));
			courseOrder.setOrdered(cursor.getString(cursor.getColumnIndex(COLUMN_ORDERED)));
			courseOrder.setDeleted(cursor.getString(cursor.getColumnIndex(COLUMN_DELETED)));
			courseOrder.setRemark(cursor.getString(cursor.getColumnIndex(COLUMN_REMARK)));
			courseOrder.setBeginDate(cursor.getLong(cursor.getColumnIndex(COLUMN_BEGINDATE)));
			courseOrder.setEndDate(cursor.getLong(cursor.getColumnIndex(COLUMN_ENDDATE)));
			courseOrder.setTeacherID(cursor.getString(cursor.getColumnIndex(COLUMN_TEACHERID)));
			courseOrder.setCourderID(cursor.getString(cursor.getColumnIndex(COLUMN_COURDERID)));
			courseOrder.setOrderNum(cursor.getString(cursor.getColumnIndex(COLUMN_ORDERNUM)));
			courseOrderList.add(courseOrder);
		}
		cursor.close();
		
		return courseOrderList;
	}
	

	
	//获得某门课程下的个人预约
	public List<CourseOrderBean> listCourseOrder(String courderID){
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		// Filters on the same courderID column that delCourseForCoursesId deletes by, so after
		// that delete this read returns an empty list for the same courderID.
		String sql = "select * from "+TABLE_NAME+" where "+COLUMN_COURDERID+" = ? ";
		Cursor cursor = db.rawQuery(sql, new String[]{courderID});
		List<CourseOrderBean> courseOrderList = new ArrayList<CourseOrderBean>();
		while(cursor.moveToNext()){
			CourseOrderBean courseOrder = new CourseOrderBean();  
			courseOrder.setId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
			courseOrder.setTeacherName(cursor.getString(cursor.getColumnIndex(COLUMN_TEACHERNAME)));
			courseOrder.setMaxOrderNum(cursor.getString(cursor.getColumnIndex(COLUMN_MAXORDERNUM)));
			courseOrder.setOrdered(cursor.getString(cursor.getColumnIndex(COLUMN_ORDERED)));
			courseOrder.setDeleted(cursor.getString(cursor.getColumnIndex(COLUMN_DELETED)));
			courseOrder.setRemark(cursor.getString(cursor.getColumnIndex(COLUMN_REMARK)));
			courseOrder.setBeginDate(cursor.getLong(cursor.getColumnIndex(COLUMN_BEGINDATE)));
			courseOrder.setEndDate(cursor.getLong(cursor.getColumnIndex(COLUMN_ENDDATE)));
			courseOrder.setTeacherID(cursor.getString(cursor.getColumnIndex(COLUMN_TEACHERID)));
			courseOrder.setCourderID(cursor.getString(cursor.getColumnIndex(COLUMN_COURDERID)));
			courseOrder.setOrderNum(cursor.getString(cursor.getColumnIndex(COLUMN_ORDERNUM)));
			courseOrderList.add(courseOrder);
		}
		cursor.close();
		
		return courseOrderList;
	}


}
