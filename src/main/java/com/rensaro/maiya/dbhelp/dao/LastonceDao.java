/*
 * Caches feed posts in the SQLite table discovery_circle_last, reached through the helper set up
 * in the constructor. Posts go in one at a time with saveCircle or as a full replacement with
 * saveCircleList; both write every column and upsert by circle id. Reads rebuild GuanzhuBean
 * objects column by column, either as a date-descending list filtered by time and user or as a
 * single post by id. Small update methods change counters or flags on an existing row and never
 * insert one. The save methods are synchronized on the DAO instance, so only calls through the
 * same instance are serialized.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.GuanzhuBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LastonceDao {

	/**
	 * Obtained once in the constructor and shared by every method; each call asks it for a
	 * readable or writable database.
	 */
	private DBSqliteHelper dbHelper;
	
	public static final String TABLE = "discovery_circle_last";
	
	public static final String CIRCLE_ID = "circle_id";
	
	public static final String CONTENT = "circle_content";
	
	public static final String DATE = "circle_date";
	
	public static final String TYPE = "circle_type";
	
	public static final String IMAGES = "circle_images";
	
	public static final String IMAGE_URL = "circle_image_url";
	
	public static final String VIDEO_URL = "circle_video_url";
	
	public static final String UP_COUNT = "circle_up_count";
	
	public static final String DOWN_COUNT = "circle_down_count";
	
	public static final String REPLY_COUNT = "circle_reply_count";
	
	public static final String IS_UP = "circle_is_up";
	
	public static final String IS_DOWN = "circle_is_down";

	public static final String USER_ID = "user_id";
	
	public static final String USER_NAME = "user_name";
	
	public static final String USER_AVATAR = "user_avatar";
	
	public static final String VIDEO_INFO = "circle_video_info";
	
	/**
	 * Holds one of the PUBLISH_STATUS_* values below; getLatestUpdateTime only considers rows
	 * whose value is PUBLISH_STATUS_FINISHED.
	 */
	public static final String PUBLISH_STATUS = "publish_status";
	
	public static final String VIDEO_LENGTH="circle_video_length";
	
	public static final String VIDEO_SIZE="circle_video_size";
	
	public static final String TIME_TYPE = "circle_time_type";
	
	public static final String IS_COLLECT="circle_is_collect";
	
	public static final String BRAND = "brand";

	public static final String MODEL = "model";

	/**
	 * saveCircleList stamps every row it writes with this value, whatever status the bean carries.
	 */
	public static final int PUBLISH_STATUS_FINISHED = 1;
	
	public static final int PUBLISH_STATUS_PROCESS = 0;
	
	public static final int PUBLISH_STATUS_FAILED = 2;
	
	public LastonceDao(Context context) {
		dbHelper = DBSqliteHelper.getInstance(context);
	}

	/**
	 * Upserts one post: it tries an UPDATE keyed on circle_id and falls back to INSERT when no row
	 * matched. Both steps run in one transaction, so a failure between them leaves the table
	 * unchanged. A null item is ignored.
	 */
	public synchronized void saveCircle(GuanzhuBean item) {

		if (item != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			try {
			ContentValues cv = new ContentValues();
			cv.put(CIRCLE_ID, item.getId());
			cv.put(CONTENT, item.getContent());
			cv.put(DATE, item.getCreateTime());
			cv.put(TYPE, item.getType());
			// A missing time type is stored as the string "0", so rows read back never carry a
			// null here from this path.
			cv.put(TIME_TYPE, item.getTimeType() == null?"0":item.getTimeType());
			cv.put(PUBLISH_STATUS, item.getPublishStatus());
			cv.put(IMAGES, item.getImageUrls());
			cv.put(IMAGE_URL, item.getImageUrl());
			cv.put(VIDEO_URL, item.getVideoUrl());
			cv.put(VIDEO_INFO, item.getVideoInfo());
			cv.put(UP_COUNT, item.getUpCount());
			cv.put(DOWN_COUNT, item.getDownCount());
			cv.put(REPLY_COUNT, item.getReplyCount());
			cv.put(IS_UP, item.isUp() ? 1 : 0);
			cv.put(IS_DOWN, item.isDown() ? 1 : 0);
			// The owner column prefers getUserId and uses getPublishUserId only when that is null,
			// so the user filter in getCircleList matches whichever of the two was present.
			cv.put(USER_ID, item.getUserId() == null?item.getPublishUserId():item.getUserId());
			cv.put(USER_NAME, item.getUserName());
			cv.put(VIDEO_LENGTH, item.getVideoLength());
			cv.put(VIDEO_SIZE, item.getVideoSize());
			cv.put(USER_AVATAR, item.getUserAvatar());
			cv.put(IS_COLLECT, item.isCollect()?1:0);
			cv.put(BRAND, item.getBrand());
			cv.put(MODEL, item.getModel());
			String whereClause = CIRCLE_ID + "=?";
			int updateNumber = db.update(TABLE, cv, whereClause, new String[] { item.getId() });
			// Zero rows updated means the id is new. An existing row is overwritten in full,
			// including the publish status taken from the bean.
			if (updateNumber == 0) {
				db.insert(TABLE, null, cv);
			}
			// Without this call, endTransaction in the finally block rolls back both the update
			// and the insert.
			db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} 
	}
	
	
	/**
	 * Replaces the whole cache with the given list in one transaction: the table is cleared first
	 * and then each item is upserted. A null or empty list returns before the delete, so it never
	 * empties the cache.
	 */
	public synchronized void saveCircleList(List<GuanzhuBean> list) {

		if (list != null&& !list.isEmpty()) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			try {
			// Because the table starts empty, the first item with a given id is inserted. A later
			// item with the same id updates that row, so the last duplicate wins. For example, ids
			// [a, b, a] leave two rows, with row a holding the third item's values.
			db.delete(TABLE, null, null);
		
			for (GuanzhuBean item : list) {
				ContentValues cv = new ContentValues();
				cv.put(CIRCLE_ID, item.getId());
				cv.put(CONTENT, item.getContent());
				cv.put(DATE, item.getCreateTime());
				cv.put(TYPE, item.getType());
				cv.put(TIME_TYPE, item.getTimeType() == null?"0":item.getTimeType());
				// List saves are marked finished regardless of the bean, which makes them
				// candidates for getLatestUpdateTime.
				cv.put(PUBLISH_STATUS, PUBLISH_STATUS_FINISHED);
				cv.put(IMAGES, item.getImageUrls());
				cv.put(IMAGE_URL, item.getImageUrl());
				cv.put(VIDEO_URL, item.getVideoUrl());
				cv.put(VIDEO_INFO, item.getVideoInfo());
				cv.put(UP_COUNT, item.getUpCount());
				cv.put(DOWN_COUNT, item.getDownCount());
				cv.put(REPLY_COUNT, item.getReplyCount());
				cv.put(IS_UP, item.isUp() ? 1 : 0);
				cv.put(IS_DOWN, item.isDown() ? 1 : 0);
				cv.put(VIDEO_LENGTH, item.getVideoLength());
				cv.put(VIDEO_SIZE, item.getVideoSize());
				cv.put(USER_ID, item.getUserId() == null?item.getPublishUserId():item.getUserId());
				cv.put(USER_NAME, item.getUserName());
				cv.put(USER_AVATAR, item.getUserAvatar());
				cv.put(IS_COLLECT,item.isCollect()?1:0);
				cv.put(BRAND, item.getBrand());
				cv.put(MODEL, item.getModel());
				String whereClause = CIRCLE_ID + "=?";
				int updateNumber = db.update(TABLE, cv, whereClause, new String[] { item.getId() });
				if (updateNumber == 0) {
					db.insert(TABLE, null, cv);
				}
				
			}
			
			db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} 
	}

	public ArrayList<GuanzhuBean> getCircleList(long stime) {
		return getCircleList(stime, null);
	}
	
	/**
	 * Same query as getCircleList, but the rows go into a HashSet. Order is lost, and duplicates
	 * collapse only as far as GuanzhuBean's equals and hashCode define them.
	 */
	public Set<GuanzhuBean> getCircleSet(long stime, String userId){
		List<GuanzhuBean> tempList = getCircleList(stime, userId);
		
		Set<GuanzhuBean> result = new HashSet<GuanzhuBean>();
		
		for(GuanzhuBean bean : tempList){
			result.add(bean);
		}
		
		return result;
		
	}
	
	/**
	 * Builds an optional filter and returns all matching posts, newest first. With stime 1000 and
	 * userId "u1" the selection becomes "circle_date<1000 and user_id=?" with args ["u1"]. With
	 * stime 0 and userId "u1" it is "user_id=?". With stime 0 and an empty userId there is no
	 * filter and every row is returned. If the database is not open, the result is an empty list.
	 */
	public ArrayList<GuanzhuBean> getCircleList(long stime,String userId) {
		ArrayList<GuanzhuBean> list = new ArrayList<GuanzhuBean>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			String selection = null;
			String[] selectionArgs = null;
			// Only a positive stime adds the date bound, which is strict, so a post created
			// exactly at stime is excluded. This lets the caller page backwards by passing the
			// oldest date already shown.
			if(stime > 0){
				selection = DATE + "<"+stime;
			}
			if(userId != null && !TextUtils.isEmpty(userId)){
				selectionArgs = new String[]{userId};
				if(stime > 0){
					selection = selection + " and " + USER_ID + "=?";
				}else {
					selection = USER_ID + "=?";
				}
			}
			// Passing null as the column list selects every column, which every getColumnIndex
			// call below relies on.
			Cursor c = db.query(TABLE, null, selection, selectionArgs, null, null,
					DATE + " desc");// 降序
			while (c.moveToNext()) {
				GuanzhuBean item = new GuanzhuBean();
				item.setId(c.getString(c.getColumnIndex(CIRCLE_ID)));
				item.setContent(c.getString(c.getColumnIndex(CONTENT)));
				item.setCreateTime(c.getLong(c.getColumnIndex(DATE)));
				item.setType(c.getString(c.getColumnIndex(TYPE)));
				item.setTimeType(c.getString(c.getColumnIndex(TIME_TYPE)));
				ArrayList<String> imageUrls = new ArrayList<String>();
				// The image column is read back as a comma-separated string and split into a list.
				// A null or empty value gives an empty list, not null.
				String temp = c.getString(c.getColumnIndex(IMAGES));
				if(!TextUtils.isEmpty(temp)){
					String[] temps = temp.split(",");
					for(String str:temps){
						imageUrls.add(str);
					}
				}
				item.setImageUrls(imageUrls);
				item.setImageUrl(c.getString(c.getColumnIndex(IMAGE_URL)));
				item.setVideoUrl(c.getString(c.getColumnIndex(VIDEO_URL)));
				item.setVideoInfo(c.getString(c.getColumnIndex(VIDEO_INFO)));
				item.setUpCount(c.getInt(c.getColumnIndex(UP_COUNT)));
				item.setVideoLength(c.getString(c.getColumnIndex(VIDEO_LENGTH)));
				item.setVideoSize(c.getString(c.getColumnIndex(VIDEO_SIZE)));
				item.setDownCount(c.getInt(c.getColumnIndex(DOWN_COUNT)));
				item.setReplyCount(c.getInt(c.getColumnIndex(REPLY_COUNT)));
				// Any nonzero stored value reads as true; the save methods only write 1 or 0.
				item.setUp(c.getInt(c.getColumnIndex(IS_UP)) == 0 ? false
						: true);
				item.setDown(c.getInt(c.getColumnIndex(IS_DOWN)) == 0 ? false
						: true);
				item.setUserId(c.getString(c.getColumnIndex(USER_ID)));
				item.setUserName(c.getString(c.getColumnIndex(USER_NAME)));
				item.setUserAvatar(c.getString(c.getColumnIndex(USER_AVATAR)));
				item.setPublishStatus(c.getInt(c.getColumnIndex(PUBLISH_STATUS)));
				item.setCollect(c.getInt(c.getColumnIndex(IS_COLLECT)) == 0 ? false:true);
				item.setBrand(c.getString(c.getColumnIndex(BRAND)));
				item.setModel(c.getString(c.getColumnIndex(MODEL)));
				list.add(item);
			}
			c.close();
		} 
		return list;
	}
	
	/**
	 * Removes the row with this id; an id with no row changes nothing.
	 */
	public void delCircleItem(String circleId){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete(TABLE,CIRCLE_ID + "=?",new String[]{
			circleId
		});
	}

	/**
	 * Sets the up counter and flag together on an existing row. If the id is not cached, no row
	 * changes and nothing is inserted.
	 */
	public void updateUpCount(String circleId, int upCount,boolean isUp){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(UP_COUNT, upCount);
		cv.put(IS_UP, isUp?1:0);
		db.update(TABLE, cv, CIRCLE_ID+"=?", new String[]{circleId});
	}

	public void updateDownCount(String circleId, int downCount,boolean isDown){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(DOWN_COUNT, downCount);
		cv.put(IS_DOWN,isDown?1:0);
		db.update(TABLE, cv, CIRCLE_ID+"=?", new String[]{circleId});
	}
	
	/**
	 * Like updateUpCount but leaves the is-up flag as it was.
	 */
	public void updateUpCountOnly(String circleId, int upCount){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(UP_COUNT, upCount);
		db.update(TABLE, cv, CIRCLE_ID+"=?", new String[]{circleId});
	}

	public void updateDownCountOnly(String circleId, int downCount){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(DOWN_COUNT, downCount);
		db.update(TABLE, cv, CIRCLE_ID+"=?", new String[]{circleId});
	}
	
	public void updateReplyCountOnly(String circleId, int replyCount){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(REPLY_COUNT, replyCount);
		db.update(TABLE, cv, CIRCLE_ID+"=?", new String[]{circleId});
	}
	
	/**
	 * Returns the creation time of the newest finished post, or null when the table has no
	 * finished rows or the database is not open. The stored date is passed to Date(long), so it is
	 * treated as milliseconds since the epoch.
	 */
	public Date getLatestUpdateTime(){
		Date latestUpdate = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if(db.isOpen()){
			String selection = PUBLISH_STATUS + "=" +PUBLISH_STATUS_FINISHED;
			// Sorting by date descending with limit "1" leaves at most the newest row.
			Cursor c = db.query(TABLE, null, selection, null, null, null, DATE+" desc", "1");//降序
			if(c.moveToFirst()){
				latestUpdate = new Date(c.getLong(c.getColumnIndex(DATE)));
			}
			c.close();
		}
		return latestUpdate;
	}
	
	/**
	 * True when at least one row has this id; the limit of 1 stops after the first match.
	 */
	public boolean isExistCircle(String circleId){
		boolean exist = false;
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if(db.isOpen()){
			String selection = CIRCLE_ID + "=?";
			Cursor c = db.query(TABLE, null, selection, new String[]{circleId}, null, null, DATE+" desc", "1");//降序
			if(c.moveToFirst()){
				exist = true;
			}
			c.close();
		}
		return exist;
	}
	
	public void updateCollect(String circleId,boolean isCollect){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(IS_COLLECT, isCollect?1:0);
		db.update(TABLE, cv, CIRCLE_ID+"=?", new String[]{circleId});
	}
	
	/**
	 * Returns the post with this id, or null when no row matches or the database is not open. Only
	 * the first matching row is used.
	 */
	public GuanzhuBean getCircleById(String circleId){
		GuanzhuBean item = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if(db.isOpen()){
			String selection = CIRCLE_ID + "=?";
			// String.valueOf turns a null id into the text "null", so a null argument just looks
			// up that literal value.
			Cursor c = db.query(TABLE, null, selection, new String[]{String.valueOf(circleId)}, null, null, null, null);
			if(c.moveToFirst()){
					item = new GuanzhuBean();
					item.setId(c.getString(c.getColumnIndex(CIRCLE_ID)));
					item.setContent(c.getString(c.getColumnIndex(CONTENT)));
					item.setCreateTime(c.getLong(c.getColumnIndex(DATE)));
					item.setType(c.getString(c.getColumnIndex(TYPE)));
					item.setTimeType(c.getString(c.getColumnIndex(TIME_TYPE)));
					ArrayList<String> imageUrls = new ArrayList<String>();
					String temp = c.getString(c.getColumnIndex(IMAGES));
					if(!TextUtils.isEmpty(temp)){
						String[] temps = temp.split(",");
						for(String str:temps){
							imageUrls.add(str);
						}
					}
					item.setImageUrls(imageUrls);
					item.setImageUrl(c.getString(c.getColumnIndex(IMAGE_URL)));
					item.setVideoUrl(c.getString(c.getColumnIndex(VIDEO_URL)));
					item.setVideoInfo(c.getString(c.getColumnIndex(VIDEO_INFO)));
					item.setUpCount(c.getInt(c.getColumnIndex(UP_COUNT)));
					item.setVideoLength(c.getString(c.getColumnIndex(VIDEO_LENGTH)));
					item.setVideoSize(c.getString(c.getColumnIndex(VIDEO_SIZE)));
					item.setDownCount(c.getInt(c.getColumnIndex(DOWN_COUNT)));
					item.setReplyCount(c.getInt(c.getColumnIndex(REPLY_COUNT)));
					item.setUp(c.getInt(c.getColumnIndex(IS_UP)) == 0 ? false:true);
					item.setDown(c.getInt(c.getColumnIndex(IS_DOWN)) == 0 ? false:true);
					item.setUserId(c.getString(c.getColumnIndex(USER_ID)));
					item.setUserName(c.getString(c.getColumnIndex(USER_NAME)));
					item.setUserAvatar(c.getString(c.getColumnIndex(USER_AVATAR)));
					item.setPublishStatus(c.getInt(c.getColumnIndex(PUBLISH_STATUS)));
					item.setCollect(c.getInt(c.getColumnIndex(IS_COLLECT))==0?false:true);
					item.setBrand(c.getString(c.getColumnIndex(BRAND)));
					item.setModel(c.getString(c.getColumnIndex(MODEL)));
			}
			c.close();
		}
		return item;
	}
	
}
