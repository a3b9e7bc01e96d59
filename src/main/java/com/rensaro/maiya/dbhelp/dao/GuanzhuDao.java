/*
 * Caches feed entries in one SQLite table reached through the shared DBSqliteHelper, mapping each
 * GuanzhuBean field to a column named by the constants below. Entries are written through
 * saveCircle for one entry or saveCircleList, which empties the table and refills it in one
 * transaction. Both write as update-then-insert keyed on circle_id. Reads rebuild beans from
 * cursor rows, either as a page of up to two rows older than a timestamp or as one entry by id.
 * Small updaters change counters and flags in place for an existing id; only the two save methods
 * are synchronized.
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

/**
 * 发现数据库
 */
public class GuanzhuDao {

    public static final String TABLE = "discovery_circle";
    public static final String CIRCLE_ID = "circle_id";
    public static final String CONTENT = "circle_content";
    public static final String DATE = "circle_date";
    public static final String TYPE = "circle_type";
    public static final String IMAGES = "circle_images";
    public static final String IMAGE_URL = "circle_image_url";
    public static final String VIDEO_URL = "circle_video_url";
    public static final String VIDEO_INFO = "circle_video_info";
    public static final String VIDEO_LENGTH = "circle_video_length";
    public static final String VIDEO_SIZE = "circle_video_size";
    public static final String UP_COUNT = "circle_up_count";
    public static final String DOWN_COUNT = "circle_down_count";
    public static final String REPLY_COUNT = "circle_reply_count";
    public static final String IS_UP = "circle_is_up";
    public static final String IS_DOWN = "circle_is_down";
    public static final String IS_COLLECT = "circle_is_collect";
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_AVATAR = "user_avatar";
    public static final String TIME_TYPE = "circle_time_type";
    public static final String PUBLISH_STATUS = "publish_status";
    /**
     * Values stored in publish_status: saveCircleList writes FINISHED for every row, saveCircle
     * keeps the bean's own value, and getLatestUpdateTime looks only at FINISHED rows.
     */
    public static final int PUBLISH_STATUS_FINISHED = 1;
    public static final int PUBLISH_STATUS_FAILED = 2;
    public static final int PUBLISH_STATUS_PROCESS = 0;
    public static final String BRAND = "brand";
    public static final String MODEL = "model";


    /**
     * Obtained from DBSqliteHelper.getInstance, so every method here opens its readable or
     * writable database through that one helper.
     */
    private DBSqliteHelper dbHelper;


    public GuanzhuDao(Context context) {
        this.dbHelper = DBSqliteHelper.getInstance(context);
    }

