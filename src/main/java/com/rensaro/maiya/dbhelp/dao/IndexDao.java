/*
 * Stores the home-screen lists (hot activities, circles, users, clubs and knowledge items) in the
 * single table index_home, with the TYPE_ constants telling rows apart. Every kind is reduced to
 * the same three fields: id, content text and image url. saveIndexhome flattens each bean into
 * those columns, and listIndex rebuilds the matching bean type from them. Saving a kind first
 * clears its old rows through delIndexByType and then upserts by id and type, all inside one
 * transaction.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.ActivyBean;
import com.rensaro.maiya.net.response.model.CicleBean;
import com.rensaro.maiya.net.response.model.HuisuoBean;
import com.rensaro.maiya.net.response.model.KnowLedgeBean;
import com.rensaro.maiya.net.response.model.UserBean;
import com.rensaro.maiya.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页数据DAO
 */
public class IndexDao {
	public static final String TABLE_NAME = "index_home";
	/**
	 * These values are stored in the type column; listIndex switches on them and saveIndexhome
	 * writes them.
	 */
	public static final int TYPE_HOT_ACTIVITY = 0;
	public static final int TYPE_HOT_CICLE = 1;
	public static final int TYPE_HOT_USER = 2;
	public static final int TYPE_HOT_CLUB = 3;
	public static final int TYPE_KNOWLEDGE=4;
	public static final String COLUMN_ID = "id";
	/**
	 * Holds each kind's display text: activity name, circle content, user nickname, club name or
	 * knowledge title.
	 */
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_IMG_URL = "url";
	public static final String COLUMN_TYPE = "type";
	private DBSqliteHelper dbHelper;

	public IndexDao(Context context) {
		dbHelper = DBSqliteHelper.getInstance(context);
	}

