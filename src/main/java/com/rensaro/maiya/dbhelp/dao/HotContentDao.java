/*
 * Caches feed posts, held as GuanzhuBean, in the SQLite table hot_content through the helper
 * returned by DBSqliteHelper.getInstance. saveCircle upserts one post and saveCircleList replaces
 * the whole table; both update by circle_id first and insert when nothing matched, inside one
 * transaction. The small update methods patch counters or flags of one cached row by id and never
 * insert. The readers rebuild beans newest-first by circle_date, optionally below a time cutoff
 * and for one user, while getLatestUpdateTime and isExistCircle read at most one row. Only the two
 * save methods are synchronized, on the DAO instance.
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
 * Every query, update and delete here is keyed on CIRCLE_ID. One row per id is kept only because
 * the saves update before they insert.
 */
public class HotContentDao {
    /**
     * Shared helper from getInstance. Each method asks it for a readable or writable database per
     * call rather than holding one open.
     */
    private DBSqliteHelper dbHelper;

    //发布状态：0发布中；1：发布完成；2：发布失败
    public static final int PUBLISH_STATUS_PROCESS = 0;
    /**
     * saveCircleList stamps every row it writes FINISHED, and getLatestUpdateTime only looks at
     * FINISHED rows. Rows saved through saveCircle in PROCESS or FAILED state are skipped when
     * finding the newest time.
     */
    public static final int PUBLISH_STATUS_FINISHED = 1;
    public static final int PUBLISH_STATUS_FAILED = 2;

    //table的hot_content表
    public static final String TABLE = "hot_content";

    public static final String CIRCLE_ID = "circle_id";
    public static final String PUBLISH_STATUS = "publish_status";
    public static final String CONTENT = "circle_content";
    /**
     * Holds the bean's createTime as a long. It is the sort key for reads and the cutoff for
     * paging, and getLatestUpdateTime turns it into a Date as milliseconds.
     */
    public static final String DATE = "circle_date";
    public static final String TYPE = "circle_type";
    public static final String TIME_TYPE = "circle_time_type";
    /**
     * Stored as one text value; getCircleList rebuilds the list by splitting it on commas.
     */
    public static final String IMAGES = "circle_images";
    public static final String IMAGE_URL = "circle_image_url";
    public static final String VIDEO_URL = "circle_video_url";
    public static final String VIDEO_INFO = "circle_video_info";
    public static final String UP_COUNT = "circle_up_count";
    public static final String DOWN_COUNT = "circle_down_count";
    public static final String REPLY_COUNT = "circle_reply_count";
    /**
     * IS_UP, IS_DOWN and IS_COLLECT are written as 1 or 0 and read back with any nonzero value
     * meaning true.
     */
    public static final String IS_UP = "circle_is_up";
    public static final String IS_DOWN = "circle_is_down";
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_AVATAR = "user_avatar";
    public static final String VIDEO_LENGTH = "circle_video_length";
    public static final String VIDEO_SIZE = "circle_video_size";
    public static final String IS_COLLECT = "circle_is_collect";

    public HotContentDao(Context context) {
        dbHelper = DBSqliteHelper.getInstance(context);
    }