    /**
     * 保存一个条目
     */
    public synchronized void saveCircle(GuanzhuBean item) {
        // A null item is dropped before any database work, so no transaction is opened.
        if (item == null) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The update and the possible insert run in one transaction; if anything throws,
        // endTransaction runs without setTransactionSuccessful and both steps roll back.
        db.beginTransaction();
        try {
        ContentValues cv = new ContentValues();
        cv.put(CIRCLE_ID, item.getId());
        cv.put(CONTENT, item.getContent());
        cv.put(DATE, item.getCreateTime());
        cv.put(TYPE, item.getType());
        // A null time type is stored as the string "0" rather than as SQL NULL.
        cv.put(TIME_TYPE, item.getTimeType() == null ? "0" : item.getTimeType());
        // Unlike saveCircleList, this keeps the bean's own publish status, so a row can be stored
        // as PROCESS or FAILED.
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
        // Falls back to the publish user id, e.g. a bean with userId null and publishUserId "42"
        // is stored under "42", the value the user filter in getCircleList matches.
        cv.put(USER_ID, item.getUserId() == null ? item.getPublishUserId() : item.getUserId());
        cv.put(USER_NAME, item.getUserName());
        cv.put(VIDEO_LENGTH, item.getVideoLength());
        cv.put(VIDEO_SIZE, item.getVideoSize());
        cv.put(USER_AVATAR, item.getUserAvatar());
        cv.put(IS_COLLECT, item.isCollect() ? 1 : 0);
        cv.put(BRAND,item.getBrand());
        cv.put(MODEL,item.getModel());
        String whereClause = CIRCLE_ID + "=?";
        // Update runs first and returns the number of rows changed; only when no row has this id
        // (0) is a new row inserted, so repeated saves of one id keep a single row.
        int updateNumber = db.update(TABLE, cv, whereClause, new String[]{item.getId()});
        if (updateNumber == 0) {
            db.insert(TABLE, null, cv);
        }
        db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 保存列表
     */
    public synchronized void saveCircleList(ArrayList<GuanzhuBean> list) {
        // A null or empty list returns before the delete, so an empty result leaves the existing
        // cache untouched.
        if (list == null || list.isEmpty()) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {

        // Removes every row, including PROCESS or FAILED rows written by saveCircle, so afterwards
        // the table holds only entries from this list.
        db.delete(TABLE, null, null); //清空旧数据
        ContentValues cv;
        for (GuanzhuBean item : list) {
            cv = new ContentValues();
            cv.put(CIRCLE_ID, item.getId());
            cv.put(CONTENT, item.getContent());
            cv.put(DATE, item.getCreateTime());
            cv.put(TYPE, item.getType());
            cv.put(TIME_TYPE, item.getTimeType() == null ? "0" : item.getTimeType());
            // Every listed entry is marked FINISHED whatever status the bean carries.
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
            cv.put(USER_ID, item.getUserId() == null ? item.getPublishUserId() : item.getUserId());
            cv.put(USER_NAME, item.getUserName());
            cv.put(USER_AVATAR, item.getUserAvatar());
            cv.put(IS_COLLECT, item.isCollect() ? 1 : 0);
            cv.put(BRAND,item.getBrand());
            cv.put(MODEL,item.getModel());
            //update
            String whereClause = CIRCLE_ID + "=?";
            // The table was just emptied, so the update matches only when an earlier item in this
            // same list had the same id; the later item then overwrites it and duplicate ids
            // collapse into one row.
            int updateNumber = db.update(TABLE, cv, whereClause, new String[]{item.getId()});
            if (updateNumber == 0) {
                db.insert(TABLE, null, cv);
            }
        }

        // Marked successful only after all rows are written; an exception in the loop rolls back
        // the delete as well, restoring the previous rows.
        db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 加载话题列表
     */
    public ArrayList<GuanzhuBean> getCircleList(long stime) {
        // Passes no user, so only the time bound, if any, applies.
        return getCircleList(stime, null);
    }

    /**
     * 加载话题列表(筛选用户)
     */
    public ArrayList<GuanzhuBean> getCircleList(long stime, String userId) {
        ArrayList<GuanzhuBean> list = new ArrayList<GuanzhuBean>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // When the database is not open the empty list is returned.
        if (db.isOpen()) {
            String selection = null;
            String[] selectionArgs = null;
            // A strict less-than, so passing the time of the oldest entry already shown excludes
            // that entry and yields the next older ones; zero or negative means no time bound.
            if (stime > 0) {//时间
                selection = DATE + "<" + stime;
            }
            // A null or empty userId adds no user condition.
            if (userId != null && !TextUtils.isEmpty(userId)) {//用户
                if(stime > 0){
                    // E.g. stime 1000 and userId "7" give "circle_date<1000 and user_id=?" with
                    // args {"7"}.
                    selection = selection + " and " + USER_ID + "=?";
                }else{
                    selection = USER_ID + "=?";
                }
                selectionArgs = new String[]{userId};
            }
            // Newest first with limit "2", so each call returns at most two rows.
            Cursor c = db.query(TABLE, null, selection, selectionArgs, null, null, DATE + " desc", "2");
            while (c.moveToNext()) {
                GuanzhuBean item = new GuanzhuBean();
                item.setId(c.getString(c.getColumnIndex(CIRCLE_ID)));
                item.setContent(c.getString(c.getColumnIndex(CONTENT)));
                item.setCreateTime(c.getLong(c.getColumnIndex(DATE)));
                item.setType(c.getString(c.getColumnIndex(TYPE)));
                item.setTimeType(c.getString(c.getColumnIndex(TIME_TYPE)));
                //imageUrls
                ArrayList<String> imageUrls = new ArrayList<String>();
                // The images column is a comma-separated string, e.g. "a.jpg,b.jpg" becomes two
                // entries; null or empty gives an empty list rather than null.
                String temp = c.getString(c.getColumnIndex(IMAGES));
                if (!TextUtils.isEmpty(temp)) {
                    String[] temps = temp.split(",");
                    for (String str : temps) {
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
                item.setUp(c.getInt(c.getColumnIndex(IS_UP)) != 0);
                item.setDown(c.getInt(c.getColumnIndex(IS_DOWN)) != 0);
                item.setUserId(c.getString(c.getColumnIndex(USER_ID)));
                item.setUserName(c.getString(c.getColumnIndex(USER_NAME)));
                item.setUserAvatar(c.getString(c.getColumnIndex(USER_AVATAR)));
                // The stored status comes back as is, so entries saved by saveCircle may read as
                // PROCESS or FAILED.
                item.setPublishStatus(c.getInt(c.getColumnIndex(PUBLISH_STATUS)));
                item.setCollect(c.getInt(c.getColumnIndex(IS_COLLECT)) != 0);
                item.setBrand(c.getString(c.getColumnIndex(BRAND)));
                item.setModel(c.getString(c.getColumnIndex(MODEL)));
                list.add(item);
            }
            c.close();
        }
        return list;
    }

    /**
     * 删除
     */
    public void delCircleItem(String circleId) {
        // Deletes every row with this id; an unknown id changes nothing.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(TABLE, CIRCLE_ID + "=?", new String[]{circleId});
    }

    /**
     * Sets the up count and the up flag together; when no row has this id the update changes
     * nothing and nothing is reported.
     */
    public void updateUpCount(String circleId, int upCount, boolean isUp) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(UP_COUNT, upCount);
        cv.put(IS_UP, isUp ? 1 : 0);
        db.update(TABLE, cv, CIRCLE_ID + "=?", new String[]{circleId});
    }

    /**
     * Same as updateUpCount for the down count and down flag.
     */
    public void updateDownCount(String circleId, int downCount, boolean isDown) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DOWN_COUNT, downCount);
        cv.put(IS_DOWN, isDown ? 1 : 0);
        db.update(TABLE, cv, CIRCLE_ID + "=?", new String[]{circleId});
    }

    /**
     * Changes only the count and leaves circle_is_up as stored.
     */
    public void updateUpCountOnly(String circleId, int upCount) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(UP_COUNT, upCount);
        db.update(TABLE, cv, CIRCLE_ID + "=?", new String[]{circleId});
    }

    /**
     * Changes only the down count and leaves circle_is_down as stored.
     */
    public void updateDownCountOnly(String circleId, int downCount) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DOWN_COUNT, downCount);
        db.update(TABLE, cv, CIRCLE_ID + "=?", new String[]{circleId});
    }

