/*
 * Caches membership-card records in a local SQLite table through the shared DBSqliteHelper. Every
 * write maps a bean to ContentValues with getMyCardNumberBeanValue, then runs an update matched on
 * id and inserts only when no row changed, so saving an id that already exists overwrites its row
 * instead of adding another. Reads filter on userID and rebuild each bean column by column from
 * the cursor. getMyCardNumberBean keeps only the first matching row, and deleteAll empties the
 * table for every user.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.MyCardNumberBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：我的会籍卡数据缓存
 */

public class MyCardNumberDao {
    /**
     * The table name and the column constants below are the same strings used for ContentValues
     * keys on write and for getColumnIndex on read, so renaming one changes both paths at once;
     * note the signature field is stored under "signature1".
     */
    public static final String  TABLE = "app_mycardNumber";
    public static final  String  COLUMN_ID = "id";
    public static final  String  COLUMN_USERID = "userID";
    public static final  String  COLUMN_CLUBID = "clubID";
    public static final  String  COLUMN_CLUBCARDNUM = "clubCardNum";
    public static final  String  COLUMN_CREATEDATE = "createDate";
    public static final  String  COLUMN_DELDATE = "delDate";
    public static final  String  COLUMN_DELETED = "deleted";
    public static final  String  COLUMN_VALIDTIME = "validTime";
    public static final  String  COLUMN_AVATAR = "avatar";
    public static final  String  COLUMN_SIGNATURE = "signature1";

    /**
     * Obtained from DBSqliteHelper.getInstance, so every DAO built from a Context works against
     * that helper's database rather than opening its own.
     */
    private DBSqliteHelper dbHelper;

    public MyCardNumberDao(Context context){
        dbHelper =  DBSqliteHelper.getInstance(context);
    }

    /**
     * Builds one row image with all ten columns. The read methods fetch the same ten names, so a
     * field added here must also be set in both cursor loops or it will be written but never read
     * back.
     */
    private ContentValues getMyCardNumberBeanValue(MyCardNumberBean item){
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID,item.getId());
        cv.put(COLUMN_USERID,item.getUserID());
        cv.put(COLUMN_CLUBID,item.getClubID());
        cv.put(COLUMN_CLUBCARDNUM,item.getClubCardNum());
        cv.put(COLUMN_CREATEDATE,item.getCreateDate());
        cv.put(COLUMN_DELDATE,item.getDelDate());
        cv.put(COLUMN_DELETED,item.getDeleted());
        cv.put(COLUMN_VALIDTIME,item.getValidTime());
        cv.put(COLUMN_AVATAR,item.getAvatar());
        cv.put(COLUMN_SIGNATURE,item.getSignature());

