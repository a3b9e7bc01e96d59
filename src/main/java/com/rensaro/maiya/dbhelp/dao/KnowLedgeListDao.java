/*
 * Caches knowledge articles in the knowledge_list table and rebuilds them as KnowLedgeBean
 * objects. The two save methods write the same column mapping and upsert by id inside a
 * transaction: they update a matching row or insert a new one. The readers return the whole table,
 * a first page ordered by the createdate column, or a single article by id, and each maps columns
 * back to bean fields the same way. Changing a column means touching both save methods and all
 * three readers.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.KnowLedgeBean;

import java.util.ArrayList;
import java.util.List;

public class KnowLedgeListDao {

	public static final String TABLE = "knowledge_list";
	public static final String KNOWLEDGE_ID = "id";
	public static final String KNOWLEDGE_TITLE = "title";
	public static final String KNOWLEDGE_CONTENTS = "contents";
	public static final String KNOWLEDGE_TYPENAME = "typename";
	public static final String KNOWLEDGE_TYPEIMGURL = "typeimgurl";
	/**
	 * Counts are stored as integers, and counts that are null on the bean are saved as 0.
	 */
	public static final String KNOWLEDGE_UPCOUNT = "upcount";
	//评论数量
	public static final String KNOWLEDGE_COMMENTCOUNT = "commentcount";
	//收藏数量
	public static final String KNOWLEDGE_COLLECTCOUNT = "collectcount";
	/**
	 * Flags are stored as 1 or 0 and read back as true only when the stored value is 1.
	 */
	public static final String KNOWLEDGE_ISUP = "isup";
	public static final String KNOWLEDGE_ISCOLLECT = "iscollect";
	public static final String KNOWLEDGE_CONTENTTYPE = "contenttype";
	//创建时间
	public static final String KNOWLEDGE_CREATEDATE = "createdate";

	private DBSqliteHelper dbHelper;

	public KnowLedgeListDao(Context context) {
		dbHelper = DBSqliteHelper.getInstance(context);
	}

	/**
	 * Upserts one article keyed by id. A null item is ignored and no transaction is opened.
	 */
	public synchronized void saveKnowLedge(KnowLedgeBean item) {
		if (item != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			ContentValues cv = new ContentValues();
			cv.put(KNOWLEDGE_ID,item.getId());
			cv.put(KNOWLEDGE_TITLE,item.getTitle());
			cv.put(KNOWLEDGE_CONTENTS,item.getContents());
			cv.put(KNOWLEDGE_TYPENAME,item.getTypeName());
			cv.put(KNOWLEDGE_TYPEIMGURL,item.getTypeimgUrl());
			// Null counts become 0, so a bean saved without an up count reads back with 0 rather
			// than null.
			cv.put(KNOWLEDGE_UPCOUNT,item.getUpCount()==null?0:item.getUpCount());
			cv.put(KNOWLEDGE_COMMENTCOUNT,item.getCommentCount()==null?0:item.getCommentCount());
			cv.put(KNOWLEDGE_COLLECTCOUNT,item.getCollectCount()==null?0:item.getCollectCount());
			// The nullable Boolean is tested for null before unboxing, so null and false both
			// store 0 and only true stores 1. A bean whose flag was null therefore reads back as
			// false.
			cv.put(KNOWLEDGE_ISUP,item.getIsUp()==null?0:item.getIsUp()?1:0);
			cv.put(KNOWLEDGE_ISCOLLECT,item.getIsCollect()==null?0:item.getIsCollect()?1:0);
			cv.put(KNOWLEDGE_CONTENTTYPE,item.getContenttype());
			// The createdate column receives the image url, as in saveKnowLedgeList.
			cv.put(KNOWLEDGE_CREATEDATE,item.getImgurl());
			String whereClause = KNOWLEDGE_ID + "=? ";
			int updateNumber = db.update(TABLE, cv, whereClause,
					new String[] {item.getId() });
			if (updateNumber == 0) {
				db.insert(TABLE, null, cv);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}
	/**
	 * Upserts each item of the list by id inside one transaction, so the batch is committed
	 * together. Rows already in the table that are absent from the list stay untouched. A null or
	 * empty list does nothing.
	 */
	public synchronized void saveKnowLedgeList(List<KnowLedgeBean> list) {
		if (list != null&&!list.isEmpty()) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			for (KnowLedgeBean item:list) {
				ContentValues cv = new ContentValues();
				cv.put(KNOWLEDGE_ID,item.getId());
				cv.put(KNOWLEDGE_TITLE,item.getTitle());
				cv.put(KNOWLEDGE_CONTENTS,item.getContents());
				cv.put(KNOWLEDGE_TYPENAME,item.getTypeName());
				cv.put(KNOWLEDGE_TYPEIMGURL,item.getTypeimgUrl());
				cv.put(KNOWLEDGE_UPCOUNT,item.getUpCount()==null?0:item.getUpCount());
				cv.put(KNOWLEDGE_COMMENTCOUNT,item.getCommentCount()==null?0:item.getCommentCount());
				cv.put(KNOWLEDGE_COLLECTCOUNT,item.getCollectCount()==null?0:item.getCollectCount());
				cv.put(KNOWLEDGE_ISUP,item.getIsUp()==null?0:item.getIsUp()?1:0);
				cv.put(KNOWLEDGE_ISCOLLECT,item.getIsCollect()==null?0:item.getIsCollect()?1:0);
				cv.put(KNOWLEDGE_CONTENTTYPE,item.getContenttype());
				cv.put(KNOWLEDGE_CREATEDATE,item.getImgurl());
				String whereClause = KNOWLEDGE_ID + "=? ";
				int updateNumber = db.update(TABLE, cv, whereClause,
						new String[] { item.getId() });
				if (updateNumber == 0) {
					db.insert(TABLE, null, cv);
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * Returns every cached article. No ORDER BY is given, so rows come in whatever order SQLite
	 * yields. The result is empty when the table is empty or the database is not open.
	 */
	public List<KnowLedgeBean> getKnowLedgeList() {
		List<KnowLedgeBean> list = new ArrayList<KnowLedgeBean>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor c = db.query(TABLE, null, null, null, null, null, null);
			while (c.moveToNext()) {
				KnowLedgeBean item = new KnowLedgeBean();
				item.setId(c.getString(c.getColumnIndex(KNOWLEDGE_ID)));
				item.setTitle(c.getString(c.getColumnIndex(KNOWLEDGE_TITLE)));
				item.setContents(c.getString(c.getColumnIndex(KNOWLEDGE_CONTENTS)));
				item.setTypeName(c.getString(c.getColumnIndex(KNOWLEDGE_TYPENAME)));
				item.setTypeimgUrl(c.getString(c.getColumnIndex(KNOWLEDGE_TYPEIMGURL)));
				item.setUpCount(c.getInt(c.getColumnIndex(KNOWLEDGE_UPCOUNT)));
				item.setCommentCount(c.getInt(c.getColumnIndex(KNOWLEDGE_COMMENTCOUNT)));
				item.setCollectCount(c.getInt(c.getColumnIndex(KNOWLEDGE_COLLECTCOUNT)));
				item.setIsUp(c.getInt(c.getColumnIndex(KNOWLEDGE_ISUP))==1);
				item.setIsCollect(c.getInt(c.getColumnIndex(KNOWLEDGE_ISCOLLECT))==1);
				item.setContenttype(c.getString(c.getColumnIndex(KNOWLEDGE_CONTENTTYPE)));
				item.setImgurl(c.getString(c.getColumnIndex(KNOWLEDGE_CREATEDATE)));
				if (item.getCommentUserList()!=null) {

				}
				list.add(item);
			}
			c.close();
		}
		return list;
	}

	/**
	 *  分页查询数据时间排序
	 */
	public List<KnowLedgeBean> getFirstPageKnowLedgeList(int pageSize) {
		List<KnowLedgeBean> list = new ArrayList<KnowLedgeBean>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			// The limit is passed as pageSize followed by a space, for example "20 ", so at most
			// pageSize rows come back, sorted descending on the createdate column.
			Cursor c = db.query(TABLE, null, null, null, null, null, KNOWLEDGE_CREATEDATE+" desc", pageSize+" ");
			while (c.moveToNext()) {
				KnowLedgeBean item = new KnowLedgeBean();
				item.setId(c.getString(c.getColumnIndex(KNOWLEDGE_ID)));
				item.setTitle(c.getString(c.getColumnIndex(KNOWLEDGE_TITLE)));
				item.setContents(c.getString(c.getColumnIndex(KNOWLEDGE_CONTENTS)));
				item.setTypeName(c.getString(c.getColumnIndex(KNOWLEDGE_TYPENAME)));
				item.setTypeimgUrl(c.getString(c.getColumnIndex(KNOWLEDGE_TYPEIMGURL)));
				item.setUpCount(c.getInt(c.getColumnIndex(KNOWLEDGE_UPCOUNT)));
				item.setCommentCount(c.getInt(c.getColumnIndex(KNOWLEDGE_COMMENTCOUNT)));
				item.setCollectCount(c.getInt(c.getColumnIndex(KNOWLEDGE_COLLECTCOUNT)));
				item.setIsUp(c.getInt(c.getColumnIndex(KNOWLEDGE_ISUP))==1);
				item.setIsCollect(c.getInt(c.getColumnIndex(KNOWLEDGE_ISCOLLECT))==1);
				item.setContenttype(c.getString(c.getColumnIndex(KNOWLEDGE_CONTENTTYPE)));
				// The image url is read back from the createdate column, matching where both save
				// methods write it.
				item.setImgurl(c.getString(c.getColumnIndex(KNOWLEDGE_CREATEDATE)));
				list.add(item);
			}
			c.close();
		}
		return list;
	}

	/**
	 * Looks up one article by id and returns the first matching row, or null when none matches or
	 * the database is not open. String.valueOf turns a null id into the text "null", which is then
	 * used as the bound value.
	 */
	public KnowLedgeBean  getKnowLedge(String id) {
		List<KnowLedgeBean> list = new ArrayList<KnowLedgeBean>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			String selection = KNOWLEDGE_ID+ "=?";
			Cursor c = db.query(TABLE, null, selection, new String[] { String.valueOf(id) }, null, null,null);
			while (c.moveToNext()) {
				KnowLedgeBean item = new KnowLedgeBean();
				item.setId(c.getString(c.getColumnIndex(KNOWLEDGE_ID)));
				item.setTitle(c.getString(c.getColumnIndex(KNOWLEDGE_TITLE)));
				item.setContents(c.getString(c.getColumnIndex(KNOWLEDGE_CONTENTS)));
				item.setTypeName(c.getString(c.getColumnIndex(KNOWLEDGE_TYPENAME)));
				item.setTypeimgUrl(c.getString(c.getColumnIndex(KNOWLEDGE_TYPEIMGURL)));
				item.setUpCount(c.getInt(c.getColumnIndex(KNOWLEDGE_UPCOUNT)));
				item.setCommentCount(c.getInt(c.getColumnIndex(KNOWLEDGE_COMMENTCOUNT)));
				item.setCollectCount(c.getInt(c.getColumnIndex(KNOWLEDGE_COLLECTCOUNT)));
				item.setIsUp(c.getInt(c.getColumnIndex(KNOWLEDGE_ISUP))==1);
				item.setIsCollect(c.getInt(c.getColumnIndex(KNOWLEDGE_ISCOLLECT))==1);
				item.setContenttype(c.getString(c.getColumnIndex(KNOWLEDGE_CONTENTTYPE)));
				item.setImgurl(c.getString(c.getColumnIndex(KNOWLEDGE_CREATEDATE)));
				list.add(item);
			}
			c.close();
		}
		// Only the first row is kept. The upsert in both save methods never adds a second row for
		// an id that is already stored.
		return list!=null&&list.size()>0?list.get(0):null;
	}

}
