/*
 * Caches user profiles in the userinfo table, one row per user id. saveUserInfo writes every
 * profile field of a bean in one transaction, updating the row with that id or inserting it when
 * none exists. getUserInfo reads the row for an id back into a UserInfoBean. Most columns are read
 * back as strings, and deleted is the one column read with getInt.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

public class UserInfoDao {
    public static final String TABLE_NAME = "userinfo";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_SIGN = "sign";
    public static final String COLUMN_NUMBERZAN = "numberZan";
    public static final String COLUMN_NUMBERGUANZHU = "numberGuanzhu";
    public static final String COLUMN_NUMBERFANS = "numberFans";
    public static final String COLUMN_ACCOUNT = "account";
    public static final String COLUMN_AVATAR = "avatar";
    public static final String COLUMN__DELETED = "deleted";
    public static final String COLUMN_NICKNAME = "nickname";
    public static final String COLUMN_SEX = "sex";
    public static final String COLUMN_BIRTHDAY = "birthday";
    public static final String COLUMN_HEIGHT = "height";
    public static final String COLUMN_WEIGHT = "weight";
    public static final String COLUMN_FOLLOWED = "followed";

    private DBSqliteHelper dbHelper;

    public UserInfoDao(Context context) {
        dbHelper = DBSqliteHelper.getInstance(context);
    }

    /**
     * A null bean does nothing. The update matches by id, and zero changed rows means this user is
     * new, so the row is inserted. Repeated saves of the same id therefore keep a single row.
     */
    public synchronized void saveUserInfo(UserInfoBean item) {

        if (item != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            ContentValues cv = new ContentValues();
            cv.put(COLUMN_ID, item.getId());
            // A null sign is stored as an empty string. The other fields are stored as given, so a
            // null field overwrites the stored value with NULL on update.
            cv.put(COLUMN_SIGN, item.getSign() == null ? "" : item.getSign());
            cv.put(COLUMN_NUMBERZAN, item.getNumberZan());
            cv.put(COLUMN_NUMBERGUANZHU, item.getNumberGuanzhu());
            cv.put(COLUMN_NUMBERFANS, item.getNumberFans());
            cv.put(COLUMN_ACCOUNT, item.getAccount());
            cv.put(COLUMN_AVATAR, item.getAvatar());
            cv.put(COLUMN__DELETED, item.getDeleted());
            cv.put(COLUMN_NICKNAME, item.getNickname());
            cv.put(COLUMN_SEX, item.getSex());
            cv.put(COLUMN_BIRTHDAY, item.getBirthday());
            cv.put(COLUMN_HEIGHT, item.getHeight());
            cv.put(COLUMN_WEIGHT, item.getWeight());
            cv.put(COLUMN_FOLLOWED, item.getFollowed());
            String whereClause = COLUMN_ID + "=?";
            int updateNumber = db.update(TABLE_NAME, cv, whereClause, new String[]{item.getId()});
            if (updateNumber == 0) {
                db.insert(TABLE_NAME, null, cv);
            }
            // Commits the write; without this call, endTransaction rolls it back.
            db.setTransactionSuccessful();
            db.endTransaction();
        }

    }

    /**
     * Returns the first row with this id, or null when the id is not stored; the list only
     * collects the matches before that choice is made.
     */
    public UserInfoBean getUserInfo(String id){
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String sql = "select * from " + TABLE_NAME + " where " + COLUMN_ID +" = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{id});
        List<UserInfoBean> result = new ArrayList<UserInfoBean>();
        while (cursor.moveToNext()) {
            UserInfoBean userInfoBean = new UserInfoBean();
            userInfoBean.setId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
            userInfoBean.setSign(cursor.getString(cursor.getColumnIndex(COLUMN_SIGN)));
            userInfoBean.setNumberZan(cursor.getString(cursor.getColumnIndex(COLUMN_NUMBERZAN)));
            userInfoBean.setNumberGuanzhu(cursor.getString(cursor.getColumnIndex(COLUMN_NUMBERGUANZHU)));
            userInfoBean.setNumberFans(cursor.getString(cursor.getColumnIndex(COLUMN_NUMBERFANS)));
            userInfoBean.setAccount(cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNT)));
            userInfoBean.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_AVATAR)));
            // deleted is the one field read back with getInt; every other field comes back through
            // getString.
            userInfoBean.setDeleted(cursor.getInt(cursor.getColumnIndex(COLUMN__DELETED)));
            userInfoBean.setNickname(cursor.getString(cursor.getColumnIndex(COLUMN_NICKNAME)));
            userInfoBean.setSex(cursor.getString(cursor.getColumnIndex(COLUMN_SEX)));
            userInfoBean.setBirthday(cursor.getString(cursor.getColumnIndex(COLUMN_BIRTHDAY)));
            userInfoBean.setHeight(cursor.getString(cursor.getColumnIndex(COLUMN_HEIGHT)));
            userInfoBean.setWeight(cursor.getString(cursor.getColumnIndex(COLUMN_WEIGHT)));
            userInfoBean.setFollowed(cursor.getString(cursor.getColumnIndex(COLUMN_FOLLOWED)));
            result.add(userInfoBean);
        }

        cursor.close();
        return (result == null || result.size() <=0) ? null : result.get(0);
    }


}
