/*
 * Caches square feed posts (GuanzhuBean objects) in a local SQLite table, one row per post keyed
 * by its circle id. Posts enter through saveCircle, which upserts one post, or saveCircleList,
 * which replaces the whole table with a new batch. Small update methods then patch the like,
 * dislike, reply and collect fields of an existing row. Reads map rows back to beans field by
 * field, as a newest-first list with an optional time bound and user filter, as a single post by
 * id, or as only the newest finished post's time. Only the two save methods are synchronized and
 * wrapped in a transaction; every other method writes or reads directly.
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
 * 广场动态存储数据库
 */
public class GuangchangDao {
    /**
     * Obtained once in the constructor and used by every method to open its readable or writable
     * database.
     */
    private DBSqliteHelper dbHelper;
    /**
     * Name of the one table that every query, update, insert and delete in this class targets.
     */
    public static final String TABLE = "discovery_circle_gc";

    /**
     * Column names shared by both save methods and both row mappers; a column added here must be
     * written in saveCircle and saveCircleList and read in getCircleList and getCircleById, or it
     * is lost on the round trip.
     */
    public static final String CIRCLE_ID = "circle_id";
    public static final String CONTENT = "circle_content";
    public static final String DATE = "circle_date";
    public static final String TYPE = "circle_type";
    public static final String TIME_TYPE = "circle_time_type";
    public static final String IMAGES = "circle_images";
    public static final String IMAGE_URL = "circle_image_url";
    public static final String VIDEO_URL = "circle_video_url";
    public static final String VIDEO_INFO = "circle_video_info";
    public static final String UP_COUNT = "circle_up_count";
    public static final String DOWN_COUNT = "circle_down_count";
    public static final String REPLY_COUNT = "circle_reply_count";
    public static final String IS_UP = "circle_is_up";
    public static final String IS_DOWN = "circle_is_down";
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_AVATAR = "user_avatar";
    /**
     * Holds one of the PUBLISH_STATUS_* values declared at the bottom of the class;
     * getLatestUpdateTime filters on it.
     */
    public static final String PUBLISH_STATUS = "publish_status";
    public static final String IS_COLLECT = "circle_is_collect";
    public static final String VIDEO_LENGTH = "circle_video_length";
    public static final String VIDEO_SIZE = "circle_video_size";
    public static final String BRAND = "brand";
    public static final String MODEL = "model";

    public GuangchangDao(Context context) {
        dbHelper = DBSqliteHelper.getInstance(context);
    }

