/*
 * Caches club activities in the SQLite table "actives", where a row is identified by its club id
 * together with its activity id (hd_id). Each save runs as an upsert inside one transaction per
 * call: it updates the row matching that pair and inserts only when no row matched, with the save
 * methods synchronized on the DAO instance. ActivesBean writes and reads only the basic columns.
 * ActiviteBean also carries the like, comment and collect counts and the liked and collected
 * flags, which are stored as 1 or 0. The readers return an empty list or null when the id is empty
 * or the database is not open.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.ActivesBean;
import com.rensaro.maiya.net.response.model.ActiviteBean;

import java.util.ArrayList;
import java.util.List;

public class ActivesDao {
	/**
	 * Column names shared by the writers and the readers, so each name here must match the table
	 * and serves both directions.
	 */
	public static final String ACT_DETAIL = "act_detail";
	public static final String PIC_PATH = "pic_path";
	public static final String BEGIN_DATE = "begin_date";
	public static final String END_DATE = "end_date";
	public static final String ADDRESS = "address";
	public static final String CLUB_ID = "club_id";
	public static final String HD_ID = "hd_id";
	public static final String ACT_NAME = "act_name";
	public static final String ACT_TEL = "act_tel";

	public static final String TABLE = "actives";

	private DBSqliteHelper dbHelper;

	public static final String ACT_UPCOUNT = "act_upcount"; //点赞次数
	public static final String ACT_COMMENTCOUNT = "act_commentcount"; //评论次数
	public static final String ACT_COLLECTCOUNT = "act_collectcount"; //收藏次数
	public static final String ACT_ISUP = "act_isup"; //是否点过赞 1 点过 0 未点过
	public static final String ACT_ISCOLLECT = "act_iscollect"; //是否收藏过 1 收藏过 0 未收藏过

	public ActivesDao(Context context) {
		this.dbHelper = DBSqliteHelper.getInstance(context);
	}

	/**
	 * Upsert for one ActivesBean: update returns the number of changed rows, and only 0 leads to
	 * an insert. For example, saving club "5" with activity "12" twice rewrites the first row
	 * instead of adding a second one. These values leave out the count and flag columns, so
	 * updating a row first written from an ActiviteBean keeps those columns as they were.
	 */
	public synchronized void saveActives(ActivesBean item) {
		if (item == null) {
			return;
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();

		ContentValues cv = getActivesValue(item);
		String whereClause = CLUB_ID + "=? and " + HD_ID + "=?";
		int updateNumber = db.update(TABLE, cv, whereClause, new String[]{item.getClubID(), item.getId()});
		if (updateNumber == 0) {
			db.insert(TABLE, null, cv);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Maps only the basic columns, with hd_id taken from the bean's id.
	 */
	private ContentValues getActivesValue(ActivesBean item) {
		ContentValues cv = new ContentValues();
		cv.put(PIC_PATH, item.getPicPath());
		cv.put(ACT_DETAIL, item.getActDetail());
		cv.put(BEGIN_DATE, item.getBeginDate());
		cv.put(END_DATE, item.getEndDate());
		cv.put(ADDRESS, item.getAddress());
		cv.put(CLUB_ID, item.getClubID());
		cv.put(HD_ID, item.getId());
		cv.put(ACT_NAME, item.getActName());
		cv.put(ACT_TEL, item.getContact());
		return cv;
	}

	/**
	 * Null counts are stored as 0. A Boolean flag is stored as 0 when null, 1 when TRUE and 0 when
	 * FALSE.
	 */
	private ContentValues getActivesValue(ActiviteBean item) {
		ContentValues cv = new ContentValues();
		cv.put(PIC_PATH, item.getPicPath());
		cv.put(ACT_DETAIL, item.getActDetail());
		cv.put(BEGIN_DATE, item.getBeginDate());
		cv.put(END_DATE, item.getEndDate());
		cv.put(ADDRESS, item.getAddress());
		cv.put(CLUB_ID, item.getClubID());
		cv.put(HD_ID, item.getId());
		cv.put(ACT_NAME, item.getActName());
		cv.put(ACT_TEL, item.getContact());
		cv.put(ACT_UPCOUNT,item.getUpCount() == null ? 0 : item.getUpCount());
		cv.put(ACT_COMMENTCOUNT,item.getCommentCount() == null ? 0 : item.getCommentCount());
		cv.put(ACT_COLLECTCOUNT,item.getCollectCount() == null ? 0 : item.getCollectCount());
		// The nested ternary groups as null ? 0 : (flag ? 1 : 0).
		cv.put(ACT_ISUP,item.getIsUp() == null ? 0 : item.getIsUp() ? 1 : 0);
		cv.put(ACT_ISCOLLECT,item.getIsCollect() == null ? 0 : item.getIsCollect() ? 1 : 0);
		return cv;
	}

	/**
	 * Every element is upserted the same way as in the single-item overload, and the whole batch
	 * commits in one transaction; an empty list still opens and commits an empty transaction.
	 */
	public synchronized void saveActives(List<ActivesBean> itemList) {
		if (itemList == null) {
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();

		for (ActivesBean item : itemList) {
			ContentValues cv = getActivesValue(item);
			String whereClause = CLUB_ID + "=? and " + HD_ID + "=?";
			int updateNumber = db.update(TABLE, cv, whereClause, new String[]{item.getClubID(), item.getId()});
			if (updateNumber == 0) {
				db.insert(TABLE, null, cv);
			}
		}

		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Same upsert keyed on club id and hd_id, but this one also writes the counts and flags, so it
	 * overwrites the values stored for them.
	 */
	public synchronized void saveActivite(ActiviteBean item) {
		if (item == null) {
			return;
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();

		ContentValues cv = getActivesValue(item);
		String whereClause = CLUB_ID + "=? and " + HD_ID + "=?";
		int updateNumber = db.update(TABLE, cv, whereClause, new String[]{item.getClubID(), item.getId()});
		if (updateNumber == 0) {
			db.insert(TABLE, null, cv);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Batch form of saveActivite with one shared transaction for the list.
	 */
	public synchronized void saveActivite(List<ActiviteBean> itemList) {
		if (itemList == null) {
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();

		for (ActiviteBean item : itemList) {
			ContentValues cv = getActivesValue(item);
			String whereClause = CLUB_ID + "=? and " + HD_ID + "=?";
			int updateNumber = db.update(TABLE, cv, whereClause, new String[]{item.getClubID(), item.getId()});
			if (updateNumber == 0) {
				db.insert(TABLE, null, cv);
			}
		}

		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Returns every row of the club in query order, without counts or flags; an empty clubId or a
	 * closed database gives an empty list, not null.
	 */
	public List<ActivesBean> getListActives(String clubId) {
		List<ActivesBean> list = new ArrayList<>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		if (db.isOpen() && !TextUtils.isEmpty(clubId)) {
			String selection = CLUB_ID + "=?";

			Cursor c = db.query(TABLE, null, selection, new String[]{clubId}, null, null, null);
			while (c.moveToNext()) {
				ActivesBean item = new ActivesBean();
				item.setId(c.getString(c.getColumnIndex(HD_ID)));
				item.setClubID(c.getString(c.getColumnIndex(CLUB_ID)));
				item.setPicPath(c.getString(c.getColumnIndex(PIC_PATH)));
				item.setActDetail(c.getString(c.getColumnIndex(ACT_DETAIL)));
				item.setBeginDate(c.getString(c.getColumnIndex(BEGIN_DATE)));
				item.setEndDate(c.getString(c.getColumnIndex(END_DATE)));
				item.setAddress(c.getString(c.getColumnIndex(ADDRESS)));
				item.setActName(c.getString(c.getColumnIndex(ACT_NAME)));
				item.setContact(c.getString(c.getColumnIndex(ACT_TEL)));
				list.add(item);
			}
			c.close();
		}
		return list;
	}
	/**
	 * Looks up by hd_id alone, in any club. If the same activity id is stored under two clubs, the
	 * first row the cursor returns wins; an empty id, a closed database or no match gives null.
	 */
	public ActivesBean getListActive(String id) {
		ActivesBean bean = null;
		if (!TextUtils.isEmpty(id)) {
			List<ActivesBean> list = new ArrayList<>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			if (db.isOpen()) {
				String selection = HD_ID + "=?";

				Cursor c = db.query(TABLE, null, selection, new String[]{id}, null, null, null);
				while (c.moveToNext()) {
					ActivesBean item = new ActivesBean();
					item.setId(c.getString(c.getColumnIndex(HD_ID)));
					item.setClubID(c.getString(c.getColumnIndex(CLUB_ID)));
					item.setPicPath(c.getString(c.getColumnIndex(PIC_PATH)));
					item.setActDetail(c.getString(c.getColumnIndex(ACT_DETAIL)));
					item.setBeginDate(c.getString(c.getColumnIndex(BEGIN_DATE)));
					item.setEndDate(c.getString(c.getColumnIndex(END_DATE)));
					item.setAddress(c.getString(c.getColumnIndex(ADDRESS)));
					item.setActName(c.getString(c.getColumnIndex(ACT_NAME)));
					item.setContact(c.getString(c.getColumnIndex(ACT_TEL)));
					list.add(item);
				}
				c.close();
			}
			if (list != null && list.size() > 0) {
				bean = list.get(0);
			}
		}
		return bean;
	}

	/**
	 * Same lookup by hd_id, but this one also fills the counts and flags written by the
	 * ActiviteBean save methods.
	 */
	public ActiviteBean getListActivenew(String id) {
		ActiviteBean bean = null;
		if (!TextUtils.isEmpty(id)) {
			List<ActiviteBean> list = new ArrayList<>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			if (db.isOpen()) {
				String selection = HD_ID + "=?";

				Cursor c = db.query(TABLE, null, selection, new String[]{id}, null, null, null);
				while (c.moveToNext()) {
					ActiviteBean item = new ActiviteBean();
					item.setId(c.getString(c.getColumnIndex(HD_ID)));
					item.setClubID(c.getString(c.getColumnIndex(CLUB_ID)));
					item.setPicPath(c.getString(c.getColumnIndex(PIC_PATH)));
					item.setActDetail(c.getString(c.getColumnIndex(ACT_DETAIL)));
					item.setBeginDate(c.getString(c.getColumnIndex(BEGIN_DATE)));
					item.setEndDate(c.getString(c.getColumnIndex(END_DATE)));
					item.setAddress(c.getString(c.getColumnIndex(ADDRESS)));
					item.setActName(c.getString(c.getColumnIndex(ACT_NAME)));
					item.setContact(c.getString(c.getColumnIndex(ACT_TEL)));
					item.setUpCount(c.getInt(c.getColumnIndex(ACT_UPCOUNT)));
					item.setCommentCount(c.getInt(c.getColumnIndex(ACT_COMMENTCOUNT)));
					item.setCollectCount(c.getInt(c.getColumnIndex(ACT_COLLECTCOUNT)));
					// A flag reads as true only when the stored integer is exactly 1.
					item.setIsUp(c.getInt(c.getColumnIndex(ACT_ISUP)) == 1);
					item.setIsCollect(c.getInt(c.getColumnIndex(ACT_ISCOLLECT)) == 1);
					list.add(item);
				}
				c.close();
			}
			if (list != null && list.size() > 0) {
				bean = list.get(0);
			}
		}
		return bean;
	}
}
