/*
 * Caches cabinet records in the local SQLite table cabinets and reads them back as CabinetsBean
 * objects. Both save methods upsert through getCabinetsValue. They update the row that matches the
 * bean's club id and distrinct id, and insert only when no row matched, so that pair acts as the
 * logical key. Readers look rows up by club id, by club id plus distrinct id, or by the hd_id
 * column, and rebuild each bean column by column. Every instance gets its database from
 * DBSqliteHelper.getInstance, and only the two writers are synchronized, per instance.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.CabinetsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 存柜数据
 * 别名：cabinets
 */
public class CabinetsDao {

	public static final String TABLE = "cabinets";

	// Table columns
	public static final String SP_ID = "hd_id";
	public static final String PIC_PATH = "pic_path";
	public static final String CLUB_ID = "club_id";
	public static final String DISTRINCT_NAME = "distrinct_name";
	public static final String DISTRINCT_ID = "distrinct_id";
	public static final String FREE_COU = "free_cou";
	/**
	 * Column sp_okinfo holds the bean's ordered-district description: it is written from
	 * getOrderedDistDesc and read back through setOrderedDistDesc.
	 */
	public static final String SP_ONINFO = "sp_okinfo";
	public static final String ORDERED = "ordered";
	
	private DBSqliteHelper dbHelper;

	public CabinetsDao(Context context) {
		dbHelper = DBSqliteHelper.getInstance(context);
	}

