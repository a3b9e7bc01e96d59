/*
 * Holds the user's current city as a single code-and-name row in user_city. Saving clears the
 * table and inserts one row, and reading returns the first row as a two-element array.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;

/**
 * Dao of current user city, it will keep only one record
 */
public class UserCityDao {

    public static final String TABLE_NAME = "user_city";
    public static final String COLUMN_NAME_ID = "city_id";
    public static final String COLUMN_NAME_NAME = "city_name";

    private static final String TAG = "UserCityDao";

    private DBSqliteHelper dbHelper;

    public UserCityDao(Context context) {
        dbHelper = DBSqliteHelper.getInstance(context);
    }

    /**
     * The delete and the insert run in two separate transactions, so each one is committed on its
     * own. After both have run, the table holds only the new row.
     */
    public synchronized void saveUserCity(String cityCode, String cityName) {
        deleteUserCity();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_NAME_ID, cityCode);
        cv.put(COLUMN_NAME_NAME, cityName);
        db.insert(TABLE_NAME, null, cv);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * delete all user city record
     */
    public void deleteUserCity() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        db.delete(TABLE_NAME, null, null);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Get current user city
     *
     * @return a String array, first item is city code, second is city name
     */
    public String[] getUserCity() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "select * from " + TABLE_NAME;
        Cursor cursor = db.rawQuery(sql, null);
        String[] result = null;
        // Only the first row is read, with the code at index 0 and the name at index 1. An empty
        // table leaves result null, so callers must check for null.
        if (cursor.moveToFirst()) {
            result = new String[]{cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NAME))};
        }
        cursor.close();
        return result;
    }

}