	/**
	 * Returns a raw List whose element type depends on type: ActivyBean, CicleBean, UserBean,
	 * HuisuoBean or KnowLedgeBean for the five TYPE_ constants. For any other value the cursor is
	 * closed and null is returned, so callers must check for null. The query has no ORDER BY, so
	 * rows come back in whatever order SQLite yields.
	 */
	public List listIndex(int type) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select * from " + TABLE_NAME + " where "+ COLUMN_TYPE + " = ? ";
		// The int type is passed as its decimal string, for example "3" for TYPE_HOT_CLUB.
		Cursor cursor = db.rawQuery(sql, new String[] { ""+type });
		switch (type) {
			case TYPE_HOT_ACTIVITY:
				List  list = new ArrayList();
				while (cursor.moveToNext()) {
					ActivyBean bean=new ActivyBean();
					bean.setId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
					bean.setActName(cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT)));
					bean.setPic(cursor.getString(cursor.getColumnIndex(COLUMN_IMG_URL)));
					list.add(bean);
				}
				// Each case closes the cursor itself before returning, because the close after the
				// switch is reached only for unknown types.
				cursor.close();
				return list;
			case TYPE_HOT_CICLE:
				List<CicleBean> clist = new ArrayList<CicleBean>();
				while (cursor.moveToNext()) {
					CicleBean bean=new CicleBean();
					bean.setId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
					bean.setContent(cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT)));
					bean.setImageUrl(cursor.getString(cursor.getColumnIndex(COLUMN_IMG_URL)));
					clist.add(bean);
				}
				cursor.close();
				return clist;
			case TYPE_HOT_USER:
				List<UserBean> ulist = new ArrayList<UserBean>();
				while (cursor.moveToNext()) {
					UserBean bean=new UserBean();
					bean.setId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
					bean.setNickname(cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT)));
					bean.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_IMG_URL)));
					ulist.add(bean);
				}
				cursor.close();
				return ulist;
			case TYPE_HOT_CLUB:
				List<HuisuoBean>  cllist = new ArrayList<HuisuoBean> ();
				while (cursor.moveToNext()) {
					HuisuoBean bean=new HuisuoBean();
					bean.setId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
					bean.setClubName(cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT)));
					bean.setPic(cursor.getString(cursor.getColumnIndex(COLUMN_IMG_URL)));
					cllist.add(bean);
				}
				cursor.close();
				return cllist;
			case TYPE_KNOWLEDGE:
				List<KnowLedgeBean>  kllist = new ArrayList<KnowLedgeBean> ();
				while (cursor.moveToNext()) {
					KnowLedgeBean bean=new KnowLedgeBean();
					bean.setId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
					bean.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT)));
					bean.setImgurl(cursor.getString(cursor.getColumnIndex(COLUMN_IMG_URL)));
					kllist.add(bean);
				}
				cursor.close();
				return  kllist;
		}
		cursor.close();
		return null;
	}
	// 将数据插入数据库
	public synchronized void saveIndexhome(List<CicleBean> clist,List<ActivyBean> alist,List<UserBean> ulist,List<HuisuoBean> cllist,List<KnowLedgeBean> kllist){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		if (clist != null && clist.size()>0) {
			// Deleting first drops entries missing from the new list. The later update then
			// matches only when the list repeats an id, in which case the last duplicate's values
			// win.
			delIndexByType(TYPE_HOT_CICLE);
			for (CicleBean item : clist) {
				ContentValues cv = new ContentValues();
				cv.put(COLUMN_ID, item.getId());
				cv.put(COLUMN_CONTENT, item.getContent());
				// Circle, activity and user image urls pass through UIHelper.setHttpCheckUrl
				// before storage; club and knowledge urls are stored as given.
				cv.put(COLUMN_IMG_URL, UIHelper.setHttpCheckUrl(item.getImageUrl()));
				cv.put(COLUMN_TYPE, TYPE_HOT_CICLE);
				// The upsert matches on id and type, so an id shared by two types
				// keeps a separate row for each type.
				String whereClause = COLUMN_ID + "=? and " + COLUMN_TYPE + "=?";
				int updateNumber = db.update(TABLE_NAME, cv, whereClause,
						new String[] { item.getId(), ""+TYPE_HOT_CICLE });
				if (updateNumber == 0) {
					db.insert(TABLE_NAME, null, cv);
				}
			}
		}
		if (alist != null && alist.size()>0) {
			delIndexByType(TYPE_HOT_ACTIVITY);
			for (ActivyBean item : alist) {
				ContentValues cv = new ContentValues();
				cv.put(COLUMN_ID, item.getId());
				cv.put(COLUMN_CONTENT, item.getActName());
				cv.put(COLUMN_IMG_URL, UIHelper.setHttpCheckUrl(item.getPic()));
				cv.put(COLUMN_TYPE, TYPE_HOT_ACTIVITY);
				String whereClause = COLUMN_ID + "=? and " + COLUMN_TYPE + "=?";
				int updateNumber = db.update(TABLE_NAME, cv,
						whereClause, new String[] { item.getId(), ""+TYPE_HOT_ACTIVITY });
				if (updateNumber == 0) {
					db.insert(TABLE_NAME, null, cv);
				}
			}
		}

		if (ulist != null && ulist.size()>0) {
			delIndexByType(TYPE_HOT_USER);
			for (UserBean item : ulist) {
				ContentValues cv = new ContentValues();
				cv.put(COLUMN_ID, item.getId());
				cv.put(COLUMN_CONTENT, item.getNickname());
				cv.put(COLUMN_IMG_URL, UIHelper.setHttpCheckUrl(item.getAvatar()));
				cv.put(COLUMN_TYPE, TYPE_HOT_USER);
				String whereClause = COLUMN_ID + "=? and " + COLUMN_TYPE + "=?";
				int updateNumber = db.update(TABLE_NAME, cv,
						whereClause, new String[] { item.getId(), ""+TYPE_HOT_USER });
				if (updateNumber == 0) {
					db.insert(TABLE_NAME, null, cv);
				}
			}
		}
		if (cllist != null && cllist.size()>0) {
			delIndexByType(TYPE_HOT_CLUB);
			for (HuisuoBean item : cllist) {
				ContentValues cv = new ContentValues();
				cv.put(COLUMN_ID, item.getId());
				cv.put(COLUMN_CONTENT, item.getClubName());
				cv.put(COLUMN_IMG_URL, item.getPic());
				cv.put(COLUMN_TYPE, TYPE_HOT_CLUB);
				String whereClause = COLUMN_ID + "=? and " + COLUMN_TYPE + "=?";
				int updateNumber = db.update(TABLE_NAME, cv,
						whereClause, new String[] { item.getId(), ""+TYPE_HOT_CLUB });
				if (updateNumber == 0) {
					db.insert(TABLE_NAME, null, cv);
				}
			}
		}
		if (kllist != null && kllist.size()>0) {
			delIndexByType(TYPE_KNOWLEDGE);
			for (KnowLedgeBean item : kllist) {
				ContentValues cv = new ContentValues();
				cv.put(COLUMN_ID, item.getId());
				cv.put(COLUMN_CONTENT, item.getTitle());
				cv.put(COLUMN_IMG_URL, item.getImgurl());
				cv.put(COLUMN_TYPE, TYPE_KNOWLEDGE);
				String whereClause = COLUMN_ID + "=? and " + COLUMN_TYPE + "=?";
				int updateNumber = db.update(TABLE_NAME, cv,
						whereClause, new String[] { item.getId(), ""+TYPE_KNOWLEDGE });
				if (updateNumber == 0) {
					db.insert(TABLE_NAME, null, cv);
				}
			}
		}
		// Marking the transaction successful before ending it commits every delete, update and
		// insert of this call together.
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	// 按类型删除首页数据
	public synchronized int delIndexByType(int type) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int delete = 0;
		if (db.isOpen()) {
			// 删除
			String whereClause = COLUMN_TYPE + " = " + type;
			delete = db.delete(TABLE_NAME, whereClause, null);
		}
		return delete;
	}

}