        return cv;
    }

    /**
     * 保存数据
     */
    public void saveMyCardNumbers(List<MyCardNumberBean> dataList) {
        // A null list does nothing. An empty list still opens a transaction and commits it with no
        // changes.
        if(dataList != null ){
            SQLiteDatabase db= dbHelper.getWritableDatabase();
            // All upserts in the loop share one transaction and are committed together by
            // setTransactionSuccessful followed by endTransaction.
            db.beginTransaction();
            for(MyCardNumberBean item: dataList){
                ContentValues cv = getMyCardNumberBeanValue(item);
                String sql = COLUMN_ID + "=?" + " ";
                // update returns the number of rows it changed. For example, if id "7" is already
                // stored it returns 1 and the insert is skipped; for a new id it returns 0 and the
                // row is inserted.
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
     * 保存数据
     */
    public synchronized void saveMyCardNumberBean(MyCardNumberBean item) {
        // Single-bean form of the same update-or-insert. synchronized serializes calls to this
        // method on one DAO instance.
        if(item != null ){
            SQLiteDatabase db= dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv = getMyCardNumberBeanValue(item);
            String sql = COLUMN_ID + "=?" + " ";
            int updateNumber = db.update(TABLE, cv, sql, new String[]{item
                    .getId()});
            if (updateNumber == 0) {
                db.insert(TABLE, null, cv);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }


    /**
     * 获取MyCardNumberBean数据
     */
    public List<MyCardNumberBean> getMyCardNumberBeans(String userID) {
        // An empty list is returned when the database is not open or when userID is null or empty;
        // in those cases no query runs.
        List<MyCardNumberBean> list = new ArrayList<MyCardNumberBean>();
        SQLiteDatabase db= dbHelper.getReadableDatabase();
        if(db.isOpen() && !TextUtils.isEmpty(userID)){
            String selection =COLUMN_USERID+"=?";
            // Passing null for the columns selects every column. The userID is bound as a
            // parameter rather than concatenated into the SQL.
            Cursor c = db.query(TABLE, null, selection, new String[]{userID}, null, null,
                    null);
            while (c.moveToNext()) {
                MyCardNumberBean item = new MyCardNumberBean();
                // Columns are looked up by name, so the physical column order of the table does
                // not matter here.
                item.setId(c.getString(c.getColumnIndex(COLUMN_ID)));
                item.setUserID(c.getString(c.getColumnIndex(COLUMN_USERID)));
                item.setClubID(c.getString(c.getColumnIndex(COLUMN_CLUBID)));
                item.setClubCardNum(c.getString(c.getColumnIndex(COLUMN_CLUBCARDNUM)));
                // Dates are read back as long values, and deleted and validTime as int values.
                item.setCreateDate(c.getLong(c.getColumnIndex(COLUMN_CREATEDATE)));
                item.setDelDate(c.getLong(c.getColumnIndex(COLUMN_DELDATE)));
                item.setDeleted(c.getInt(c.getColumnIndex(COLUMN_DELETED)));
                item.setValidTime(c.getInt(c.getColumnIndex(COLUMN_VALIDTIME)));
                item.setAvatar(c.getString(c.getColumnIndex(COLUMN_AVATAR)));
                item.setSignature(c.getString(c.getColumnIndex(COLUMN_SIGNATURE)));

                list.add(item);
            }
            c.close();
        }

        return list;
    }

    /**
     * 获取MyCardNumberBean数据
     */
    public MyCardNumberBean getMyCardNumberBean(String userID) {
        MyCardNumberBean myCardNumberBean = null;
        // Unlike getMyCardNumberBeans, this query has no empty-userID guard, and userID is bound
        // directly as the only argument.
        SQLiteDatabase db= dbHelper.getWritableDatabase();
        String sql = "select * from " + TABLE
                + " where " + COLUMN_USERID+" = ?" + " ";
        Cursor c = db.rawQuery(sql,new String[]{userID});
        List<MyCardNumberBean> result=new ArrayList<MyCardNumberBean>();
        // Every matching row is materialized even though only the first one is returned.
        while (c.moveToNext()) {
            MyCardNumberBean item = new MyCardNumberBean();
            item.setId(c.getString(c.getColumnIndex(COLUMN_ID)));
            item.setUserID(c.getString(c.getColumnIndex(COLUMN_USERID)));
            item.setClubID(c.getString(c.getColumnIndex(COLUMN_CLUBID)));
            item.setClubCardNum(c.getString(c.getColumnIndex(COLUMN_CLUBCARDNUM)));
            item.setCreateDate(c.getLong(c.getColumnIndex(COLUMN_CREATEDATE)));
            item.setDelDate(c.getLong(c.getColumnIndex(COLUMN_DELDATE)));
            item.setDeleted(c.getInt(c.getColumnIndex(COLUMN_DELETED)));
            item.setValidTime(c.getInt(c.getColumnIndex(COLUMN_VALIDTIME)));
            item.setAvatar(c.getString(c.getColumnIndex(COLUMN_AVATAR)));
            item.setSignature(c.getString(c.getColumnIndex(COLUMN_SIGNATURE)));

        result.add(item);
        }
        c.close();
        // result is never null here, so only the size check matters. With no ORDER BY, which
        // matching row comes first is left to SQLite; no match returns null.
        if(result != null && result.size() > 0 ){
            myCardNumberBean = result.get(0);
        }

        return myCardNumberBean;

    }

    /**
     * A null whereClause deletes every row in the table, across all users.
     */
    public void deleteAll() {
        SQLiteDatabase mDb = dbHelper.getWritableDatabase();
        mDb.beginTransaction();
        mDb.delete(TABLE, null, null);
        mDb.setTransactionSuccessful();
        mDb.endTransaction();
    }

}
