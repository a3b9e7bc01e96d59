/*
 * Caches "hot user" records in the SQLite table hotuser, keyed by COLUMN_ID, through the shared
 * DBSqliteHelper. Both save methods upsert (update by id, insert when nothing matched) inside a
 * transaction and are synchronized on the DAO. Null fields are stored as empty strings, and each
 * user's circle list is stored as Gson JSON in one text column. getHotuser and listHotuser rebuild
 * beans from rows and parse that JSON back into HotUserContent lists with the same Gson instance.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.HotuserBean;

import java.util.ArrayList;
import java.util.List;

public class HotuserDao {
    private DBSqliteHelper dbHelper;

    //table的hotuser表
    public static final String TABLE_NAME = "hotuser";

    /**
     * A null id is stored as "", so every bean without an id shares one row; each save of such a
     * bean overwrites the last.
     */
    public static final String COLUMN_ID = "id";//接口取得客户唯一Id
    public static final String COLUMN_ACCOUNT = "account";
    public static final String COLUMN_NICKNAME = "nickname";
    public static final String COLUMN_SIGN = "sign";
    public static final String COLUMN_AVATAR = "avatar";
    /**
     * The followed value is kept as text and returned as a String.
     */
    public static final String COLUMN_FORLOW = "followed";
    /**
     * Holds the user's circle list as a JSON array written by gson.toJson.
     */
    public static final String COLUMN_CIRCLELIST = "circleList";

    /**
     * One Gson instance, created in the constructor, serves both writing and parsing the
     * circle-list JSON.
     */
    private Gson gson;

    public HotuserDao(Context context) {
        dbHelper = DBSqliteHelper.getInstance(context);
        gson = new Gson();
    }

    /**
     * 保存到本地数据库
     *
     */
    public synchronized void saveListHotuser(List<HotuserBean> items) {
        // Nothing is deleted first, so a list save merges into the table. Users missing from the
        // list keep their old rows.
        if (items != null && !items.isEmpty()) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            ContentValues cv ;
            for (HotuserBean item : items) {
                cv = new ContentValues();
                cv.put(COLUMN_ID, item.getId()==null?"":item.getId());
                cv.put(COLUMN_ACCOUNT, item.getAccount()==null?"":item.getAccount());
                cv.put(COLUMN_NICKNAME, item.getNickname()==null?"":item.getNickname());
                cv.put(COLUMN_SIGN, item.getSign()==null?"":item.getSign());
                cv.put(COLUMN_AVATAR, item.getAvatar()==null?"":item.getAvatar());
                cv.put(COLUMN_FORLOW, item.getFollowed()==null?"":item.getFollowed());
                // A null list is stored as "", not JSON. That value is non-null, so the readers
                // still hand it to gson.fromJson; only a SQL NULL skips parsing.
                cv.put(COLUMN_CIRCLELIST, item.getCircleList()==null?"":gson.toJson(item.getCircleList()));
                String where = COLUMN_ID + "=?";
                // The id argument gets the same "" substitution as the stored value, so the update
                // finds the row the insert would create.
                int updateNumber = db.update(TABLE_NAME, cv, where, new String[]{item.getId()==null?"":item.getId()});
                if (updateNumber == 0) {
                    db.insert(TABLE_NAME, null, cv);
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();

        }
    }

    /**
     * 保存到本地数据库
     *
     */
    public synchronized void saveHotuser(HotuserBean item) {
        if (item != null ) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put(COLUMN_ID, item.getId()==null?"":item.getId());
            cv.put(COLUMN_ACCOUNT, item.getAccount()==null?"":item.getAccount());
            cv.put(COLUMN_NICKNAME, item.getNickname()==null?"":item.getNickname());
            cv.put(COLUMN_SIGN, item.getSign()==null?"":item.getSign());
            cv.put(COLUMN_AVATAR, item.getAvatar()==null?"":item.getAvatar());
            cv.put(COLUMN_FORLOW, item.getFollowed()==null?"":item.getFollowed());
            cv.put(COLUMN_CIRCLELIST, item.getCircleList()==null?"":gson.toJson(item.getCircleList()));

            String where = COLUMN_ID + "=?";
            int updateNumber = db.update(TABLE_NAME, cv, where, new String[]{item.getId()==null?"":item.getId()});
            if (updateNumber == 0) {
                db.insert(TABLE_NAME, null, cv);
            }

            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * Reads the matching rows into a list but returns only the first, or null when the id is not
     * cached.
     */
    public HotuserBean getHotuser(String id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql="select * from "+ TABLE_NAME;
        sql+= " where "+ COLUMN_ID +" = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{id});
        List<HotuserBean> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            HotuserBean bean = new HotuserBean();
            bean.setId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
            bean.setAccount(cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNT)));
            bean.setNickname(cursor.getString(cursor.getColumnIndex(COLUMN_NICKNAME)));
            bean.setSign(cursor.getString(cursor.getColumnIndex(COLUMN_SIGN)));
            bean.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_AVATAR)));
            bean.setFollowed(cursor.getString(cursor.getColumnIndex(COLUMN_FORLOW)));
            String json=cursor.getString(cursor.getColumnIndex(COLUMN_CIRCLELIST));
            if (json!=null){
                // The TypeToken subclass carries the generic List<HotUserContent> type, so Gson
                // builds HotUserContent elements rather than untyped maps.
                List<HotuserBean.HotUserContent> hotUserContents=gson.fromJson(json, new TypeToken<List<HotuserBean.HotUserContent>>(){}.getType());
                bean.setCircleList(hotUserContents);
            }
            result.add(bean);
        }
        cursor.close();
        return result!=null && result.size()>0?result.get(0):null;
    }

    /**
     * Returns every cached user in no defined order, since the query has no ORDER BY; an empty
     * table gives an empty list.
     */
    public List<HotuserBean> listHotuser() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql="select * from "+ TABLE_NAME;
        Cursor cursor = db.rawQuery(sql, null);
        List<HotuserBean> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            HotuserBean bean = new HotuserBean();
            bean.setId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
            bean.setAccount(cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNT)));
            bean.setNickname(cursor.getString(cursor.getColumnIndex(COLUMN_NICKNAME)));
            bean.setSign(cursor.getString(cursor.getColumnIndex(COLUMN_SIGN)));
            bean.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_AVATAR)));
            bean.setFollowed(cursor.getString(cursor.getColumnIndex(COLUMN_FORLOW)));
            String json=cursor.getString(cursor.getColumnIndex(COLUMN_CIRCLELIST));
            if (json!=null){
                List<HotuserBean.HotUserContent> hotUserContents=gson.fromJson(json, new TypeToken<List<HotuserBean.HotUserContent>>(){}.getType());
                bean.setCircleList(hotUserContents);
            }
            result.add(bean);
        }
        cursor.close();
        return result;
    }

}