    /**
     * 保存单条圈子问候信息
     *
     * @param item
     */
    public synchronized void saveCircle(GuanzhuBean item) {
        // A null item is ignored; no database is opened and nothing is written.
        if (item != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The update and the fallback insert share one transaction, so a failure between them
            // leaves no partly written row.
            db.beginTransaction();
            try {
            ContentValues cv = new ContentValues();
            cv.put(CIRCLE_ID, item.getId());
            cv.put(CONTENT, item.getContent());
            cv.put(DATE, item.getCreateTime());
            cv.put(TYPE, item.getType());
            // A missing time type is stored as the string "0", so this path never writes null to
            // that column.
            cv.put(TIME_TYPE, (item.getTimeType() == null ? "0" : item.getTimeType()));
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
            // The stored user id prefers getUserId and falls back to getPublishUserId when that is
            // null; reading back only calls setUserId, so the publisher id is not restored as a
            // separate field.
            cv.put(USER_ID, item.getUserId() == null ? item.getPublishUserId() : item.getUserId());
            cv.put(USER_NAME, item.getUserName());
            cv.put(VIDEO_LENGTH, item.getVideoLength());
            cv.put(VIDEO_SIZE, item.getVideoSize());
            cv.put(USER_AVATAR, item.getUserAvatar());
            cv.put(IS_COLLECT, item.isCollect() ? 1 : 0);
            cv.put(BRAND, item.getBrand());
            cv.put(MODEL, item.getModel());
            String whereClause = CIRCLE_ID + "=?";
            // Update-then-insert upsert: if a row with this id exists, all its columns are
            // overwritten; otherwise update returns 0 and a new row is inserted.
            int updateNumber = db.update(TABLE, cv, whereClause, new String[]{item.getId()});
            if (updateNumber == 0) {
                db.insert(TABLE, null, cv);
            }
            // Without this mark, endTransaction in the finally block rolls the write back.
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 保存圈子问候信息列表
     *
     * @param list
     */
    public synchronized void saveCircleList(ArrayList<GuanzhuBean> list) {
        // A null or empty list returns early, so the existing cached rows are kept rather than
        // cleared.
        if (list != null && !list.isEmpty()) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The delete and every insert share one transaction: if any item throws,
            // endTransaction rolls everything back, including the delete, and the old rows remain.
            db.beginTransaction();
            try {
            // 将问候信息表删除 再重新添加
            db.delete(TABLE, null, null);
            for (GuanzhuBean item : list) {
                ContentValues cv = new ContentValues();
                cv.put(CIRCLE_ID, item.getId());
                cv.put(CONTENT, item.getContent());
                cv.put(DATE, item.getCreateTime());
                cv.put(TYPE, item.getType());
                cv.put(TIME_TYPE, (item.getTimeType() == null ? "0" : item.getTimeType()));
                // Unlike saveCircle, every post in the list is stored as PUBLISH_STATUS_FINISHED
                // whatever the bean's own status. All of them therefore count for
                // getLatestUpdateTime.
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
                cv.put(BRAND, item.getBrand());
                cv.put(MODEL, item.getModel());
                String whereClause = CIRCLE_ID + "=?";
                // Because the table was just emptied, this update matches only when an earlier
                // item in the same list had the same id. For example, ids [a, b, a] leave two
                // rows, with a holding the later item's values.
                int updateNumber = db.update(TABLE, cv, whereClause, new String[]{item.getId()});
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

    /**
     * 获取圈子问候列表信息
     *
     * @param stime 截止时间，只返回早于该时间的动态
     */
    public ArrayList<GuanzhuBean> getCircleList(long stime) {
        // Passing null as the user id means no user filter, so only the time bound applies.
        return getCircleList(stime, null);
    }

    /**
     * 获取圈子问候列表信息
     *
     * @param stime 截止时间，只返回早于该时间的动态
     * @param userId 用户id，为空时不按用户筛选
     */
    public ArrayList<GuanzhuBean> getCircleList(long stime, String userId) {
        // Always returned non-null; it stays empty if the database is not open or no row matches.
        ArrayList<GuanzhuBean> list = new ArrayList<GuanzhuBean>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            String selection = null;
            String[] selectionArgs = null;
            // The time bound is concatenated as a number; zero or a negative stime means no upper
            // bound.
            if (stime > 0) {
                selection = DATE + "<" + stime;
            }
            // Example: stime=1000 and userId "u7" give selection "circle_date<1000 and user_id=?"
            // with args ["u7"]. Stime=0 with "u7" gives "user_id=?". Stime=0 with an empty userId
            // leaves selection null, so all rows are returned.
            if (userId != null && !TextUtils.isEmpty(userId)) {
                selectionArgs = new String[]{userId};
                if (stime > 0) {
                    selection += " and " + USER_ID + "=?";
                } else {
                    selection = USER_ID + "=?";
                }
            }
            // Newest first. The bound is strictly less than stime, so posts whose time equals
            // stime are excluded and only older ones come back.
            Cursor c = db.query(TABLE, null, selection, selectionArgs, null, null,
                    DATE + " desc");
            while (c.moveToNext()) {
                GuanzhuBean item = new GuanzhuBean();
                item.setId(c.getString(c.getColumnIndex(CIRCLE_ID)));
                item.setContent(c.getString(c.getColumnIndex(CONTENT)));
                item.setCreateTime(c.getLong(c.getColumnIndex(DATE)));
                item.setType(c.getString(c.getColumnIndex(TYPE)));
                item.setTimeType(c.getString(c.getColumnIndex(TIME_TYPE)));
                ArrayList<String> imageUrls = new ArrayList<String>();
                String temp = c.getString(c.getColumnIndex(IMAGES));
                // The images column is split on commas into a list. Null or empty gives an empty
                // list rather than null, "a,b" gives [a, b], and String.split drops trailing empty
                // pieces, so "a,b," also gives [a, b].
                if (!TextUtils.isEmpty(temp)) {
                    String[] temps = temp.split(",");
                    for (String url : temps) {
                        imageUrls.add(url);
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
                // Any nonzero stored value reads as true, which matches the 1 or 0 written by the
                // save methods for each boolean column.
                item.setUp(c.getInt(c.getColumnIndex(IS_UP)) == 0 ? false : true);
                item.setDown(c.getInt(c.getColumnIndex(IS_DOWN)) == 0 ? false : true);
                item.setUserId(c.getString(c.getColumnIndex(USER_ID)));
                item.setUserName(c.getString(c.getColumnIndex(USER_NAME)));
                item.setUserAvatar(c.getString(c.getColumnIndex(USER_AVATAR)));
                item.setPublishStatus(c.getInt(c.getColumnIndex(PUBLISH_STATUS)));
                item.setCollect(c.getInt(c.getColumnIndex(IS_COLLECT)) == 0 ? false : true);
                item.setBrand(c.getString(c.getColumnIndex(BRAND)));
                item.setModel(c.getString(c.getColumnIndex(MODEL)));
                list.add(item);
            }
            c.close();
        }
        return list;
    }

    /**
     * 根据id删除对应的动态数据
     *
     * @param circleId 动态id
     */
    public void delCircleItem(String circleId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deletes every row with this id; an unknown id deletes nothing and raises no error.
        db.delete(TABLE, CIRCLE_ID + "=?", new String[]{circleId});
    }

    /**
     * 点赞 更新点赞状态和点赞数量
     *
     * @param circleId  动态id
     * @param upCount   点赞数量
     * @param isUp      是否已点赞
     */
    public void updateUpCount(String circleId, int upCount, boolean isUp) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(UP_COUNT, upCount);
        cv.put(IS_UP, isUp ? 1 : 0);
        // Patches only the count and the flag on an existing row. If no row matches, nothing is
        // inserted and the change is lost until the post is saved again.
        db.update(TABLE, cv, CIRCLE_ID + "=?", new String[]{circleId});
    }

    /**
     * 踩 更新踩状态和踩数量
     *
     * @param circleId  动态id
     * @param downCount 踩数量
     * @param isDown    是否已踩
     */
    public void updateDownCount(String circleId, int downCount, boolean isDown) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DOWN_COUNT, downCount);
        cv.put(IS_DOWN, isDown ? 1 : 0);
        // Same pattern as updateUpCount, applied to the dislike count and flag.
        db.update(TABLE, cv, CIRCLE_ID + "=?", new String[]{circleId});
    }

    /**
     * 点赞 只更新点赞数量
     *
     * @param circleId  动态id
     * @param upCount   点赞数量
     */
    public void updateUpCountOnly(String circleId, int upCount) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(UP_COUNT, upCount);
        // Leaves IS_UP as stored and changes only the count; a missing row means no effect.
        db.update(TABLE, cv, CIRCLE_ID + "=?", new String[]{circleId});
    }

    /**
     * 踩 只更新踩数量
     *
     * @param circleId  动态id
     * @param downCount 踩数量
     */
    public void updateDownCountOnly(String circleId, int downCount) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DOWN_COUNT, downCount);
        // Leaves IS_DOWN as stored and changes only the count; a missing row means no effect.
        db.update(TABLE, cv, CIRCLE_ID + "=?", new String[]{circleId});
    }

    /**
     * 评论 只更新评论数量
     *
     * @param circleId   动态id
     * @param replyCount 评论数量
     */
    public void updateReplyCountOnly(String circleId, int replyCount) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(REPLY_COUNT, replyCount);
        // Reply count only; no transaction, and zero matched rows pass silently.
        db.update(TABLE, cv, CIRCLE_ID + "=?", new String[]{circleId});
    }

