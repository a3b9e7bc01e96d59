/*
 * Keeps one club record for the logged-in user in the userclub table: the user id, club id, card
 * number and credit. Saving clears the table and writes a single row. getLoginUser turns that row
 * back into a LoginUserBean with only those four fields set, and deleteLoginUser empties the table
 * again.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.LoginUserBean;

import java.util.ArrayList;
import java.util.List;

public class UserClubDao {

    public static final String TABLE_NAME = "userclub";

    public static final String COLUMN_USERID = "userid";
    public static final String COLUMN_CLUBID = "clubid";
    public static final String COLUMN_CLUBCARDNUM = "clubCardNum";
    public static final String COLUMN_STR1 = "str1";       // credit
    public static final String COLUMN_STR2 = "str2";
    public static final String COLUMN_STR3 = "str3";
    public static final String COLUMN_STR4 = "str4";
    public static final String COLUMN_STR5 = "str5";
    public static final String COLUMN_STR6 = "str6";
    public static final String COLUMN_STR7 = "str7";
    public static final String COLUMN_STR8 = "str8";
    public static final String COLUMN_STR9 = "str9";
    public static final String COLUMN_STR10 = "str10";

    private DBSqliteHelper dbHelper;

    public UserClubDao(Context context) {
        dbHelper = DBSqliteHelper.getInstance(context);
    }

    public synchronized void saveLoginUser(LoginUserBean item) {

        if (item != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            // Clearing first keeps the table at one row. The clear runs in the same transaction as
            // the write below, so both are committed together.
            db.delete(TABLE_NAME, null, null);

            ContentValues cv = new ContentValues();
            // A null user id, club id or card number is stored as an empty string, so these
            // columns never hold NULL after a save.
            cv.put(COLUMN_USERID, item.getId() == null ? "" : item.getId() );
            cv.put(COLUMN_CLUBID, item.getClubID() == null ? "" : item.getClubID() );
            cv.put(COLUMN_CLUBCARDNUM, item.getClubCardNum() == null ? "" : item.getClubCardNum() );
            // Credit goes into the generic str1 column and is read back with getInt in
            // getLoginUser.
            cv.put(COLUMN_STR1, item.getCredit());
            String whereClause = "";
            // With an empty where clause the update targets all rows. The delete above has already
            // emptied the table, so the update changes nothing and the insert always runs.
            int updateNumber = db.update(TABLE_NAME, cv, whereClause, new String[]{});
            if (updateNumber == 0) {
                db.insert(TABLE_NAME, null, cv);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }

    }

    public LoginUserBean getLoginUser(){
        LoginUserBean bean = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String sql = "select * from " + TABLE_NAME ;
        Cursor cursor = db.rawQuery(sql, null);
        List<LoginUserBean> result = new ArrayList<LoginUserBean>();
        while (cursor.moveToNext()) {
            LoginUserBean loginUserBean = new LoginUserBean();
            loginUserBean.setId(cursor.getString(cursor.getColumnIndex(COLUMN_USERID)));
            loginUserBean.setClubID(cursor.getString(cursor.getColumnIndex(COLUMN_CLUBID)));
            loginUserBean.setClubCardNum(cursor.getString(cursor.getColumnIndex(COLUMN_CLUBCARDNUM)));
            loginUserBean.setCredit(cursor.getInt(cursor.getColumnIndex(COLUMN_STR1)));
            result.add(loginUserBean);
        }

        cursor.close();
        // bean is never assigned, so an empty table returns null; otherwise the first row's bean
        // is returned.
        return (result == null || result.size() <=0) ? bean : result.get(0);
    }

    public void deleteLoginUser(){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        db.delete(TABLE_NAME, null, null);
        db.setTransactionSuccessful();
        db.endTransaction();
    }


}
