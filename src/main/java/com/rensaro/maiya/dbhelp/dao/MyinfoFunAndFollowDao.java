/*
 * Caches follow relationships in the app_followandfun table, where each row links a userID to a
 * followUserID and carries a nickname, avatar and signature. saveFollowAndFun writes a batch
 * inside one transaction, updating rows whose id already exists and inserting the rest. The read
 * methods select rows by one of the two user columns and map every column back into a
 * FollowAndFunBean. Writes are keyed only by the id column, so saving never removes rows that are
 * missing from a new batch; delFollowBeans is the only way rows are removed.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.FollowAndFunBean;

import java.util.ArrayList;
import java.util.List;

public class MyinfoFunAndFollowDao {

    public static final String TABLE = "app_followandfun";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_USERID = "userID";
    public static final String COLUMN_FOLLOWUSERID = "followUserID";
    public static final String COLUMN_NICKNAME = "nickname";
    public static final String COLUMN_AVATAR = "avatar";
    public static final String COLUMN_SIGNATURE = "signature";

    private DBSqliteHelper dbHelper;

    public MyinfoFunAndFollowDao(Context context) {
        dbHelper = DBSqliteHelper.getInstance(context);
    }


    /**
     * Puts all six bean fields into one set of values, which serves as both the update values and
     * the insert values. An update therefore overwrites every column of the matched row, and a
     * null field in the bean becomes NULL in the row.
     */
    private ContentValues getFollowAndFunBeanValue(FollowAndFunBean item){
        ContentValues cv = new ContentValues();

        cv.put(COLUMN_ID, item.getId());
        cv.put(COLUMN_USERID, item.getUserID());
        cv.put(COLUMN_FOLLOWUSERID,item.getFollowUserID());
        cv.put(COLUMN_NICKNAME, item.getNickname());
        cv.put(COLUMN_AVATAR, item.getAvatar());
        cv.put(COLUMN_SIGNATURE, item.getSignature());

        return cv;
    }


    /**
     * Upserts a batch by id in one transaction: each item is first updated, and it is inserted
     * only when no row matched. A null list does nothing, while an empty list opens and commits an
     * empty transaction. synchronized serializes calls on this same DAO instance only.
     */
    public synchronized void saveFollowAndFun(List<FollowAndFunBean> itemList){
        if(itemList !=null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {

            for (FollowAndFunBean item : itemList) {
                ContentValues cv = getFollowAndFunBeanValue(item);
                String whereClause = COLUMN_ID + "=? ";
                // update returns the number of changed rows, and 0 means the id is new. For
                // example, a batch with ids 1 and 2, where only 1 is stored, updates row 1 and
                // inserts row 2.
                int updateNumber = db.update(TABLE, cv, whereClause, new String[]{item.getId()});
                if (updateNumber == 0) {
                    db.insert(TABLE, null, cv);
                }
            }
            // Without this call, endTransaction in the finally block rolls back every write in the
            // batch.
            db.setTransactionSuccessful();
            } finally {
            // endTransaction is in a finally block, so an exception in the loop still closes the
            // transaction on this connection.
            db.endTransaction();
            }
        }

    }

    /**
     * 获取关注列表
     */
    public List<FollowAndFunBean> getFollowBeans(String userID){
        List<FollowAndFunBean> list = new ArrayList<FollowAndFunBean>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(db.isOpen()) {
            // A null or empty id returns the empty list without running a query.
            if (userID != null && !TextUtils.isEmpty(userID)) {
                String selection = COLUMN_USERID + "=?";
                // Matches on the userID column. Each column is read back by name, so the column
                // order in the table does not matter.
                Cursor c = db.query(TABLE, null, selection, new String[]{userID}, null, null, null);
                while (c.moveToNext()) {
                    FollowAndFunBean item = new FollowAndFunBean();
                    item.setId(c.getString(c.getColumnIndex(COLUMN_ID)));
                    item.setUserID(c.getString(c.getColumnIndex(COLUMN_USERID)));
                    item.setFollowUserID(c.getString(c.getColumnIndex(COLUMN_FOLLOWUSERID)));
                    item.setNickname(c.getString(c.getColumnIndex(COLUMN_NICKNAME)));
                    item.setAvatar(c.getString(c.getColumnIndex(COLUMN_AVATAR)));
                    item.setSignature(c.getString(c.getColumnIndex(COLUMN_SIGNATURE)));
                    list.add(item);
                }
                c.close();
            }
        }
        // Returns an empty list, never null, when the database is not open or no row matches.
        return list;
    }


    /**
     * 获取粉丝列表
     */
    public List<FollowAndFunBean> getFunBeans(String userID){
        List<FollowAndFunBean> list = new ArrayList<FollowAndFunBean>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // a null id matches no row
        if(db.isOpen() && userID != null) {
            // Matches on the followUserID column. Unlike getFollowBeans, an empty string is not
            // rejected here, so it queries for rows whose followUserID is empty.
            String selection = COLUMN_FOLLOWUSERID + "=?";
            Cursor c = db.query(TABLE, null, selection, new String[]{userID}, null, null, null);
            while (c.moveToNext()) {
                FollowAndFunBean item = new FollowAndFunBean();
                item.setId(c.getString(c.getColumnIndex(COLUMN_ID)));
                item.setUserID(c.getString(c.getColumnIndex(COLUMN_USERID)));
                item.setFollowUserID(c.getString(c.getColumnIndex(COLUMN_FOLLOWUSERID)));
                item.setNickname(c.getString(c.getColumnIndex(COLUMN_NICKNAME)));
                item.setAvatar(c.getString(c.getColumnIndex(COLUMN_AVATAR)));
                item.setSignature(c.getString(c.getColumnIndex(COLUMN_SIGNATURE)));
                list.add(item);
            }
            c.close();
        }
        return list;
    }

    /**
     *
     * @param type  key : 0 关注列表  1粉丝列表
     */
    public List<FollowAndFunBean> getFollowAndFunBeans(String userID,int type){
        List<FollowAndFunBean> list = new ArrayList<FollowAndFunBean>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(db.isOpen()) {
            if (userID != null && !TextUtils.isEmpty(userID)) {
                String selection;
                // type 0 selects on userID, like getFollowBeans. Every other value, not only 1,
                // selects on followUserID, like getFunBeans: ("42", 1) and ("42", 7) both return
                // the rows whose followUserID is 42.
                if(type == 0 ) {
                    selection = COLUMN_USERID + "=?";
                }else{
                    selection = COLUMN_FOLLOWUSERID + "=?";
                }
                Cursor c = db.query(TABLE, null, selection, new String[]{userID}, null, null, null);
                while (c.moveToNext()) {
                    FollowAndFunBean item = new FollowAndFunBean();
                    item.setId(c.getString(c.getColumnIndex(COLUMN_ID)));
                    item.setUserID(c.getString(c.getColumnIndex(COLUMN_USERID)));
                    item.setFollowUserID(c.getString(c.getColumnIndex(COLUMN_FOLLOWUSERID)));
                    item.setNickname(c.getString(c.getColumnIndex(COLUMN_NICKNAME)));
                    item.setAvatar(c.getString(c.getColumnIndex(COLUMN_AVATAR)));
                    item.setSignature(c.getString(c.getColumnIndex(COLUMN_SIGNATURE)));
                    list.add(item);
                }
                c.close();
            }
        }
        return list;
    }

    /**
     * 删除关注列表
     */
    public void delFollowBeans(String followUserID){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deletes every row whose followUserID equals the argument, outside any transaction and
        // without the synchronized lock that saveFollowAndFun holds. Rows that match only on
        // userID are left alone.
        db.delete(TABLE, COLUMN_FOLLOWUSERID+"=?", new String[]{followUserID});
    }



}