    /**
     * Only the reply count changes; other columns keep their values.
     */
    public void updateReplyCountOnly(String circleId, int replyCount) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(REPLY_COUNT, replyCount);
        db.update(TABLE, cv, CIRCLE_ID + "=?", new String[]{circleId});
    }

    /**
     * Returns the newest circle_date among FINISHED rows, read as epoch milliseconds by the Date
     * constructor; null when no such row exists or the database is not open.
     */
    public Date getLatestUpdateTime() {
        Date latestUpdate = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            // The status constant is concatenated into the SQL text; only FINISHED rows count, so
            // local PROCESS or FAILED entries do not move the latest time.
            String selection = PUBLISH_STATUS + "=" + PUBLISH_STATUS_FINISHED;
            Cursor c = db.query(TABLE, null, selection, null, null, null, DATE + " desc", "1");
            if (c.moveToFirst()) {
                latestUpdate = new Date(c.getLong(c.getColumnIndex(DATE)));
            }
            c.close();
        }
        return latestUpdate;
    }

    /**
     * True when at least one row has this id; the query stops at one row.
     */
    public boolean isExistCircle(String circleId) {
        boolean exist = false;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            String selection = CIRCLE_ID + "=?";
            Cursor c = db.query(TABLE, null, selection, new String[]{circleId}, null, null, DATE + " desc", "1");
            if (c.moveToFirst()) {
                exist = true;
            }
            c.close();
        }
        return exist;
    }

    /**
     * update收藏
     */
    public void updateCollect(String circleId, boolean isCollect) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(IS_COLLECT, isCollect ? 1 : 0);
        db.update(TABLE, cv, CIRCLE_ID + "=?", new String[]{circleId});
    }

    /**
     * 加载话题项
     */
    public GuanzhuBean getCircleById(String circleId){
        // A fresh bean is returned even when no row matches or the database is not open, so
        // callers get an empty bean rather than null.
        GuanzhuBean item = new GuanzhuBean();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            String selection = CIRCLE_ID+"=?";
            // String.valueOf turns a null id into the text "null", which is then matched against
            // circle_id like any other id.
            Cursor c = db.query(TABLE, null, selection, new String[]{String.valueOf(circleId)}, null, null, null, null);
            // Each matching row overwrites the same bean, so if several rows shared the id the
            // last one read would win.
            while (c.moveToNext()) {
                item.setId(c.getString(c.getColumnIndex(CIRCLE_ID)));
                item.setContent(c.getString(c.getColumnIndex(CONTENT)));
                item.setCreateTime(c.getLong(c.getColumnIndex(DATE)));
                item.setType(c.getString(c.getColumnIndex(TYPE)));
                item.setTimeType(c.getString(c.getColumnIndex(TIME_TYPE)));
                //imageUrls
                ArrayList<String> imageUrls = new ArrayList<String>();
                String temp = c.getString(c.getColumnIndex(IMAGES));
                if (!TextUtils.isEmpty(temp)) {
                    String[] temps = temp.split(",");
                    for (String str : temps) {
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
                item.setUp(c.getInt(c.getColumnIndex(IS_UP)) != 0);
                item.setDown(c.getInt(c.getColumnIndex(IS_DOWN)) != 0);
                item.setUserId(c.getString(c.getColumnIndex(USER_ID)));
                item.setUserName(c.getString(c.getColumnIndex(USER_NAME)));
                item.setUserAvatar(c.getString(c.getColumnIndex(USER_AVATAR)));
                item.setPublishStatus(c.getInt(c.getColumnIndex(PUBLISH_STATUS)));
                item.setCollect(c.getInt(c.getColumnIndex(IS_COLLECT)) != 0);
                item.setBrand(c.getString(c.getColumnIndex(BRAND)));
                item.setModel(c.getString(c.getColumnIndex(MODEL)));
            }
            c.close();
        }
        return item;
    }

}