    /**
     * 保存到本地数据库
     *
     * @param item 主题
     */
    public synchronized void saveCircle(GuanzhuBean item) {
        // A null item writes nothing.
        if (item != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The transaction keeps the update and the possible insert as one unit, so a reader
            // never sees a half-applied upsert.
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put(CIRCLE_ID, item.getId());
            cv.put(CONTENT, item.getContent());
            cv.put(DATE, item.getCreateTime());
            cv.put(TYPE, item.getType());
            // A missing time type is stored as "0" instead of NULL, so getTimeType on a read-back
            // bean is never null for rows saved here.
            cv.put(TIME_TYPE, item.getTimeType() == null ? "0" : item.getTimeType());
            // The status is taken from the bean as-is, so a post still being published can be
            // cached as PROCESS and later overwritten.
            cv.put(PUBLISH_STATUS, item.getPublishStatus());
            cv.put(IMAGES, item.getImageUrls());
            cv.put(IMAGE_URL, item.getImageUrl());
            cv.put(VIDEO_URL, item.getVideoUrl());
            cv.put(VIDEO_INFO, item.getVideoInfo());
            cv.put(UP_COUNT, item.getUpCount());
            cv.put(DOWN_COUNT, item.getDownCount());
            cv.put(REPLY_COUNT, item.getReplyCount());
            cv.put(IS_UP, item.isUp() ? 1 : 0);//sqlite中没有boolean型，使用0为false， 非0为true
            cv.put(IS_DOWN, item.isDown() ? 1 : 0);//sqlite中没有boolean型，使用0为false， 非0为true
            // Falls back to the publisher's id when the bean has no userId, so the userId filter
            // in getCircleList can still match such posts.
            cv.put(USER_ID, item.getUserId() == null ? item.getPublishUserId() : item.getUserId());
            cv.put(USER_NAME, item.getUserName());
            cv.put(VIDEO_LENGTH, item.getVideoLength());
            cv.put(VIDEO_SIZE, item.getVideoSize());
            cv.put(USER_AVATAR, item.getUserAvatar());
            cv.put(IS_COLLECT, item.isCollect() ? 1 : 0);

            String where = CIRCLE_ID + "=?";
            // update returns the number of rows changed; 0 means no row carries this id yet. For
            // example, saving id "42" twice updates the first row in place rather than adding a
            // second.
            int updateNumber = db.update(TABLE, cv, where, new String[]{item.getId()});
            if (updateNumber == 0) {
                db.insert(TABLE, null, cv);
            }

            // Marking success before endTransaction makes it commit; without this call
            // endTransaction rolls the write back.
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * 保存到本地数据库
     *
     * @param list 主题列表
     */
    public synchronized void saveCircleList(ArrayList<GuanzhuBean> list) {
        // A null or empty list returns without touching the table, so existing cached posts
        // survive an empty refresh.
        if (list != null && !list.isEmpty()) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            // The table is emptied inside the same transaction, so afterwards it holds exactly the
            // list's posts. Any PROCESS or FAILED rows from saveCircle are dropped too.
            db.delete(TABLE, null, null);

            for (GuanzhuBean item : list) {
                ContentValues cv = new ContentValues();
                cv.put(CIRCLE_ID, item.getId());
                cv.put(CONTENT, item.getContent());
                cv.put(DATE, item.getCreateTime());
                cv.put(TYPE, item.getType());
                cv.put(TIME_TYPE, item.getTimeType() == null ? "0" : item.getTimeType());
                // Every row from a list save is marked finished, whatever the bean's own publish
                // status says.
                cv.put(PUBLISH_STATUS, PUBLISH_STATUS_FINISHED);
                cv.put(IMAGES, item.getImageUrls());
                cv.put(IMAGE_URL, item.getImageUrl());
                cv.put(VIDEO_URL, item.getVideoUrl());
                cv.put(VIDEO_INFO, item.getVideoInfo());
                cv.put(UP_COUNT, item.getUpCount());
                cv.put(DOWN_COUNT, item.getDownCount());
                cv.put(REPLY_COUNT, item.getReplyCount());
                cv.put(IS_UP, item.isUp() ? 1 : 0);//sqlite中没有boolean型，使用0为false， 非0为true
                cv.put(IS_DOWN, item.isDown() ? 1 : 0);//sqlite中没有boolean型，使用0为false， 非0为true
                cv.put(VIDEO_LENGTH, item.getVideoLength());
                cv.put(VIDEO_SIZE, item.getVideoSize());
                cv.put(USER_ID, item.getUserId() == null ? item.getPublishUserId() : item.getUserId());
                cv.put(USER_NAME, item.getUserName());
                cv.put(USER_AVATAR, item.getUserAvatar());
                cv.put(IS_COLLECT, item.isCollect() ? 1 : 0);

                String where = CIRCLE_ID + "=?";
                // Since the table was just cleared, an update only matches an earlier item in this
                // same list with the same id. Duplicates collapse into one row holding the last
                // item's values.
                int updateNumber = db.update(TABLE, cv, where, new String[]{item.getId()});
                if (updateNumber == 0) {
                    db.insert(TABLE, null, cv);
                }
            }

            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * 从本地数据库获取主题列表
     *
     * @param stime 开始时间，获取比该时间小的数据
     * @return 返回最新更新时间的主题列表
     */
    public ArrayList<GuanzhuBean> getCircleList(long stime) {
        // Passes a null userId, so no user filter is applied.
        return getCircleList(stime, null);
    }

    /**
     * 从本地数据库获取主题列表
     *
     * @param stime  开始时间，获得比这个时间小的，当为-1时，获得从最新时间开始的数据
     * @param userId 获得指定的用户的圈子
     * @return 返回最新更新时间的主题列表
     */
    public ArrayList<GuanzhuBean> getCircleList(long stime, String userId) {
        // An empty list, never null, is returned when the database is not open or nothing matches.
        ArrayList<GuanzhuBean> list = new ArrayList<GuanzhuBean>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        if (db.isOpen()) {
            String where = null;
            String[] whereArgs = null;
            // Only a positive stime adds a cutoff, and its value is written straight into the SQL
            // text. For example, 1000 gives "circle_date<1000", while 0 or -1 leaves where null
            // and reads from the newest post.
            if (stime > 0) {
                where = DATE + "<" + stime;
            }

            // The user filter is a bound parameter. It is joined with " and " only when a time
            // clause exists, so stime 1000 with user "u" gives "circle_date<1000 and user_id=?"
            // and stime -1 gives "user_id=?".
            if (userId != null && !TextUtils.isEmpty(userId)) {
                if (stime > 0) {
                    where += " and " + USER_ID + "=?";
                } else {
                    where = USER_ID + "=?";
                }
                whereArgs = new String[]{userId};
            }

            // No limit is set, so every matching row is loaded, newest first.
            Cursor c = db.query(TABLE, null, where, whereArgs, null, null, DATE + " desc");
            while (c.moveToNext()) {
                GuanzhuBean item = new GuanzhuBean();
                item.setId(c.getString(c.getColumnIndex(CIRCLE_ID)));
                item.setContent(c.getString(c.getColumnIndex(CONTENT)));
                item.setCreateTime(c.getLong(c.getColumnIndex(DATE)));
                item.setType(c.getString(c.getColumnIndex(TYPE)));
                item.setTimeType(c.getString(c.getColumnIndex(TIME_TYPE)));
                ArrayList<String> imageUrls = new ArrayList<String>();
                // A NULL or empty stored value yields an empty list rather than null. For example,
                // "a,b" becomes ["a", "b"].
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
                item.setUp(c.getInt(c.getColumnIndex(IS_UP)) == 0 ? false : true);
                item.setDown(c.getInt(c.getColumnIndex(IS_DOWN)) == 0 ? false : true);
                item.setUserId(c.getString(c.getColumnIndex(USER_ID)));
                item.setUserName(c.getString(c.getColumnIndex(USER_NAME)));
                item.setUserAvatar(c.getString(c.getColumnIndex(USER_AVATAR)));
                item.setPublishStatus(c.getInt(c.getColumnIndex(PUBLISH_STATUS)));
                item.setCollect(c.getInt(c.getColumnIndex(IS_COLLECT)) == 0 ? false : true);
                list.add(item);
            }
            // The cursor is closed after the loop to release it; an exception inside the loop
            // would skip this.
            c.close();
        }

        return list;
    }

    /**
     * 删除某个主题
     *
     * @param circleId 主题Id
     */
    public void delCircleItem(String circleId) {
        // Deleting an id that is not cached changes nothing.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(TABLE, CIRCLE_ID + "=?", new String[]{circleId});
    }

    /**
     * 更新赞的数据
     *
     * @param circleId 主题Id
     * @param upCount  赞的数量
     * @param isUp     是否顶
     */
    public void updateUpCount(String circleId, int upCount, boolean isUp) {
        // Sets the count and the user's flag together. If the post is not cached, no row changes
        // and nothing is inserted.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(UP_COUNT, upCount);
        cv.put(IS_UP, isUp ? 1 : 0);
        db.update(TABLE, cv, CIRCLE_ID + "=?", new String[]{circleId});
    }

    /**
     * 更新踩的数据
     *
     * @param circleId  主题Id
     * @param downCount 踩的数量
     * @param isDown    是否踩
     */
    public void updateDownCount(String circleId, int downCount, boolean isDown) {
        // Mirrors updateUpCount for the down count and flag; it also never inserts.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DOWN_COUNT, downCount);
        cv.put(IS_DOWN, isDown ? 1 : 0);
        db.update(TABLE, cv, CIRCLE_ID + "=?", new String[]{circleId});
    }

    /**
     * 更新赞的数据，只更新赞的数量
     *
     * @param circleId 主题Id
     * @param upCount  赞的数量
     */
    public void updateUpCountOnly(String circleId, int upCount) {
        // Only the count changes; the stored IS_UP flag keeps its value.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(UP_COUNT, upCount);
        db.update(TABLE, cv, CIRCLE_ID + "=?", new String[]{circleId});
    }

    /**
     * 更新踩的数据，只更新踩的数量
     *
     * @param circleId  主题Id
     * @param downCount 踩的数量
     */
    public void updateDownCountOnly(String circleId, int downCount) {
        // Only the count changes; the stored IS_DOWN flag keeps its value.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DOWN_COUNT, downCount);
        db.update(TABLE, cv, CIRCLE_ID + "=?", new String[]{circleId});
    }

    /**
     * 更新回复次数数据，只更回复次数
     *
     * @param circleId   主题Id
     * @param replyCount 回复次数
     */
    public void updateReplyCountOnly(String circleId, int replyCount) {
        // Only the reply count changes; a missing row is left missing.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(REPLY_COUNT, replyCount);
        db.update(TABLE, cv, CIRCLE_ID + "=?", new String[]{circleId});
    }

    /**
     * 获得更新过的最新发布的数据的时间
     *
     * @return 最新时间
     */
    public Date getLatestUpdateTime() {
        // Stays null when the database is not open or no finished row exists.
        Date latestUpdate = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            String where = PUBLISH_STATUS + "=" + PUBLISH_STATUS_FINISHED;
            // Sorting descending with limit "1" returns the row with the largest circle_date among
            // finished rows. For dates 500 and 900, the result is 900.
            Cursor c = db.query(TABLE, null, where, null, null, null, DATE + " desc", "1");
            if (c.moveToFirst()) {
                // The stored long is read as milliseconds since the epoch.
                latestUpdate = new Date(c.getLong(c.getColumnIndex(DATE)));
            }
            c.close();
        }
        return latestUpdate;
    }

    /**
     * 判断主题是否存在数据库
     *
     * @return 存在返回true，不存在返回false
     */
    public boolean isExistCircle(String circleId) {
        boolean exist = false;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            String where = CIRCLE_ID + "=?";
            // Limit "1" stops after the first match; only whether a row comes back matters.
            Cursor c = db.query(TABLE, null, where, new String[]{circleId}, null, null, DATE + " desc", "1");
            if (c.moveToFirst()) {
                exist = true;
            }
            c.close();
        }
        return exist;
    }

    /**
     * Writes 1 or 0 for the collect flag of one cached post. If the id is not cached, no row
     * changes.
     */
    public void updateCollect(String circleId, boolean isCollect) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(IS_COLLECT, isCollect ? 1 : 0);
        db.update(TABLE, cv, CIRCLE_ID + "=?", new String[]{circleId});
    }
}