	/**
	 * Upserts one cabinet inside a transaction: it updates by club id and distrinct id first, and
	 * inserts only when the update touched no row. Because the update runs first, saving the same
	 * pair twice leaves one row with the latest values. A null item does nothing.
	 */
	public synchronized void saveCabinets(CabinetsBean item) {
		if (item != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			ContentValues cv = getCabinetsValue(item);

			String whereClause = "club_id=? and distrinct_id=?";
			int updateNumber = db.update(TABLE, cv, whereClause,
					new String[] { item.getClubID(),item.getDistrinctID() });
			if (updateNumber == 0) {
				db.insert(TABLE, null, cv);
			}

			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * Maps every bean field onto its column, hd_id included, so an update overwrites all eight
	 * columns of the matched row, not only the fields that changed.
	 */
	private ContentValues getCabinetsValue(CabinetsBean item) {
		ContentValues cv = new ContentValues();
		cv.put(PIC_PATH, item.getPicPath());
		cv.put(CLUB_ID, item.getClubID());
		cv.put(DISTRINCT_NAME, item.getDistrinctName());
		cv.put(DISTRINCT_ID, item.getDistrinctID());
		cv.put(FREE_COU, item.getFreeCou());
		cv.put(SP_ONINFO, item.getOrderedDistDesc());
		cv.put(ORDERED, item.getOrdered());
		cv.put(SP_ID, item.getId());
		return cv;
	}
	
	/**
	 * Batch form of the single-item upsert, with every item in one transaction so the rows commit
	 * together. Two items with the same club id and distrinct id end as one row holding the later
	 * item's values. A null list does nothing, and an empty list commits an empty transaction.
	 */
	public synchronized void saveCabinets(List<CabinetsBean> itemList) {
		if (itemList != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			for (CabinetsBean item : itemList) {
				ContentValues cv = getCabinetsValue(item);

				String whereClause = "club_id=? and distrinct_id=?";
				int updateNumber = db.update(TABLE, cv, whereClause,
						new String[] { item.getClubID(),item.getDistrinctID() });
				if (updateNumber == 0) {
					db.insert(TABLE, null, cv);
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}
	
	/**
	 * Returns every cabinet of one club in query order. The list is empty when clubId is null or
	 * empty, or when the database is not open.
	 */
	public List<CabinetsBean> getListCabinets(String clubId) {
		List<CabinetsBean> list = new ArrayList<CabinetsBean>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen() && !TextUtils.isEmpty(clubId)) {
			
			String selection = CLUB_ID+"=?";
			
			Cursor c = db.query(TABLE, null, selection, new String[] { clubId }, null, null, null);
			while (c.moveToNext()) {
				CabinetsBean item = new CabinetsBean();
				item.setId(c.getString(c.getColumnIndex(SP_ID)));
				item.setClubID(c.getString(c.getColumnIndex(CLUB_ID)));
				item.setPicPath(c.getString(c.getColumnIndex(PIC_PATH)));
				item.setDistrinctName(c.getString(c.getColumnIndex(DISTRINCT_NAME)));
				item.setDistrinctID(c.getString(c.getColumnIndex(DISTRINCT_ID)));
				item.setFreeCou(c.getInt(c.getColumnIndex(FREE_COU)));
				item.setOrderedDistDesc(c.getString(c.getColumnIndex(SP_ONINFO)));
				item.setOrdered(c.getInt(c.getColumnIndex(ORDERED)));;
				list.add(item);
			}
			c.close();
		}
		return list;
	}

	/**
	 * Returns the first row that matches both ids. It returns null when either id is null or
	 * empty, or when no row matches. Rows written through saveCabinets are unique per
	 * club/district pair, so only one such row can match.
	 */
	public CabinetsBean getCabinets(String clubId,String distID) {
		List<CabinetsBean> result = new ArrayList<CabinetsBean>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			if(TextUtils.isEmpty(distID) || TextUtils.isEmpty(clubId)) return null;
			
			String selection = CLUB_ID+"=? and "+DISTRINCT_ID+"=?";
			
			Cursor c = db.query(TABLE, null, selection, new String[] { clubId, distID }, null, null, null);
			while (c.moveToNext()) {
				CabinetsBean item = new CabinetsBean();
				item.setId(c.getString(c.getColumnIndex(SP_ID)));
				item.setClubID(c.getString(c.getColumnIndex(CLUB_ID)));
				item.setPicPath(c.getString(c.getColumnIndex(PIC_PATH)));
				item.setDistrinctName(c.getString(c.getColumnIndex(DISTRINCT_NAME)));
				item.setDistrinctID(c.getString(c.getColumnIndex(DISTRINCT_ID)));
				item.setFreeCou(c.getInt(c.getColumnIndex(FREE_COU)));
				item.setOrderedDistDesc(c.getString(c.getColumnIndex(SP_ONINFO)));
				item.setOrdered(c.getInt(c.getColumnIndex(ORDERED)));;
				result.add(item);
			}
			c.close();
		}
		// An empty result, whether from no match or from a closed database, becomes a null return
		// rather than an empty bean.
		if (result == null || result.size() <= 0)
			return null;
		return result.get(0);
	}
	
	/**
	 * Looks a cabinet up by hd_id instead of the club/district pair. It never returns null: an
	 * empty id, a closed database or no match all yield a fresh CabinetsBean with no fields set,
	 * so callers must inspect its fields.
	 */
	public CabinetsBean getCabinets(String id) {
		CabinetsBean item = new CabinetsBean();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			
			if(TextUtils.isEmpty(id)) return item;
			
			String selection = SP_ID+"=?";
			
			Cursor c = db.query(TABLE, null, selection, new String[] { id }, null, null, null);
			// Only the first matching row is read, and further rows with the same hd_id are
			// ignored.
			if (c.moveToFirst()) {
				item.setId(c.getString(c.getColumnIndex(SP_ID)));
				item.setClubID(c.getString(c.getColumnIndex(CLUB_ID)));
				item.setPicPath(c.getString(c.getColumnIndex(PIC_PATH)));
				item.setDistrinctName(c.getString(c.getColumnIndex(DISTRINCT_NAME)));
				item.setDistrinctID(c.getString(c.getColumnIndex(DISTRINCT_ID)));
				item.setFreeCou(c.getInt(c.getColumnIndex(FREE_COU)));
				item.setOrderedDistDesc(c.getString(c.getColumnIndex(SP_ONINFO)));
				item.setOrdered(c.getInt(c.getColumnIndex(ORDERED)));;
			}
			c.close();
		}
		return item;
	}
	
}
