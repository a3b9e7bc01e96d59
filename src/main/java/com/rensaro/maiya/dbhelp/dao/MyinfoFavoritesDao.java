/*
 * Caches a user's favorites in a local SQLite table of four columns. saveMyFavorites upserts each
 * bean by id inside one transaction, using getMyFavoritesBeanValue for the column mapping.
 * getMyFavoritesBeans reads back every row for a userID, and delMyFavoritesBean deletes one row by
 * id.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.MyFavoritesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：收藏数据缓存
 */

public class MyinfoFavoritesDao {
    /**
     * These constants are used as ContentValues keys on write and as cursor column names on read.
     */
    public static final String  TABLE = "app_favorites";
    public static final  String  COLUMN_ID = "id";
    public static final  String  COLUMN_USERID = "userID";
    public static final  String  COLUMN_IMGURL = "imgUrl";
    public static final  String  COLUMN_CONTENT = "content";

    private DBSqliteHelper dbHelper;

    public MyinfoFavoritesDao(Context context){
        dbHelper =  DBSqliteHelper.getInstance(context);
    }

    /**
     * Maps the four stored fields; the read loop sets the same four back onto a new bean.
     */
    private ContentValues getMyFavoritesBeanValue(MyFavoritesBean item){
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID,item.getId());
        cv.put(COLUMN_USERID,item.getUserID());
        cv.put(COLUMN_IMGURL,item.getImgUrl());
        cv.put(COLUMN_CONTENT,item.getContent());

        return cv;
    }

    /**
     * 保存数据
     */
    public void saveMyFavorites(List<MyFavoritesBean> dataList) {
        // A null list does nothing. All upserts in a non-null list share a single transaction that
        // is committed once the loop finishes.
        if(dataList != null ){
            SQLiteDatabase db= dbHelper.getWritableDatabase();
            db.beginTransaction();
            for(MyFavoritesBean item: dataList){
                ContentValues cv = getMyFavoritesBeanValue(item);
                String sql = COLUMN_ID + "=?" + " ";
                // A return of 0 means no row with this id exists yet, so the row is inserted;
                // otherwise the existing row was overwritten.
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
     * 获取MyFavoritesBean数据
     */
    public List<MyFavoritesBean> getMyFavoritesBeans(String userID) {
        List<MyFavoritesBean> list = new ArrayList<MyFavoritesBean>();
        SQLiteDatabase db= dbHelper.getReadableDatabase();
        // A closed database or a null or empty userID skips the query and returns the empty list.
        if(db.isOpen() && !TextUtils.isEmpty(userID)){
            String selection =COLUMN_USERID+"=?";
            Cursor c = db.query(TABLE, null, selection, new String[]{userID}, null, null,
                    null);
            while (c.moveToNext()) {
                MyFavoritesBean item = new MyFavoritesBean();
                item.setId(c.getString(c.getColumnIndex(COLUMN_ID)));
                item.setUserID(c.getString(c.getColumnIndex(COLUMN_USERID)));
                item.setImgUrl(c.getString(c.getColumnIndex(COLUMN_IMGURL)));
                item.setContent(c.getString(c.getColumnIndex(COLUMN_CONTENT)));

                list.add(item);
            }
            c.close();
        }

        return list;
    }


    /**
     * 删除
     */
    public void delMyFavoritesBean(String id){
        SQLiteDatabase db= dbHelper.getWritableDatabase();
        // Removes only the row whose id matches. No transaction is used, and deleting an unknown
        // id changes nothing.
        db.delete(TABLE, COLUMN_ID + "=?", new String[]{id});

    }
}