    /**
     * 获取广场最新更新时间
     *
     * @return 已发布动态中最新的时间，没有时返回null
     */
    public Date getLatestUpdateTime() {
        Date latestUpdate = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            // The literal 1 equals PUBLISH_STATUS_FINISHED, so in-progress (0) and failed (2)
            // posts never supply the latest time.
            String selection = PUBLISH_STATUS + "=1";
            Cursor c = db.query(TABLE, null, selection, null, null, null,
                    DATE + " desc", "1");
            if (c.moveToFirst()) {
                // The stored creation time goes to Date(long), which reads it as milliseconds
                // since the epoch.
                latestUpdate = new Date(c.getLong(c.getColumnIndex(DATE)));
            }
            c.close();
        }
        return latestUpdate;
    }

    /**
     * 判断广场是否存在对应的动态数据
     *
     * @param circleId 动态id
     * @return 存在返回true，不存在返回false
     */
    public boolean isExistCircle(String circleId) {
        boolean exist = false;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            String selection = CIRCLE_ID + "=?";
            // Only presence matters: limit "1" stops at the first match, and no column value is
            // read.
            Cursor c = db.query(TABLE, null, selection,
                    new String[]{circleId}, null, null,
                    DATE + " desc", "1");
            if (c.moveToFirst()) {
                exist = true;
            }
            c.close();
        }
        return exist;
    }

    // 更新收藏状态
    public void updateCollect(String circleId, boolean isCollect) {
        // Writes 1 or 0 to the collect column of an existing row; with no matching row nothing
        // changes and no error is raised.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(IS_COLLECT, isCollect ? 1 : 0);
        db.update(TABLE, cv, CIRCLE_ID + "=?", new String[]{circleId});
    }

    /**
     * 根据id获取动态
     *
     * @param circleId 动态id
     */
    public GuanzhuBean getCircleById(String circleId) {
        GuanzhuBean item = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            String selection = CIRCLE_ID + "=?";
            // String.valueOf on a null id yields the text "null", so a null id looks for a row
            // whose id is that literal text instead of failing.
            Cursor c = db.query(TABLE, null, selection, new String[]{String.valueOf(circleId)}, null, null, null, null);
            // Only the first matching row is mapped, and no match returns null. This mapping
            // duplicates the one in getCircleList, so both must change together.
            if (c.moveToFirst()) {
                item = new GuanzhuBean();
                item.setId(c.getString(c.getColumnIndex(CIRCLE_ID)));
                item.setContent(c.getString(c.getColumnIndex(CONTENT)));
                item.setCreateTime(c.getLong(c.getColumnIndex(DATE)));
                item.setType(c.getString(c.getColumnIndex(TYPE)));
                item.setTimeType(c.getString(c.getColumnIndex(TIME_TYPE)));
                ArrayList<String> imageUrls = new ArrayList<String>();
                String temp = c.getString(c.getColumnIndex(IMAGES));
                if (!TextUtils.isEmpty(temp)) {
                    String[] temps = temp.split(",");
                    for (String url : temps) {
                        imageUrls.add(url);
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
                item.setUp(c.getInt(c.getColumnIndex(IS_UP)) == 0 ? false : true);
                item.setDown(c.getInt(c.getColumnIndex(IS_DOWN)) == 0 ? false : true);
                item.setUserId(c.getString(c.getColumnIndex(USER_ID)));
                item.setUserName(c.getString(c.getColumnIndex(USER_NAME)));
                item.setUserAvatar(c.getString(c.getColumnIndex(USER_AVATAR)));
                item.setPublishStatus(c.getInt(c.getColumnIndex(PUBLISH_STATUS)));
                item.setCollect(c.getInt(c.getColumnIndex(IS_COLLECT)) == 0 ? false : true);
                item.setBrand(c.getString(c.getColumnIndex(BRAND)));
                item.setModel(c.getString(c.getColumnIndex(MODEL)));
            }
            c.close();
        }
        return item;
    }

    // 发布状态
    public final static int PUBLISH_STATUS_PROCESS = 0;
    public final static int PUBLISH_STATUS_FINISHED = 1;
    public final static int PUBLISH_STATUS_FAILED = 2;
}
