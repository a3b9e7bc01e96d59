/*
 * Caches the user's published photo posts in a local SQLite table keyed by id, through the shared
 * DBSqliteHelper. saveMyPhoto maps each bean with getMyPhotoValue and updates by id, inserting
 * only when no row matched. getMyPhotoBeans rebuilds the beans for one userID from a cursor.
 * delMyPhotoBean removes a single row by id.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.MyPhotoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：我的发布的图文数据缓存
 */

public class MyPhotoDao {
    /**
     * The column constants serve as the write keys in getMyPhotoValue and the read names in
     * getMyPhotoBeans; "signature1" is the stored name of the signature field.
     */
    public static final String  TABLE = "app_myphoto";//表名
    public static final  String  COLUMN_ID = "id";
    public static final  String  COLUMN_USERID = "userID";
    public static final  String  COLUMN_LIKENUM = "likeNum";
    public static final  String  COLUMN_COMMENTNUM = "commentNum";
    public static final  String  COLUMN_FANSNUM = "fansNum";
    public static final  String  COLUMN_AVATAR = "avatar";
    public static final  String  COLUMN_SEX = "sex";
    public static final  String  COLUMN_SIGNATURE = "signature1";
    public static final  String  COLUMN_CLUBID = "clubID";
    public static final  String  COLUMN_IMAGEURL = "imageUrl";

    /**
     * Helper shared through DBSqliteHelper.getInstance, not owned by this DAO.
     */
    private DBSqliteHelper dbHelper;

    public MyPhotoDao(Context context){
        dbHelper =  DBSqliteHelper.getInstance(context);
    }

    /**
     * Maps all ten fields. The three counters are written here and read back with getInt in
     * getMyPhotoBeans.
     */
    private ContentValues getMyPhotoValue(MyPhotoBean item){
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID,item.getId());
        cv.put(COLUMN_USERID,item.getUserID());
        cv.put(COLUMN_LIKENUM,item.getLikeNum());
        cv.put(COLUMN_COMMENTNUM,item.getCommentNum());
        cv.put(COLUMN_FANSNUM,item.getFansNum());
        cv.put(COLUMN_AVATAR,item.getAvatar());
        cv.put(COLUMN_SEX,item.getSex());
        cv.put(COLUMN_SIGNATURE,item.getSignature());
        cv.put(COLUMN_CLUBID,item.getClubID());
        cv.put(COLUMN_IMAGEURL,item.getImageUrl());

        return cv;
    }

    /**
     * 保存数据
     */
    public void saveMyPhoto(List<MyPhotoBean> dataList) {
        // A null list is skipped. Otherwise all rows are written in one transaction that commits
        // after the loop.
        if(dataList != null ){
            SQLiteDatabase db= dbHelper.getWritableDatabase();
            db.beginTransaction();
            for(MyPhotoBean item: dataList){
                ContentValues cv = getMyPhotoValue(item);
                String sql = COLUMN_ID + "=?" + " ";
                // Update by id first. A return of 0 means no stored row had that id, so the row is
                // inserted; a return of 1 means it was overwritten in place.
                int updateNumber = db.update(TABLE, cv, sql, new String[]{item
                        .getId()});
                if (updateNumber == 0) {
                    db.insert(TABLE, null, cv);
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }


    /**
     * 获取MyPhotoBean数据
     */
    public List<MyPhotoBean> getMyPhotoBeans(String userID) {
        List<MyPhotoBean> list = new ArrayList<MyPhotoBean>();
        SQLiteDatabase db= dbHelper.getReadableDatabase();
        // No query runs when the database is closed or userID is null or empty, and the result is
        // then an empty list.
        if(db.isOpen() && !TextUtils.isEmpty(userID)){
            String selection =COLUMN_USERID+"=?";
            Cursor c = db.query(TABLE, null, selection, new String[]{userID}, null, null,
                    null);
            while (c.moveToNext()) {
                MyPhotoBean item = new MyPhotoBean();
                item.setId(c.getString(c.getColumnIndex(COLUMN_ID)));
                item.setUserID(c.getString(c.getColumnIndex(COLUMN_USERID)));
                // The like, comment and fan counts come back as ints; the other fields are read as
                // strings.
                item.setLikeNum(c.getInt(c.getColumnIndex(COLUMN_LIKENUM)));
                item.setCommentNum(c.getInt(c.getColumnIndex(COLUMN_COMMENTNUM)));
                item.setFansNum(c.getInt(c.getColumnIndex(COLUMN_FANSNUM)));
                item.setAvatar(c.getString(c.getColumnIndex(COLUMN_AVATAR)));
                item.setSex(c.getString(c.getColumnIndex(COLUMN_SEX)));
                item.setSignature(c.getString(c.getColumnIndex(COLUMN_SIGNATURE)));
                item.setClubID(c.getString(c.getColumnIndex(COLUMN_CLUBID)));
                item.setImageUrl(c.getString(c.getColumnIndex(COLUMN_IMAGEURL)));

                list.add(item);
            }
            c.close();
        }

        return list;
    }


    /**
     * 删除
     */
    public void delMyPhotoBean(String id){
        // Deletes outside any transaction. An id that matches nothing removes no rows, and the
        // returned count is not used.
        SQLiteDatabase db= dbHelper.getWritableDatabase();
        db.delete(TABLE, COLUMN_ID + "=?", new String[]{id});

    }
}
